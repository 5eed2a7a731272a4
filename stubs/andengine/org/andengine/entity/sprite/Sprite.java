// Stand-in for AndEngine's Sprite: draws its texture region stretched over its size.
package org.andengine.entity.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Entity {
	protected TextureRegion mTextureRegion;
	private boolean mFlippedHorizontal, mFlippedVertical;
	private final Paint mPaint = new Paint();

	/**
	 * The vertex buffer object manager is ignored here, while AndEngine's Sprite builds its vertex
	 * buffer with it.
	 */
	public Sprite(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight);
		mTextureRegion = pTextureRegion;
	}

	public TextureRegion getTextureRegion() { return mTextureRegion; }
	public void setTextureRegion(TextureRegion pTextureRegion) { mTextureRegion = pTextureRegion; }

	public void setFlipped(boolean pHorizontal, boolean pVertical) {
		mFlippedHorizontal = pHorizontal;
		mFlippedVertical = pVertical;
	}

	/** Drawing reads the region as it is, so there are no texture coordinates to refresh. */
	public Sprite getVertexBufferObject() { return this; }
	public void onUpdateTextureCoordinates(Sprite pSprite) { }

	protected Rect getSourceRect() {
		return mTextureRegion.getSourceRect();
	}

	@Override
	protected void draw(Canvas pCanvas) {
		Bitmap bitmap = mTextureRegion == null ? null : mTextureRegion.getTexture().getBitmap();
		if(bitmap == null || bitmap.isRecycled() || mColor.getAlpha() <= 0) return;
		mPaint.setAlpha(Math.round(mColor.getAlpha() * 255));
		mPaint.setFilterBitmap(mTextureRegion.getTexture().getTextureOptions().mSmooth);
		pCanvas.save();
		pCanvas.scale(mFlippedHorizontal ? -1 : 1, mFlippedVertical ? -1 : 1, mWidth / 2, mHeight / 2);
		pCanvas.drawBitmap(bitmap, getSourceRect(), new RectF(0, 0, mWidth, mHeight), mPaint);
		pCanvas.restore();
	}
}
