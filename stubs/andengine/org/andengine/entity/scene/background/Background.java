// Stand-in for AndEngine's Background: fills the scene with a colour.
package org.andengine.entity.scene.background;

import android.graphics.Canvas;

import org.andengine.util.color.Color;

public class Background {
	private final Color mColor;

	public Background(Color pColor) {
		mColor = new Color(pColor);
	}

	public void draw(Canvas pCanvas) {
		pCanvas.drawColor(mColor.getARGBPackedInt());
	}
}
