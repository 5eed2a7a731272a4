// Stand-in for AndEngine's TextureManager: textures here are Bitmaps on the Java heap, so there is
// nothing to upload or keep track of.
package org.andengine.opengl.texture;

public class TextureManager {
}
