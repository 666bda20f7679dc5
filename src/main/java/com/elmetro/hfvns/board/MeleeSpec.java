package com.elmetro.hfvns.board;

import com.elmetro.hfvns.behavior.Behavior;
import com.elmetro.hfvns.entity.Actor;

/**
 * Draws a fish to a bait: it turns towards the bait point while swimming and lets go once it
 * reaches it or the time runs out (BoardScene.onEvent then clears the actor).
 */
public final class MeleeSpec extends Behavior {
	private static final float TURN_RATE = 12f;
	private float targetX;
	private float targetY;
	private float remaining;

	public MeleeSpec() {
		finished = true;
	}

	public void configure(float x, float y, float time) {
		targetX = x;
		targetY = y;
		remaining = time;
		phase = 0;
		finished = false;
	}

	@Override
	public void update(Actor actor, float t) {
		if (finished) {
			return;
		}
		float dx = targetX - actor.posX;
		float dy = targetY - actor.posY;
		remaining -= t;
		if (remaining <= 0f || dx * dx + dy * dy < actor.getHalfSize() * actor.getHalfSize()) {
			finished = true;
			return;
		}
		float want = (float) Math.toDegrees(Math.atan2(dy, dx));
		float diff = (want - actor.angle) % 360f;
		while (diff > 180f) diff -= 360f;
		while (diff < -180f) diff += 360f;
		float step = TURN_RATE * t;
		if (Math.abs(diff) <= step) {
			actor.setAngle(want);
		} else {
			actor.setAngle(actor.angle + (diff > 0 ? step : -step));
		}
	}
}
