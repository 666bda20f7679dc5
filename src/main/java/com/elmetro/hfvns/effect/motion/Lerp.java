/*
 * Interpolates linearly from start to end by the progress it is given; start 10, end 20 and
 * multiplier 0.25 give current 12.5. reset returns current to start.
 */
package com.elmetro.hfvns.effect.motion;

import com.elmetro.hfvns.effect.TimedEffect;
import com.elmetro.hfvns.game.graphics.Container;

public class Lerp extends TimedEffect {
	protected float start, end, current;
	
	public Lerp(float start, float end, float duration) {
		super(duration);
		this.current = this.start = start;
		this.end = end; 
	}

	@Override
	public final void reset() {
		super.reset();
		current = start;
	}

	@Override
	public void apply(float multiplier) {
		current = start + (end - start) * multiplier;
	}

	@Override
	public void draw(Container target) {
		/* Nothing to draw. */
	}
	
	public final float getCurrent() { 
		return current;
	}
}
