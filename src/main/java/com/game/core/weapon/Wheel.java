package com.game.core.weapon;

import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.scene.GameScene;
import com.game.core.GameEngine;

import javax.microedition.khronos.opengles.GL10;

/**
 * The laser that a full goal bar earns. spin() brings it up (hasSettled once in place), it waits
 * for an aim (isReady) that drag() gives, launch() fires the beam (isComplete from then on) and
 * isSettled once the beam has faded. Coordinates are the cannon's local ones, pivot at (0, 20).
 */
public final class Wheel {
	private static final int IDLE = 0;
	private static final int RISING = 1;
	private static final int WAITING = 2;
	private static final int BEAM = 3;
	private static final int DONE = 4;
	private static final float RISE_TIME = 12f;
	private static final float BEAM_TIME = 20f;
	private static final float BEAM_LENGTH = 1200f;

	public float angle;
	private final Box base;
	private final Box beam;
	private int phase;
	private float timer;
	private boolean aimed;

	public Wheel(GameEngine game, GameScene world) {
		base = game.createCenteredSprite(157);
		beam = game.createSprite(158);
		beam.setAnchor(0.5f, 0f);
		phase = IDLE;
	}

	public void spin() {
		phase = RISING;
	}

	public void reset() {
		timer = 0f;
		aimed = false;
	}

	public void update(GameEngine engine) {
		timer += engine.getDelta();
		if (phase == RISING && timer >= RISE_TIME) {
			phase = WAITING;
			timer = 0f;
		} else if (phase == BEAM && timer >= BEAM_TIME) {
			phase = DONE;
		}
	}

	public boolean hasSettled() {
		return phase >= WAITING;
	}

	public boolean isReady() {
		return phase == WAITING && !aimed;
	}

	/** Aims the beam at the local point (x, y). */
	public void drag(float x, float y) {
		angle = (float) Math.toDegrees(Math.atan2(-x, y - 20f));
		aimed = true;
	}

	public boolean isPrimed() {
		return aimed;
	}

	public void launch() {
		phase = BEAM;
		timer = 0f;
	}

	public boolean isComplete() {
		return phase == BEAM || phase == DONE;
	}

	public boolean isSettled() {
		return phase == DONE;
	}

	public void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(0f, 20f, 0f);
		gl.glRotatef(angle, 0f, 0f, 1f);
		if (phase == BEAM) {
			gl.glPushMatrix();
			float fade = 1f - timer / BEAM_TIME;
			gl.glScalef(0.5f + fade, BEAM_LENGTH / Math.max(1f, beam.getHeight()), 1f);
			beam.draw(gl);
			gl.glPopMatrix();
		}
		if (phase == RISING) {
			gl.glTranslatef(0f, (timer / RISE_TIME - 1f) * 80f, 0f);
		}
		base.draw(gl);
		gl.glPopMatrix();
	}
}
