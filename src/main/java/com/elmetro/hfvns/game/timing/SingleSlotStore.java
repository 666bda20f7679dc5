package com.elmetro.hfvns.game.timing;

/**
 * One long shared by every index; idx is ignored on read and write.
 */
public class SingleSlotStore implements SlotStore {
	protected long value;

	@Override
	public final void setValue(int idx, long value) {
		this.value = value;
	}

	@Override
	public final long getValue(int idx) {
		return value;
	}
}
