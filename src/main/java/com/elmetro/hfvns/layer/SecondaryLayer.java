package com.elmetro.hfvns.layer;

import com.game.core.GameEngine;

/**
 * The nearer bubbles: fewer, larger ones on the right side of the screen.
 */
public final class SecondaryLayer extends PrimaryLayer {
	public SecondaryLayer(GameEngine game) {
		super(game, new float[] { 0.82f }, 0.8f, 45f);
	}
}
