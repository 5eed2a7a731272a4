// Stand-in for AndEngine's RenderSurfaceView: an Android View that draws the engine's scene over
// its whole size and hands its touches to the scene in camera coordinates.
package org.andengine.opengl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;

public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public void setEngine(Engine pEngine) {
		mEngine = pEngine;
		pEngine.setRenderView(this);
	}

	@Override
	protected void onSizeChanged(int pWidth, int pHeight, int pOldWidth, int pOldHeight) {
		if(mEngine != null && pWidth > 0 && pHeight > 0) mEngine.getCamera().setSurfaceSize(pWidth, pHeight);
	}

	@Override
	protected void onDraw(Canvas pCanvas) {
		if(mEngine != null) mEngine.drawScene(pCanvas, getWidth(), getHeight(), true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		if(mEngine == null || getWidth() == 0 || getHeight() == 0) return false;
		Camera camera = mEngine.getCamera();
		mEngine.onTouch(pEvent.getActionMasked(), camera.getX() + pEvent.getX() * camera.getWidth() / getWidth(), camera.getY() + pEvent.getY() * camera.getHeight() / getHeight());
		return true;
	}
}
