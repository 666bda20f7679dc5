/*
 * Spawns an actor just beyond the left or right edge of the view and launches it across at a
 * random tilt. emit draws a height in the upper half and may mirror it to the lower half with a
 * negated angle. It may also move the start to the far side, with the angle turned to face back.
 * It then gives the actor a pooled Spring and adds it to creatures.
 */
package com.elmetro.hfvns.attack;

import com.game.core.GameEngine;
import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.entity.ActorSet;
import com.elmetro.hfvns.game.collection.ObjectList;
import com.elmetro.hfvns.game.util.RandomUtil;
import com.elmetro.hfvns.motion.Spring;

public class AreaAttack extends ScatterEffect {
	public AreaAttack(AttackManager manager) {
		super(manager);
	}

	@Override
	public void emit(GameEngine ge, ActorSet entities,
			int index, ObjectList creatures, ObjectList shoals) {
		float viewWidth = ge.viewWidth;
		float viewHeight = ge.viewHeight;
		float offsetX = ge.offsetX;
		float offsetY = ge.offsetY;

		Actor p = entities.get(index);
		float halfSize = p.getHalfSize();

		float angle, x, y, len_x, len_y;
		len_x = 2f * halfSize + viewWidth;
		len_y = viewHeight + 2f * halfSize;
		float offsetAmount = RandomUtil.range(0f, 0.5f);
		float maxAngle = 20f;

		/* Generate random main angle. */
		if(offsetAmount > 0.30f) {
			angle = RandomUtil.spread(0f, maxAngle);
		} else {
			angle = RandomUtil.spread(5f, maxAngle);
		}

		y = offsetAmount * len_y;
		if(RandomUtil.coinFlip()) {
			/* Mirror point vertically and flip the angle. */
			y = len_y - y;

			angle = -angle;
		}

		if(RandomUtil.coinFlip()) {
			/* Start from the opposite side, facing back. */
			angle = 180f - angle;
			x = len_x;
		} else {
			x = 0f;
		}

		// x of 0 or len_x becomes -halfSize or viewWidth + halfSize before the view offset is
		// added.
		x -= halfSize;
		y -= halfSize;

		/* Launch the particle along the chosen angle. */
		Spring inwardForce = factory.obtainSpring();
		inwardForce.configure(angle, 5f, 0.5f);
		p.angle = angle;

		p.moveTo(x + offsetX, y + offsetY);
		p.setBehavior(inwardForce);

		creatures.add(p);
	}
}
