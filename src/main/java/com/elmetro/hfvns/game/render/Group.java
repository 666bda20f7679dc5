package com.elmetro.hfvns.game.render;

/**
 * Parent of text sprites; its depth is the z of their vertices.
 */
public final class Group {
	float depth;

	public void reset() {
		depth = 0f;
	}

	public void setDepth(float depth) {
		this.depth = depth;
	}
}
