package com.elmetro.hfvns.cannon;

import com.game.core.GameEngine;
import com.game.core.SlideActor;
import com.game.core.game.graphics.base.Widget;
import com.elmetro.hfvns.game.render.sprite.OffsetSprite;
import com.elmetro.hfvns.store.StoreData;

import javax.microedition.khronos.opengles.GL10;

/**
 * The coin-limit skill: "Current:" and "Next:" limits above a bar filled to level of max. At the
 * maximum the next value reads "Max Coin Limit".
 */
public final class Gauge extends Widget {
	private SlideActor bar;
	private OffsetSprite currentLabel;
	private OffsetSprite nextLabel;
	private boolean dirty;

	public Gauge(GameEngine game) {
		this.bar = SlideActor.create(game.getFrame(412), game.getFrame(411), false);
		this.bar.scroll(0.0F);
		this.currentLabel = game.createIconLabel(7);
		this.currentLabel.setAnchor(0.0F, 0.0F);
		this.nextLabel = game.createIconLabel(7);
		this.nextLabel.setAnchor(0.0F, 0.0F);
	}

	public final void setProgress(int level, int max) {
		bar.scroll(max > 0 ? (float) level / max : 1.0F);
		currentLabel.setText(UiText.getString(24) + " " + StoreData.getCoinLimit(level));
		if (level < max) {
			nextLabel.setText(UiText.getString(25) + " " + StoreData.getCoinLimit(level + 1));
		} else {
			nextLabel.setText(UiText.getString(27));
		}
		dirty = true;
	}

	/** Bar at the bottom, the next value above it and the current value on top. */
	public final void layout() {
		bar.setPosition(0.0F, 0.0F);
		float y = bar.getHeight() + 4.0F;
		nextLabel.setPosition(0.0F, y);
		y += nextLabel.getHeight() + 2.0F;
		currentLabel.setPosition(0.0F, y);
		width = Math.max(bar.getWidth(), Math.max(currentLabel.getWidth(), nextLabel.getWidth()));
		height = y + currentLabel.getHeight();
		updateTransform(anchorX, anchorY);
	}

	/** Rebuilds changed texts and the layout, then draws. */
	public final void redrawIfDirty(GL10 gl) {
		if (dirty) {
			currentLabel.redrawIfDirty(gl);
			nextLabel.redrawIfDirty(gl);
			layout();
			dirty = false;
		}
		draw(gl);
	}

	@Override
	protected final void onDraw(GL10 gl) {
		bar.draw(gl);
		nextLabel.draw(gl);
		currentLabel.draw(gl);
	}
}
