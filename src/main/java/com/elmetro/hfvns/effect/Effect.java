/*
 * Timed effect contract: apply takes progress, and draw renders into a Container.
 */
package com.elmetro.hfvns.effect;

import com.elmetro.hfvns.game.graphics.Container;

public interface Effect {
	void reset();
	void apply(float multiplier);
	void draw(Container target);
	float getDuration();
}
