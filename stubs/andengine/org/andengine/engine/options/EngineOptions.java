// Stand-in for AndEngine's EngineOptions: window, orientation, camera and how to draw.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions {
	public static class RenderOptions {
		private boolean mMultiSampling;

		/** Smooths edges when drawing. */
		public void setMultiSampling(boolean pMultiSampling) { mMultiSampling = pMultiSampling; }
		public boolean isMultiSampling() { return mMultiSampling; }
	}

	private final boolean mFullscreen;
	private final ScreenOrientation mScreenOrientation;
	private final Camera mCamera;
	private final RenderOptions mRenderOptions = new RenderOptions();

	/**
	 * This stub drops the resolution policy, which AndEngine keeps in its options.
	 */
	public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation, RatioResolutionPolicy pResolutionPolicy, Camera pCamera) {
		mFullscreen = pFullscreen;
		mScreenOrientation = pScreenOrientation;
		mCamera = pCamera;
	}

	public boolean isFullscreen() { return mFullscreen; }
	public ScreenOrientation getScreenOrientation() { return mScreenOrientation; }
	public Camera getCamera() { return mCamera; }
	public RenderOptions getRenderOptions() { return mRenderOptions; }
}
