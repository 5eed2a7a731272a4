// Stands in for the Android port's LevelsFilter: the served com.jhlabs.image.LevelsFilter on int[] ARGB pixels.
package com.jabistudio.androidjhlabs.filter;

public class LevelsFilter extends com.jhlabs.image.LevelsFilter implements PixelFilter {
}
