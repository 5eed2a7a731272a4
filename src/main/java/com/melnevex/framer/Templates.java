package com.melnevex.framer;

public class Templates {
	public int left, right, top, bottom;
	public int degree;
	
	/**
	 * Arguments go in left, right, top, bottom order, unlike Rect's left, top, right, bottom.
	 */
	public Templates(int L, int R, int T, int B, int D) {
		this.left = L;
		this.right = R;
		this.top = T;
		this.bottom = B;
		this.degree = D;
	}
}
