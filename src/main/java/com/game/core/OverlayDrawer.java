/*
 * Draws a base box behind and an engine-made overlay sprite in front, each gated by an
 * OverlayState flag. The one-argument constructor sets no overlay, so drawFront must only receive
 * states not shown in front.
 */
package com.game.core;

import com.game.core.data.OverlayState;
import com.elmetro.hfvns.game.shape.Box;

import javax.microedition.khronos.opengles.GL10;

public final class OverlayDrawer {
	private Box base, overlay;

	public OverlayDrawer(Box back) {
		this.base = back;
	}

	public OverlayDrawer(Box back, GameEngine world) {
		this.base = back;
		this.overlay = world.createSprite(408);
		this.overlay.show();
		this.overlay.setPosition(33, -18.5F);
	}

	public final void drawFront(OverlayState state, GL10 gl) {
		if (state.isHidden())
			return;
		if (state.isShownFront())
			overlay.draw(gl);
	}

	public final void drawBack(OverlayState state, GL10 gl) {
		if (state.isShownBack())
			base.draw(gl);
	}
}
