package com.elmetro.hfvns.scene;

/**
 * Receives the player's actions from the engine: handleRecord gets the type of each caught actor,
 * handleNotify the coins spent on a shot, handleAction a use of the laser.
 */
public interface ActionTracker {
	void handleRecord(int type);

	void handleNotify(int coins);

	void handleAction(int count);

	void reset();
}
