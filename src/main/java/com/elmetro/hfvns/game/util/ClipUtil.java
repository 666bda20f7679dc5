/*
 * Marks a quad's area in the stencil buffer, then lets later drawing reach the screen only inside
 * it until endClip turns stencil testing off.
 */
package com.elmetro.hfvns.game.util;

import com.elmetro.hfvns.game.shape.Quad;

import javax.microedition.khronos.opengles.GL10;

/**
 * Restricts drawing to a quad's area through the stencil buffer.
 */
public final class ClipUtil {

	public static void beginClip(GL10 gl, Quad area) {
		gl.glClearStencil(0);
		gl.glClear(GL10.GL_STENCIL_BUFFER_BIT);
		// With color writes off, drawing the quad only stamps 1 into the stencil.
		gl.glColorMask(false, false, false, false);
		gl.glEnable(GL10.GL_STENCIL_TEST);
		gl.glStencilFunc(GL10.GL_ALWAYS, 1, 1);
		gl.glStencilOp(GL10.GL_KEEP, GL10.GL_KEEP, GL10.GL_REPLACE);
		area.draw(gl);
		gl.glStencilFunc(GL10.GL_EQUAL, 1, 1);
		gl.glStencilOp(GL10.GL_KEEP, GL10.GL_KEEP, GL10.GL_KEEP);
		gl.glColorMask(true, true, true, true);
	}

	public static void endClip(GL10 gl) {
		gl.glDisable(GL10.GL_STENCIL_TEST);
	}
}
