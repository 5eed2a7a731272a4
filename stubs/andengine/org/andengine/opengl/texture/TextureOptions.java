// Stand-in for AndEngine's TextureOptions: whether a texture is smoothed when scaled.
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR = new TextureOptions(true);

	public final boolean mSmooth;

	public TextureOptions(boolean pSmooth) {
		mSmooth = pSmooth;
	}
}
