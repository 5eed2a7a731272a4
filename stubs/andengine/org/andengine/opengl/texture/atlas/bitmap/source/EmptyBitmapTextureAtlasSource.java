// Stand-in for AndEngine's EmptyBitmapTextureAtlasSource: a transparent bitmap of a size.
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;

public class EmptyBitmapTextureAtlasSource implements IBitmapTextureAtlasSource {
	private final int mWidth, mHeight;

	public EmptyBitmapTextureAtlasSource(int pWidth, int pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	@Override
	public int getTextureWidth() { return mWidth; }

	@Override
	public int getTextureHeight() { return mHeight; }

	/**
	 * Always ARGB_8888 here, as no Bitmap.Config is passed in as in AndEngine.
	 */
	@Override
	public Bitmap onLoadBitmap() {
		return Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
	}
}
