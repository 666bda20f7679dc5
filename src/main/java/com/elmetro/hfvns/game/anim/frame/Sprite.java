package com.elmetro.hfvns.game.anim.frame;

import com.game.core.GameEngine;
import com.elmetro.hfvns.game.graphics.Container;
import com.elmetro.hfvns.game.shape.Box;

import javax.microedition.khronos.opengles.GL10;

/**
 * Frame animation: shows one box of frames at a time in its own transform, advancing speed
 * frames per unit of the engine's time scale and starting over after the last.
 */
public class Sprite extends Container {
	private final Box[] frames;
	private final float speed;
	private float frame;

	public Sprite(Box[] frames, float speed) {
		this.frames = frames;
		this.speed = speed;
		width = frames[0].getWidth();
		height = frames[0].getHeight();
	}

	public void update(GameEngine game) {
		frame += speed * game.getDelta();
		if (frame >= frames.length) {
			frame %= frames.length;
		}
	}

	@Override
	public void draw(GL10 gl) {
		if (!visible) {
			return;
		}
		pushTransform(gl);
		frames[(int) frame].draw(gl);
		gl.glPopMatrix();
	}
}
