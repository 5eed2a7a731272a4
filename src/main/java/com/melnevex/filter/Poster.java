/*
 * Posterizes a bitmap: its pixels pass through PosterizeFilter set to 7 levels and come back as a
 * new RGB_565 bitmap of the same size.
 */
package com.melnevex.filter;

import android.graphics.Bitmap;

import com.jabistudio.androidjhlabs.filter.PosterizeFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

public class  Poster     {

	public Bitmap onPoster(Bitmap sel_bitmap)
	{		
		int[] mColors=AndroidUtils.bitmapToIntArray(sel_bitmap);		
	
		PosterizeFilter filter = new PosterizeFilter();
		filter.setNumLevels(7);
		mColors=filter.filter(mColors,sel_bitmap.getWidth(), sel_bitmap.getHeight());		
		
		return Bitmap.createBitmap(mColors, 0, sel_bitmap.getWidth(), sel_bitmap.getWidth(),
				 sel_bitmap.getHeight(), Bitmap.Config.RGB_565);  
	}

}
