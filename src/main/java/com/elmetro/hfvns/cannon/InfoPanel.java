package com.elmetro.hfvns.cannon;

import com.game.core.GameEngine;
import com.elmetro.hfvns.game.input.ButtonGroup;
import com.elmetro.hfvns.game.input.InputListener;
import com.elmetro.hfvns.game.render.sprite.OffsetSprite;
import com.elmetro.hfvns.game.graphics.SpriteLayout;
import com.elmetro.hfvns.store.SkillInfo;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * One consumable of the skills page: its icon, what it does, the count in stock, the storage
 * limit and a Buy button (code 5) priced in shells, hidden while the storage is full.
 */
public final class InfoPanel extends ScenePanel {
	private OffsetSprite descriptionLabel;
	private CounterLabel counter;
	private OffsetSprite storageLabel;
	private CountButton buyButton;
	private int index;

	public InfoPanel(GameEngine game, InputListener listener) {
		super(game);
		this.index = -1;
		this.descriptionLabel = game.createIconLabel(7);
		this.descriptionLabel.setAnchor(0.5F, 1.0F);
		this.counter = new CounterLabel(game);
		this.storageLabel = game.createIconLabel(7);
		this.storageLabel.setAnchor(0.0F, 0.5F);
		this.buyButton = this.createCountButton(UiText.getString(9), true, false, 5);

		ArrayList buttons = new ArrayList<>();
		buttons.add(this.buyButton);
		this.touchHandler = new ButtonGroup(buttons, listener);
	}

	/** info holds the count in stock (level), the storage cap (max) and the price. */
	public final void show(SkillInfo info, int index) {
		this.index = index;
		this.root = this.getIcon(index);
		this.root.setAnchor(0.5F, 0.5F);
		this.descriptionLabel.setText(UiText.getString(10 + index));
		this.counter.setValue(info.getLevel());
		int max = info.getMaxLevel();
		// Singular names are strings 32 to 34, plurals 35 to 37.
		String name = UiText.getString((max == 1 ? 32 : 35) + index);
		this.storageLabel.setText(UiText.getString(28) + ": " + max + " " + name);
		this.buyButton.setPrice(info.getPrice());
		this.buyButton.setShown(!info.isMaxed());
		this.markDirty();
	}

	/** Reads the shown consumable again from the store. */
	public final void refresh() {
		if (this.index >= 0) {
			this.show(this.game.getStoreData().getInfo(this.index), this.index);
		}
	}

	@Override
	protected final void relayout() {
		float top = this.resetRoot();
		this.descriptionLabel.setPosition(108.0F, top);
		this.counter.layout();
		this.counter.setPosition(19.0F, top - 70.0F);
		this.storageLabel.setPosition(19.0F, top - 95.0F);
		SpriteLayout.place(this.buyButton, 0.5F, 0.5F, 108.0F, top - 150.0F);
	}

	@Override
	protected final void drawContent(GL10 gl) {
		if (this.root != null) {
			this.root.draw(gl);
		}
		this.descriptionLabel.draw(gl);
		this.counter.draw(gl);
		this.storageLabel.draw(gl);
		this.buyButton.draw(gl);
	}
}
