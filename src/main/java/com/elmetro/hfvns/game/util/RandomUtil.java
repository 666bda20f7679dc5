package com.elmetro.hfvns.game.util;

import java.util.Random;

/**
 * Shared random numbers; several names stand for the same draw.
 */
public final class RandomUtil {
	private static final Random random = new Random();

	/** True with probability p. */
	public static boolean chance(float p) {
		return random.nextFloat() < p;
	}

	public static boolean coinFlip() {
		return random.nextBoolean();
	}

	public static boolean nextBoolean() {
		return random.nextBoolean();
	}

	public static boolean randomBoolean() {
		return random.nextBoolean();
	}

	/** In [0, 1). */
	public static float next() {
		return random.nextFloat();
	}

	/** In [0, 1). */
	public static float randomUnit() {
		return random.nextFloat();
	}

	public static double nextDouble() {
		return random.nextDouble();
	}

	/** In [0, n). */
	public static int nextInt(int n) {
		return random.nextInt(n);
	}

	/** Uniform in [a, b). */
	public static float range(float a, float b) {
		return a + random.nextFloat() * (b - a);
	}

	public static float randomBetween(float a, float b) {
		return range(a, b);
	}

	public static float randomRange(float a, float b) {
		return range(a, b);
	}

	public static float nextFloat(float a, float b) {
		return range(a, b);
	}

	/** In [0, x). */
	public static float randomUpTo(float x) {
		return random.nextFloat() * x;
	}

	/** center plus or minus half. */
	public static float spread(float center, float half) {
		return center + (2f * random.nextFloat() - 1f) * half;
	}
}
