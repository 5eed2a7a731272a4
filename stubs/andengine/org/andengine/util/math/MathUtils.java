// Stand-in for AndEngine's MathUtils.
package org.andengine.util.math;

public class MathUtils {
	public static float radToDeg(float pRad) {
		return (float)Math.toDegrees(pRad);
	}
}
