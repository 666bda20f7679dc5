/*
 * Reuses the AreaAttack spawn and, when fired, gives the actor one of three weighted follow-ups: a
 * wide turn, a Shot or a wider turn. The entries are added with weights 0.2, 0.4 and 0.2. One coin
 * flip sets both the turn direction and the Shot flag, and strength is drawn between 0.5 and 1.0.
 */
package com.elmetro.hfvns.attack;

import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.game.util.RandomUtil;
import com.elmetro.hfvns.motion.Shot;
import com.elmetro.hfvns.motion.Spring;

public final class SpreadAttack extends AreaAttack {
	public SpreadAttack(AttackManager manager) {
		super(manager);
	}

	@Override
	protected final void initEntries() {
		addEntry(0, 0.2f);
		addEntry(1, 0.4f);
		addEntry(2, 0.2f);

		defaultEffectId = 1;

		minStrength = 0.5f;
		maxStrength = 1.0f;
	}

	@Override
	public final void apply(Actor particle) {
		int index = pickEffectId(particle);

		if(index != -1) {
			/* Compute particle force. */
			float strength = RandomUtil.range(minStrength, maxStrength);
			boolean sign = RandomUtil.coinFlip();

			switch(index) {
				case 0: {
					Spring inwardForce = factory.obtainSpring();
					// Draws a turn of 180 to 270, negated when the coin is false, so the actor can
					// curl round to either side.
					float min = 180f, max = 270f;
					float turn = RandomUtil.range(min, max);
					inwardForce.configure(
						particle.angle, !sign ? -turn : turn,
						strength);

					particle.setBehavior(inwardForce);
				} break;
				case 1: {
					Shot inwardForce = factory.obtainShot();
					inwardForce.configure(particle.angle, 80f, 80f, 20f, strength, sign);
					inwardForce.setDuration(1500L);

					particle.setBehavior(inwardForce);
				} break;
				default: {
					Spring inwardForce = factory.obtainSpring();
					float min = 180f, max = 320f;
					float turn = RandomUtil.range(min, max);
					inwardForce.configure(
						particle.angle, !sign ? -turn : turn, 
						strength);

					particle.setBehavior(inwardForce);
				} break;
			}
		}
	}
}
