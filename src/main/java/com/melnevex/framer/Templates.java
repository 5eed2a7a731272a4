/*
 * Holds four edge values and a degree in public fields; the constructor takes edges as left,
 * right, top, bottom, unlike Rect's order.
 */
package com.melnevex.framer;

public class Templates {
	public int left, right, top, bottom;
	public int degree;
	
	public Templates(int left, int right, int top, int bottom, int degree) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
		this.degree = degree;
	}
}
