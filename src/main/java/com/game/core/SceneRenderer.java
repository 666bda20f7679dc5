package com.game.core;

import javax.microedition.khronos.opengles.GL10;

/**
 * Renders an exiting and entering entity pair, for engines it accepts.
 */
public interface SceneRenderer {
	public void drawPair(GL10 gl, ZOrderedEntity exit, ZOrderedEntity enter);

	boolean accepts(GameEngine world);
}
