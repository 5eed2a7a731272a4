// Stand-in for AndEngine's VertexBufferObjectManager: drawing on a Canvas needs no vertex buffers.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
