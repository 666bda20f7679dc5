/*
 * Exposes the raw progress fraction as value, from 0 after reset to 1 when finished; draw does
 * nothing, so callers read getValue.
 */
package com.elmetro.hfvns.effect.motion;

import com.elmetro.hfvns.effect.TimedEffect;
import com.elmetro.hfvns.game.graphics.Container;

public class Value extends TimedEffect {
	protected float value;

	public Value(float duration) {
		this.duration = duration;
	}

	@Override
	public final void reset() {
		super.reset();
		value = 0f;
	}

	@Override
	public final void apply(float multiplier) {
		value = multiplier;
	}

	@Override
	public void draw(Container target) {
		/* Nothing to draw. */
	}

	public final float getValue() {
		return value;
	}
}
