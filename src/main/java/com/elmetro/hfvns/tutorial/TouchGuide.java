package com.elmetro.hfvns.tutorial;

import com.elmetro.hfvns.cannon.UiText;
import com.elmetro.hfvns.game.render.sprite.OffsetSprite;
import com.elmetro.hfvns.game.shape.Box;
import com.game.core.GameEngine;

import javax.microedition.khronos.opengles.GL10;

/**
 * What the tutorial steps show: a hint text near the top of the sea and a hand that bobs over
 * the point the current step marks.
 */
public final class TouchGuide {
	private static final int HAND_IMAGE = 160;
	private final GameEngine engine;
	private final Box hand;
	private OffsetSprite text;
	private float handX, handY;
	private float bob;

	public TouchGuide(GameEngine engine) {
		this.engine = engine;
		hand = engine.createSprite(HAND_IMAGE);
		hand.setAnchor(0.5f, 1f);
	}

	public void reset() {
		text = null;
		bob = 0f;
	}

	/** Shows hint string id of UiText, centred across the screen at 65% of its height. */
	public void show(int stringId) {
		text = engine.createLabel(2, UiText.getString(stringId));
		text.setAnchor(0.5f, 0.5f);
		layout();
	}

	public void point(float x, float y) {
		handX = x;
		handY = y;
	}

	/** Lays the hint out again for a new screen size. */
	public void resize(float width, float height) {
		layout();
	}

	private void layout() {
		if (text != null) {
			GameEngine.placeSpriteWithOffset(text, 0.5f, 0.5f, 0.5f, 0.65f, 0f, 0f);
		}
	}

	public void update(float t) {
		bob += t * 0.3f;
	}

	public void draw(GL10 gl) {
		hand.setPosition(handX, handY - 6f * (float) Math.abs(Math.sin(bob)));
		hand.draw(gl);
		if (text != null) {
			text.draw(gl);
		}
	}
}
