// Stand-in for AndEngine's Camera: the part of the scene shown, and the size of the surface it is
// shown on (the render view's, once it is laid out).
package org.andengine.engine.camera;

public class Camera {
	private final float mX, mY, mWidth, mHeight;
	private int mSurfaceWidth, mSurfaceHeight;

	public Camera(float pX, float pY, float pWidth, float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
		mSurfaceWidth = Math.round(pWidth);
		mSurfaceHeight = Math.round(pHeight);
	}

	public float getX() { return mX; }
	public float getY() { return mY; }
	public float getWidth() { return mWidth; }
	public float getHeight() { return mHeight; }
	public int getSurfaceWidth() { return mSurfaceWidth; }
	public int getSurfaceHeight() { return mSurfaceHeight; }

	public void setSurfaceSize(int pWidth, int pHeight) {
		mSurfaceWidth = pWidth;
		mSurfaceHeight = pHeight;
	}
}
