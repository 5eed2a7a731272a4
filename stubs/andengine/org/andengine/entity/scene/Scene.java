// Stand-in for AndEngine's Scene: the root entity, with a background, a child scene drawn and
// touched on top, and touch areas.
package org.andengine.entity.scene;

import android.graphics.Canvas;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;

public class Scene extends Entity {
	private Background mBackground = new Background(Color.BLACK);
	private boolean mBackgroundEnabled = true;
	private Scene mChildScene;
	private IOnSceneTouchListener mOnSceneTouchListener;
	private final List<Entity> mTouchAreas = new CopyOnWriteArrayList<Entity>();
	private boolean mBindOnActionDown, mBindOnActionMove;
	private Entity mBoundTouchArea;
	private Engine mEngine;

	public void setBackground(Background pBackground) { mBackground = pBackground; }
	public void setBackgroundEnabled(boolean pEnabled) { mBackgroundEnabled = pEnabled; }
	public void setChildScene(Scene pChildScene) { mChildScene = pChildScene; }
	public void clearChildScene() { mChildScene = null; }
	public void setOnSceneTouchListener(IOnSceneTouchListener pListener) { mOnSceneTouchListener = pListener; }
	public List<Entity> getTouchAreas() { return mTouchAreas; }
	public void registerTouchArea(Entity pTouchArea) { mTouchAreas.add(pTouchArea); }
	public boolean unregisterTouchArea(Entity pTouchArea) { return mTouchAreas.remove(pTouchArea); }
	public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) { mBindOnActionDown = pEnabled; unbind(pEnabled); }
	public void setTouchAreaBindingOnActionMoveEnabled(boolean pEnabled) { mBindOnActionMove = pEnabled; unbind(pEnabled); }

	/** Turning binding off lets go of the bound area. */
	private void unbind(boolean pEnabled) {
		if(!pEnabled) mBoundTouchArea = null;
	}
	public Engine getEngine() { return mEngine; }
	public void setEngine(Engine pEngine) { mEngine = pEngine; }

	@Override
	public void onUpdate(float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		Scene child = mChildScene;
		if(child != null) child.onUpdate(pSecondsElapsed);
	}

	@Override
	protected void draw(Canvas pCanvas) {
		if(mBackgroundEnabled && mBackground != null) mBackground.draw(pCanvas);
	}

	/**
	 * This stub draws the background, entities and child scene onto an Android Canvas, where
	 * AndEngine renders them with OpenGL ES.
	 */
	public void render(Canvas pCanvas, boolean pWithChildScene) {
		onDraw(pCanvas);
		Scene child = mChildScene;
		if(pWithChildScene && child != null) child.render(pCanvas, true);
	}

	/**
	 * A child scene takes every touch. Otherwise an area bound by an earlier down or move gets it
	 * first; then the touch areas in registration order, the first that contains the point and
	 * takes it; then the scene touch listener.
	 */
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		Scene child = mChildScene;
		if(child != null) {
			child.onSceneTouchEvent(pSceneTouchEvent);
			return true;
		}
		int action = pSceneTouchEvent.getAction();
		float x = pSceneTouchEvent.getX();
		float y = pSceneTouchEvent.getY();
		Entity bound = mBoundTouchArea;
		if(action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL) mBoundTouchArea = null;
		if(bound != null && touchArea(bound, pSceneTouchEvent, x, y, false)) return true;
		for(Entity area : mTouchAreas) {
			if(touchArea(area, pSceneTouchEvent, x, y, true)) {
				if((action == TouchEvent.ACTION_DOWN && mBindOnActionDown) || (action == TouchEvent.ACTION_MOVE && mBindOnActionMove)) mBoundTouchArea = area;
				return true;
			}
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	private boolean touchArea(Entity pArea, TouchEvent pEvent, float pX, float pY, boolean pMustContain) {
		float[] local = pArea.convertSceneToLocalCoordinates(pX, pY);
		if(local == null || (pMustContain && !pArea.contains(local[0], local[1]))) return false;
		return pArea.onAreaTouched(pEvent, local[0], local[1]);
	}
}
