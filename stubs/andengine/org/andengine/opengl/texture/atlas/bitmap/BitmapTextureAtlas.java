// Stand-in for AndEngine's BitmapTextureAtlas: a Bitmap of its size into which load() copies its
// sources at their places, and which unload() drops.
package org.andengine.opengl.texture.atlas.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class BitmapTextureAtlas {
	private final int mWidth, mHeight;
	private final TextureOptions mTextureOptions;
	private final List<IBitmapTextureAtlasSource> mSources = new ArrayList<IBitmapTextureAtlasSource>();
	private final List<int[]> mPlaces = new ArrayList<int[]>();
	private Bitmap mBitmap;

	/**
	 * The texture manager is ignored here, while AndEngine's atlas loads itself through it.
	 */
	public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
		mTextureOptions = pTextureOptions;
	}

	public int getWidth() { return mWidth; }
	public int getHeight() { return mHeight; }
	public TextureOptions getTextureOptions() { return mTextureOptions; }

	/** Null until loaded and after unload. */
	public Bitmap getBitmap() { return mBitmap; }

	/**
	 * There is no bounds check here, unlike AndEngine, which throws IllegalArgumentException for a
	 * source outside the atlas.
	 */
	public void addTextureAtlasSource(IBitmapTextureAtlasSource pSource, int pX, int pY) {
		mSources.add(pSource);
		mPlaces.add(new int[] { pX, pY });
	}

	public void load() {
		Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for(int i = 0; i < mSources.size(); i++) {
			Bitmap source = mSources.get(i).onLoadBitmap();
			canvas.drawBitmap(source, mPlaces.get(i)[0], mPlaces.get(i)[1], null);
			source.recycle();
		}
		mBitmap = bitmap;
	}

	public void unload() {
		mBitmap = null;
	}
}
