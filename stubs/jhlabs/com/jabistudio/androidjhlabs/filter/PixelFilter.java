// Stands in for the Android port's int[] pixel call: runs the pixels through the com.jhlabs.image filter on a BufferedImage.
package com.jabistudio.androidjhlabs.filter;

import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

public interface PixelFilter extends BufferedImageOp {

	default int[] filter(int[] argb, int width, int height) {
		BufferedImage src = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		src.setRGB(0, 0, width, height, argb, 0, width);
		return filter(src, null).getRGB(0, 0, width, height, null, 0, width);
	}
}
