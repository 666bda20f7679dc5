package com.elmetro.hfvns.board;

import com.elmetro.hfvns.behavior.Behavior;
import com.elmetro.hfvns.entity.Actor;

/**
 * Holds a shocked fish in place for a while; the spark frame drawn over it (actionBuffer.ids[0],
 * see BoardScene.drawPiece) cycles through the three effect sprites.
 */
public final class RangedSpec extends Behavior {
	private static final int FRAMES = 3;
	private float remaining;
	private float elapsed;

	public RangedSpec() {
		finished = true;
	}

	public void configure(float time) {
		remaining = time;
		elapsed = 0f;
		phase = 0;
		finished = false;
	}

	@Override
	public void update(Actor actor, float t) {
		if (finished) {
			return;
		}
		elapsed += t;
		actor.actionBuffer.ids[0] = ((int) elapsed) % FRAMES;
		remaining -= t;
		if (remaining <= 0f) {
			finished = true;
		}
	}
}
