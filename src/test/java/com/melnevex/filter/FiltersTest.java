/*
 * Runs each image filter on one synthetic 32 by 32 photo and checks properties of the output
 * rather than exact pixels. These include grayness, the number of levels, lightening, contrast
 * spread, edge lines, bleeding, noise and the vignetting looks. photo has a sharp vertical edge
 * between columns 15 and 16, so filters that blur, trace or bleed can be checked on each side of
 * it. sum and assertGray are the measures the tests share.
 */
package com.melnevex.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.melnevex.picq.R;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

	static final int SIZE = 32, HALF = SIZE / 2;

	/** Left half a dark red ramp, right half a flat light orange with a blue ramp: one sharp vertical edge. */
	private static Bitmap photo() {
		Bitmap b = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < SIZE; y++)
			for (int x = 0; x < SIZE; x++)
				b.setPixel(x, y, x < HALF ? Color.rgb(40 + 4 * y, 60, 30) : Color.rgb(210, 150, 90 + 4 * y));
		return b;
	}

	/**
	 * The total of the three channels, from 0 to 765, used as a rough brightness.
	 */
	private static int sum(int c) {
		return Color.red(c) + Color.green(c) + Color.blue(c);
	}

	/** R and B equal and G within the rounding of RGB_565, at every pixel. */
	private static void assertGray(Bitmap b) {
		for (int y = 0; y < SIZE; y++)
			for (int x = 0; x < SIZE; x++) {
				int c = b.getPixel(x, y);
				assertEquals(Color.red(c), Color.blue(c));
				assertTrue(Math.abs(Color.red(c) - Color.green(c)) < 8);
			}
	}

	@Test
	public void grayScaleLeavesNoColour() {
		assertGray(new GrayScale().onGray(photo()));
	}

	@Test
	public void posterKeepsSevenLevelsPerChannel() {
		Bitmap out = new Poster().onPoster(photo());
		// Column 0 varies only in red and column 31 only in blue, so each set counts the levels
		// that one channel keeps along its ramp.
		Set<Integer> reds = new HashSet<Integer>(), blues = new HashSet<Integer>();
		for (int y = 0; y < SIZE; y++) {
			reds.add(Color.red(out.getPixel(0, y)));
			blues.add(Color.blue(out.getPixel(SIZE - 1, y)));
		}
		assertTrue(reds.size() > 1 && reds.size() <= 7 && blues.size() > 1 && blues.size() <= 7);
	}

	@Test
	public void brightnessLightensAndHundredKeepsThePixels() {
		Bitmap in = photo();
		// Level 100 is taken as neutral, so each channel may move by less than 8. Level 150 must
		// raise the sum of every pixel by more than 30.
		Bitmap lighter = new Contrast().onBrightness(in, 150), same = new Contrast().onBrightness(in, 100);
		for (int y = 0; y < SIZE; y++)
			for (int x = 0; x < SIZE; x++) {
				int c = in.getPixel(x, y), l = lighter.getPixel(x, y), s = same.getPixel(x, y);
				assertTrue(sum(l) > sum(c) + 30);
				assertTrue(Math.abs(Color.red(s) - Color.red(c)) < 8 && Math.abs(Color.green(s) - Color.green(c)) < 8
						&& Math.abs(Color.blue(s) - Color.blue(c)) < 8);
			}
	}

	@Test
	public void contrastSpreadsDarkAndLight() {
		Bitmap in = photo(), out = new Contrast().onContrast(in, 150);
		// Corner (0,0) is (40,60,30), sum 130, and must fall below 90. Corner (31,31) is
		// (210,150,214), sum 574, and must rise above 614.
		assertTrue(sum(out.getPixel(0, 0)) < sum(in.getPixel(0, 0)) - 40);
		assertTrue(sum(out.getPixel(SIZE - 1, SIZE - 1)) > sum(in.getPixel(SIZE - 1, SIZE - 1)) + 40);
	}

	@Test
	public void saturationZeroIsGrayAndAboveHundredIsVivid() {
		Bitmap in = photo();
		assertGray(new HSB().onSaturation(in, 0));
		// Pixel (31,0) is (210,150,90), a red-blue gap of 120, which at saturation 150 must grow
		// past 150.
		int c = in.getPixel(SIZE - 1, 0), v = new HSB().onSaturation(in, 150).getPixel(SIZE - 1, 0);
		assertTrue(Color.red(v) - Color.blue(v) > Color.red(c) - Color.blue(c) + 30);
	}

	@Test
	public void blurKeepsThePictureWholeAndInPlace() {
		Blur blur = new Blur();
		blur.setRes(photo());
		Bitmap out = blur.onBlur(1);
		assertEquals(SIZE, out.getWidth());
		assertEquals(SIZE, out.getHeight());
		// At row 8 the left half has red 72 and the right half red 210. A column two to the left
		// of the edge and one to the right must keep their own sides, so the blur neither shifts
		// nor shrinks the picture.
		assertTrue(Color.red(out.getPixel(HALF - 2, 8)) < 0x80 && Color.red(out.getPixel(HALF + 1, 8)) > 0xa0);
	}

	@Test
	public void edgeDrawsDarkGrayLinesOnWhite() {
		Edge edge = new Edge();
		edge.setRes(photo());
		// Column 28 lies in the flat right half, so it has no edge and stays pure white; column 16
		// lies on the edge.
		Bitmap out = edge.onEdge(true, false, 200, 0);
		assertGray(out);
		for (int y = 0; y < SIZE; y++) {
			assertEquals(Color.WHITE, out.getPixel(SIZE - 4, y));
			assertTrue(Color.red(out.getPixel(HALF, y)) < 0x60);
		}
	}

	@Test
	public void sketchLaysEdgeLinesOverLightDitheredPaper() {
		Sketch sketch = new Sketch();
		sketch.setRes(photo());
		Bitmap out = sketch.onSketch(true, false, 4);
		Set<Integer> shades = new HashSet<Integer>();
		for (int y = 0; y < SIZE; y++)
			for (int x = 0; x < SIZE; x++) {
				int c = out.getPixel(x, y);
				// Columns 15 and 16 carry the edge line and columns 14 and 17 are left unchecked;
				// everywhere else every channel must stay at least 0xa0.
				if (x == HALF - 1 || x == HALF) {
					assertTrue(Color.red(c) < 0x90);
				} else if (x < HALF - 2 || x > HALF + 1) {
					assertTrue(Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c))) >= 0xa0);
					if (x < HALF) shades.add(c);
				}
			}
		// More than one colour on the left paper shows the dithering.
		assertTrue(shades.size() > 1);
	}

	@Test
	public void milkyOnlyLightensAndBleedsTheLightHalf() {
		Bitmap in = photo();
		MilkyWhite milky = new MilkyWhite();
		milky.setRes(in);
		Bitmap out = milky.onMilky();
		for (int y = 0; y < SIZE; y++)
			for (int x = 0; x < SIZE; x++)
				assertTrue(sum(out.getPixel(x, y)) > sum(in.getPixel(x, y)));
		// Row 8 of the left half is red 72 throughout, so when column 15 gains more than 10 over
		// column 0, that comes from the light half bleeding across.
		assertTrue(Color.red(out.getPixel(HALF - 1, 8)) > Color.red(out.getPixel(0, 8)) + 10);
	}

	@Test
	public void crystalDrawsWhiteCellEdges() {
		Bitmap out = new Crystal().onCrystal(photo());
		int white = 0;
		for (int y = 0; y < SIZE; y++)
			for (int x = 0; x < SIZE; x++)
				if (Math.min(Color.red(out.getPixel(x, y)), Color.blue(out.getPixel(x, y))) >= 0xf0) white++;
		// Expects more than 20 near-white pixels, but fewer than half of the 1024.
		assertTrue(white > 20 && white < SIZE * SIZE / 2);
	}

	@Test
	public void vignettingLooks() {
		Context context = RuntimeEnvironment.getApplication();
		Bitmap in = photo(), contrast = new Vignetting(context).onVignetting(0, in);
		// Look 0 darkens the dark corner and reddens the light one.
		assertTrue(sum(contrast.getPixel(0, 0)) < sum(in.getPixel(0, 0)) - 40);
		assertTrue(Color.red(contrast.getPixel(SIZE - 1, 0)) > Color.red(in.getPixel(SIZE - 1, 0)) + 20);
		// Blue: each channel's distance from the mask, whose pixels are all alike
		int m = BitmapFactory.decodeResource(context.getResources(), R.drawable.bluemask).getPixel(0, 0);
		Bitmap blue = new Vignetting(context).onVignetting(1, in);
		// Samples columns 0, 15 and 30 of row 4, on both sides of the edge.
		for (int x = 0; x < SIZE; x += HALF - 1) {
			int c = in.getPixel(x, 4), b = blue.getPixel(x, 4);
			assertTrue(Math.abs(Color.red(b) - Math.abs(Color.red(c) - Color.red(m))) < 12);
			assertTrue(Math.abs(Color.green(b) - Math.abs(Color.green(c) - Color.green(m))) < 12);
			assertTrue(Math.abs(Color.blue(b) - Math.abs(Color.blue(c) - Color.blue(m))) < 12);
		}
		// Green, gray and red: the contrast look, only lightened by the mask
		for (int look = 2; look <= 4; look++) {
			Bitmap out = new Vignetting(context).onVignetting(look, in);
			for (int y = 0; y < SIZE; y++)
				for (int x = 0; x < SIZE; x++) {
					int c = contrast.getPixel(x, y), o = out.getPixel(x, y);
					assertTrue(Color.red(o) >= Color.red(c) && Color.green(o) >= Color.green(c) && Color.blue(o) >= Color.blue(c));
				}
			assertTrue(sum(out.getPixel(0, 0)) > sum(contrast.getPixel(0, 0)) + 20);
		}
		// A look number above 4 gives no picture.
		assertEquals(null, new Vignetting(context).onVignetting(5, in));
	}

	@Test
	public void scratchAddsNoiseToTheSamePicture() {
		Bitmap in = photo(), out = new Scratch().onScratch(in, RuntimeEnvironment.getApplication());
		Set<Integer> row = new HashSet<Integer>();
		int inRed = 0, outRed = 0;
		for (int x = HALF; x < SIZE; x++) {
			row.add(out.getPixel(x, 4));
			for (int y = 0; y < SIZE; y++) {
				inRed += Color.red(in.getPixel(x - HALF, y));
				outRed += Color.red(out.getPixel(x - HALF, y));
			}
		}
		// Row 4 of the flat right half is a single colour in the input, so more than 3 colours
		// shows the noise.
		assertTrue(row.size() > 3);
		// The total red of the left half may differ by less than 25 per pixel on average: 25 × 16
		// × 32 = 12800.
		assertTrue(Math.abs(outRed - inRed) < 25 * HALF * SIZE);
	}
}
