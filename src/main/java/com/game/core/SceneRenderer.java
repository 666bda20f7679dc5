package com.game.core;

import javax.microedition.khronos.opengles.GL10;

public interface SceneRenderer {
	/**
	 * Draws two z-ordered entities in a single call.
	 */
	public void drawPair(GL10 gl, ZOrderedEntity z, ZOrderedEntity g);

	boolean accepts(GameEngine world);
}
