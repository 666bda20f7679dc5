package com.elmetro.hfvns.game.scene;

/**
 * Countdown timer for a fixed interval based on elapsed game time.
 **/
public final class Countdown {
	private ElapsedClock owner;
	private long duration;
	private long startTime = 0;

	public Countdown(ElapsedClock owner) {
		this.owner = owner;
		this.startTime = owner.getAccumulated();
	}

	public final long getRemaining() {
		// Goes negative once the interval is overrun; before start() the duration is 0.
		return duration - (owner.getAccumulated() - startTime);
	}

	/**
	 * Resets the start time.
	 */
	public final void checkpoint() {
		startTime = owner.getAccumulated();
	}

	/**
	 * Sets the timer to 4 minutes.
	 */
	public final void start() {
		// 1000 * 60 * 4 = 240000 ms.
		duration = 1000 * 60 * 4;
	}
}
