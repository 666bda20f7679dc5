/*
 * Shows the wallet's coin count on a score frame. The counter starts at 0 and keeps its last value
 * until update reads the wallet again.
 */
package com.elmetro.hfvns.widget;

import com.game.core.GameEngine;
import com.elmetro.hfvns.game.label.NumberLabel;
import com.elmetro.hfvns.game.shape.Box;
import com.game.core.game.graphics.base.Widget;

import javax.microedition.khronos.opengles.GL10;

/**
 * The player's coins on the score frame, read again from the wallet on every update.
 */
public final class HudWidget extends Widget {
	private Box frame;
	private NumberLabel counter;

	public HudWidget(GameEngine game) {
		frame = game.createSprite(550);
		counter = NumberLabel.createDefault(game.getFrame(393));
		counter.setValue(0);
		// The widget takes its size from the frame sprite.
		this.width = frame.getWidth();
		this.height = frame.getHeight();
		counter.setPosition(36, 6);
	}

	public void update(GameEngine game) {
		counter.setValue(game.getCoinWallet().getCoins());
	}

	@Override
	protected void onDraw(GL10 gl) {
		// The frame is drawn first so the counter lands on top of it.
		frame.draw(gl);
		counter.draw(gl);
	}
}
