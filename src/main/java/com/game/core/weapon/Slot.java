package com.game.core.weapon;

import com.elmetro.hfvns.collision.Hitbox;
import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.store.ItemInfo;
import com.game.core.GameEngine;

import javax.microedition.khronos.opengles.GL10;

/**
 * One gun of the cannon. Its barrel and net sprites are the gun's pair in GameEngine.leftPanels,
 * its shot sprite is atlas image 125 + gun. prepare() slides it down out of sight (isFinished
 * once gone); reset() brings it back up, and holdTime reaches exactly 0 once it is in place.
 */
public final class Slot {
	private static final float SLIDE_RATE = 0.15f;
	private static final float HOLD = 6f;
	private static final float RECOIL = 8f;
	private static final int SHOT_IMAGES = 125;

	public float angle;
	public float holdTime;
	private int gun;
	private int power;
	private int speed;
	private Box barrel;
	private Box net;
	private Box shot;
	private float slide;
	private boolean leaving;
	private float recoil;

	public void configure(GameEngine game, ItemInfo info) {
		gun = info.index;
		power = info.getPower();
		speed = info.getSpeed();
		barrel = game.leftPanels[gun * 2];
		barrel.setAnchor(0.5f, 0.3f);
		net = game.leftPanels[gun * 2 + 1];
		net.setAnchor(0.5f, 0.5f);
		shot = game.createCenteredSprite(SHOT_IMAGES + gun);
	}

	/** Turns the barrel to the given angle in degrees. */
	public void aim(float degrees) {
		angle = degrees;
	}

	/** Gives the shot this gun's strength, net size, speed and sprites, and kicks the barrel. */
	public void fire(Hitbox box) {
		box.power = 20f + 8f * power;
		box.radius = 36f + 4f * power;
		box.speed = 16f + 4f * speed;
		box.shot = shot;
		box.net = net;
		recoil = RECOIL;
	}

	public void update(GameEngine engine) {
		float t = engine.getDelta();
		if (recoil > 0f) {
			recoil = Math.max(0f, recoil - t * 2f);
		}
		if (leaving) {
			slide = Math.min(1f, slide + t * SLIDE_RATE);
		} else {
			slide = Math.max(0f, slide - t * SLIDE_RATE);
			if (slide == 0f && holdTime > 0f) {
				holdTime = Math.max(0f, holdTime - t);
			}
		}
	}

	public void prepare() {
		leaving = true;
	}

	public boolean isFinished() {
		return leaving && slide >= 1f;
	}

	public void reset() {
		leaving = false;
		slide = 1f;
		holdTime = HOLD;
		recoil = 0f;
	}

	public void draw(GL10 gl) {
		if (barrel == null) {
			return;
		}
		gl.glPushMatrix();
		gl.glTranslatef(0f, 20f - slide * 80f, 0f);
		gl.glRotatef(angle, 0f, 0f, 1f);
		gl.glTranslatef(0f, -recoil, 0f);
		barrel.draw(gl);
		gl.glPopMatrix();
	}
}
