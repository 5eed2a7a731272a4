// Stands in for the Android port's ContrastFilter: the served com.jhlabs.image.ContrastFilter on int[] ARGB pixels.
package com.jabistudio.androidjhlabs.filter;

public class ContrastFilter extends com.jhlabs.image.ContrastFilter implements PixelFilter {
}
