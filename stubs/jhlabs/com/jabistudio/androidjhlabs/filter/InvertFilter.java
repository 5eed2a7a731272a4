// Stands in for the Android port's InvertFilter: the served com.jhlabs.image.InvertFilter on int[] ARGB pixels.
package com.jabistudio.androidjhlabs.filter;

public class InvertFilter extends com.jhlabs.image.InvertFilter implements PixelFilter {
}
