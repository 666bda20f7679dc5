package com.elmetro.hfvns.entity;

import javax.microedition.khronos.opengles.GL10;

/**
 * Plays an Animation in a loop. The frame durations are read as the distance one frame carries
 * the actor, so advance returns the distance swum over the elapsed time.
 */
public final class Motor {
	/** Frames played per unit of delta. */
	private static final float FRAME_RATE = 0.5f;
	private Animation animation;
	private float position;
	private float scaleY = 1f;

	public void play(Animation anim, float scaleY) {
		this.animation = anim;
		this.scaleY = scaleY;
		this.position = 0f;
	}

	public void reset() {
		position = 0f;
	}

	/** Moves the play position on by t and returns the distance covered meanwhile. */
	public float advance(float t) {
		if (animation == null || animation.getFrameCount() == 0) {
			return 0f;
		}
		int count = animation.getFrameCount();
		float start = animation.sampleAt(position);
		float next = position + t * FRAME_RATE;
		float distance = 0f;
		while (next >= count) {
			distance += animation.getTotalDuration() - start;
			start = 0f;
			next -= count;
		}
		if (next < 0f) {
			next = 0f;
		}
		position = next;
		return distance + animation.sampleAt(position) - start;
	}

	public void draw(GL10 gl) {
		if (animation == null || animation.getFrameCount() == 0) {
			return;
		}
		if (scaleY != 1f) {
			gl.glPushMatrix();
			gl.glScalef(1f, scaleY, 1f);
			animation.drawFrame((int) position, gl);
			gl.glPopMatrix();
		} else {
			animation.drawFrame((int) position, gl);
		}
	}
}
