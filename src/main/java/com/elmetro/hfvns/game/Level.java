package com.elmetro.hfvns.game;

import android.view.MotionEvent;

import com.game.core.GameEngine;
import com.elmetro.hfvns.game.scene.ElapsedClock;
import com.elmetro.hfvns.game.timing.SlotStore;

import javax.microedition.khronos.opengles.GL10;

/**
 * A scene the controller can make current. Its clock sums the frame deltas it is ticked with,
 * so it stands still while the scene is not current or paused; its four slots let the scene
 * watch timestamps through Timestamp.checkUpdated.
 */
public abstract class Level extends ElapsedClock implements SlotStore {
	public final int kind;
	protected int state;
	protected GameEngine engine;
	private boolean paused;
	private final long[] slots = new long[4];

	public Level(GameEngine engine, int kind) {
		this.engine = engine;
		this.kind = kind;
	}

	/** Called each time the scene is entered; it runs again after a pause. */
	public void onStart() {
		paused = false;
	}

	public void begin() {
	}

	/** Called when the scene is left for play. */
	public void enter() {
	}

	public void reset() {
	}

	public void onResume() {
	}

	/** While paused the scene is only drawn. */
	public void pause() {
		paused = true;
	}

	public final boolean isPaused() {
		return paused;
	}

	/** Advances the scene's clock by the frame delta in milliseconds. */
	public void tick(long dt) {
		accumulated += dt;
	}

	public abstract void update(GameEngine engine);

	public abstract void draw(GL10 gl);

	/** Returns whether the touch was consumed; a scene without controls takes none. */
	public boolean onTouch(float x, float y, MotionEvent e) {
		return false;
	}

	@Override
	public final void setValue(int idx, long value) {
		slots[idx] = value;
	}

	@Override
	public final long getValue(int idx) {
		return slots[idx];
	}
}
