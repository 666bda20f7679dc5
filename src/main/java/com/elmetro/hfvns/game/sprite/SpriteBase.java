package com.elmetro.hfvns.game.sprite;

/**
 * A positioned, turned and scaled thing in the play world. angle is in degrees, counter-clockwise
 * (Actor draws and moves by it).
 */
public abstract class SpriteBase {
	public float posX, posY;
	public float angle;
	public float scaleX = 1f, scaleY = 1f;
	public boolean visible = true;

	public void setPosition(float x, float y) {
		posX = x;
		posY = y;
	}

	public void moveTo(float x, float y) {
		setPosition(x, y);
	}

	public void setAngle(float degrees) {
		angle = degrees;
	}

	/** Lets go of whatever the object holds once it leaves play. */
	public abstract void release();

	/** Back to the untransformed, visible state. */
	public abstract void reset();
}
