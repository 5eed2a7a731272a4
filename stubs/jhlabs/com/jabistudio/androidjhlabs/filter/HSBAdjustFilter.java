// Stands in for the Android port's HSBAdjustFilter: the served com.jhlabs.image.HSBAdjustFilter on int[] ARGB pixels.
package com.jabistudio.androidjhlabs.filter;

public class HSBAdjustFilter extends com.jhlabs.image.HSBAdjustFilter implements PixelFilter {
}
