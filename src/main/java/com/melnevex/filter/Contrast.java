/*
 * Adjusts contrast or brightness of a bitmap. Both methods follow the same path: the pixels go
 * into an int array, a fresh ContrastFilter with one factor set processes them, and the result
 * becomes a new RGB_565 bitmap. Any alpha in the source is therefore dropped.
 */
package com.melnevex.filter;

import android.graphics.Bitmap;

import com.jabistudio.androidjhlabs.filter.ContrastFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

public class Contrast {
	
	public Bitmap onContrast(Bitmap sel_bitmap,int val)
	{
		int[] mColors=AndroidUtils.bitmapToIntArray(sel_bitmap);		
	
		ContrastFilter filter = new ContrastFilter();
		filter.setContrast(getValue(val));
		mColors=filter.filter(mColors,sel_bitmap.getWidth(), sel_bitmap.getHeight());
		
		return Bitmap.createBitmap(mColors, 0, sel_bitmap.getWidth(), sel_bitmap.getWidth(),
				 sel_bitmap.getHeight(), Bitmap.Config.RGB_565);  
	}
	
	public Bitmap onBrightness(Bitmap sel_bitmap,int val)
	{
		int[] mColors=AndroidUtils.bitmapToIntArray(sel_bitmap);		
	
		ContrastFilter filter = new ContrastFilter();
		filter.setBrightness(getValue(val));
		mColors=filter.filter(mColors,sel_bitmap.getWidth(), sel_bitmap.getHeight());
		
		return Bitmap.createBitmap(mColors, 0, sel_bitmap.getWidth(), sel_bitmap.getWidth(),
				 sel_bitmap.getHeight(), Bitmap.Config.RGB_565);  
	}
	
	/**
	 * Scales an integer slider value to a float factor, e.g. 100 gives 1.0f, 150 gives 1.5f and 0
	 * gives 0.0f.
	 */
	private float getValue(int v)
	{		
		return (float)v/100.0f;		
	}

}
