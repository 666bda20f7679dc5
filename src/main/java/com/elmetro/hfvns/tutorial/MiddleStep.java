package com.elmetro.hfvns.tutorial;

import android.view.MotionEvent;

import com.elmetro.hfvns.game.scene.GameScene;
import com.game.core.GameEngine;

/**
 * "Click left or right button to switch cannon": the hand points at the left gun button; the
 * step ends when a touch is released on it.
 */
public final class MiddleStep extends Marker {
	private static final float BUTTON_RADIUS = 45f;

	public MiddleStep(GameEngine engine, com.elmetro.hfvns.scene.TutorialScene tutorial,
			com.elmetro.hfvns.scene.GameScene scene, TouchGuide guide) {
		super(engine, tutorial, scene, guide, 0);
	}

	@Override
	public void begin() {
		super.begin();
		state = 1;
		guide.show(22);
		scene.onHit(this);
	}

	@Override
	public void update(GameScene game) {
		guide.update(engine.getDelta());
		scene.onHit(this);
	}

	@Override
	public int onTouch(float x, float y, MotionEvent event) {
		float dx = x - posX;
		float dy = y - posY;
		if (event.getAction() == MotionEvent.ACTION_UP
				&& dx * dx + dy * dy < BUTTON_RADIUS * BUTTON_RADIUS) {
			done = true;
		}
		return 1;
	}
}
