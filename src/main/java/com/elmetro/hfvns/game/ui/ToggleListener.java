/*
 * Receives a ToggleButton's new checked state each time a click flips it.
 */
package com.elmetro.hfvns.game.ui;

public interface ToggleListener {
	void setSoundEnabled(boolean enabled);
}
