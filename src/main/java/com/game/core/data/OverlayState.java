package com.game.core.data;

/**
 * What OverlayDrawer draws for a button: nothing when hidden, the front overlay and the back
 * highlight when shown.
 */
public interface OverlayState {
	boolean isHidden();

	boolean isShownFront();

	boolean isShownBack();
}
