// Stand-in for AndEngine's RotationModifier (degrees, clockwise).
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class RotationModifier extends EntityModifier {
	private final float mFrom, mTo;

	public RotationModifier(float pDuration, float pFromRotation, float pToRotation) {
		super(pDuration, null);
		mFrom = pFromRotation;
		mTo = pToRotation;
	}

	@Override
	protected void onSetValue(Entity pEntity, float pPercentage) {
		pEntity.setRotation(between(mFrom, mTo, pPercentage));
	}
}
