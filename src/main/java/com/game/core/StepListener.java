package com.game.core;

import com.elmetro.hfvns.entity.Actor;

/**
 * Callback that receives the source actor and the engine for each event.
 */
public interface StepListener {
	public void onEvent(Actor source, GameEngine world);
}
