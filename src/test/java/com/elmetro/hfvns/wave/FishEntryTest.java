/*
 * Checks where fish come in. Each kind an attack step spawns starts outside the 800x480 view,
 * heading inward. A line wave's lanes and a curve wave's single file let members in only as far as
 * the wave has travelled, at positions the numbers trace.
 */
package com.elmetro.hfvns.wave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elmetro.hfvns.attack.AttackManager;
import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.entity.ActorBounds;
import com.elmetro.hfvns.entity.ActorSet;
import com.elmetro.hfvns.game.collection.ObjectList;
import com.game.core.GameEngine;
import com.game.core.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How fish come in: a stage's spawn profiles, and where a fish-tide formation's members stand and enter. */
@RunWith(RobolectricTestRunner.class)
public class FishEntryTest {
	@Test
	public void everyKindEntersFromAnEdgeHeadingIn() {
		GameEngine engine = Play.start().engine();
		ActorSet set = new ActorSet(engine);
		AttackManager attacks = new AttackManager();
		for (int kind = 0; kind < ActorSet.KIND_COUNT; kind++) {
			for (int n = 0; n < 20; n++) {
				ObjectList fish = new ObjectList(new Actor[8]);
				attacks.attackStep(engine, set, kind, fish, new ObjectList(new ActorBounds[2]));
				assertTrue("kind " + kind, fish.size() > 0);
				for (int i = 0; i < fish.size(); i++) {
					Actor a = (Actor) fish.get(i);
					assertEquals(kind, a.getKind());
					assertTrue(Math.abs(a.posX) >= 400 || Math.abs(a.posY) >= 240);
					double rad = Math.toRadians(a.angle);
					// The heading (cos, sin) dotted with the position must be negative, so the
					// fish moves toward the centre. For example, a fish at (-500, 0) with angle 0
					// gives 500.
					assertTrue("kind " + kind + " at " + a.posX + "," + a.posY + " heads " + a.angle,
							-Math.cos(rad) * a.posX - Math.sin(rad) * a.posY > 0);
				}
			}
		}
	}

	@Test
	public void lanesLetTheirMembersInAsTheyTravel() {
		ActorSet set = new ActorSet(Play.start().engine());
		float head = set.getConfig(4).getScaledSize();
		LineWave line = new LineWave(8);
		line.begin(4, set);
		line.addGroup(4, set, 3, 50);
		line.addTransition(1, 2, set, 2, 40, 100);
		line.setDelay(30);
		WaveGroup group = new WaveGroup(new Wave[] { line });
		group.reset();
		// Bounds past ±400 show the group spans wider than the view.
		assertTrue(group.minBound < -400 && group.maxBound > 400);
		line.restart(10f);
		// 3 group members plus 2 transition members make endIndex 5.
		assertEquals(5, line.endIndex);

		// The delay holds the lane back; then the head column enters, as far in as it has come.
		line.advance(head + 29);
		// After the delay of 30 the head column needs head more travel, so head + 29 leaves it 1
		// short. The next 6 put it 5 past.
		assertFalse(line.canSpawn(0));
		line.advance(6);
		assertTrue(line.canSpawn(2));
		assertFalse(line.canSpawn(3));
		Actor top = line.spawnAt(set, 0, -500f, true);
		assertEquals(4, top.getKind());
		// Those 5 units of travel put the fish 5 in from the given edge: -500 + 5 on one side, 500
		// - 5 on the other.
		assertEquals(-495f, top.posX, 0.001f);
		// The expected -40 and 60 are 100 apart, two gaps of 50.
		assertEquals(-40f, top.posY, 0.001f);
		Actor bottom = line.spawnAt(set, 2, 500f, false);
		assertEquals(495f, bottom.posX, 0.001f);
		assertEquals(60f, bottom.posY, 0.001f);
		assertEquals(3, line.cursor);

		// The transition column stands 100 further back and alternates its two kinds.
		line.advance(99);
		// 5 + 99 = 104 units of travel reach the transition column standing 100 back.
		assertTrue(line.canSpawn(3) && line.canSpawn(4));
		assertEquals(1, line.spawnAt(set, 3, 0f, true).getKind());
		Actor last = line.spawnAt(set, 4, 0f, true);
		assertEquals(2, last.getKind());
		assertEquals(30f, last.posY, 0.001f);

		// A curve wave puts its fish in single file along a wave, gap apart.
		CurveWave curve = new CurveWave();
		curve.addPoint(0f, 0f, 0f, 20f);
		curve.addActor(0, set, 90);
		curve.addActor(0, set, 90);
		curve.addActor(0, set, 90);
		curve.restart(0f);
		curve.advance(1000f);
		float size = set.getConfig(0).getScaledSize();
		float[] expected = { 20f, 0f, -20f };
		for (int i = 0; i < 3; i++) {
			Actor a = curve.spawnAt(set, i, 0f, true);
			// For fish 0 this is 1000 - 90 - size, and each later fish sits 90 further back.
			assertEquals(1000f - 90f * (i + 1) - size, a.posX, 0.01f);
			assertEquals(expected[i], a.posY, 0.01f);
		}
	}
}
