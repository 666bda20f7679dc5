package com.game.core.game.texture.mesh;

import java.nio.ByteBuffer;

/**
 * Shared scratch for building buffers, and writers of single vertices and colours. The shared
 * objects are for the GL thread only.
 */
public final class VertexWriter {
	public static final VertexBatch batch = new VertexBatch();
	public static final ColorCursor colorCursor = new ColorCursor();

	public static void writeColor(ByteBuffer buffer, float r, float g, float b, float a) {
		buffer.putFloat(r).putFloat(g).putFloat(b).putFloat(a);
	}

	/** Writes x, y, 0. */
	public static void writeVertex(ByteBuffer buffer, float x, float y) {
		buffer.putFloat(x).putFloat(y).putFloat(0f);
	}
}
