package com.elmetro.hfvns.board;

import com.elmetro.hfvns.effect.particle.system.EffectManager;
import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.scene.GameScene;
import com.elmetro.hfvns.tutorial.Marker;
import com.game.core.GameEngine;

import javax.microedition.khronos.opengles.GL10;

/**
 * An item dropped from the bar onto the sea. It plays out at its position; while isActive it is
 * tested against every fish within its radius (setRadius sets the radius), and BoardScene strikes
 * or grazes a fish by comparing renderMode ranks. An effect built for a tutorial step reports to
 * its marker once it has gone off.
 */
public abstract class Effect {
	public int renderMode;
	protected float radius;
	protected float posX, posY;
	protected float elapsed;
	protected boolean finished;
	protected final Marker marker;

	protected Effect(int renderMode, Marker marker) {
		this.renderMode = renderMode;
		this.marker = marker;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public void setPosition(float x, float y) {
		posX = x;
		posY = y;
	}

	public void update(GameEngine engine) {
		elapsed += engine.getDelta();
	}

	public boolean isFinished() {
		return finished;
	}

	/** Rewinds the effect so the same object could be dropped again. */
	public void recycle() {
		elapsed = 0f;
		finished = false;
	}

	/** Whether the effect still acts after its animation has finished. */
	public boolean isLingering() {
		return false;
	}

	public abstract boolean isActive();

	public boolean hits(Actor actor) {
		float dx = actor.posX - posX;
		float dy = actor.posY - posY;
		float reach = radius + actor.getHalfSize();
		return actor.isAlive() && dx * dx + dy * dy < reach * reach;
	}

	/** Acts on a fish this effect outranks. */
	public abstract void strike(GameScene scene, EffectManager world, BoardScene board, Actor actor);

	/** Acts on a fish already held by an effect of the same rank. */
	public abstract void graze(GameScene scene, EffectManager world, BoardScene board, Actor actor);

	/** Called once per frame after every fish has been tested. */
	public void endHitCheck() {
	}

	protected final void reportUsed() {
		if (marker != null) {
			marker.markUsed();
		}
	}

	public abstract void draw(GL10 gl);
}
