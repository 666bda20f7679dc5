package com.elmetro.hfvns.attack;

import com.elmetro.hfvns.game.collection.Pool;
import com.elmetro.hfvns.motion.Spring;

final class SpringPool extends Pool {
	final AttackManager owner;

	SpringPool(AttackManager manager) {
		this.owner = manager;
	}

	@Override
	protected final Object newObject() {
		// Builds a fresh Spring on every call; obtainSpring casts the result back.
		return new Spring();
	}
}
