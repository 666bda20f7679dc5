package com.elmetro.hfvns.graphics.matrix;

/**
 * A 2D affine transform built step by step, each step applied after the ones before it
 * (setIdentity, rotate, translate maps a local point p to R p + t), plus the frame of the
 * shape it places: width, height and the pivot inside it. The dirty flag is kept for owners
 * that rebuild the transform lazily.
 */
public class MatrixBuilder {
	private float m00 = 1f, m01, m10, m11 = 1f, tx, ty;
	protected float frameWidth, frameHeight, pivotX, pivotY;
	private boolean dirty = true;
	private final float[] point = new float[2];

	public MatrixBuilder() {
	}

	public MatrixBuilder(float frameWidth, float frameHeight) {
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
	}

	public final void setFrame(float width, float height, float pivotX, float pivotY) {
		this.frameWidth = width;
		this.frameHeight = height;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
	}

	/** Scales the frame, pivot included, by s. */
	public final void scale(float s) {
		frameWidth *= s;
		frameHeight *= s;
		pivotX *= s;
		pivotY *= s;
	}

	public final void setIdentity() {
		m00 = 1f;
		m01 = 0f;
		m10 = 0f;
		m11 = 1f;
		tx = 0f;
		ty = 0f;
	}

	/** Rotates by radians counter-clockwise about the origin. */
	public final void rotate(float radians) {
		float c = (float) Math.cos(radians);
		float s = (float) Math.sin(radians);
		float a00 = c * m00 - s * m10, a01 = c * m01 - s * m11;
		float a10 = s * m00 + c * m10, a11 = s * m01 + c * m11;
		float x = c * tx - s * ty, y = s * tx + c * ty;
		m00 = a00;
		m01 = a01;
		m10 = a10;
		m11 = a11;
		tx = x;
		ty = y;
	}

	public final void translate(float x, float y) {
		tx += x;
		ty += y;
	}

	public final void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public final boolean isDirty() {
		return dirty;
	}

	/**
	 * Maps a world point back into the transform's space. The returned array is reused by the
	 * next call.
	 */
	public final float[] toLocal(float x, float y) {
		float dx = x - tx, dy = y - ty;
		float det = m00 * m11 - m01 * m10;
		point[0] = (m11 * dx - m01 * dy) / det;
		point[1] = (m00 * dy - m10 * dx) / det;
		return point;
	}
}
