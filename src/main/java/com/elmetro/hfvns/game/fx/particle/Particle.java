package com.elmetro.hfvns.game.fx.particle;

import com.game.core.GameEngine;
import com.elmetro.hfvns.game.graphics.Container;
import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.game.util.RandomUtil;

import javax.microedition.khronos.opengles.GL10;

/**
 * A bubble emitter. Each burst sends out particles from the emitter's position; a particle plays
 * the frames once, drifting sideways and moving up or down with gravity, and is gone after the
 * last frame. The emitter's own transform and anchor apply to all of them.
 */
public final class Particle extends Container {
	private static final int MAX_PARTICLES = 32;
	/** Largest sideways drift, in pixels per time unit. */
	private static final float DRIFT = 1.5f;

	private final Box[] frames;
	/** Frames per time unit (one unit is 50 ms). */
	private final float frameRate;
	private float speedFactor = 1f;
	/** Scale and colour every particle is drawn with. */
	private final Box settings;
	/** Pixels per time unit the particles fall; a negative value makes them rise. */
	public float gravity;

	private final float[] x = new float[MAX_PARTICLES];
	private final float[] y = new float[MAX_PARTICLES];
	private final float[] drift = new float[MAX_PARTICLES];
	private final float[] age = new float[MAX_PARTICLES];
	private int count;

	public Particle(Box[] frames, float frameRate) {
		this.frames = frames;
		this.frameRate = frameRate;
		this.settings = new Box(frames[0].imageInfo);
		width = frames[0].width;
		height = frames[0].height;
	}

	public Box getSettings() {
		return settings;
	}

	public void setSpeedFactor(float factor) {
		speedFactor = factor;
	}

	/** Emits n particles; while MAX_PARTICLES are alive further ones are dropped. */
	public void burst(int n) {
		for (int i = 0; i < n && count < MAX_PARTICLES; i++) {
			x[count] = 0f;
			y[count] = 0f;
			drift[count] = RandomUtil.range(-DRIFT, DRIFT);
			age[count] = 0f;
			count++;
		}
	}

	public void update(GameEngine game) {
		float dt = game.getDelta();
		float lifetime = frames.length / frameRate;
		int i = 0;
		while (i < count) {
			age[i] += dt * speedFactor;
			if (age[i] >= lifetime) {
				// The last live particle takes the freed place.
				count--;
				x[i] = x[count];
				y[i] = y[count];
				drift[i] = drift[count];
				age[i] = age[count];
				continue;
			}
			x[i] += drift[i] * dt;
			y[i] -= gravity * dt;
			i++;
		}
	}

	@Override
	public void draw(GL10 gl) {
		if (!visible || count == 0) {
			return;
		}
		pushTransform(gl);
		for (int i = 0; i < count; i++) {
			Box frame = frames[(int) (age[i] * frameRate)];
			frame.setPosition(x[i], y[i]);
			frame.setScale(settings.scaleX, settings.scaleY);
			frame.alpha = settings.alpha * alpha;
			frame.draw(gl);
		}
		gl.glPopMatrix();
	}
}
