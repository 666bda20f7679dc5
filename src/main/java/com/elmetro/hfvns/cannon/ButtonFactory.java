package com.elmetro.hfvns.cannon;

import com.game.core.GameEngine;
import com.elmetro.hfvns.game.shape.Box;

import javax.microedition.khronos.opengles.GL10;

/**
 * Paints the background of popup buttons, stretched to the button: one frame while pressed and
 * another otherwise. It uses the same two frames as ToggleSprites.
 */
public final class ButtonFactory {
	private Box frontSprite;
	private Box backSprite;
	private GameEngine game;

	public ButtonFactory(GameEngine game) {
		this.game = game;
		this.frontSprite = game.createSprite(115);
		this.backSprite = game.createSprite(116);
	}

	public final float getWidth() {
		return frontSprite.getWidth();
	}

	public final float getHeight() {
		return frontSprite.getHeight();
	}

	/** The arrow drawn on a popup button. */
	public final Box createArrow() {
		Box arrow = game.createSprite(151);
		arrow.setAnchor(0.5F, 0.5F);
		arrow.setScale(0.5F);
		return arrow;
	}

	/** Draws in the popup's local space, so the frame fills 0..width by 0..height. */
	public final void paint(Popup popup, GL10 gl) {
		Box sprite = popup.isPressed() ? backSprite : frontSprite;
		sprite.setScale(popup.width / sprite.getWidth(), popup.height / sprite.getHeight());
		sprite.setPosition(0.0F, 0.0F);
		sprite.draw(gl);
	}
}
