/*
 * Converts a bitmap to grayscale: its pixels are read into an int array, passed once through
 * GrayscaleFilter, and written into a new RGB_565 bitmap of the same size.
 */
package com.melnevex.filter;

import android.graphics.Bitmap;

import com.jabistudio.androidjhlabs.filter.GrayscaleFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

public class GrayScale {
	
	public Bitmap onGray(Bitmap sel_bitmap)
	{		
		int[] mColors=AndroidUtils.bitmapToIntArray(sel_bitmap);		
	
		GrayscaleFilter filter = new GrayscaleFilter();
		mColors=filter.filter(mColors,sel_bitmap.getWidth(), sel_bitmap.getHeight());		
		
		return Bitmap.createBitmap(mColors, 0, sel_bitmap.getWidth(), sel_bitmap.getWidth(),
				 sel_bitmap.getHeight(), Bitmap.Config.RGB_565);  
	}
	
}
