package com.elmetro.hfvns.entity;

import com.elmetro.hfvns.game.util.RandomUtil;
import com.game.core.GameEngine;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The table of fish kinds 0 to 12 with their configs, and the factory that makes fish of a kind.
 * Kinds 0 to 8 are the common fish; 9 is the treasure fish, 11 the gift fish, 10 and 12 the big
 * specials. Each kind has 8 atlas images from 239 on: 6 swimming frames, then 2 catch frames.
 */
public final class ActorSet {
	public static final int KIND_COUNT = 13;
	private static final int FIRST_IMAGE = 239;
	private static final int SWIM_FRAMES = 6;
	private static final int CATCH_FRAMES = 2;

	/** Per kind: half size, swim speed (distance per frame), coins, catch animation length. */
	private static final float[] SIZES = { 12f, 15f, 18f, 22f, 26f, 30f, 36f, 42f, 50f, 40f, 56f, 40f, 70f };
	private static final float[] SPEEDS = { 5f, 4.6f, 4.2f, 3.8f, 3.6f, 3.2f, 3f, 2.8f, 2.6f, 2.4f, 2.2f, 2.4f, 2f };
	private static final int[] POINTS = { 2, 3, 4, 5, 7, 10, 15, 20, 30, 0, 50, 0, 100 };
	private static final float[] CATCH_TIME = { 12f, 12f, 12f, 14f, 14f, 16f, 16f, 18f, 18f, 20f, 20f, 20f, 24f };
	/** How often randomKind picks each common kind. */
	private static final float[] SPAWN_WEIGHTS = { 20f, 18f, 15f, 12f, 10f, 8f, 6f, 5f, 4f };

	private final ActorConfig[] configs;
	private final float spawnTotal;

	public ActorSet(GameEngine engine) {
		configs = new ActorConfig[KIND_COUNT];
		for (int kind = 0; kind < KIND_COUNT; kind++) {
			ActorConfig config = new ActorConfig(1f);
			config.typeId = kind;
			float size = SIZES[kind];
			config.setSize(size);
			config.radius = size;
			config.setBodySize(size * 4f, size * 3f);
			config.setHitbox(size * 2f, size, 0f, 0f);
			config.weight = SPEEDS[kind];
			config.maxSpeed = SPEEDS[kind];
			config.points = POINTS[kind];
			config.priority = POINTS[kind];
			config.health = CATCH_TIME[kind];
			config.canAttack = kind < 9;
			config.hasSound = kind >= 9;
			int first = FIRST_IMAGE + kind * (SWIM_FRAMES + CATCH_FRAMES);
			config.animations[0] = createAnimation(engine, first, SWIM_FRAMES);
			config.animations[1] = createAnimation(engine, first + SWIM_FRAMES, CATCH_FRAMES);
			configs[kind] = config;
		}
		float total = 0f;
		for (int i = 0; i < SPAWN_WEIGHTS.length; i++) {
			total += SPAWN_WEIGHTS[i];
		}
		spawnTotal = total;
	}

	private static Animation createAnimation(GameEngine engine, int first, int count) {
		return new Animation(new ArrayList(Arrays.asList(engine.createCenteredSprites(first, count))));
	}

	public ActorConfig getConfig(int kind) {
		return configs[kind];
	}

	/** A new fish of the given kind, swimming, with no owner. */
	public Actor get(int kind) {
		return new Fish(configs[kind]);
	}

	public ActorBounds newBounds() {
		return new ActorBounds();
	}

	/** A common kind (0 to 8) drawn by its spawn weight; small fish come most often. */
	public int randomKind() {
		float roll = RandomUtil.randomUpTo(spawnTotal);
		for (int i = 0; i < SPAWN_WEIGHTS.length; i++) {
			if (roll < SPAWN_WEIGHTS[i]) {
				return i;
			}
			roll -= SPAWN_WEIGHTS[i];
		}
		return 0;
	}
}
