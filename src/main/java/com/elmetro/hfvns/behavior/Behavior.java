package com.elmetro.hfvns.behavior;

import com.elmetro.hfvns.entity.Actor;

/**
 * Steers one actor for a while. Actor calls update every tick with the scaled delta and asks
 * isFinished before handing out the next behaviour; phase 1 marks a flight (Actor.canRetreat).
 */
public abstract class Behavior {
	/** The idle behaviour: never steers and is always finished. */
	public static final Behavior NONE = new Behavior() {
		@Override
		public void update(Actor actor, float t) {
		}

		@Override
		public boolean isFinished() {
			return true;
		}
	};

	public int phase;
	protected boolean finished;

	public abstract void update(Actor actor, float t);

	/** Called when the actor drops this behaviour for another one; it stops steering. */
	public void detach() {
		finished = true;
		phase = 0;
	}

	public boolean isFinished() {
		return finished;
	}

	/** Whether the actor may be given a new behaviour now. */
	public boolean isReady() {
		return isFinished();
	}
}
