package com.elmetro.hfvns.game.ui;

import com.game.core.game.graphics.base.Widget;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base control: a rectangle of width by height in its own local space that a ButtonGroup hit
 * tests and hands to its listener by id. A bare panel draws nothing.
 */
public class Panel extends Widget {
	protected int id;
	protected float touchPadding;
	protected boolean pressed;

	public Panel(float width, float height, int id) {
		this.width = width;
		this.height = height;
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Widens the touch area by padding on every side, in local units.
	 */
	public void setTouchPadding(float padding) {
		touchPadding = padding;
	}

	/**
	 * (x, y) is in the space the panel is placed in. A hidden panel is never hit.
	 */
	public boolean hitTest(float x, float y) {
		if (!visible)
			return false;
		float lx = toLocalX(x);
		float ly = toLocalY(y);
		return lx >= -touchPadding && lx <= width + touchPadding
				&& ly >= -touchPadding && ly <= height + touchPadding;
	}

	public boolean isPressed() {
		return pressed;
	}

	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	/**
	 * Called by the group on a release over the panel that took the press, before the listener.
	 */
	public void onClick() {
	}

	@Override
	protected void onDraw(GL10 gl) {
	}
}
