package com.elmetro.hfvns.game.view;

import javax.microedition.khronos.opengles.GL10;

/**
 * Anything that can draw itself with the GL context of the current frame.
 */
public interface Renderable {
	void draw(GL10 gl);
}
