/*
 * Pixelates the bitmap stored by setRes. onMosaic runs BlockFilter with the given block size over
 * its pixel array and wraps the result in a new ARGB_8888 bitmap, so alpha is kept.
 */
package com.melnevex.filter;

import android.graphics.Bitmap;

import com.jabistudio.androidjhlabs.filter.BlockFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

public class  Mosaic     {

	Bitmap paramBitmap; 
	Bitmap retBitmap;
	int[] mColors; 
	
	public void setRes(Bitmap sel_bitmap)
	{
		paramBitmap = sel_bitmap;
	}
	
	public Bitmap onMosaic(int blockvalue)
	{		
		BlockFilter filter = new BlockFilter();		 
		// blockvalue is passed straight through with no range check.
		filter.setBlockSize(blockvalue);
		
		mColors=AndroidUtils.bitmapToIntArray(paramBitmap); 
		mColors=filter.filter( mColors, paramBitmap.getWidth(),paramBitmap.getHeight());
		
		retBitmap =Bitmap.createBitmap(mColors, 0 , paramBitmap.getWidth(),  paramBitmap.getWidth(), paramBitmap.getHeight(), Bitmap.Config.ARGB_8888); 		
		
		return retBitmap;	
		
		
	}

}
