// Stands in for the Android port's NoiseFilter: the served com.jhlabs.image.NoiseFilter on int[] ARGB pixels.
package com.jabistudio.androidjhlabs.filter;

public class NoiseFilter extends com.jhlabs.image.NoiseFilter implements PixelFilter {
}
