package com.elmetro.hfvns.attack;

import a.a.a.a.a.b;

import com.elmetro.hfvns.motion.Shot;

final class ShotPool extends b {
	final AttackManager owner;

	ShotPool(AttackManager manager) {
		this.owner = manager;
	}

	@Override
	protected final Object a() {
		// Builds a fresh Shot on every call; obtainShot casts the result back.
		return new Shot();
	}
}
