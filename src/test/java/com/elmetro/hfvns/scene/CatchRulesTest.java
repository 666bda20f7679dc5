package com.elmetro.hfvns.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elmetro.hfvns.collision.Hitbox;
import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.entity.ActorConfig;
import com.elmetro.hfvns.entity.Fish;
import com.game.core.GameEngine;
import com.game.core.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules a catch rests on: which fish a net holds, and how points and spent coins add up. */
@RunWith(RobolectricTestRunner.class)
public class CatchRulesTest {
	private static Actor fish(float radius, int priority) {
		ActorConfig config = new ActorConfig(1f);
		config.radius = radius;
		config.priority = priority;
		return new Fish(config);
	}

	/** How often a net holds exactly `held` of the fish; its strength is a fresh draw each time. */
	private static double rate(HistorySorter sorter, Hitbox net, int level, int held, Actor... fish) {
		int hits = 0;
		for (int n = 0; n < 4000; n++) {
			sorter.clear();
			for (Actor a : fish)
				sorter.add(a, sorter);
			if (sorter.pickBest(level, net) == held)
				hits++;
		}
		return hits / 4000.0;
	}

	@Test
	public void aNetHoldsFishByStrengthAgainstSizeLevelAndGun() {
		GameEngine engine = Play.start().engine();
		HistorySorter sorter = new HistorySorter(engine);
		Actor small = fish(10, 1), big = fish(50, 9), mid = fish(30, 5);
		sorter.add(small, sorter);
		sorter.add(big, sorter);
		sorter.add(mid, sorter);
		assertSame(big, sorter.get(0));
		assertSame(mid, sorter.get(1));
		assertSame(small, sorter.get(2));

		// The strength is power * [0, 1); a fish is held when strength^2 beats
		// (0.75 + 0.02 * min(25, level)) * radius^2, so for radius 50 against power 100:
		Hitbox net = new Hitbox();
		net.power = 100f;
		net.gunIndex = 1;
		assertEquals(1 - 0.5 * Math.sqrt(0.77), rate(sorter, net, 1, 1, big), 0.04);
		assertEquals(1 - 0.5 * Math.sqrt(1.25), rate(sorter, net, 40, 1, big), 0.04);
		// A fish held by bait or shock counts at 15% of its size.
		big.renderMode = 1;
		assertEquals(1 - 0.075 * Math.sqrt(0.77), rate(sorter, net, 1, 1, big), 0.04);
		big.renderMode = -1;
		// The gun last upgraded is 1.5 times as strong at the upgrade's level, 1.25 one level on.
		engine.setLevelAndGun(1, 1);
		assertEquals(1 - 0.5 * Math.sqrt(0.77 / 1.5), rate(sorter, net, 1, 1, big), 0.04);
		assertEquals(1 - 0.5 * Math.sqrt(0.79 / 1.25), rate(sorter, net, 2, 1, big), 0.04);
		assertEquals(1 - 0.5 * Math.sqrt(0.81), rate(sorter, net, 3, 1, big), 0.04);
		engine.setLevelAndGun(1, 0);
		// Each fish already held weakens the net by 0.82 for the next.
		assertEquals(1 - 0.5 * Math.sqrt(0.77 / 0.82), rate(sorter, net, 1, 2, big, fish(50, 9)), 0.04);
		net.power = 0f;
		assertEquals(1.0, rate(sorter, net, 1, 0, small), 0.0);
	}

	@Test
	public void pointsRaiseTheLevelAndSpentCoinsFillTheGoal() {
		LevelTracker tracker = new LevelTracker();
		int[][] levels = { { 499, 1 }, { 500, 2 }, { 1499, 2 }, { 1500, 3 }, { 22499, 9 }, { 22500, 10 },
				{ 27499, 10 }, { 27500, 11 } };
		int points = 0;
		for (int[] at : levels) {
			tracker.addPoints(at[0] - points);
			points = at[0];
			tracker.recompute();
			assertEquals("level at " + points, at[1], tracker.getLevel());
		}
		// As after loading a save: reset keeps the level that the points give.
		tracker.reset();
		assertEquals(11, tracker.getLevel());
		assertEquals(0f, new LevelTracker().getLevelProgress(), 0f);
		LevelTracker third = new LevelTracker();
		third.addPoints(2700);
		assertEquals(0.8f, third.getLevelProgress(), 0.001f);

		tracker.addScore(2999);
		tracker.recompute();
		assertFalse(tracker.isReached());
		tracker.addScore(201);
		tracker.recompute();
		assertTrue(tracker.isReached());
		// The bar keeps the overshoot and its next goal is 3150.
		assertEquals(200 / 3150f, tracker.getGoalProgress(), 0.0001f);
	}
}
