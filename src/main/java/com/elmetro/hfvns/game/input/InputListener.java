/*
 * Callback a ButtonGroup runs when a press is released over the panel it started on.
 */
package com.elmetro.hfvns.game.input;

import com.elmetro.hfvns.game.ui.Panel;

public interface InputListener {
	/**
	 * Called after the panel's own onClick, with that same panel.
	 */
	void onButtonClick(Panel panel);
}
