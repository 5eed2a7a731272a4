/*
 * Gives a bitmap a worn, scratched look in two stages. First, noise is added to its pixels. Then a
 * scratch drawable from the app's resources is rendered into its own bitmap and screened over the
 * noisy pixels at partial opacity. The result is a new RGB_565 bitmap the size of the input, and
 * the Context is used only to load the drawable.
 */
package com.melnevex.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.melnevex.picq.R;
import com.jabistudio.androidjhlabs.filter.NoiseFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

public class Scratch  {

	
	public Bitmap onScratch(Bitmap sel_bitmap,Context context)
	{		
		int[] mColors=AndroidUtils.bitmapToIntArray(sel_bitmap);		
		Bitmap scratch;		 
		Canvas c,canvas_scratch;
	
		NoiseFilter filter = new NoiseFilter();
		filter.setAmount(30);
		filter.setDensity(60);		
		mColors=filter.filter(mColors,sel_bitmap.getWidth(), sel_bitmap.getHeight());
		
		Drawable scratchdrawable= context.getResources().getDrawable(R.drawable.scratch); 
		
		// The scratch layer is built at the drawable's minimum size and stretched to the photo's
		// size when drawn, so the same texture covers any input.
		scratch   = Bitmap.createBitmap( scratchdrawable.getMinimumWidth(), scratchdrawable.getMinimumHeight(),  Bitmap.Config.ARGB_4444);		
		canvas_scratch  = new Canvas(scratch);		 
		scratchdrawable.setBounds( 0, 0,  scratchdrawable.getMinimumWidth(),  scratchdrawable.getMinimumHeight());		
		scratchdrawable.draw(canvas_scratch);
		
		Paint paint = new Paint();
		// Alpha 150 out of 255 lets the screened scratches lighten the image without fully
		// replacing it.
		paint.setAlpha(150);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));		
		 
		Bitmap retval = Bitmap.createBitmap(sel_bitmap.getWidth(), sel_bitmap.getHeight(), Bitmap.Config.RGB_565);		
		 		
		c = new Canvas(retval);
		
		// The noisy pixels are drawn straight from the int array, with a stride equal to the width
		// and hasAlpha false, so no intermediate bitmap is created.
		c.drawBitmap(mColors, 0, sel_bitmap.getWidth(), 0, 0, sel_bitmap.getWidth(), sel_bitmap.getHeight(), false, null);
		c.drawBitmap(scratch, null, new Rect(0,0, sel_bitmap.getWidth(), sel_bitmap.getHeight()),paint);
		
		// The scratch bitmap is used only for this composite and is released before returning.
		scratch.recycle();
		
		return retval;	
	}
	
	private float getSFactor(int val)
	{		
		return (float)(val-100)/100.0f;
	}

}
