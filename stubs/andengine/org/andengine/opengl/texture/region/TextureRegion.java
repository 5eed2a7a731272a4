// Stand-in for AndEngine's TextureRegion: a rectangle of an atlas, kept as the code sets it.
package org.andengine.opengl.texture.region;

import android.graphics.Rect;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureRegion {
	private final BitmapTextureAtlas mTexture;
	private float mTextureX, mTextureY, mTextureWidth, mTextureHeight;

	public TextureRegion(BitmapTextureAtlas pTexture, float pTextureX, float pTextureY, float pTextureWidth, float pTextureHeight) {
		mTexture = pTexture;
		setTexturePosition(pTextureX, pTextureY);
		setTextureSize(pTextureWidth, pTextureHeight);
	}

	public BitmapTextureAtlas getTexture() { return mTexture; }
	public float getTextureX() { return mTextureX; }
	public float getTextureY() { return mTextureY; }
	/**
	 * Width and height come back as set in this stub, unlike AndEngine, which multiplies them by
	 * the region's scale and swaps them when it is rotated.
	 */
	public float getWidth() { return mTextureWidth; }
	public float getHeight() { return mTextureHeight; }

	public void setTexturePosition(float pTextureX, float pTextureY) {
		mTextureX = pTextureX;
		mTextureY = pTextureY;
	}

	public void setTextureSize(float pTextureWidth, float pTextureHeight) {
		mTextureWidth = pTextureWidth;
		mTextureHeight = pTextureHeight;
	}

	public Rect getSourceRect() {
		return new Rect(Math.round(mTextureX), Math.round(mTextureY), Math.round(mTextureX + mTextureWidth), Math.round(mTextureY + mTextureHeight));
	}
}
