package com.elmetro.hfvns.game.collection;

/**
 * Object source: obtain() hands out a new object made by the subclass's newObject().
 */
public abstract class Pool {

	protected abstract Object newObject();

	public Object obtain() {
		return newObject();
	}
}
