package com.elmetro.hfvns.tutorial;

import android.view.MotionEvent;

import com.elmetro.hfvns.game.scene.GameScene;
import com.game.core.GameEngine;

/**
 * "Drag and drop a bomb": the hand points at the bomb slot, only that slot can be dragged, and
 * the bomb is free. The step ends a little after the bomb has gone off.
 */
public final class LastStep extends Marker {
	private static final float AFTER_TIME = 30f;
	private float timer;

	public LastStep(GameEngine engine, com.elmetro.hfvns.scene.TutorialScene tutorial,
			com.elmetro.hfvns.scene.GameScene scene, TouchGuide guide) {
		super(engine, tutorial, scene, guide, 2);
	}

	@Override
	public void begin() {
		super.begin();
		state = 2;
		timer = 0f;
		guide.show(23);
		scene.onHit(this);
	}

	@Override
	public boolean claim(int slot) {
		return slot == type - 2 && !used;
	}

	@Override
	public void update(GameScene game) {
		float t = engine.getDelta();
		guide.update(t);
		scene.onHit(this);
		if (used) {
			timer += t;
			if (timer >= AFTER_TIME) {
				done = true;
			}
		}
	}

	@Override
	public int onTouch(float x, float y, MotionEvent event) {
		return 2;
	}
}
