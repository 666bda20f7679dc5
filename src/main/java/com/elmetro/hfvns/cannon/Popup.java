package com.elmetro.hfvns.cannon;

import com.game.core.GameEngine;
import com.elmetro.hfvns.game.render.sprite.OffsetSprite;
import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.game.ui.Panel;

import javax.microedition.khronos.opengles.GL10;

/**
 * A button of the shop panels: the painter's frame, then the body (or the overlay while pressed),
 * then the title. A wide popup takes the painter's full width, a narrow one half of it.
 */
public class Popup extends Panel {
	protected ButtonFactory painter;
	protected Box arrow;
	private OffsetSprite titleLabel;

	public Popup(ButtonFactory painter, GameEngine game, String title, boolean wide, int id) {
		super(wide ? painter.getWidth() : 0.5F * painter.getWidth(), painter.getHeight(), id);
		this.painter = painter;
		this.arrow = painter.createArrow();
		this.titleLabel = game.createLabel(1, title);
		this.titleLabel.setAnchor(0.5F, 0.5F);
		layoutTitle();
	}

	private void layoutTitle() {
		titleLabel.setPosition(0.5F * width, 0.5F * height);
		arrow.setPosition(width - 0.5F * height, 0.5F * height);
	}

	public void setSize(float w, float h) {
		width = w;
		height = h;
		layoutTitle();
	}

	public final void setShown(boolean shown) {
		visible = shown;
	}

	public final boolean isShown() {
		return visible;
	}

	protected void drawTitle(GL10 gl) {
		titleLabel.draw(gl);
	}

	protected void drawFrame(GL10 gl) {
		painter.paint(this, gl);
	}

	protected void drawBody(GL10 gl) {
		arrow.draw(gl);
	}

	/** Drawn instead of the body while pressed. */
	protected void drawOverlay(GL10 gl) {
		arrow.draw(gl);
	}

	@Override
	protected void onDraw(GL10 gl) {
		drawFrame(gl);
		if (pressed) {
			drawOverlay(gl);
		} else {
			drawBody(gl);
		}
		drawTitle(gl);
	}
}
