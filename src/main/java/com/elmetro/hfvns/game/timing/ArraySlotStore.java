package com.elmetro.hfvns.game.timing;

/**
 * Four long slots at indices 0 to 3; any other index throws ArrayIndexOutOfBoundsException.
 */
public class ArraySlotStore implements SlotStore {
	protected long[] values;

	public ArraySlotStore() {
		values = new long[4];
	}

	@Override
	public final void setValue(int idx, long value) {
		values[idx] = value;
	}

	@Override
	public final long getValue(int idx) {
		return values[idx];
	}
}
