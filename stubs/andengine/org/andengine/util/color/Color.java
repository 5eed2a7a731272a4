// Stand-in for AndEngine's Color: red, green, blue and alpha, each 0 to 1.
package org.andengine.util.color;

public class Color {
	public static final Color WHITE = new Color(1, 1, 1, 1);
	public static final Color BLACK = new Color(0, 0, 0, 1);
	public static final Color TRANSPARENT = new Color(0, 0, 0, 0);

	private float mRed, mGreen, mBlue, mAlpha;

	public Color(float pRed, float pGreen, float pBlue, float pAlpha) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
		mAlpha = pAlpha;
	}

	public Color(Color pColor) {
		set(pColor);
	}

	public void set(Color pColor) {
		mRed = pColor.mRed;
		mGreen = pColor.mGreen;
		mBlue = pColor.mBlue;
		mAlpha = pColor.mAlpha;
	}

	public float getAlpha() { return mAlpha; }
	public void setAlpha(float pAlpha) { mAlpha = pAlpha; }

	public int getARGBPackedInt() {
		return android.graphics.Color.argb(Math.round(mAlpha * 255), Math.round(mRed * 255), Math.round(mGreen * 255), Math.round(mBlue * 255));
	}
}
