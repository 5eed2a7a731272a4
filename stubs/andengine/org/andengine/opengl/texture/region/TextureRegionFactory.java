// Stand-in for AndEngine's TextureRegionFactory: puts a source in an atlas and gives its region.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class TextureRegionFactory {
	/** pRotated (a source turned on its side) is not supported; the editor passes false. */
	public static TextureRegion createFromSource(BitmapTextureAtlas pTexture, IBitmapTextureAtlasSource pSource, int pTexturePositionX, int pTexturePositionY, boolean pRotated) {
		pTexture.addTextureAtlasSource(pSource, pTexturePositionX, pTexturePositionY);
		return new TextureRegion(pTexture, pTexturePositionX, pTexturePositionY, pSource.getTextureWidth(), pSource.getTextureHeight());
	}
}
