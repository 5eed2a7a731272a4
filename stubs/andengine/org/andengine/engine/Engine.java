// Stand-in for AndEngine's Engine: an update thread that advances the scene and its modifiers by
// the time passed, under the engine lock, and asks the render view to redraw.
package org.andengine.engine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;

import java.util.concurrent.locks.ReentrantLock;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.debug.Debug;

public class Engine {
	public static class EngineLock extends ReentrantLock {
		private static final long serialVersionUID = 1L;
	}

	private static final long FRAME_MILLIS = 16;

	private final EngineLock mEngineLock = new EngineLock();
	private final EngineOptions mEngineOptions;
	private volatile Scene mScene;
	private View mRenderView;
	private Thread mUpdateThread;

	public Engine(EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
	}

	public EngineLock getEngineLock() { return mEngineLock; }
	public Camera getCamera() { return mEngineOptions.getCamera(); }
	public void setRenderView(View pRenderView) { mRenderView = pRenderView; }

	public void setScene(Scene pScene) {
		pScene.setEngine(this);
		mScene = pScene;
	}

	public void start() {
		mUpdateThread = new Thread(new Runnable() {
			@Override
			public void run() {
				long last = System.nanoTime();
				while(!Thread.currentThread().isInterrupted()) {
					long now = System.nanoTime();
					mEngineLock.lock();
					try {
						if(mScene != null) mScene.onUpdate((now - last) / 1e9f);
					} catch(RuntimeException e) {
						Debug.e(e);
					} finally {
						mEngineLock.unlock();
					}
					last = now;
					if(mRenderView != null) mRenderView.postInvalidate();
					try {
						Thread.sleep(FRAME_MILLIS);
					} catch(InterruptedException e) {
						return;
					}
				}
			}
		}, "UpdateThread");
		mUpdateThread.start();
	}

	public void stop() {
		if(mUpdateThread == null) return;
		mUpdateThread.interrupt();
		try {
			mUpdateThread.join(1000);
		} catch(InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public boolean onTouch(int pAction, float pX, float pY) {
		mEngineLock.lock();
		try {
			// This stub passes the coordinates to the scene as given, whereas AndEngine first
			// converts surface coordinates to scene coordinates through the camera.
			return mScene != null && mScene.onSceneTouchEvent(new TouchEvent(pAction, pX, pY));
		} finally {
			mEngineLock.unlock();
		}
	}

	/** Draws the camera's part of the scene scaled to pWidth x pHeight. */
	public void drawScene(Canvas pCanvas, int pWidth, int pHeight, boolean pWithChildScene) {
		Camera camera = getCamera();
		// This stub draws onto an Android Canvas, where AndEngine renders the scene with OpenGL
		// ES.
		pCanvas.save();
		pCanvas.scale(pWidth / camera.getWidth(), pHeight / camera.getHeight());
		pCanvas.translate(-camera.getX(), -camera.getY());
		if(mEngineOptions.getRenderOptions().isMultiSampling()) pCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		mEngineLock.lock();
		try {
			if(mScene != null) mScene.render(pCanvas, pWithChildScene);
		} finally {
			mEngineLock.unlock();
			pCanvas.restore();
		}
	}
}
