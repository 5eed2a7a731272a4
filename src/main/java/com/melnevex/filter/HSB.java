/*
 * Changes only the saturation of a bitmap, with hue and brightness factors held at zero, and
 * returns the result as a new RGB_565 bitmap.
 */
package com.melnevex.filter;

import android.graphics.Bitmap;

import com.jabistudio.androidjhlabs.filter.HSBAdjustFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

public class HSB {
	
	public Bitmap onSaturation(Bitmap sel_bitmap,int val){
		
		int[] mColors=AndroidUtils.bitmapToIntArray(sel_bitmap);		
	
		HSBAdjustFilter filter = new HSBAdjustFilter();
		filter.setHFactor(getHFactor(100));
		// getSFactor maps val 100 to 0.0f, 150 to 0.5f and 0 to -1.0f. The hue and brightness
		// calls pass 100, which gives 0.0f for both.
		filter.setSFactor(getSFactor(val));
		filter.setBFactor(getBFactor(100));
		
		mColors=filter.filter(mColors,sel_bitmap.getWidth(), sel_bitmap.getHeight());		
		
		return Bitmap.createBitmap(mColors, 0, sel_bitmap.getWidth(), sel_bitmap.getWidth(),
				 sel_bitmap.getHeight(), Bitmap.Config.RGB_565);  
		
	}
	private float getHFactor(int val)
	{
		return (float)(val-100);
	}
	
	private float getSFactor(int val)
	{
		return (float)(val-100)/100.0f;
	}
	
	private float getBFactor(int val)
	{
		return (float)(val-100)/100.0f;
	}
	

}
