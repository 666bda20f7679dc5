package com.elmetro.hfvns.collision;

import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.game.util.RandomUtil;

import javax.microedition.khronos.opengles.GL10;

/**
 * One shot: it flies from the cannon to the touched point and opens there as a net of radius.
 * While the net is open posX/posY is its centre. id is the coins the shot cost and gunIndex the
 * 1-based gun that fired it.
 */
public final class Hitbox {
	private static final float NET_TIME = 16f;

	public float posX, posY, radius;
	public int id;
	public int gunIndex;
	/** Strongest pull the net can have; each catch roll draws up to it. */
	public float power;
	public float angle;
	/** Flight speed per unit of delta, and the sprites of the shot and of the open net. */
	public float speed = 24f;
	public Box shot;
	public Box net;

	private float startX, startY, targetX, targetY;
	private float length, travelled;
	private float netTime;
	private boolean open;
	private boolean opening;

	/** Starts the flight from (x0, y0) to (x1, y1). */
	public void setBounds(float x0, float y0, float x1, float y1) {
		startX = x0;
		startY = y0;
		targetX = x1;
		targetY = y1;
		posX = x0;
		posY = y0;
		float dx = x1 - x0;
		float dy = y1 - y0;
		length = (float) Math.sqrt(dx * dx + dy * dy);
		angle = (float) Math.toDegrees(Math.atan2(-dx, dy));
		travelled = 0f;
		netTime = NET_TIME;
		open = false;
		opening = false;
	}

	/** The strength of this catch roll, between 0 and power. */
	public float getStrength() {
		return power * RandomUtil.next();
	}

	public void update(float t) {
		opening = false;
		if (open) {
			netTime -= t;
			return;
		}
		travelled += speed * t;
		if (travelled >= length) {
			posX = targetX;
			posY = targetY;
			open = true;
			opening = true;
		} else {
			float f = travelled / length;
			posX = startX + (targetX - startX) * f;
			posY = startY + (targetY - startY) * f;
		}
	}

	/** True only on the frame the net opens; that is when it takes fish. */
	public boolean isOpening() {
		return opening;
	}

	public boolean isFinished() {
		return open && netTime <= 0f;
	}

	public void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(posX, posY, 0f);
		if (open) {
			float scale = 2f * radius / Math.max(1f, net.getWidth());
			gl.glScalef(scale, scale, 1f);
			net.draw(gl);
		} else {
			gl.glRotatef(angle, 0f, 0f, 1f);
			shot.draw(gl);
		}
		gl.glPopMatrix();
	}
}
