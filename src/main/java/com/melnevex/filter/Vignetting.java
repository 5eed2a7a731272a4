/*
 * Applies one of five vignette-style effects to a photo bitmap, chosen by index in onVignetting.
 * The contrast, green, gray and red paths share one tone pipeline: the pixels pass through a
 * LevelsFilter and then a ContrastFilter and are rebuilt as an RGB_565 bitmap. The contrast path
 * draws that result alone, while the green, gray and red paths lay a mask drawable over it with a
 * LIGHTEN paint. The blue path skips the tone filters and instead takes a per-channel absolute
 * difference against a mask stretched to the photo's size. Each call builds new bitmaps and
 * recycles its own temporaries before returning the result.
 */
package com.melnevex.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.melnevex.picq.R;
import com.jabistudio.androidjhlabs.filter.ContrastFilter;
import com.jabistudio.androidjhlabs.filter.LevelsFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

public class Vignetting {
	/**
	 * Levels and contrast settings are kept as percentages, and getValue divides each by 100:
	 * LOWLEVEL 10 becomes 0.1 and CONTRAST 110 becomes 1.1 before reaching the filters.
	 */
	final int LOWLEVEL = 10;
	final int HIGHLEVEL = 90;
	final int LOWLEVEL_OUTPUT = 0;
	final int HIGHLEVEL_OUTPUT = 100;
	final int BRIGHTNESS = 100;
	final int CONTRAST = 110;
	final int CHANNEL_RED = 0;
	final int CHANNEL_GREEN = 0;
	final int CHANNEL_BLUE = 254;

	/**
	 * Used only to load the mask drawables from the app resources.
	 */
	private Context mContext;
	
	public Vignetting(Context context) {
		mContext = context;
	}
	
	/**
	 * The index selects the effect: 0 is contrast only, 1 blue difference, 2 green, 3 gray and 4
	 * red. Any other index matches no case and returns null, so callers must handle null.
	 */
	public Bitmap onVignetting(int Vignetting_index, Bitmap bitmap) {
		Bitmap retval = null;	// return Vignetting Image
		
		switch(Vignetting_index) {
		case 0x00 :
			retval = onVignettingAddContrast(bitmap);
			break;
		case 0x01 :
			retval = onVignettingVintageBlue(bitmap);
			break;	
		case 0x02 :
			retval = onVignettingVintageGreen(bitmap);
			break;
		case 0x03 :
			retval = onVignettingVintageGray(bitmap);
			break;
		case 0x04 :
			retval = onVignettingVintageRed(bitmap);
			break;
		}
		
		return retval;
	}
		
	/**
	 * Levels maps the input range 0.1–0.9 onto the full 0–1 output, and contrast is then raised to
	 * 1.1 at unchanged brightness 1.0. The filtered result is copied onto a fresh bitmap so the
	 * temporary can be recycled before returning.
	 */
	private Bitmap onVignettingAddContrast(Bitmap bitmap) {
		int mColors[] = AndroidUtils.bitmapToIntArray(bitmap);
		
		
		LevelsFilter levelfilter = new LevelsFilter();
		levelfilter.setLowLevel(getValue(LOWLEVEL));
		levelfilter.setHighLevel(getValue(HIGHLEVEL));
		levelfilter.setLowOutputLevel(getValue(LOWLEVEL_OUTPUT));
		levelfilter.setHighOutputLevel(getValue(HIGHLEVEL_OUTPUT));
		// The filters read the flat array row by row using width and height. The array must hold
		// at least width times height entries, or createBitmap on the lines below throws.
		mColors = levelfilter.filter(mColors, bitmap.getWidth(), bitmap.getHeight());
		
		ContrastFilter contrastfilter = new ContrastFilter();
		contrastfilter.setBrightness(getValue(BRIGHTNESS));
		contrastfilter.setContrast(getValue(CONTRAST));
		mColors = contrastfilter.filter(mColors, bitmap.getWidth(), bitmap.getHeight());
		
		Bitmap bitmap_img = Bitmap.createBitmap(mColors, 0, bitmap.getWidth(), bitmap.getWidth(), bitmap.getHeight(), Config.RGB_565); 
		
		Bitmap retval = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),Config.RGB_565);

		Canvas c = new Canvas(retval);
		c.drawBitmap(bitmap_img, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);

		// Memory recycle
		bitmap_img.recycle();

		return retval;
	}

	/**
	 * Uses the original colours without levels or contrast. The mask is stretched to the photo's
	 * exact size because BlendingDifference pairs the two pixel arrays index by index.
	 */
	private Bitmap onVignettingVintageBlue(Bitmap bitmap) {
		int mColors[] = AndroidUtils.bitmapToIntArray(bitmap);
		
		Drawable bluedrawable = mContext.getResources().getDrawable(R.drawable.bluemask);
		// The mask is rendered at the photo's size in RGB_565, with no alpha, before being
		// blended with the photo pixel by pixel.
		Bitmap bluemask_bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),Config.RGB_565);
		Canvas canvas_blue = new Canvas(bluemask_bitmap);
		bluedrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		bluedrawable.draw(canvas_blue);
		
		Bitmap bitmap_img = Bitmap.createBitmap(mColors, 0, bitmap.getWidth(), bitmap.getWidth(), bitmap.getHeight(), Config.RGB_565); 
		Bitmap retval = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),Config.RGB_565);
		
		// BlendingDifference recycles both bitmap_img and bluemask_bitmap itself, so neither may
		// be drawn after this call.
		Bitmap retval2 = BlendingDifference(bitmap_img, bluemask_bitmap);
				
		// Memory recycle
		bitmap_img.recycle();
		bluemask_bitmap.recycle();

		return retval2;
	}
	
	private Bitmap onVignettingVintageGreen(Bitmap bitmap) {
		int mColors[] = AndroidUtils.bitmapToIntArray(bitmap);
		
		Drawable greendrawable = mContext.getResources().getDrawable(R.drawable.greenmask);
		// The mask is rendered at the drawable's own minimum size, not the photo's size, and is
		// scaled onto the full output rect when drawn below. ARGB_4444 keeps the mask's alpha so
		// that its transparent areas can take part in the blend.
		Bitmap greenmask_bitmap = Bitmap.createBitmap(greendrawable.getMinimumWidth(), greendrawable.getMinimumHeight(),Config.ARGB_4444);
		Canvas canvas_green = new Canvas(greenmask_bitmap);
		greendrawable.setBounds(0, 0, greendrawable.getMinimumWidth(), greendrawable.getMinimumHeight());
		greendrawable.draw(canvas_green);	
		
		LevelsFilter levelfilter = new LevelsFilter();
		levelfilter.setLowLevel(getValue(LOWLEVEL));
		levelfilter.setHighLevel(getValue(HIGHLEVEL));
		levelfilter.setLowOutputLevel(getValue(LOWLEVEL_OUTPUT));
		levelfilter.setHighOutputLevel(getValue(HIGHLEVEL_OUTPUT));
		mColors = levelfilter.filter(mColors, bitmap.getWidth(), bitmap.getHeight());
		
		ContrastFilter contrastfilter = new ContrastFilter();
		contrastfilter.setBrightness(getValue(BRIGHTNESS));
		contrastfilter.setContrast(getValue(CONTRAST));
		mColors = contrastfilter.filter(mColors, bitmap.getWidth(), bitmap.getHeight());
		
		Bitmap bitmap_img = Bitmap.createBitmap(mColors, 0, bitmap.getWidth(), bitmap.getWidth(), bitmap.getHeight(), Config.RGB_565); 
		
		Bitmap retval = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),Config.RGB_565);

		Paint paint_mask = new Paint();
		// With LIGHTEN, each channel keeps roughly the lighter of mask and photo where the mask is
		// opaque, so dark mask areas leave the photo visible.
		paint_mask.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.LIGHTEN));
		
		Canvas c = new Canvas(retval);
		// The photo must be drawn first with no paint so the mask has a destination to lighten.
		// Reversing the two draws would blend the mask onto an empty canvas.
		c.drawBitmap(bitmap_img, null, new Rect(0, 0, retval.getWidth(), retval.getHeight()), null);		
		c.drawBitmap(greenmask_bitmap, null, new Rect(0, 0, retval.getWidth(), retval.getHeight()), paint_mask);

		// Memory recycle
		bitmap_img.recycle();
		greenmask_bitmap.recycle();

		return retval;
	}

	/**
	 * Same steps as the green path with a different mask. The output rect uses the photo's size,
	 * which equals retval's size.
	 */
	private Bitmap onVignettingVintageGray(Bitmap bitmap) {
		int mColors[] = AndroidUtils.bitmapToIntArray(bitmap);
				
		Drawable graydrawable = mContext.getResources().getDrawable(R.drawable.graymask);
		Bitmap graymask_bitmap = Bitmap.createBitmap(graydrawable.getMinimumWidth(), graydrawable.getMinimumHeight(),Config.ARGB_4444);
		Canvas canvas_gray = new Canvas(graymask_bitmap);
		graydrawable.setBounds(0, 0, graydrawable.getMinimumWidth(), graydrawable.getMinimumHeight());
		graydrawable.draw(canvas_gray);
		
		LevelsFilter levelfilter = new LevelsFilter();
		levelfilter.setLowLevel(getValue(LOWLEVEL));
		levelfilter.setHighLevel(getValue(HIGHLEVEL));
		levelfilter.setLowOutputLevel(getValue(LOWLEVEL_OUTPUT));
		levelfilter.setHighOutputLevel(getValue(HIGHLEVEL_OUTPUT));
		mColors = levelfilter.filter(mColors, bitmap.getWidth(), bitmap.getHeight());
		
		ContrastFilter contrastfilter = new ContrastFilter();
		contrastfilter.setBrightness(getValue(BRIGHTNESS));
		contrastfilter.setContrast(getValue(CONTRAST));
		mColors = contrastfilter.filter(mColors, bitmap.getWidth(), bitmap.getHeight());
		Bitmap bitmap_img = Bitmap.createBitmap(mColors, 0, bitmap.getWidth(), bitmap.getWidth(), bitmap.getHeight(), Config.RGB_565); 
		
		Bitmap retval = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),Config.RGB_565);
		
		Paint paint_mask = new Paint();
		paint_mask.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.LIGHTEN));
		
		Canvas c = new Canvas(retval);
		c.drawBitmap(bitmap_img, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
		c.drawBitmap(graymask_bitmap, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint_mask);

		// Memory recycle
		bitmap_img.recycle();
		graymask_bitmap.recycle();

		return retval;
	}
		
	private Bitmap onVignettingVintageRed(Bitmap bitmap) {
		int mColors[] = AndroidUtils.bitmapToIntArray(bitmap);
		
		// The cast only succeeds if the resource decodes to a bitmap drawable. The copy is mutable
		// ARGB_4444, so the recycle below frees the copy and leaves the resource's own bitmap
		// untouched.
		BitmapDrawable reddrawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.redmask);
		Bitmap redmask_bitmap = reddrawable.getBitmap().copy(Bitmap.Config.ARGB_4444, true);
		
		LevelsFilter levelfilter = new LevelsFilter();
		levelfilter.setLowLevel(getValue(LOWLEVEL));
		levelfilter.setHighLevel(getValue(HIGHLEVEL));
		levelfilter.setLowOutputLevel(getValue(LOWLEVEL_OUTPUT));
		levelfilter.setHighOutputLevel(getValue(HIGHLEVEL_OUTPUT));
		mColors = levelfilter.filter(mColors, bitmap.getWidth(), bitmap.getHeight());
		
		ContrastFilter contrastfilter = new ContrastFilter();
		contrastfilter.setBrightness(getValue(BRIGHTNESS));
		contrastfilter.setContrast(getValue(CONTRAST));
		mColors = contrastfilter.filter(mColors, bitmap.getWidth(), bitmap.getHeight());
		
		Bitmap bitmap_img = Bitmap.createBitmap(mColors, 0, bitmap.getWidth(), bitmap.getWidth(), bitmap.getHeight(), Config.RGB_565); 

		Bitmap retval = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),Config.RGB_565);

		Paint paint_mask = new Paint();
		paint_mask.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.LIGHTEN));
		// An alpha of 80 out of 255 gives about 31 percent opacity, which weakens the red overlay.
		paint_mask.setAlpha(80);
		Canvas c = new Canvas(retval);
		c.drawBitmap(bitmap_img, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
		c.drawBitmap(redmask_bitmap, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint_mask);

		// Memory recycle
		bitmap_img.recycle();
		redmask_bitmap.recycle();

		return retval;
	}

	/**
	 * For example, 90 becomes 0.9.
	 */
	private float getValue(int value) {		
    	return value / 100.0f;
    }
			
	/**
	 * Compares photo and mask channel by channel and recycles both inputs before returning, so
	 * neither may be used afterwards. The output takes its width and height from org, and mask
	 * must be as large.
	 */
	private Bitmap BlendingDifference(Bitmap org, Bitmap mask) {
		Bitmap retval = Bitmap.createBitmap(org.getWidth(), org.getHeight(),Config.RGB_565);
		int orgColors[] = AndroidUtils.bitmapToIntArray(org);
		int maskColors[] = AndroidUtils.bitmapToIntArray(mask);
		// Sized from the photo, so the mask array must be at least as long or the loop overruns
		// it.
		int destColors[] = new int[orgColors.length];
		
		// channel
        /* ARGB */
		for(int i=0; i<orgColors.length ; i++) {
			// Blue
			int b = (orgColors[i] & 0x000000ff) >> 0;
			// Each channel is masked and shifted down to a 0–255 value. For example, 0x00c83214
			// gives r 200, g 50 and b 20.
			int g = (orgColors[i] & 0x0000ff00) >> 8;
			int r = (orgColors[i] & 0x00ff0000) >> 16;
			int a = (orgColors[i] & 0xff000000) >> 32;
			
			// Every pixel is compared against the mask pixel at the same place
			int b_mask = (maskColors[i] & 0x000000ff) >> 0;
			int g_mask = (maskColors[i] & 0x0000ff00) >> 8;
			int r_mask = (maskColors[i] & 0x00ff0000) >> 16;
			int a_mask = (maskColors[i] & 0xff000000) >> 32;
			
			// Absolute difference per channel: photo red 200 against mask red 50 gives 150, and
			// identical colours give 0, which is black. Results stay within 0–255, so shifting
			// them back does not carry into a neighbouring channel.
			int b_dest = Math.abs(b - b_mask);			
			int g_dest = Math.abs(g - g_mask);			
			int r_dest = Math.abs(r - r_mask);
			int a_dest = Math.abs(a - a_mask);
			
			destColors[i] = b_dest + (g_dest << 8) + (r_dest << 16) + (a_dest << 32);							
		}
		
		// RGB_565 has no alpha channel, so only the three colour differences survive in the
		// output.
		retval = Bitmap.createBitmap(destColors, org.getWidth(),org.getHeight(),Config.RGB_565);
		
		// Memory recycle
		org.recycle();
		mask.recycle();
		
		return retval;
	}
}
