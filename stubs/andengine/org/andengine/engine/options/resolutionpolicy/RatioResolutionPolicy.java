// Stand-in for AndEngine's RatioResolutionPolicy; the editor sizes its render view itself.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
	}
}
