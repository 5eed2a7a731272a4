// Stand-in for AndEngine's BaseBitmapTextureAtlasSourceDecorator: lets a subclass draw on the
// bitmap of the source it wraps, once, when the atlas loads.
package org.andengine.opengl.texture.atlas.bitmap.source.decorator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.util.debug.Debug;

public abstract class BaseBitmapTextureAtlasSourceDecorator implements IBitmapTextureAtlasSource {
	private final IBitmapTextureAtlasSource mBitmapTextureAtlasSource;
	protected final Paint mPaint = new Paint();

	public BaseBitmapTextureAtlasSourceDecorator(IBitmapTextureAtlasSource pBitmapTextureAtlasSource) {
		mBitmapTextureAtlasSource = pBitmapTextureAtlasSource;
	}

	protected abstract void onDecorateBitmap(Canvas pCanvas) throws Exception;

	public abstract BaseBitmapTextureAtlasSourceDecorator deepCopy();

	@Override
	public int getTextureWidth() { return mBitmapTextureAtlasSource.getTextureWidth(); }

	@Override
	public int getTextureHeight() { return mBitmapTextureAtlasSource.getTextureHeight(); }

	@Override
	public Bitmap onLoadBitmap() {
		Bitmap bitmap = mBitmapTextureAtlasSource.onLoadBitmap();
		// An immutable bitmap is copied as ARGB_8888 here and the original is not recycled, unlike
		// AndEngine, which keeps the loaded config and recycles the original.
		if(!bitmap.isMutable()) bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		try {
			onDecorateBitmap(new Canvas(bitmap));
		} catch(Exception e) {
			Debug.e(e);
		}
		return bitmap;
	}
}
