// Stands in for the Android port's EdgeFilter: the served com.jhlabs.image.EdgeFilter on int[] ARGB pixels.
package com.jabistudio.androidjhlabs.filter;

public class EdgeFilter extends com.jhlabs.image.EdgeFilter implements PixelFilter {
}
