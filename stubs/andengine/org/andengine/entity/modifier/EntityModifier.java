// Stand-in for AndEngine's timed entity modifiers: sets a value from its start to its end over a
// duration, telling its listener when it starts and when it is done.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

public abstract class EntityModifier implements IEntityModifier {
	private final float mDuration;
	private final IEntityModifierListener mListener;
	private float mSecondsElapsed;
	private boolean mStarted, mFinished;

	protected EntityModifier(float pDuration, IEntityModifierListener pListener) {
		mDuration = pDuration;
		mListener = pListener;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if(mFinished) return 0;
		if(!mStarted) {
			mStarted = true;
			if(mListener != null) mListener.onModifierStarted(this, pItem);
		}
		float remaining = mDuration - mSecondsElapsed;
		float used = Math.min(pSecondsElapsed, remaining);
		mSecondsElapsed = (used == remaining) ? mDuration : mSecondsElapsed + used;
		onSetValue((Entity)pItem, mDuration > 0 ? mSecondsElapsed / mDuration : 1);
		if(mSecondsElapsed >= mDuration) {
			mFinished = true;
			if(mListener != null) mListener.onModifierFinished(this, pItem);
		}
		return used;
	}

	@Override
	public boolean isFinished() { return mFinished; }

	@Override
	public void reset() {
		mSecondsElapsed = 0;
		mStarted = mFinished = false;
	}

	/** pPercentage runs from 0 to 1 over the duration. */
	protected abstract void onSetValue(Entity pEntity, float pPercentage);

	protected static float between(float pFrom, float pTo, float pPercentage) {
		return pFrom + (pTo - pFrom) * pPercentage;
	}
}
