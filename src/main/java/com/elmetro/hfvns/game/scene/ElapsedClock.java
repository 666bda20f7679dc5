package com.elmetro.hfvns.game.scene;

/**
 * Time-tracking for elapsed game time.
 **/
public class ElapsedClock {
	/**
	 * lastFrameTime is the raw time of the previous frame; accumulated sums the counted deltas.
	 */
	protected long lastFrameTime;
	protected long accumulated;

	/**
	 * Returns the elapsed game time so far in milliseconds.
	 **/
	public final long getAccumulated() {
		return accumulated;
	}

	public final void resetAccumulated() {
		accumulated = 0;
	}
}
