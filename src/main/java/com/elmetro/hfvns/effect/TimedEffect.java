/*
 * Tracks elapsed time against a duration and turns it into a progress fraction for apply. advance
 * adds a step, and the step that reaches the duration sets finished and applies exactly 1.
 */
package com.elmetro.hfvns.effect;

public abstract class TimedEffect implements Effect {
	protected boolean finished;
	protected float duration, elapsed;

	public TimedEffect() {
		finished = false;
	}

	public TimedEffect(float duration) {
		this();
		this.duration = duration;
	}

	@Override
	public void reset() {
		elapsed = 0f;
		finished = false;
	}

	public void advance(float step) {
		if(!isFinished()) {
			elapsed += step;
			if(elapsed >= duration) {
				finished = true;
				apply(1f);
			} else {
				apply(elapsed / duration);
			}
		}
	}

	@Override
	public final float getDuration() {
		return duration;
	}

	public final float getProgress() {
		return elapsed / duration;
	}

	public boolean isFinished() {
		return finished;
	}
}
