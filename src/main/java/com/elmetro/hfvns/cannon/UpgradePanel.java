package com.elmetro.hfvns.cannon;

import com.game.core.GameEngine;
import com.elmetro.hfvns.game.input.ButtonGroup;
import com.elmetro.hfvns.game.input.InputListener;
import com.elmetro.hfvns.game.render.sprite.OffsetSprite;
import com.elmetro.hfvns.game.graphics.SpriteLayout;
import com.elmetro.hfvns.store.ItemInfo;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * An unlocked gun: its picture, power and speed, the cost of the next upgrade and the Upgrade
 * button (code 11). At the maximum level the rows read "Max Power" and "Max Speed" and the cost
 * and button are hidden.
 */
public final class UpgradePanel extends ScenePanel {
	private ItemInfo item;
	private OffsetSprite powerLabel;
	private OffsetSprite powerValue;
	private OffsetSprite speedLabel;
	private OffsetSprite speedValue;
	private OffsetSprite costLabel;
	private OffsetSprite costValue;
	private Popup upgradeButton;

	public UpgradePanel(GameEngine game, InputListener listener) {
		super(game);
		this.powerLabel = game.createIconLabel(7);
		this.powerLabel.setAnchor(0.0F, 0.5F);
		this.powerValue = game.createIconLabel(7);
		this.speedLabel = game.createIconLabel(7);
		this.speedLabel.setAnchor(0.0F, 0.5F);
		this.speedValue = game.createIconLabel(7);
		this.costLabel = game.createLabel(7, UiText.getString(7));
		this.costLabel.setAnchor(0.0F, 0.5F);
		this.costValue = game.createIconLabel(7);
		this.upgradeButton = this.createPopup(UiText.getString(2));

		ArrayList buttons = new ArrayList<>();
		buttons.add(this.upgradeButton);
		this.touchHandler = new ButtonGroup(buttons, listener);
	}

	public final void setItem(ItemInfo item) {
		this.item = item;
	}

	/** Reads the item again: picture, values, cost and whether it can still be upgraded. */
	public final void refresh() {
		boolean maxed = this.item.isMaxed();
		this.root = this.createSlot(this.item.index);
		this.root.setAnchor(0.5F, 0.5F);
		this.powerLabel.setText(UiText.getString(maxed ? 5 : 3));
		this.powerValue.setText(Integer.toString(this.item.getPower()));
		this.speedLabel.setText(UiText.getString(maxed ? 6 : 4));
		this.speedValue.setText(Integer.toString(this.item.getSpeed()));
		this.costValue.setText(Integer.toString(this.item.getUpgradePrice()));
		this.upgradeButton.setShown(!maxed);
		this.markDirty();
	}

	@Override
	protected final void relayout() {
		float top = this.resetRoot();
		OffsetSprite[] labels = {this.powerLabel, this.speedLabel, this.costLabel};
		OffsetSprite[] values = {this.powerValue, this.speedValue, this.costValue};
		// Rows 30 apart, label at x 19 and value at x 85.6 as in layoutRow.
		for (int i = 0; i < labels.length; i++) {
			float y = top - 20.0F - 30.0F * i;
			labels[i].setPosition(19.0F, y);
			SpriteLayout.place(values[i], 0.0F, 0.5F, 85.6F, labels[i].getY(0.5F));
		}
		SpriteLayout.place(this.upgradeButton, 0.5F, 0.5F, 108.0F, top - 140.0F);
	}

	@Override
	protected final void drawContent(GL10 gl) {
		if (this.root != null) {
			this.root.draw(gl);
		}
		this.powerLabel.draw(gl);
		this.powerValue.draw(gl);
		this.speedLabel.draw(gl);
		this.speedValue.draw(gl);
		if (this.upgradeButton.isShown()) {
			this.costLabel.draw(gl);
			this.costValue.draw(gl);
		}
		this.upgradeButton.draw(gl);
	}
}
