package com.elmetro.hfvns.motion;

import com.elmetro.hfvns.behavior.Behavior;
import com.elmetro.hfvns.entity.Actor;

/**
 * Turns the actor from a start heading by delta degrees at strength degrees per unit of delta.
 * mode 1 marks a flight from a net; it becomes the behaviour's phase.
 */
public class Spring extends Behavior {
	public int mode;
	private float from;
	private float delta;
	private float strength;
	private float turned;

	public Spring() {
		finished = true;
	}

	public void configure(float from, float delta, float strength) {
		this.from = from;
		this.delta = delta;
		this.strength = strength;
		this.turned = 0f;
		this.mode = 0;
		this.phase = 0;
		this.finished = false;
	}

	@Override
	public void update(Actor actor, float t) {
		if (finished) {
			return;
		}
		phase = mode;
		float step = strength * t;
		float left = Math.abs(delta - turned);
		if (step >= left) {
			turned = delta;
			finished = true;
			phase = 0;
		} else {
			turned += delta > 0 ? step : -step;
		}
		actor.setAngle(from + turned);
	}
}
