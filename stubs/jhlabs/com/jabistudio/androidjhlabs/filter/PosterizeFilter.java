// Stands in for the Android port's PosterizeFilter: the served com.jhlabs.image.PosterizeFilter on int[] ARGB pixels.
package com.jabistudio.androidjhlabs.filter;

public class PosterizeFilter extends com.jhlabs.image.PosterizeFilter implements PixelFilter {
}
