// Stand-in for AndEngine's BlackPawnTextureAtlasBuilder: places sources in rows, left to right,
// inside the border, apart by the spacing and each with its padding around it.
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class BlackPawnTextureAtlasBuilder<S extends IBitmapTextureAtlasSource, A extends BitmapTextureAtlas> implements ITextureAtlasBuilder<S, A> {
	private final int mBorder, mSpacing, mPadding;

	public BlackPawnTextureAtlasBuilder(int pBorderSpacing, int pSourceSpacing, int pSourcePadding) {
		mBorder = pBorderSpacing;
		mSpacing = pSourceSpacing;
		mPadding = pSourcePadding;
	}

	/**
	 * This keeps the given order and fills rows, where AndEngine sorts the sources larger first
	 * and packs them into a splitting tree.
	 */
	@Override
	public void build(A pTextureAtlas, List<S> pSources) throws TextureAtlasBuilderException {
		int x = mBorder, y = mBorder, rowHeight = 0;
		int right = pTextureAtlas.getWidth() - mBorder, bottom = pTextureAtlas.getHeight() - mBorder;
		for(S source : pSources) {
			int w = source.getTextureWidth() + 2 * mPadding, h = source.getTextureHeight() + 2 * mPadding;
			if(x + w > right) {
				x = mBorder;
				y += rowHeight + mSpacing;
				rowHeight = 0;
			}
			if(x + w > right || y + h > bottom) throw new TextureAtlasBuilderException("No room for a " + w + "x" + h + " source");
			pTextureAtlas.addTextureAtlasSource(source, x + mPadding, y + mPadding);
			x += w + mSpacing;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
