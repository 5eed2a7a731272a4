// Stand-in for AndEngine's BuildableBitmapTextureAtlas: its sources are placed by a builder, which
// also places their regions.
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.TextureRegion;

public class BuildableBitmapTextureAtlas extends BitmapTextureAtlas {
	private final Map<IBitmapTextureAtlasSource, TextureRegion> mUnplaced = new LinkedHashMap<IBitmapTextureAtlasSource, TextureRegion>();

	public BuildableBitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
		super(pTextureManager, pWidth, pHeight, pTextureOptions);
	}

	public void addUnplacedSource(IBitmapTextureAtlasSource pSource, TextureRegion pTextureRegion) {
		mUnplaced.put(pSource, pTextureRegion);
	}

	@Override
	public void addTextureAtlasSource(IBitmapTextureAtlasSource pSource, int pX, int pY) {
		super.addTextureAtlasSource(pSource, pX, pY);
		TextureRegion region = mUnplaced.remove(pSource);
		if(region != null) region.setTexturePosition(pX, pY);
	}

	/**
	 * Returns nothing here, while AndEngine's build returns the atlas itself so that load() can be
	 * chained.
	 */
	public void build(ITextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> pBuilder) throws ITextureAtlasBuilder.TextureAtlasBuilderException {
		pBuilder.build(this, new ArrayList<IBitmapTextureAtlasSource>(mUnplaced.keySet()));
	}
}
