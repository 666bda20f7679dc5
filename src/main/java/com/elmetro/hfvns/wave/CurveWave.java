package com.elmetro.hfvns.wave;

import com.elmetro.hfvns.entity.ActorSet;

/**
 * Fish in single file along a wave-shaped curve: addPoint sets the curve's origin, its phase (in
 * degrees) and its height, and each addActor places the next fish gap further back on it.
 */
public final class CurveWave extends Wave {
	private static final float WAVELENGTH = 360f;
	private static final int CAPACITY = 32;
	public float originX, originY;
	private float phase;
	private float amplitude;
	private float depth;

	public CurveWave() {
		super(CAPACITY);
	}

	public void addPoint(float x, float y, float phase, float amplitude) {
		originX = x;
		originY = y;
		this.phase = phase;
		this.amplitude = amplitude;
		depth = x;
	}

	public void addActor(int kind, ActorSet set, int gap) {
		depth += gap;
		double at = Math.toRadians(phase + 360.0 * depth / WAVELENGTH);
		addMember(kind, depth + set.getConfig(kind).getScaledSize(), originY + amplitude * (float) Math.sin(at));
	}
}
