// Stand-in for AndEngine's Rectangle: a box filled with its colour.
package org.andengine.entity.primitive;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Rectangle extends Entity {
	private final Paint mPaint = new Paint();

	/**
	 * This stub ignores the manager, which AndEngine uses to build the rectangle's vertex buffer.
	 */
	public Rectangle(float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight);
	}

	@Override
	protected void draw(Canvas pCanvas) {
		if(mColor.getAlpha() <= 0) return;
		mPaint.setColor(mColor.getARGBPackedInt());
		pCanvas.drawRect(0, 0, mWidth, mHeight, mPaint);
	}
}
