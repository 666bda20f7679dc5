package com.elmetro.hfvns.overlay;

import com.game.core.GameEngine;
import com.game.core.game.graphics.base.Widget;
import com.elmetro.hfvns.cannon.UiText;
import com.elmetro.hfvns.game.render.sprite.OffsetSprite;
import com.elmetro.hfvns.game.shape.Quad;

import javax.microedition.khronos.opengles.GL10;

/**
 * Shows the pending reward counting up to its amount until a tap dismisses it; isDone then
 * answers true once so play can pay it out.
 */
public final class CountdownPanel extends Widget {
	private static final long COUNT_TIME = 1000L;

	private Quad backdrop;
	private OffsetSprite label;
	private int amount;
	private int shown;
	private long elapsed;
	private boolean showing;
	private boolean done;

	public CountdownPanel(GameEngine game) {
		this.width = 300.0F;
		this.height = 80.0F;
		this.backdrop = new Quad(this.width, this.height, 0xC0000000);
		this.label = game.createIconLabel(11);
		this.label.setAnchor(0.5F, 0.5F);
		this.label.setPosition(0.5F * this.width, 0.5F * this.height);
	}

	/** Hides the panel and forgets the amount; the placement is kept. */
	@Override
	public final void reset() {
		showing = false;
		done = false;
		amount = 0;
		shown = -1;
		elapsed = 0L;
	}

	public final void setAmount(int amount) {
		this.amount = amount;
		this.shown = -1;
		this.elapsed = 0L;
	}

	public final void show() {
		showing = true;
		done = false;
	}

	public final boolean isShowing() {
		return showing;
	}

	public final void dismiss() {
		showing = false;
		done = true;
	}

	/** True once after a dismiss. */
	public final boolean isDone() {
		boolean result = done;
		done = false;
		return result;
	}

	public final void update(GameEngine game) {
		if (!showing) {
			return;
		}
		if (elapsed < COUNT_TIME) {
			elapsed = Math.min(COUNT_TIME, elapsed + game.getDeltaTime());
		}
		int value = (int) (amount * elapsed / COUNT_TIME);
		if (value != shown) {
			shown = value;
			label.setText(UiText.getString(15) + " " + value);
		}
	}

	@Override
	protected final void onDraw(GL10 gl) {
		backdrop.draw(gl);
		label.draw(gl);
	}
}
