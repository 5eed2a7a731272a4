// Stand-in for AndEngine's TiledTextureRegion: a region cut into equal tiles, numbered by rows.
package org.andengine.opengl.texture.region;

import android.graphics.Rect;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TiledTextureRegion extends TextureRegion {
	private final int mTileColumns, mTileRows;

	/**
	 * AndEngine's keeps one region per tile; here each tile's rectangle is computed from one
	 * region.
	 */
	public TiledTextureRegion(BitmapTextureAtlas pTexture, float pTextureWidth, float pTextureHeight, int pTileColumns, int pTileRows) {
		super(pTexture, 0, 0, pTextureWidth, pTextureHeight);
		mTileColumns = pTileColumns;
		mTileRows = pTileRows;
	}

	public Rect getTileSourceRect(int pTileIndex) {
		float w = getWidth() / mTileColumns, h = getHeight() / mTileRows;
		float x = getTextureX() + (pTileIndex % mTileColumns) * w, y = getTextureY() + (pTileIndex / mTileColumns) * h;
		return new Rect(Math.round(x), Math.round(y), Math.round(x + w), Math.round(y + h));
	}
}
