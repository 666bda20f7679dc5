/*
 * Shows a locked gun. The constructor builds the rows and both price buttons and hands the buttons
 * to a ButtonGroup that reports taps to the listener. setItem must be called before refresh, which
 * reads the item into the sprites and then calls markDirty.
 */
package com.elmetro.hfvns.cannon;

import com.game.core.GameEngine;
import com.elmetro.hfvns.game.input.ButtonGroup;
import com.elmetro.hfvns.game.input.InputListener;
import com.elmetro.hfvns.game.render.sprite.OffsetSprite;
import com.elmetro.hfvns.store.ItemInfo;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * A locked gun: its picture, power and speed, an Unlock button (code 9) priced in shells and a Buy
 * button (code 10) priced in coins.
 */
public final class BuyPanel extends ScenePanel {
	private ItemInfo item;
	private OffsetSprite powerLabel;
	private OffsetSprite powerValue;
	private OffsetSprite speedLabel;
	private OffsetSprite speedValue;
	private CountButton unlockButton;
	private CountButton buyButton;

	public BuyPanel(GameEngine game, InputListener listener) {
		super(game);
		this.powerLabel = game.createLabel(7, UiText.getString(3));
		this.powerLabel.setAnchor(0.0F, 0.5F);
		this.powerValue = game.createIconLabel(7);
		this.speedLabel = game.createLabel(7, UiText.getString(4));
		this.speedLabel.setAnchor(0.0F, 0.5F);
		this.speedValue = game.createIconLabel(7);
		this.unlockButton = this.createCountButton(UiText.getString(8), true, false, 9);
		this.buyButton = this.createCountButton(UiText.getString(9), true, true, 10);

		ArrayList buttons = new ArrayList<>();
		buttons.add(this.unlockButton);
		buttons.add(this.buyButton);
		this.touchHandler = new ButtonGroup(buttons, listener);
	}

	public final void setItem(ItemInfo item) {
		this.item = item;
	}

	/** Reads the item again: picture, values and prices. */
	public final void refresh() {
		// item is read without a null check, and a new slot sprite is created on each refresh.
		this.root = this.createSlot(this.item.index);
		this.root.setAnchor(0.5F, 0.5F);
		this.powerValue.setText(Integer.toString(this.item.getPower()));
		this.speedValue.setText(Integer.toString(this.item.getSpeed()));
		this.unlockButton.setPrice(this.item.getUnlockPrice());
		this.buyButton.setPrice(this.item.getBuyPrice());
		this.markDirty();
	}

	@Override
	protected final void relayout() {
		// Each layoutRow call starts at the y it is given and returns the y for the next row, so
		// the power row sits above the speed row.
		float top = this.resetRoot();
		top = layoutRow(top, this.powerLabel, this.powerValue, this.unlockButton);
		layoutRow(top, this.speedLabel, this.speedValue, this.buyButton);
	}

	@Override
	protected final void drawContent(GL10 gl) {
		// root stays null until the first refresh, so only labels and buttons are drawn before
		// then.
		if (this.root != null) {
			this.root.draw(gl);
		}
		this.powerLabel.draw(gl);
		this.powerValue.draw(gl);
		this.speedLabel.draw(gl);
		this.speedValue.draw(gl);
		this.unlockButton.draw(gl);
		this.buyButton.draw(gl);
	}
}
