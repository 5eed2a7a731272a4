// Stand-in for AndEngine's SequenceEntityModifier: runs its modifiers one after another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier implements IEntityModifier {
	private final IEntityModifier[] mModifiers;
	private int mCurrent;

	public SequenceEntityModifier(IEntityModifier... pModifiers) {
		mModifiers = pModifiers;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		float used = 0;
		// Time left over when one finishes goes on to the next.
		while(mCurrent < mModifiers.length) {
			used += mModifiers[mCurrent].onUpdate(pSecondsElapsed - used, pItem);
			if(!mModifiers[mCurrent].isFinished()) break;
			mCurrent++;
		}
		return used;
	}

	@Override
	public boolean isFinished() { return mCurrent >= mModifiers.length; }

	@Override
	public void reset() {
		mCurrent = 0;
		for(IEntityModifier modifier : mModifiers) modifier.reset();
	}
}
