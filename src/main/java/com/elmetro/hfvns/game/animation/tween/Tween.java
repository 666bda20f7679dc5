package com.elmetro.hfvns.game.animation.tween;

import com.elmetro.hfvns.game.action.ActionBuffer;

/**
 * Runs the timed actions of an ActionBuffer.
 */
public final class Tween {
	private Tween() {
	}

	/** Counts every action's time down by dt and frees the slots whose time has run out. */
	public static void advance(ActionBuffer buffer, float dt) {
		for (int i = 0; i < buffer.sources.length; i++) {
			if (buffer.sources[i] != 0) {
				buffer.values[i] -= dt;
				if (buffer.values[i] <= 0f) {
					buffer.values[i] = 0f;
					buffer.sources[i] = 0;
				}
			}
		}
	}
}
