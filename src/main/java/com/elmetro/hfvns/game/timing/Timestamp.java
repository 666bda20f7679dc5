package com.elmetro.hfvns.game.timing;

/**
 * A timestamp class used to provide a simple dirty flag scheme.
 **/
public class Timestamp {
	protected long stamp;
	protected int index;

	public Timestamp() {
		refresh();
	}

	public final long getStamp() {
		return stamp;
	}

	/** Returns true if the given time does not equal the current time. **/
	public final boolean isChangedFrom(long time) {
		return time != stamp;
	}

	/**
	 * Returns true once per stamp value: it records the stamp, so a repeat call returns false
	 * until refresh changes it.
	 */
	public final boolean checkUpdated(SlotStore store) {
		long current = store.getValue(index);
		if (current != stamp) {
			store.setValue(index, stamp);
			return true;
		}
		return false;
	}

	public void refresh() {
		// Two refreshes within the same millisecond give the same stamp, so the second change goes
		// unseen.
		stamp = System.currentTimeMillis();
	}
}
