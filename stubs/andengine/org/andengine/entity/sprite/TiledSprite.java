// Stand-in for AndEngine's TiledSprite: draws one tile of its tiled region.
package org.andengine.entity.sprite;

import android.graphics.Rect;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TiledSprite extends Sprite {
	private int mTileIndex;

	public TiledSprite(float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public void setCurrentTileIndex(int pTileIndex) { mTileIndex = pTileIndex; }

	@Override
	protected Rect getSourceRect() {
		return ((TiledTextureRegion)mTextureRegion).getTileSourceRect(mTileIndex);
	}
}
