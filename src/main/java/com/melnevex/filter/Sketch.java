/*
 * Turns the bitmap stored by setRes into a sketch-like image by building two layers from the same
 * pixels and stacking them. One layer is an error-diffusion dither controlled by onSketch's color,
 * serpen and level arguments. The other is an edge map made gray and then inverted. The dither is
 * drawn first, and the edge layer is drawn over it at partial opacity into a new ARGB_8888 bitmap.
 */
package com.melnevex.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.jabistudio.androidjhlabs.filter.DiffusionFilter;
import com.jabistudio.androidjhlabs.filter.EdgeFilter;
import com.jabistudio.androidjhlabs.filter.GrayscaleFilter;
import com.jabistudio.androidjhlabs.filter.InvertFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

public class Sketch {
	
	Bitmap paramBitmap; 
	Bitmap retBitmap;
	int[] mColors; 
	
	public void setRes(Bitmap sel_bitmap)
	{
		paramBitmap = sel_bitmap;
	}
	
	public Bitmap onSketch(boolean color,boolean serpen,int level)
	{		
		
		// Two separate arrays are read so that the dither branch and the edge branch each start
		// from the untouched source pixels.
		int[] colors_diff=AndroidUtils.bitmapToIntArray(paramBitmap); 
		int[] colors_edge=AndroidUtils.bitmapToIntArray(paramBitmap);
		
       //Difffilter
		
		DiffusionFilter Difffilter = new DiffusionFilter();
		
		Difffilter.setColorDither(color);
		Difffilter.setSerpentine(serpen); 
		Difffilter.setLevels(level); 
		
		colors_diff=Difffilter.filter(colors_diff,paramBitmap.getWidth(),  paramBitmap.getHeight());
		
		
		
		//EdgeFilter
		EdgeFilter filter = new EdgeFilter(); 		
		
		colors_edge=filter.filter( colors_edge,paramBitmap.getWidth(),  paramBitmap.getHeight());
		
		GrayscaleFilter grayfilter = new GrayscaleFilter();		
		colors_edge= grayfilter.filter( colors_edge, paramBitmap.getWidth(),paramBitmap.getHeight());
		
		InvertFilter invertfilter = new InvertFilter();		
		// Inverting after grayscale turns bright edges on dark into dark lines on light, like
		// pencil strokes.
		colors_edge= invertfilter.filter( colors_edge, paramBitmap.getWidth(),paramBitmap.getHeight());
		
		
		
		Bitmap bitmap_diff =Bitmap.createBitmap(colors_diff, 0 , paramBitmap.getWidth(),  paramBitmap.getWidth(), paramBitmap.getHeight(), Bitmap.Config.RGB_565); 
		Bitmap bitmap_edge =Bitmap.createBitmap(colors_edge, 0 , paramBitmap.getWidth(),  paramBitmap.getWidth(), paramBitmap.getHeight(), Bitmap.Config.RGB_565); 
		
		retBitmap = Bitmap.createBitmap(paramBitmap.getWidth(), paramBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		
		Paint paint = new Paint();
		// Alpha 170 out of 255 lets the dither layer show through the edge lines instead of being
		// covered by them.
		paint.setAlpha(170);				
		Canvas c = new Canvas(retBitmap);
		c.drawBitmap(bitmap_diff, null, new Rect(0,0, bitmap_diff.getWidth(), bitmap_diff.getHeight()),null);		
		c.drawBitmap(bitmap_edge, null, new Rect(0,0, bitmap_edge.getWidth(), bitmap_edge.getHeight()),paint);
		
		// Both layer bitmaps are needed only for the composite and are released; retBitmap is
		// returned to the caller.
		bitmap_diff.recycle();
		bitmap_edge.recycle();
		
		return retBitmap;	
		
		
	}

}
