package com.elmetro.hfvns.ui;

/**
 * Told by a MenuPanel, with its id, when its shown phase or its hidden phase ends.
 */
public interface PanelListener {
	void onWaitEnd(int id);

	void onMoveEnd(int id);
}
