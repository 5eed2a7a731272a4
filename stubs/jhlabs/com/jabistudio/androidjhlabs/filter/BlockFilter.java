// Stands in for the Android port's BlockFilter: the served com.jhlabs.image.BlockFilter on int[] ARGB pixels.
package com.jabistudio.androidjhlabs.filter;

public class BlockFilter extends com.jhlabs.image.BlockFilter implements PixelFilter {
}
