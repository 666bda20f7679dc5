package com.game.core.game.texture.mesh;

import com.elmetro.hfvns.game.texture.ImageInfo;

import java.nio.ByteBuffer;

/**
 * Collects up to four vertices of a quad (three floats of position, two of texture coordinates)
 * in triangle-strip order: top left, bottom left, top right, bottom right; then copies them out.
 */
public final class VertexBatch {
	private final float[] positions = new float[4 * 3];
	private final float[] uvs = new float[4 * 2];
	private int count;

	public void clear() {
		count = 0;
	}

	public void addVertex(float x, float y, ColorCursor cursor) {
		put(x + cursor.shiftX(), y + cursor.shiftY(), 0f, 0f);
	}

	/** The quad l..r, b..t of the image's local space, with the image's texture coordinates. */
	public void addQuad(float l, float b, float r, float t, Mode mode, ImageInfo image) {
		float dx = mode.shiftX();
		float dy = mode.shiftY();
		put(l + dx, t + dy, image.toU(l), image.toV(t));
		put(l + dx, b + dy, image.toU(l), image.toV(b));
		put(r + dx, t + dy, image.toU(r), image.toV(t));
		put(r + dx, b + dy, image.toU(r), image.toV(b));
	}

	public void addRect(float l, float b, float r, float t) {
		put(l, t, 0f, 0f);
		put(l, b, 0f, 0f);
		put(r, t, 0f, 0f);
		put(r, b, 0f, 0f);
	}

	public void copyTo(ByteBuffer vertices, ByteBuffer texCoords) {
		copyVertices(vertices);
		for (int i = 0; i < count * 2; i++) {
			texCoords.putFloat(uvs[i]);
		}
	}

	public void copyVertices(ByteBuffer vertices) {
		for (int i = 0; i < count * 3; i++) {
			vertices.putFloat(positions[i]);
		}
	}

	/** The strip's two triangles: 0, 1, 2 and 2, 1, 3. */
	public void copyAsTriangles(ByteBuffer vertices) {
		putVertex(vertices, 0);
		putVertex(vertices, 1);
		putVertex(vertices, 2);
		putVertex(vertices, 2);
		putVertex(vertices, 1);
		putVertex(vertices, 3);
	}

	private void putVertex(ByteBuffer vertices, int i) {
		vertices.putFloat(positions[i * 3]).putFloat(positions[i * 3 + 1]).putFloat(positions[i * 3 + 2]);
	}

	private void put(float x, float y, float u, float v) {
		positions[count * 3] = x;
		positions[count * 3 + 1] = y;
		positions[count * 3 + 2] = 0f;
		uvs[count * 2] = u;
		uvs[count * 2 + 1] = v;
		count++;
	}
}
