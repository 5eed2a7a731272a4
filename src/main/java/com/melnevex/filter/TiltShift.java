/*
 * Fakes a tilt-shift miniature look on the bitmap stored by setRes. onTiltShift first boosts the
 * saturation and contrast of the whole image. It then copies only the top and bottom quarters into
 * a transparent frame, blurs that frame, and draws it over the adjusted image in a new ARGB_4444
 * bitmap. The frame's middle half stays transparent, so the sharp image shows there while the
 * outer quarters look blurred.
 */
package com.melnevex.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;

import com.jabistudio.androidjhlabs.filter.BoxBlurFilter;
import com.jabistudio.androidjhlabs.filter.ContrastFilter;
import com.jabistudio.androidjhlabs.filter.HSBAdjustFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

public class TiltShift {
	
	Bitmap paramBitmap; 
	Bitmap retBitmap;
	int[] mColors; 
	
	/**
	 * These constants go through the helper conversions below. HFACTOR and BFACTOR become 0.0f and
	 * SFACTOR becomes 0.2f, while BRIGHTNESS becomes 1.0f and CONTRAST 1.2f.
	 */
	final int	HFACTOR = 100,SFACTOR = 120, BFACTOR = 100,BRIGHTNESS=100,CONTRAST=120; 
	
	public void setRes(Bitmap sel_bitmap)
	{
		paramBitmap = sel_bitmap;
	}
	
	public Bitmap onTiltShift()
	{
		mColors=AndroidUtils.bitmapToIntArray(paramBitmap); 
		//hsbfilter
		HSBAdjustFilter hsbfilter = new HSBAdjustFilter();
		hsbfilter.setHFactor(getHFactor(HFACTOR));
		hsbfilter.setSFactor(getSFactor(SFACTOR));
		hsbfilter.setBFactor(getBFactor(BFACTOR));
		mColors = hsbfilter.filter(mColors, paramBitmap.getWidth(),paramBitmap.getHeight());
		
		//contrastfilter
		
		ContrastFilter contrastfilter = new ContrastFilter();
		contrastfilter.setBrightness(getValue(BRIGHTNESS));
		contrastfilter.setContrast(getValue(CONTRAST));
		mColors = contrastfilter.filter(mColors, paramBitmap.getWidth(),paramBitmap.getHeight());
		
		Bitmap bitmap_img = Bitmap.createBitmap(mColors, 0 , paramBitmap.getWidth(),paramBitmap.getWidth(), paramBitmap.getHeight(), Bitmap.Config.ARGB_4444);

		Bitmap frameBitmap = Bitmap.createBitmap(
				paramBitmap.getWidth(),
				paramBitmap.getHeight(),
				Bitmap.Config.ARGB_4444);	
	
		// For example, a height of 400 gives 100, so rows 100 to 300 form the protected middle
		// band.
		int blurringHeight =  paramBitmap.getHeight()/4;
		
		// Draw only the top and bottom quarters into the frame
		Canvas c = new Canvas(frameBitmap);
		c.save();
		// DIFFERENCE removes the middle band from the clip, so the following draw fills only the
		// top and bottom quarters and leaves the band transparent.
		c.clipRect(0,blurringHeight, paramBitmap.getWidth(), paramBitmap.getHeight() - blurringHeight, Region.Op.DIFFERENCE);
		c.drawBitmap(bitmap_img, null, new Rect(0,0, paramBitmap.getWidth(), paramBitmap.getHeight()),null);
			
		// Restoring the canvas drops the clip; nothing is drawn on this canvas afterwards.
		c.restore();
		
		  //blurring on frame(default)-->image become blur
		int[] mColors_blur = AndroidUtils.bitmapToIntArray(frameBitmap);
		
		BoxBlurFilter filter = new BoxBlurFilter(); 
		// A radius of 5 blurs the outer quarters and also feathers their inner borders into the
		// transparent band, softening the transition.
		filter.setRadius(5);			
		mColors_blur=filter.filter(mColors_blur, paramBitmap.getWidth(), paramBitmap.getHeight());		
		
		Bitmap bitmap_blur = Bitmap.createBitmap(mColors_blur, 0 , paramBitmap.getWidth(),  paramBitmap.getWidth(), paramBitmap.getHeight(), Bitmap.Config.ARGB_4444);
		

		//  final draw
		
		retBitmap = Bitmap.createBitmap(paramBitmap.getWidth(), paramBitmap.getHeight(), Bitmap.Config.ARGB_4444);
				
		Canvas finalc = new Canvas(retBitmap);
		finalc.drawBitmap(bitmap_img, null, new Rect(0,0, paramBitmap.getWidth(), paramBitmap.getHeight()),null);			
		// The blurred frame must be drawn after the sharp image. Its transparent middle then
		// exposes the sharp center, while its blurred quarters cover the top and bottom.
		finalc.drawBitmap(bitmap_blur,null,new Rect(0,0, paramBitmap.getWidth(), paramBitmap.getHeight()), null);
		
		return retBitmap;
	}
	
	
	private float getValue(int val)
	{		
		return (float)val/100.0f;		
	}
	
	
	/**
	 * Returns val minus 100 without scaling, so 100 maps to 0.0f.
	 */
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
