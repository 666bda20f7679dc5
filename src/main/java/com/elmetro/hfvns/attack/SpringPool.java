package com.elmetro.hfvns.attack;

import a.a.a.a.a.b;

import com.elmetro.hfvns.motion.Spring;

final class SpringPool extends b {
	final AttackManager owner;

	SpringPool(AttackManager manager) {
		this.owner = manager;
	}

	@Override
	protected final Object a() {
		// Builds a fresh Spring on every call; obtainSpring casts the result back.
		return new Spring();
	}
}
