/*
 * Collects shared constants into nested static classes, one group per feature: command and
 * argument codes, effect identifiers with their list order and thumbnails, pattern and shape image
 * lists, and resolution names and sizes. Getting an effect's name is the only behavior, and it
 * reads from resources. Codes in different groups reuse the same small numbers, so a value means
 * something only together with the group it came from; for example VISIBLE_BTN is 1 in Pattern, 2
 * in Package and 3 in Stroke.
 */
package com.melnevex.framer;

import android.content.Context;

import com.melnevex.picq.R;

public class Frame {
	
	public static class Etc {
		public static final int DEFAULT_BACKGROUND_NUM = 0;
		public static final String NOTICE = "notice";
		public static final int DONTSHOWAGAIN = 1;
		public static final int SAVE_DONE = 878985;
		public static final int END_PROCESSING = 878986;
		public static final int START_PROCESSING = 878987;
		public static final int SAVEFAIL_STORAGE_MEMORY = 938474;
		
	}
	
	public static class Arrange {
		public static final int ARRANGE_COMPLETE = 1063111;
		public static final int DOWNLOADVALUE = 2;
		public static final int ORIGINAL = 3;
		public static final int VALUE = 1;
	}
	
	public static class ArrangeKind {
		public static final int ARRANGE_STATIC = 0;
		public static final int ARRANGE_DYNAMIC = 1;
		public static final int ARRANGE_SHAPE = 2;
	}
	
	/**
	 * Effect identifiers are spaced by hundreds, with the five LOMO variants taking 400 to 404.
	 */
	public static class Effect {
		public static final int NORMAL = 0;
		public static final int SKETCH = 100;
		public static final int EDGE = 200;
		public static final int MILKY = 300;
		public static final int LOMO1 = 400;
		public static final int LOMO2 = 401;
		public static final int LOMO3 = 402;
		public static final int LOMO4 = 403;
		public static final int LOMO5 = 404;
		public static final int GRAYSCALE = 600;
		public static final int CRYSTAL = 700;
		public static final int POSTER = 800;
		public static final int SCRATCH = 900;
		
		// effect order shown in the list; matches ids_thumb by index
		public static final int[] EFFECTS = {
			NORMAL,
			MILKY,
			LOMO1,
			LOMO2,
			LOMO3,
			LOMO4,
			LOMO5,
			GRAYSCALE,
			CRYSTAL,
			POSTER,
			SCRATCH,
			SKETCH,
			EDGE };
		
		/**
		 * Parallel to EFFECTS, so both must keep 13 entries in the same order; for example
		 * position 1 pairs MILKY (300) with effect_sample_00004, and position 11 pairs SKETCH with
		 * effect_sample_00002. List order is not numeric order, so a position cannot be turned
		 * into an effect value by arithmetic.
		 */
		public static final int[] ids_thumb = {
			R.drawable.effect_sample_00001,
			R.drawable.effect_sample_00004,
			R.drawable.effect_sample_00005,
			R.drawable.effect_sample_00006,
			R.drawable.effect_sample_00007,
			R.drawable.effect_sample_00008,
			R.drawable.effect_sample_00009,
			R.drawable.effect_sample_00010,
			R.drawable.effect_sample_00011,
			R.drawable.effect_sample_00012,
			R.drawable.effect_sample_00013,
			R.drawable.effect_sample_00002,
			R.drawable.effect_sample_00003,
			};
		
		/**
		 * index is a position in R.array.effect_name, not an Effect value. An index outside
		 * the array throws ArrayIndexOutOfBoundsException.
		 */
		public static String getName(Context context, int index) {
			// The array is read from resources on every call rather than cached.
			final String[] names = context.getResources().getStringArray(R.array.effect_name);
			return names[index];
		}
	}
	
	public static class EffectNum {
		public static final int EFFECT = 0;
		public static final int CONTROLLERVALUE = 1;
		public static final int BRIGHTNESS = 2;
		public static final int CONTRAST = 3;
		public static final int SATURATION = 4;
		public static final int SETREVCONTROLLERVALUE = 5;
		public static final int EFFECTSUBMENU_FILTER = 6;
		public static final int EFFECTSUBMENU_REVISION = 7;
	}
	
	public static class MainSlideShow {
		public static final String BUCKET_NAME = "bucketname";
		public static final String BUCKET_ID = "bucketid";
	}
	
	public static class Mode{
		public static final int MODE_NORMAL = 0;
		public static final int MODE_DECORATE = 1;
		public static final int MODE_EFFECT = 2;
		public static final int MODE_SAVE = 3;
		public static final int MODE_ROTATE = 4;
		public static final int MODE_FRAME = 5;
	}
	
	/**
	 * BITMAPSCALE and BITMAPSCALE_FINISH differ by one, mirroring the ROTATE_SCALING and
	 * ROTATE_SCALING_FINISH pair in Rotate.
	 */
	public static class Apply {
		public static final int DONE = 100000;

		public static final int BITMAPSCALE = 100020;
		public static final int BITMAPSCALE_FINISH = 100021;
		public static final int ROTATE = 100010;

		//rev
		public static final int BRIGHTNESS = 100030;
		public static final int CONTRAST = 1000040;
		public static final int SATURATION = 100050;
		public static final int REVAPPLYALL = 100060;
		public static final int EFFECT = 100070;
		public static final int EFFECTAPPLYALL = 100080;
	}
	
	//select pattern
	public static class Pattern {
		public static final int VISIBLE_BTN = 1;
		public static final int VALUE = 0;
		public static final int VALUE_RESOURCE = 2;
		/**
		 * ids and ids_thumb are parallel: entry i of each describes the same pattern, and both
		 * hold one entry.
		 */
		public static final String[] ids = {
				"pattern_14.jpg",
		};
		
		public static final int[] ids_thumb = {
			R.drawable.pattern_14_thumb,
			
		};
	}

	public static class Package {
		public static final int PACKAGE_POPUP = 0;
		public static final int PACKAGE_POPUP_CLOSE = 1;
		public static final int VISIBLE_BTN = 2;
	}
	
	public static class Sticker {
		public static final int STICKER_POPUP = 0;
		public static final int STICKER_POPUP_CLOSE = 1;
		public static final int VISIBLE_BTN = 2;
	}

	public static class Stroke {
		public static final int STROKEWIDTH = 0;
		public static final int STROKECOLOR = 1;
		public static final int CONTROLLERVALUE = 2;
		public static final int VISIBLE_BTN = 3;
	}
	
	public static class ShapeArrange {
		/**
		 * The three ShapeArrange arrays are parallel with six entries each, so index i picks a
		 * shape image, its outline and its thumbnail; adding a shape means appending to all three
		 * at the same position.
		 */
		public static final String[] ids = {
				"img/shape01.png",
				"img/shape02.png",
				"img/shape03.png",
				"img/shape04.png",
				"img/shape05.png",
				"img/shape06.png",
		};
		
		public static final String[] ids_outline = {
			"img/shape01_outline.png",
			"img/shape02_outline.png",
			"img/shape03_outline.png",
			"img/shape04_outline.png",
			"img/shape05_outline.png",
			"img/shape06_outline.png",
	};
		
		public static final int[] ids_thumb = {
			R.drawable.shape01_thumb,
			R.drawable.shape02_thumb,
			R.drawable.shape03_thumb,
			R.drawable.shape04_thumb,
			R.drawable.shape05_thumb,
			R.drawable.shape06_thumb
			};
	}

	
	/**
	 * ControllerRotate puts the first six codes in arg1 of its messages, with ROTATE_SCALING
	 * carrying the progress in arg2; SETCONTROLLERVALUE is not sent by it.
	 */
	public static class Rotate {
		public static final int ROTATE_90_LEFT = 0;
		public static final int ROTATE_90_RIGHT = 1;
		public static final int ROTATE_LAND_FLIP = 2;
		public static final int ROTATE_PORT_FLIP = 3;
		public static final int ROTATE_SCALING = 4;
		public static final int ROTATE_SCALING_FINISH = 5;
		public static final int SETCONTROLLERVALUE = 6;
	}

	/**
	 * Each size name pairs with equal X and Y values: 400, 800 or 1024.
	 */
	public static class Resolution {
		public static final String RESOLUTION = "resolution"; 
		public static final String RESOLUTION_X = "resolution_x"; 
		public static final String RESOLUTION_Y = "resolution_y"; 
		
		public static final String SMALL = "small"; 
		public static final String MEDIUM = "medium";
		public static final String LARGE = "large";
		
		public static final int SMALL_VALUE_X = 400;
		public static final int SMALL_VALUE_Y = 400;
		public static final int MEDIUM_VALUE_X = 800;
		public static final int MEDIUM_VALUE_Y = 800;
		public static final int LARGE_VALUE_X = 1024;
		public static final int LARGE_VALUE_Y = 1024;
	}

	public static class PhoneInfo {
		public static final String DEVICE_ID = "device_id"; 
	}

}
