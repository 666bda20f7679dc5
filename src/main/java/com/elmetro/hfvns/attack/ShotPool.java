package com.elmetro.hfvns.attack;

import com.elmetro.hfvns.game.collection.Pool;
import com.elmetro.hfvns.motion.Shot;

final class ShotPool extends Pool {
	final AttackManager owner;

	ShotPool(AttackManager manager) {
		this.owner = manager;
	}

	@Override
	protected final Object newObject() {
		// Builds a fresh Shot on every call; obtainShot casts the result back.
		return new Shot();
	}
}
