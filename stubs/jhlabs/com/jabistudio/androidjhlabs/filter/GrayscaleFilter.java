// Stands in for the Android port's GrayscaleFilter: the served com.jhlabs.image.GrayscaleFilter on int[] ARGB pixels.
package com.jabistudio.androidjhlabs.filter;

public class GrayscaleFilter extends com.jhlabs.image.GrayscaleFilter implements PixelFilter {
}
