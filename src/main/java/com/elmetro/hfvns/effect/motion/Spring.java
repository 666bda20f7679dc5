/*
 * Runs a one-dimensional plunge-and-return cycle. launch drives position down from 0 at growing
 * speed until it hits -restLength and holds there in state 2. retract sends it back up, slowing,
 * until it returns to 0 and idles. step integrates using the average of old and new velocity.
 */
package com.elmetro.hfvns.effect.motion;

import android.util.FloatMath;

public final class Spring {
	/* 0 idle, 1 compressing, 2 expanding, 3 retracting. */
	public int state;
	protected float position, velocity;
	protected float damping, restLength, speedLimit;

	public Spring(float restLength) {
		this.restLength = restLength;
		this.speedLimit = 2f;

		this.damping = 0.6f;
		this.state = 0;
	}

	public final float getPosition() {
		return position;
	}

	public final void step(float delta) {
		switch(state) {
			case 1: {
				float nextVelocity = velocity - damping * delta;
				float nextPosition = position + 0.5f * (velocity + nextVelocity) * delta;
				velocity = nextVelocity;
				if(nextPosition <= -restLength) {
					// Chosen so that slowing by damping over restLength ends at speedLimit:
					// damping 0.6, restLength 10 and speedLimit 2 give 4, and 16 - 12 leaves 4, so
					// speed 2 at the top.
					velocity = FloatMath.sqrt(2f * damping * restLength + speedLimit * speedLimit);
					nextPosition = -restLength;
					state = 2;
				}
				position = nextPosition;
			} break;
			case 3: {
				float nextVelocity = velocity - damping * delta;
				float nextPosition = position + 0.5f * (velocity + nextVelocity) * delta;
				velocity = nextVelocity;
				if(velocity <= speedLimit || nextPosition >= 0f) {
					state = 0;
					nextPosition = 0f;
				}
				position = nextPosition;
			} break;
		}
	}

	public final void launch() {
		position = 0f;
		velocity = -speedLimit;

		state = 1;
	}

	public final boolean isAtBottom() {
		return state == 2;
	}

	public final boolean isIdle() {
		return state == 0;
	}

	public final void retract() {
		position = -restLength;
		velocity = FloatMath.sqrt(2f * damping * restLength + speedLimit * speedLimit);

		state = 3;
	}
}
