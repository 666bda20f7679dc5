package com.elmetro.hfvns.tutorial;

import android.view.MotionEvent;

import com.elmetro.hfvns.game.scene.GameScene;
import com.game.core.GameEngine;

/**
 * "Tap screen to capture fish": the gun points at the middle of the sea and every net catches
 * what it touches (state 0). After the first catch the warning that fish can escape shows while
 * play runs normally (state 1), until a tap or a while later.
 */
public final class FirstStep extends Marker {
	private static final float WARNING_TIME = 100f;
	private int earnedAtStart;
	private float timer;

	public FirstStep(GameEngine engine, com.elmetro.hfvns.scene.TutorialScene tutorial,
			com.elmetro.hfvns.scene.GameScene scene, TouchGuide guide) {
		super(engine, tutorial, scene, guide, 0);
	}

	@Override
	public void begin() {
		super.begin();
		state = 0;
		timer = 0f;
		earnedAtStart = engine.getCoinWallet().getEarnedTotal();
		guide.show(20);
	}

	@Override
	public void update(GameScene game) {
		float t = engine.getDelta();
		guide.update(t);
		float[] point = GameEngine.toVertex(0.5f, 0.55f);
		moveTo(point[0], point[1]);
		if (state == 0) {
			if (hits > 0 || engine.getCoinWallet().getEarnedTotal() > earnedAtStart) {
				state = 1;
				guide.show(21);
			}
		} else {
			timer += t;
			if (timer >= WARNING_TIME) {
				done = true;
			}
		}
	}

	@Override
	public int onTouch(float x, float y, MotionEvent event) {
		if (state == 0) {
			return 3;
		}
		if (event.getAction() == MotionEvent.ACTION_UP && timer > 20f) {
			done = true;
		}
		return 1;
	}
}
