package com.elmetro.hfvns.game.util;

/**
 * Angles are measured from the +y axis, counter-clockwise, as the drawn rotation turns: a
 * direction (dx, dy) of length len is (-sin a, cos a) * len.
 */
public final class MathUtil {

	/** Radians of the direction dx, dy of length len. */
	public static double angle(float dx, float dy, float len) {
		return Math.atan2(-dx, dy);
	}

	/** Radians of the direction from x1, y1 to x2, y2, measured from the +x axis as actors head. */
	public static double angleTo(float x1, float y1, float x2, float y2) {
		return Math.atan2(y2 - y1, x2 - x1);
	}

	public static float distance(float x1, float y1, float x2, float y2) {
		float dx = x2 - x1;
		float dy = y2 - y1;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/** Degrees folded into [-180, 180]. */
	public static float normalizeAngle(float degrees) {
		degrees %= 360f;
		if (degrees > 180f) {
			degrees -= 360f;
		} else if (degrees < -180f) {
			degrees += 360f;
		}
		return degrees;
	}

	/** The weight of a size: it grows with the area the size spans. */
	public static float weight(float size) {
		return size * size;
	}
}
