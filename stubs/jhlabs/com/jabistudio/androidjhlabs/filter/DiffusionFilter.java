// Stands in for the Android port's DiffusionFilter: the served com.jhlabs.image.DiffusionFilter on int[] ARGB pixels.
package com.jabistudio.androidjhlabs.filter;

public class DiffusionFilter extends com.jhlabs.image.DiffusionFilter implements PixelFilter {
}
