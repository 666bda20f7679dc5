/*
 * Runs every child together: each apply passes the same progress to all children and then draws
 * them into the target, and reset redraws their restarted state. Duration is fixed at 15.
 */
package com.elmetro.hfvns.effect;

import com.elmetro.hfvns.game.graphics.Container;

public final class ParallelEffect extends EffectGroup {
	public ParallelEffect(Container target) {
		super(target);
		duration = 15f;
	}

	@Override
	public final void reset() {
		super.reset();
		draw(target);
	}

	@Override
	public final void apply(float multiplier) {
		if(!isFinished()) {
			/* Apply effects. */
			for(int i = 0; i < count; i++) {
				items[i].apply(multiplier);
			}
			draw(target);
		}
	}

	@Override
	public final void draw(Container target) {
		for(int i = 0; i < count; i++) {
			items[i].draw(target);
		}
	}
}
