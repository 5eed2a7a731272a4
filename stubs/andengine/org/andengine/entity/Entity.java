// Stand-in for AndEngine's Entity: a node of the scene graph with its own transform, colour and
// modifiers, drawn on an Android Canvas and hit by touches in its own coordinates.
package org.andengine.entity;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;

public class Entity implements IEntity {
	protected float mX, mY, mWidth, mHeight;
	protected float mRotation, mRotationCenterX, mRotationCenterY;
	protected float mScaleX = 1, mScaleY = 1, mScaleCenterX, mScaleCenterY;
	protected final Color mColor = new Color(Color.WHITE);
	protected boolean mVisible = true, mDisposed;
	protected Entity mParent;
	// Copy-on-write: the update thread, the UI thread and the editor's workers all walk and change these.
	protected final List<Entity> mChildren = new CopyOnWriteArrayList<Entity>();
	private final List<IEntityModifier> mModifiers = new CopyOnWriteArrayList<IEntityModifier>();

	public Entity() {
	}

	/** Rotation and scale turn about the centre until told otherwise. */
	public Entity(float pX, float pY, float pWidth, float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
		mRotationCenterX = mScaleCenterX = pWidth / 2;
		mRotationCenterY = mScaleCenterY = pHeight / 2;
	}

	public float getX() { return mX; }
	public float getY() { return mY; }
	public float getWidth() { return mWidth; }
	public float getHeight() { return mHeight; }
	public void setY(float pY) { mY = pY; }
	public void setPosition(float pX, float pY) { mX = pX; mY = pY; }
	public void setWidth(float pWidth) { mWidth = pWidth; }
	public void setHeight(float pHeight) { mHeight = pHeight; }
	public void setRotation(float pDegrees) { mRotation = pDegrees; }
	public void setRotationCenter(float pX, float pY) { mRotationCenterX = pX; mRotationCenterY = pY; }
	public void setScale(float pScale) { mScaleX = mScaleY = pScale; }
	public void setScaleX(float pScale) { mScaleX = pScale; }
	public void setScaleY(float pScale) { mScaleY = pScale; }
	public void setScaleCenter(float pX, float pY) { mScaleCenterX = pX; mScaleCenterY = pY; }
	public void setScaleCenterX(float pX) { mScaleCenterX = pX; }
	public void setScaleCenterY(float pY) { mScaleCenterY = pY; }
	public void setAlpha(float pAlpha) { mColor.setAlpha(pAlpha); }
	public void setColor(Color pColor) { mColor.set(pColor); }
	public void setVisible(boolean pVisible) { mVisible = pVisible; }
	public boolean hasParent() { return mParent != null; }
	public Entity getParent() { return mParent; }

	/** A disposed entity is no longer drawn. */
	public void dispose() { mDisposed = true; }

	/** A child that still has a parent is moved here. */
	public void attachChild(Entity pEntity) {
		if(pEntity.mParent != null) pEntity.mParent.detachChild(pEntity);
		pEntity.mParent = this;
		mChildren.add(pEntity);
	}

	public boolean detachChild(Entity pEntity) {
		if(!mChildren.remove(pEntity)) return false;
		pEntity.mParent = null;
		return true;
	}

	public void detachChildren() {
		for(Entity child : mChildren) child.mParent = null;
		mChildren.clear();
	}

	public void registerEntityModifier(IEntityModifier pModifier) { mModifiers.add(pModifier); }
	public boolean unregisterEntityModifier(IEntityModifier pModifier) { return mModifiers.remove(pModifier); }

	/** Advances this entity's modifiers, then its children's. */
	public void onUpdate(float pSecondsElapsed) {
		for(IEntityModifier modifier : mModifiers) {
			modifier.onUpdate(pSecondsElapsed, this);
			if(modifier.isFinished()) mModifiers.remove(modifier);
		}
		for(Entity child : mChildren) child.onUpdate(pSecondsElapsed);
	}

	/** Parent coordinates from local: translate, rotate about its centre, scale about its centre. */
	protected Matrix getLocalToParent() {
		Matrix m = new Matrix();
		m.setTranslate(mX, mY);
		m.preRotate(mRotation, mRotationCenterX, mRotationCenterY);
		m.preScale(mScaleX, mScaleY, mScaleCenterX, mScaleCenterY);
		return m;
	}

	public void onDraw(Canvas pCanvas) {
		if(!mVisible || mDisposed) return;
		pCanvas.save();
		pCanvas.concat(getLocalToParent());
		draw(pCanvas);
		for(Entity child : mChildren) child.onDraw(pCanvas);
		pCanvas.restore();
	}

	protected void draw(Canvas pCanvas) {
	}

	/** The scene point in this entity's own coordinates (through its parents), or null if it has none. */
	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		Matrix m = new Matrix();
		for(Entity e = this; e != null; e = e.mParent) m.postConcat(e.getLocalToParent());
		Matrix inverse = new Matrix();
		if(!m.invert(inverse)) return null;
		float[] point = { pX, pY };
		inverse.mapPoints(point);
		return point;
	}

	public boolean contains(float pLocalX, float pLocalY) {
		return pLocalX >= 0 && pLocalY >= 0 && pLocalX <= mWidth && pLocalY <= mHeight;
	}

	/** Touch areas answer true when they take the touch. */
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}
}
