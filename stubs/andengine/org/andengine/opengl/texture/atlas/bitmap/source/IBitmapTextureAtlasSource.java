// Stand-in for AndEngine's IBitmapTextureAtlasSource: something that gives a bitmap to an atlas.
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;

public interface IBitmapTextureAtlasSource {
	int getTextureWidth();

	int getTextureHeight();

	/** A new bitmap, which the atlas may recycle once it has copied it. */
	Bitmap onLoadBitmap();
}
