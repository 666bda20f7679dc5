package com.elmetro.hfvns.entity;

import com.elmetro.hfvns.attack.AttackManager;

/**
 * Keeps a shoal together. The first member leads with random turns; each free follower whose
 * behaviour has run out is steered back to a point just ahead of the leader, seen in the
 * leader's heading. The shoal is done once fewer than two members still swim freely.
 */
public final class ActorBounds {
	private static final int CAPACITY = 16;
	private final Actor[] members = new Actor[CAPACITY];
	private int count;
	private float proximity;

	/** Takes the shoal's spacing from the kind's size. */
	public void include(ActorConfig config) {
		proximity = config.getScaledSize();
	}

	public void include(Actor actor) {
		if (count < CAPACITY) {
			members[count++] = actor;
		}
	}

	/** Steers the shoal for this frame; returns true when it has broken up. */
	public boolean updateHit(AttackManager manager) {
		int kept = 0;
		for (int i = 0; i < count; i++) {
			Actor actor = members[i];
			// Released, caught or leaving fish drop out of the shoal.
			if (actor.getBehavior() != null && actor.isAlive() && !actor.checkLanded()) {
				members[kept++] = actor;
			}
		}
		for (int i = kept; i < count; i++) {
			members[i] = null;
		}
		count = kept;
		if (count < 2) {
			return true;
		}
		Actor leader = members[0];
		if (leader.getState() == 0 && leader.isBehaviorDone()) {
			manager.randomShot(leader);
		}
		double rad = Math.toRadians(leader.angle);
		float cos = (float) Math.cos(rad);
		float sin = (float) Math.sin(rad);
		for (int i = 1; i < count; i++) {
			Actor actor = members[i];
			if (actor.getState() != 0 || !actor.isBehaviorDone()) {
				continue;
			}
			float dx = actor.posX - leader.posX;
			float dy = actor.posY - leader.posY;
			float offsetX = dx * cos + dy * sin;
			float offsetY = -dx * sin + dy * cos;
			float inward = (actor.angle - leader.angle) % 360f;
			while (inward > 180f) inward -= 360f;
			while (inward < -180f) inward += 360f;
			manager.aimShot(proximity, actor, offsetX, offsetY, inward);
		}
		return false;
	}

	public void release() {
		for (int i = 0; i < count; i++) {
			members[i] = null;
		}
		count = 0;
	}
}
