package com.elmetro.hfvns.overlay;

import com.game.core.GameEngine;
import com.game.core.game.graphics.base.Widget;
import com.elmetro.hfvns.cannon.UiText;
import com.elmetro.hfvns.game.render.sprite.OffsetSprite;
import com.elmetro.hfvns.game.shape.Quad;

import javax.microedition.khronos.opengles.GL10;

/**
 * The level-up notice in the middle of the screen. It shows the bonus coins of the new level for
 * SHOW_TIME and is then ready to pay them.
 */
public final class BonusPanel extends Widget {
	private static final int COINS_PER_LEVEL = 100;
	private static final long SHOW_TIME = 2000L;

	private GameEngine game;
	private Quad backdrop;
	private OffsetSprite label;
	private int bonus;
	private long elapsed;
	private boolean running;

	public BonusPanel(GameEngine game) {
		this.game = game;
		this.width = 300.0F;
		this.height = 80.0F;
		this.backdrop = new Quad(this.width, this.height, 0xC0000000);
		this.label = game.createIconLabel(11);
		this.label.setAnchor(0.5F, 0.5F);
		this.label.setPosition(0.5F * this.width, 0.5F * this.height);
		this.visible = false;
	}

	public final void start() {
		bonus = COINS_PER_LEVEL * game.getLevelTracker().getLevel();
		label.setText(UiText.getString(15) + " " + bonus + UiText.getString(18));
		GameEngine.placeCenter(this);
		elapsed = 0L;
		running = true;
		visible = true;
	}

	public final void update(GameEngine game) {
		if (running && elapsed < SHOW_TIME) {
			elapsed += game.getDeltaTime();
		}
	}

	public final boolean isReady() {
		return running && elapsed >= SHOW_TIME;
	}

	public final int getBonus() {
		return bonus;
	}

	/** Hides the notice; the bonus has been paid. */
	@Override
	public final void reset() {
		running = false;
		visible = false;
		bonus = 0;
	}

	@Override
	protected final void onDraw(GL10 gl) {
		backdrop.draw(gl);
		label.draw(gl);
	}
}
