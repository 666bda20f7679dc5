/*
 * Holds per-type settings shared by every Actor of that type. Actor.applyConfig copies speed, jump
 * speed, weight, radius and scaled size from it, and Actor reads turnThreshold, health, animations
 * and canAttack during play. baseScale, fixed at construction, multiplies size, body size, hitbox
 * width and shape.
 */
package com.elmetro.hfvns.entity;

import com.elmetro.hfvns.graphics.matrix.MatrixBuilder;

/**
 * Configuration for all instances of an actor type.
 */
public final class ActorConfig {
	public int typeId;
	public String label;
	public float power;
	public float weight;
	public float radius;
	public float maxSpeed;
	private float size = 0f;
	public float scaleX = 1f;
	/**
	 * Scale at or below which Actor's movement takes its low-scale branch.
	 */
	public float turnThreshold = 0.55f;
	public float scaleY = 1f;
	/**
	 * Actor.activate uses this as the length of the final animation, counted down by delta.
	 */
	public float health = 12f;
	public float baseScale = 1f;
	public float jumpSpeed = 300f;
	public float attackCooldown = 18f;
	public boolean canJump;
	public boolean canAttack;
	public boolean canTurn;
	public int priority;
	public int flags;
	/** Coins paid when a fish of this kind is caught. */
	public int points;
	public boolean hasSound;
	private float offsetX;
	private float offsetY;
	public MatrixBuilder shape;

	public float[] hitbox;

	public Animation[] animations;

	public float bodyWidth;
	public float bodyHeight;
	public int stance;
	public int variant;

	public ActorConfig(float scale) {
		// Defaults to 2 animation slots, which covers index 1, the slot Actor.activate plays.
		this(scale, 2);
	}

	public ActorConfig(float scale, int n) {
		animations = new Animation[n];
		hitbox = new float[4];
		baseScale = scale;
	}

	public final float getScaledSize() {
		return size * baseScale;
	}

	public final void setSize(float s) {
		size = s;
	}

	public final void setBodySize(float width, float height) {
		bodyWidth = baseScale * width;
		bodyHeight = baseScale * height;
	}

	public final void setHitbox(float x1, float y1, float x2, float y2) {
		hitbox[0] = x1;
		hitbox[1] = y1;
		hitbox[2] = x2;
		hitbox[3] = y2;
	}

	public final void addFlags(int f) {
		flags |= f;
	}

	public final void setShape(MatrixBuilder shape) {
		this.shape = shape;
		// Calls scale(baseScale) on the given builder and keeps that same builder rather than a
		// separate one.
		this.shape.scale(baseScale);
	}

	public final float getHitboxWidth() {
		// Uses only hitbox[0], the x1 value passed to setHitbox.
		return hitbox[0] * baseScale;
	}

	public final void setScale(float x, float y) {
		scaleX = x;
		scaleY = y;
	}

	public final void setOffset(float x, float y) {
		offsetX = x;
		offsetY = y;
	}
}
