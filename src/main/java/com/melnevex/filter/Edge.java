/*
 * Produces an edge map of the bitmap stored by setRes. onEdge runs an edge-detection filter over
 * its pixel array, converts the result to grayscale and, only when isinvert is true, inverts it.
 * The pixels are then wrapped in a new RGB_565 bitmap.
 */
package com.melnevex.filter;

import android.graphics.Bitmap;

import com.jabistudio.androidjhlabs.filter.EdgeFilter;
import com.jabistudio.androidjhlabs.filter.GrayscaleFilter;
import com.jabistudio.androidjhlabs.filter.InvertFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

public class  Edge     {

	/**
	 * Source image set by setRes. Each onEdge call reads its pixels and size, so it must be set
	 * first.
	 */
	Bitmap paramBitmap; 
	Bitmap retBitmap;
	int[] mColors; 
	
	public void setRes(Bitmap sel_bitmap)
	{
		paramBitmap = sel_bitmap;
	}
	
	public Bitmap onEdge(boolean isinvert,boolean isnormalize,int radius1,int radius2)
	{		
		EdgeFilter filter = new EdgeFilter(); 		
			 
		mColors=AndroidUtils.bitmapToIntArray(paramBitmap); 
		mColors=filter.filter(mColors, paramBitmap.getWidth(),paramBitmap.getHeight());
		
		// The order matters: grayscale works on the edge result, and inverting last (when isinvert)
		// turns bright edges on dark into dark edges on light.
		GrayscaleFilter grayfilter = new GrayscaleFilter();		
		mColors = grayfilter.filter(mColors, paramBitmap.getWidth(),paramBitmap.getHeight());
		
		InvertFilter invertfilter = new InvertFilter();		
		if (isinvert)
			mColors = invertfilter.filter(mColors, paramBitmap.getWidth(),paramBitmap.getHeight());
		
		// RGB_565 has no alpha channel, which suits a grayscale result.
		retBitmap =Bitmap.createBitmap(mColors, 0 , paramBitmap.getWidth(),  paramBitmap.getWidth(), paramBitmap.getHeight(), Bitmap.Config.RGB_565); 		
		
		return retBitmap;	
		
		
	}
	
	private float getAmout(int v)
	{		
		return (float)v/100.0f;		
	}


}
