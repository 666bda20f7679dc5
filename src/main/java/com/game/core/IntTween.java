/*
 * Integer counter driven by a float animator. A non-negative start animates 0 to from+1, while a
 * negative one animates from-1 to 0 in reverse, with origin offsetting getFrame. Each update
 * rounds the float and wraps anything above limit back to 0.
 */
package com.game.core;

public final class IntTween extends FloatAnimator {
	protected int origin, value, limit, lower;

	public IntTween(int from, float interval) {
		if (from < 0) {
			origin = from;
			lower = 0;
			configure(from - 1, 0.0F, interval, 0.0F, -1);
			reversed = true;
		} else {
			origin = 0;
			lower = from;
			configure(0.0F, from + 1, interval, 0.0F, -1);
		}
		limit = Math.abs(0 - from);
	}

	public final int getFrame() {
		return value + origin;
	}

	@Override
	public final void setPhase(float phase) {
		super.setPhase(phase);
		value = Math.round(super.value);
		if (value > limit)
			value = 0;
	}

	@Override
	public final void advance(float amount) {
		super.advance(amount);
		value = Math.round(super.value);
		if (value > limit)
			value = 0;
	}
}
