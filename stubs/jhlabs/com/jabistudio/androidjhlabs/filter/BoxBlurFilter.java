// Stands in for the Android port's BoxBlurFilter: the served com.jhlabs.image.BoxBlurFilter on int[] ARGB pixels.
package com.jabistudio.androidjhlabs.filter;

public class BoxBlurFilter extends com.jhlabs.image.BoxBlurFilter implements PixelFilter {
}
