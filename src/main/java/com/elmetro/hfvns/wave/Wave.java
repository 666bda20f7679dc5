package com.elmetro.hfvns.wave;

import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.entity.ActorSet;

import java.util.Arrays;

/**
 * One formation lane of a fish-tide battle. Each member has a kind, a distance behind the head of
 * the formation and a vertical offset from the lane's centre line. As the lane travels (advance),
 * every member whose distance has been covered enters at the bound. floor 0 marches left to
 * right, 2 right to left; setDelay holds the lane back by a distance.
 */
public abstract class Wave {
	public int cursor;
	public int endIndex;
	public int floor;
	protected int[] kinds;
	protected float[] distances;
	protected float[] offsets;
	protected float travelled;
	protected float delay;
	protected float centerY;

	protected Wave(int capacity) {
		kinds = new int[capacity];
		distances = new float[capacity];
		offsets = new float[capacity];
	}

	/** Adds a member; the lists grow past the capacity given, which is only a first size. */
	protected final void addMember(int kind, float distance, float offset) {
		if (endIndex == kinds.length) {
			kinds = Arrays.copyOf(kinds, endIndex * 2 + 1);
			distances = Arrays.copyOf(distances, endIndex * 2 + 1);
			offsets = Arrays.copyOf(offsets, endIndex * 2 + 1);
		}
		kinds[endIndex] = kind;
		distances[endIndex] = distance;
		offsets[endIndex] = offset;
		endIndex++;
	}

	public void setDelay(int distance) {
		delay = distance;
		travelled = -delay;
	}

	/** Back to the start of the lane, centred on y. */
	public void restart(float y) {
		cursor = 0;
		travelled = -delay;
		centerY = y;
	}

	/** Moves the lane on by step. */
	public void advance(float step) {
		travelled += step;
	}

	public boolean canSpawn(int index) {
		return distances[index] <= travelled;
	}

	/** Creates member index at the bound, as far in as the lane has already travelled past it. */
	public Actor spawnAt(ActorSet set, int index, float bound, boolean forward) {
		Actor actor = set.get(kinds[index]);
		float over = travelled - distances[index];
		actor.setPosition(forward ? bound + over : bound - over, centerY + offsets[index]);
		cursor = index + 1;
		return actor;
	}
}
