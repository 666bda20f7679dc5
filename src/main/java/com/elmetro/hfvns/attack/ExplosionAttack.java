/*
 * Spawns actors from a side edge or the y = 0 edge of the view, and later replaces their launch
 * Spring with a timed Shot. emit spreads one random draw over half the side height plus half the
 * edge width, so each edge is picked in proportion to its length, and mirrors about half the
 * spawns to the other side. apply picks a weighted entry set in initEntries and configures a Shot
 * whose settings depend on that entry.
 */
package com.elmetro.hfvns.attack;

import com.game.core.GameEngine;
import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.entity.ActorSet;
import com.elmetro.hfvns.game.collection.ObjectList;
import com.elmetro.hfvns.game.util.RandomUtil;
import com.elmetro.hfvns.motion.Shot;
import com.elmetro.hfvns.motion.Spring;

public final class ExplosionAttack extends AreaAttack {
	public ExplosionAttack(AttackManager manager) {
		super(manager);
	}

	@Override
	protected final void initEntries() {
		addEntry(1, 1.0f);
		addEntry(3, 1.0f);

		defaultEffectId = 1;

		minStrength = 0.01f;
		maxStrength = 0.04f;
	}

	@Override
	public final void emit(GameEngine ge, ActorSet entities,
			int index, ObjectList creatures, ObjectList shoals) {
		float viewWidth = ge.viewWidth;
		float viewHeight = ge.viewHeight;
		float offsetX = ge.offsetX;
		float offsetY = ge.offsetY;

		Actor particle = entities.get(index);
		float halfSize = particle.getHalfSize();

		/* Generate random main angle. */
		float angle;
		float width = viewWidth + 2f * halfSize;
		float distance = halfSize + viewHeight * 0.5f, x, y;
		// Example: viewWidth 100, viewHeight 200 and halfSize 10 give width 120 and distance 110,
		// so draws below 110 land on the side, and draws from 110 to 170 land on the edge at x 0
		// to 60, which mirroring extends to 60 to 120.
		float offsetAmount = RandomUtil.next() * (0.5f * width + distance);

		if(offsetAmount < distance) {
			/* Emit from the side of the view pane. */
			x = 0f;
			y = offsetAmount;

			angle = RandomUtil.spread(45f, 10.0f);
		} else {
			/* Emit from the edge at y = 0. */
			x = offsetAmount - distance;
			y = 0f;

			angle = RandomUtil.range(55.0f, 75.0f);
		}

		if(RandomUtil.coinFlip()) {
			/* Mirror point and angle horizontally. */
			x = width - x;

			angle = 180f - angle;
		}

		x -= halfSize;
		y -= halfSize;

		/* Launch the particle along the chosen angle. */
		Spring inwardForce = factory.obtainSpring();
		inwardForce.configure(angle, 5f, 0.5f);
		particle.angle = angle;

		particle.moveTo(x + offsetX, y + offsetY);
		particle.setBehavior(inwardForce);
		creatures.add(particle);
	}

	@Override
	public final void apply(Actor particle) {
		int index = pickEffectId(particle);

		if(index != -1) {
			/* Compute particle force. */
			float strength = RandomUtil.range(minStrength, maxStrength);
			boolean sign = RandomUtil.coinFlip();

			switch(index) {
				case 1: {
					Shot inwardForce = factory.obtainShot();
					inwardForce.configure(particle.angle, 5f, 5f, 1f, strength, sign);
					inwardForce.setDuration(1500L);

					particle.setBehavior(inwardForce);
				} break;
				// Entry 3 lands here.
				default: {
					Shot inwardForce = factory.obtainShot();
					inwardForce.configure(particle.angle, 2.5f, 2.5f, 0.5f, strength, sign);
					inwardForce.setDuration(2500L);

					particle.setBehavior(inwardForce);
				} break;
			}
		}
	}
}
