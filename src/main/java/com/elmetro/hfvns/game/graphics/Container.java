package com.elmetro.hfvns.game.graphics;

import com.elmetro.hfvns.game.view.Renderable;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of every drawn object. A local point p (0..width, 0..height) is drawn at
 * pos + R(rotation) * scale * (offset + p); the anchor sets offset to -anchor * size.
 * getX/getY, toLocal and toWorld follow the same transform without the rotation.
 */
public abstract class Container implements Renderable {
	public float posX, posY;
	public float width, height;
	public float scaleX = 1f, scaleY = 1f;
	/** Degrees, counter-clockwise, about the position. */
	public float rotation;
	public float offsetX, offsetY;
	public float anchorX, anchorY;
	public float alpha = 1f;
	public float depth;
	public boolean visible = true;
	protected float red = 1f, green = 1f, blue = 1f;

	public void setPosition(float x, float y) {
		posX = x;
		posY = y;
	}

	public void setScale(float s) {
		scaleX = s;
		scaleY = s;
	}

	public void setScale(float sx, float sy) {
		scaleX = sx;
		scaleY = sy;
	}

	public void setAnchor(float ax, float ay) {
		anchorX = ax;
		anchorY = ay;
		updateTransform(ax, ay);
	}

	/**
	 * Rebuilds the offset from anchor fractions; called again whenever the size changes.
	 */
	public void updateTransform(float ax, float ay) {
		offsetX = -ax * width;
		offsetY = -ay * height;
	}

	public void setOffset(float x, float y) {
		offsetX = x;
		offsetY = y;
	}

	public void setColor(float r, float g, float b, float a) {
		red = r;
		green = g;
		blue = b;
		alpha = a;
	}

	/**
	 * Back to the untransformed state: origin, scale 1, no rotation, anchor 0, opaque white and
	 * visible.
	 */
	public void reset() {
		posX = posY = 0f;
		scaleX = scaleY = 1f;
		rotation = 0f;
		red = green = blue = alpha = 1f;
		visible = true;
		setAnchor(0f, 0f);
	}

	public void show() {
		visible = true;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/** World x of the point at fraction fx of the width. */
	public float getX(float fx) {
		return posX + offsetX(fx);
	}

	/** World y of the point at fraction fy of the height. */
	public float getY(float fy) {
		return posY + offsetY(fy);
	}

	/** Distance from the position to the point at fraction fx of the width, in world units. */
	public float offsetX(float fx) {
		return scaleX * (offsetX + fx * width);
	}

	public float offsetY(float fy) {
		return scaleY * (offsetY + fy * height);
	}

	public float toLocalX(float x) {
		return (x - posX) / scaleX - offsetX;
	}

	public float toLocalY(float y) {
		return (y - posY) / scaleY - offsetY;
	}

	public float toWorldX(float x) {
		return posX + scaleX * (offsetX + x);
	}

	public float toWorldY(float y) {
		return posY + scaleY * (offsetY + y);
	}

	/**
	 * Pushes the matrix and applies this object's transform; the caller pops it.
	 */
	public void pushTransform(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(posX, posY, depth);
		if (rotation != 0f) {
			gl.glRotatef(rotation, 0f, 0f, 1f);
		}
		if (scaleX != 1f || scaleY != 1f) {
			gl.glScalef(scaleX, scaleY, 1f);
		}
		gl.glTranslatef(offsetX, offsetY, 0f);
	}

	/**
	 * Sets the GL colour, premultiplied by alpha to match the ONE, ONE_MINUS_SRC_ALPHA blending.
	 */
	public void applyColor(GL10 gl) {
		gl.glColor4f(red * alpha, green * alpha, blue * alpha, alpha);
	}

	public abstract void draw(GL10 gl);
}
