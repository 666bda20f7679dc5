package com.elmetro.hfvns.motion;

import com.elmetro.hfvns.behavior.Behavior;
import com.elmetro.hfvns.entity.Actor;

/**
 * Wiggles the actor's heading around a base heading: it swings up to left degrees to one side
 * and right degrees to the other at rate * strength degrees per unit, for a duration in ms.
 */
public class Shot extends Behavior {
	/** One unit of engine delta is 50 ms. */
	private static final float MS_PER_UNIT = 50f;
	private float heading;
	private float left;
	private float right;
	private float speed;
	private float offset;
	private int direction;
	private float remaining;

	public Shot() {
		finished = true;
	}

	public void configure(float heading, float left, float right, float rate, float strength,
			boolean reverse) {
		this.heading = heading;
		this.left = left;
		this.right = right;
		this.speed = rate * strength;
		this.offset = 0f;
		this.direction = reverse ? -1 : 1;
		this.phase = 0;
		this.finished = false;
	}

	public void setDuration(long ms) {
		remaining = ms / MS_PER_UNIT;
	}

	@Override
	public void update(Actor actor, float t) {
		if (finished) {
			return;
		}
		offset += direction * speed * t;
		if (offset > left) {
			offset = left;
			direction = -1;
		} else if (offset < -right) {
			offset = -right;
			direction = 1;
		}
		actor.setAngle(heading + offset);
		remaining -= t;
		if (remaining <= 0f) {
			finished = true;
		}
	}
}
