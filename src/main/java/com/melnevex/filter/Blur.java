/*
 * Box-blurs the bitmap stored by setRes. onBlur converts it to an ARGB int array, filters that
 * array at the given radius, and builds a new ARGB_8888 bitmap of the same size, so alpha is kept.
 */
package com.melnevex.filter;

import android.graphics.Bitmap;

import com.jabistudio.androidjhlabs.filter.BoxBlurFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

public class  Blur     {

	Bitmap paramBitmap; 
	Bitmap retBitmap;
	int[] mColors; 
	
	/**
	 * Must run before onBlur, which reads paramBitmap's pixels, width and height.
	 */
	public void setRes(Bitmap sel_bitmap)
	{
		paramBitmap = sel_bitmap;
	}
	
	public Bitmap onBlur(int radius)
	{		
		BoxBlurFilter filter = new BoxBlurFilter(); 
		filter.setRadius(radius);
			 
		mColors=AndroidUtils.bitmapToIntArray(paramBitmap); 
		mColors=filter.filter(mColors, paramBitmap.getWidth(),paramBitmap.getHeight());
		
		retBitmap =Bitmap.createBitmap(mColors, 0 , paramBitmap.getWidth(),  paramBitmap.getWidth(), paramBitmap.getHeight(), Bitmap.Config.ARGB_8888); 		
		
		return retBitmap;	
		
		
	}

}
