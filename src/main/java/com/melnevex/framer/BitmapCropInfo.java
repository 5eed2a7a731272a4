/*
 * A plain holder that pairs a bitmap and its width and height with a Rect, created empty, and a
 * second bitmap, mCropedBitmap.
 */
package com.melnevex.framer;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class BitmapCropInfo {
    public Bitmap mBitmap;
    public int mWidth;
    public int mHeight;
    public Rect mRect;
    public Bitmap mCropedBitmap;

    public BitmapCropInfo() {
        mRect = new Rect();
    }
}
