package com.elmetro.hfvns.game.timing;

/**
 * Indexed long slots; Timestamp.checkUpdated reads and writes the one at its index.
 */
public interface SlotStore {
	void setValue(int idx, long value);
	long getValue(int idx);
}
