package com.elmetro.hfvns.widget;

import com.game.core.GameEngine;
import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.scene.ChoiceStage;
import com.game.core.game.graphics.base.Widget;

import javax.microedition.khronos.opengles.GL10;

/**
 * The gift wheel: six options on a disc under a pointer at the top. spin starts it;
 * once at full speed brake slows it so that it stops with an option exactly under the
 * pointer, and that option goes to the stage through selectOption.
 */
public final class Wheel extends Widget {
	/** Option images in ChoiceStage.selectOption's order. */
	private static final int[] OPTION_IMAGES = {87, 90, 89, 91, 88, 92};
	private static final float SECTOR = 360.0f / 6;
	/** Degrees per time unit. */
	private static final float MAX_SPEED = 36.0f;
	/** Degrees per time unit, gained per time unit while speeding up. */
	private static final float SPIN_UP = 3.0f;
	/** Degrees per time unit, lost per time unit while braking, before rounding to an option. */
	private static final float BRAKE = 1.5f;

	private static final int READY = 0;
	private static final int SPEEDING_UP = 1;
	private static final int FULL_SPEED = 2;
	private static final int BRAKING = 3;
	private static final int STOPPED = 4;

	private ChoiceStage stage;
	private Box disc;
	private Box pointer;
	private Box[] options;
	private int state;
	private float angle;
	private float speed;
	private float brakeStart;
	private float brakeEnd;
	private float brakeTime;
	private float brakeDuration;

	public Wheel(GameEngine game, ChoiceStage stage) {
		this.stage = stage;
		disc = game.createSprite(551);
		pointer = game.createSprite(552);
		this.width = disc.getWidth();
		this.height = disc.getHeight();
		disc.setAnchor(0.5f, 0.5f);
		disc.setPosition(0.5f * width, 0.5f * height);
		pointer.setAnchor(0.5f, 0.5f);
		pointer.setPosition(0.5f * width, height);
		options = new Box[OPTION_IMAGES.length];
		for (int i = 0; i < options.length; i++) {
			Box option = game.createSprite(OPTION_IMAGES[i]);
			option.setAnchor(0.5f, 0.5f);
			float fit = 0.3f * width / option.getWidth();
			if (fit < 1.0f)
				option.setScale(fit);
			options[i] = option;
		}
	}

	public void restart() {
		state = READY;
		speed = 0;
	}

	public boolean canSpin() {
		return state == READY;
	}

	public void spin() {
		state = SPEEDING_UP;
	}

	public boolean canBrake() {
		return state == FULL_SPEED;
	}

	/**
	 * Brakes evenly from the current speed to a stop on the first option boundary at or past
	 * where a BRAKE deceleration would stop.
	 */
	public void brake() {
		float reach = angle + speed * speed / (2 * BRAKE);
		brakeStart = angle;
		brakeEnd = (float) Math.ceil(reach / SECTOR) * SECTOR;
		brakeDuration = 2 * (brakeEnd - brakeStart) / speed;
		brakeTime = 0;
		state = BRAKING;
	}

	public void update(GameEngine game) {
		float dt = game.getDelta();
		switch (state) {
		case SPEEDING_UP:
			speed += SPIN_UP * dt;
			if (speed >= MAX_SPEED) {
				speed = MAX_SPEED;
				state = FULL_SPEED;
			}
			angle += speed * dt;
			break;
		case FULL_SPEED:
			angle += speed * dt;
			break;
		case BRAKING:
			brakeTime += dt;
			if (brakeTime >= brakeDuration) {
				speed = 0;
				state = STOPPED;
				angle = brakeEnd % 360.0f;
				stage.selectOption(Math.round(angle / SECTOR) % options.length);
			} else {
				// Even deceleration from speed to 0 over brakeDuration.
				float t = brakeTime;
				float v0 = 2 * (brakeEnd - brakeStart) / brakeDuration;
				angle = brakeStart + v0 * t - 0.5f * (v0 / brakeDuration) * t * t;
			}
			break;
		}
		if (angle >= 360.0f && state != BRAKING)
			angle -= 360.0f;
	}

	/**
	 * Option i sits i sectors clockwise from the top when the angle is 0, so the option under
	 * the pointer is angle / SECTOR.
	 */
	@Override
	protected void onDraw(GL10 gl) {
		float cx = 0.5f * width;
		float cy = 0.5f * height;
		float radius = 0.32f * width;
		disc.rotation = angle;
		disc.draw(gl);
		for (int i = 0; i < options.length; i++) {
			double a = Math.toRadians(90.0f + angle - i * SECTOR);
			options[i].setPosition(cx + radius * (float) Math.cos(a), cy + radius * (float) Math.sin(a));
			options[i].draw(gl);
		}
		pointer.draw(gl);
	}
}
