package com.elmetro.hfvns.effect.particle.system;

import javax.microedition.khronos.opengles.GL10;

/**
 * The effects layer beneath every scene. Drawn when a GL surface is (re)created, it starts the
 * new surface from the clear colour, since scenes paint over the previous frame without clearing.
 */
public final class EffectManager {
	public void draw(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	}
}
