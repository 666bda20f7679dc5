package com.elmetro.hfvns.wave;

import com.game.core.GameEngine;

/**
 * The lanes of one fish-tide battle. lanes[0..laneCount) are the ones still spawning (BattleScene
 * moves finished lanes to the end); fish march between minBound and maxBound, just off the left
 * and right edges, at forwardSpeed (floor 0) or backSpeed (floor 2).
 */
public final class WaveGroup {
	private static final float MARGIN = 120f;
	public Wave[] lanes;
	public int laneCount;
	public float forwardSpeed = 3f;
	public float backSpeed = 3f;
	public float minBound;
	public float maxBound;

	public WaveGroup(Wave[] lanes) {
		this.lanes = lanes;
		laneCount = lanes.length;
	}

	/** Restarts every lane and fits the bounds and the lanes' centre line to the screen. */
	public void reset() {
		minBound = GameEngine.toScreenX(0f) - MARGIN;
		maxBound = GameEngine.toScreenX(1f) + MARGIN;
		float centerY = GameEngine.toScreenY(0.5f);
		laneCount = lanes.length;
		for (int i = 0; i < lanes.length; i++) {
			lanes[i].restart(centerY);
		}
	}
}
