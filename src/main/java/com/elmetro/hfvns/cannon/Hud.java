package com.elmetro.hfvns.cannon;

import com.game.core.GameEngine;
import com.elmetro.hfvns.game.render.sprite.OffsetSprite;
import com.elmetro.hfvns.game.ui.Panel;
import com.elmetro.hfvns.store.CoinWallet;

import javax.microedition.khronos.opengles.GL10;

/**
 * The shop's money line, "Your current coins" on the guns page and "Your current shells" on the
 * skills page, followed by the amount. It follows the wallet while drawn.
 */
public final class Hud extends Panel {
	/** Its panel id. */
	public static final int ID = 12;

	private OffsetSprite titleLabel;
	private OffsetSprite valueLabel;
	private CoinWallet wallet;
	private int page;
	private int shown;

	public Hud(GameEngine game) {
		super(0.0F, 0.0F, ID);
		this.titleLabel = game.createIconLabel(1);
		this.titleLabel.setAnchor(0.0F, 0.5F);
		this.valueLabel = game.createIconLabel(3);
		this.valueLabel.setAnchor(0.0F, 0.5F);
		this.shown = -1;
		this.setPosition(330.0F, 22.0F);
	}

	public final void update(CoinWallet wallet, int page) {
		this.wallet = wallet;
		this.page = page;
		this.titleLabel.setText(UiText.getString(page == 0 ? 0 : 1));
		this.shown = -1;
		this.updateValue();
	}

	private void updateValue() {
		int value = page == 0 ? wallet.getCoins() : wallet.getShells();
		if (value != shown) {
			shown = value;
			valueLabel.setText(Integer.toString(value));
		}
	}

	public final Panel getPanel() {
		return this;
	}

	/** Rebuilds the texts and lays the amount out after the title. */
	public final void redraw(GL10 gl) {
		titleLabel.redrawIfDirty(gl);
		valueLabel.redrawIfDirty(gl);
		layout();
	}

	private void layout() {
		height = Math.max(titleLabel.getHeight(), valueLabel.getHeight());
		titleLabel.setPosition(0.0F, 0.5F * height);
		valueLabel.setPosition(titleLabel.getWidth() + 10.0F, 0.5F * height);
		width = titleLabel.getWidth() + 10.0F + valueLabel.getWidth();
	}

	@Override
	protected final void onDraw(GL10 gl) {
		if (wallet != null) {
			updateValue();
			if (valueLabel.isDirty()) {
				valueLabel.redrawIfDirty(gl);
				layout();
			}
		}
		titleLabel.draw(gl);
		valueLabel.draw(gl);
	}
}
