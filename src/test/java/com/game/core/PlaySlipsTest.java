/*
 * Checks by counting that ImpactEffect's weighted pick reaches entries past the first. Also checks
 * that PairSwapEffect, part-way through, has moved two of CellGrid's cups.
 */
package com.game.core;

import static org.junit.Assert.assertTrue;

import com.elmetro.hfvns.attack.AttackManager;
import com.elmetro.hfvns.attack.ImpactEffect;
import com.elmetro.hfvns.behavior.Behavior;
import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.entity.ActorConfig;
import com.elmetro.hfvns.entity.Fish;
import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.motion.Spring;
import com.elmetro.hfvns.widget.CellGrid;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A weighted pick reaches past the first entry, and the cup swap moves the cups. */
@RunWith(RobolectricTestRunner.class)
public class PlaySlipsTest {
	@Test
	public void aWeightedProfilePicksEveryEntry() {
		ImpactEffect profile = new ImpactEffect(new AttackManager());
		Actor fish = new Fish(new ActorConfig(1f));
		int turns = 0;
		// 0.2 of 0.8 is a 0.25 chance, about 250 turns in 1000. The window from 180 to 320 leaves
		// room for random runs.
		for (int n = 0; n < 1000; n++) {
			// Resetting the behavior each round means the Spring check counts only this round's
			// pick.
			fish.setBehavior(Behavior.NONE);
			profile.apply(fish);
			if (fish.getBehavior() instanceof Spring)
				turns++;
		}
		// Two of its entries (weights 0.1 + 0.1 of 0.8) turn the fish with a Spring.
		assertTrue(String.valueOf(turns), turns > 180 && turns < 320);
	}

	@Test
	public void theCupSwapMovesTheCups() throws Exception {
		CellGrid grid = new CellGrid(Play.start().engine());
		PairSwapEffect swap = new PairSwapEffect(grid);
		swap.reset();
		swap.apply(0.25f);
		Field f = CellGrid.class.getDeclaredField("cups");
		f.setAccessible(true);
		int moved = 0;
		// The check treats an x that is a multiple of 95 as a resting place, so exactly two off it
		// means one pair is moving.
		for (Box cup : (Box[]) f.get(grid))
			if (cup.posX % 95f != 0f)
				moved++;
		assertTrue(moved == 2);
	}
}
