/*
 * Runs ImageProcessing under Robolectric with the test application as its context. It checks that
 * crop, given a PNG path or a bitmap, returns a bitmap exactly the size of a frame that is longer
 * than the source on one side, and that createScaledBitmap gives null for a path with no file.
 */
package com.melnevex.util;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageProcessingTest {

	private final ImageProcessing imgproc = new ImageProcessing(RuntimeEnvironment.getApplication());

	/**
	 * Saves the bitmap as a new temp PNG at quality 100 and returns its path, so the path form of
	 * crop sees the same pixels as the bitmap form.
	 */
	private static String png(Bitmap bitmap) throws Exception {
		File f = File.createTempFile("picq", ".png");
		FileOutputStream fos = new FileOutputStream(f);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.close();
		return f.getPath();
	}

	private static void assertSize(int w, int h, Bitmap bitmap) {
		// Comparing one "WxH" string makes a failure show both sides at once.
		assertEquals(w + "x" + h, bitmap.getWidth() + "x" + bitmap.getHeight());
	}

	@Test
	public void cropKeepingTheSizeFillsAFrameLongerThanTheBitmap() throws Exception {
		Bitmap wide = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		Bitmap tall = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		// A 500x200 frame is wider but shorter than the 400x300 bitmap; the tall pair mirrors it.
		Rect wideFrame = new Rect(0, 0, 500, 200);
		Rect tallFrame = new Rect(0, 0, 200, 500);
		assertSize(500, 200, imgproc.crop(png(wide), wideFrame, 0, 0, 0, 0, 1));
		assertSize(200, 500, imgproc.crop(png(tall), tallFrame, 0, 0, 0, 0, 1));
		assertSize(500, 200, imgproc.crop(wide, wideFrame, 0, 0, 0, 0, 1, 1));
		assertSize(200, 500, imgproc.crop(tall, tallFrame, 0, 0, 0, 0, 1, 1));
	}

	@Test
	public void scaledBitmapOfAMissingFileIsNull() {
		assertNull(imgproc.createScaledBitmap("/nonexistent/picq.jpg", 10, 10));
	}
}
