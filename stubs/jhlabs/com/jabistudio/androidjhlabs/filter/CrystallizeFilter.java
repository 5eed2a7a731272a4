// Stands in for the Android port's CrystallizeFilter: the served com.jhlabs.image.CrystallizeFilter on int[] ARGB pixels.
package com.jabistudio.androidjhlabs.filter;

public class CrystallizeFilter extends com.jhlabs.image.CrystallizeFilter implements PixelFilter {
}
