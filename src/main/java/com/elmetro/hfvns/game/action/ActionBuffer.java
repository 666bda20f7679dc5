package com.elmetro.hfvns.game.action;

/**
 * An actor's running actions. ids[0] is the effect frame drawn over the actor; slot i of sources
 * and values is an action: sources[i] names it (0 is a free slot) and values[i] is the time it
 * has left.
 */
public final class ActionBuffer {
	public static final int SLOTS = 2;

	public final int[] ids = new int[1];
	public final int[] sources = new int[SLOTS];
	public final float[] values = new float[SLOTS];
}
