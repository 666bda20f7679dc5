package com.elmetro.hfvns.game.math;

public final class Collisions {

	/** True when x2, y2 lies within halfWidth, halfHeight of x1, y1. */
	public static boolean overlaps(float x1, float y1, float x2, float y2, float halfWidth,
			float halfHeight) {
		return Math.abs(x2 - x1) <= halfWidth && Math.abs(y2 - y1) <= halfHeight;
	}

	/** True when the centres are nearer than r, the sum of the radii. */
	public static boolean circlesOverlap(float x1, float y1, float x2, float y2, float r) {
		float dx = x2 - x1;
		float dy = y2 - y1;
		return dx * dx + dy * dy < r * r;
	}
}
