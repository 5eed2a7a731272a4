/*
 * Crystallizes a bitmap using fixed settings: white cell edges, a scale of 10, and amount and
 * thickness given as percentages. The filtered pixels come back as a new RGB_565 bitmap.
 */
package com.melnevex.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.jabistudio.androidjhlabs.filter.CrystallizeFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

public class Crystal {
	
	public Bitmap onCrystal(Bitmap sel_bitmap){int[] mColors=AndroidUtils.bitmapToIntArray(sel_bitmap);		
	
		CrystallizeFilter filter = new CrystallizeFilter();
		
		filter.setEdgeColor(Color.WHITE);
		// getAmout divides by 100, so the amount is 0.35f and the edge thickness is 0.6f, while
		// the scale of 10 is passed unchanged.
		filter.setAmount(getAmout(35));
		filter.setEdgeThickness(getAmout(60));
		filter.setScale(10);
		
		mColors=filter.filter(mColors,sel_bitmap.getWidth(), sel_bitmap.getHeight());
		
		return Bitmap.createBitmap(mColors, 0, sel_bitmap.getWidth(), sel_bitmap.getWidth(),
				 sel_bitmap.getHeight(), Bitmap.Config.RGB_565);  
	}
	private float getAmout(int v)
	{		
		return (float)v/100.0f;		
	}

}
