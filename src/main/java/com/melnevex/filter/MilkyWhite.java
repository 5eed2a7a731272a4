/*
 * Gives the bitmap stored by setRes a soft, milky look. onMilky box-blurs its pixels at a fixed
 * radius and draws the original into a new RGB_565 bitmap. It then screen-blends the blurred copy
 * over that bitmap at partial opacity. Screen blending only lightens, so the result is hazier and
 * brighter than the source.
 */
package com.melnevex.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.jabistudio.androidjhlabs.filter.BoxBlurFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

public class MilkyWhite {

	Bitmap paramBitmap; 
	int[] mColors;
	
	/**
	 * Fixed blur radius; a larger value spreads the haze further from edges.
	 */
	static final int	RADIUS = 20;
	
	public void setRes(Bitmap sel_bitmap)
	{
		paramBitmap = sel_bitmap;
	}
	
	public Bitmap onMilky()
	{		

		mColors=AndroidUtils.bitmapToIntArray(paramBitmap);
		
		BoxBlurFilter filter = new BoxBlurFilter(); 
		filter.setRadius(RADIUS);			
		mColors=filter.filter(mColors, paramBitmap.getWidth() , paramBitmap.getHeight());		
		
		Bitmap blurringBitmap = Bitmap.createBitmap(mColors, 0, paramBitmap.getWidth(), 
				 paramBitmap.getWidth(), paramBitmap.getHeight(), Bitmap.Config.RGB_565);   
		
	
		Bitmap retBitmap = Bitmap.createBitmap(paramBitmap.getWidth(), paramBitmap.getHeight(), Bitmap.Config.RGB_565);
		
		
		// Screen-blend the blurred copy over the original
		Paint paint = new Paint();
		// Alpha 100 out of 255 keeps the blurred layer partly transparent, so the sharp original
		// still shows beneath it.
		paint.setAlpha(100);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
		
		Canvas c = new Canvas(retBitmap);
		
		c.drawBitmap(paramBitmap, null, new Rect(0,0, paramBitmap.getWidth(),  paramBitmap.getHeight()),null);
				
		c.drawBitmap(blurringBitmap, null, new Rect(0,0, blurringBitmap.getWidth(), blurringBitmap.getHeight()),paint);
		
		// The blurred bitmap is needed only for the draw above, so it is released before
		// returning; retBitmap is the caller's.
		blurringBitmap.recycle();
		
		return retBitmap;	
	}
}
