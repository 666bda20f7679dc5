/*
 * Base for scenes that count ticks and draw another scene as their child. reset zeroes the
 * counter, tick adds one, and drawChild draws the child only when one is set. onResume, update and
 * draw are empty, so subclasses supply the behavior. The listener passed in is kept for subclasses
 * to call.
 */
package com.elmetro.hfvns.scene;

import com.game.core.GameEngine;
import com.elmetro.hfvns.game.Level;

import javax.microedition.khronos.opengles.GL10;

public abstract class TimedScene extends BaseScene {
	protected SceneListener listener;
	protected int elapsedTicks;
	protected Level child;
	protected boolean active;

	public TimedScene(GameEngine context, int kind, SceneListener listener) {
		super(context, kind);
		this.listener = listener;
	}

	@Override
	public void onResume() {

	}

	@Override
	public void update(GameEngine ctx) {

	}

	public final void setChild(Level child) {
		this.child = child;
	}

	@Override
	public void reset() {
		resetTicks();
	}

	protected final void tick() {
		elapsedTicks++;
	}

	protected final void resetTicks() {
		elapsedTicks = 0;
	}

	protected final void drawChild(GL10 gl) {
		Level child;
		if ((child = this.child) != null) {
			child.draw(gl);
		}
	}

	public final Level getChild() {
		return child;
	}

	@Override
	public void draw(GL10 gl) {

	}

}
