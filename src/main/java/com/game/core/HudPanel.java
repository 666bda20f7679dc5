/*
 * Builds a HUD widget from engine frames: a title sprite, a vertical slide bar and a numeric
 * counter, with the panel sized to the title alone. setProgress pushes a fraction into the bar and
 * a number into the counter. onDraw paints the title, then the bar, then the counter, so later
 * parts layer over earlier ones.
 */
package com.game.core;

import com.elmetro.hfvns.game.graphics.SpriteLayout;
import com.game.core.game.graphics.base.Widget;
import com.elmetro.hfvns.game.label.NumberLabel;
import com.elmetro.hfvns.game.shape.Box;

import javax.microedition.khronos.opengles.GL10;

public final class HudPanel extends Widget {
	private Box title;
	private SlideActor slide;
	private NumberLabel counter;

	public HudPanel(GameEngine context) {
		this.title = context.createSprite(359);
		this.slide = SlideActor.create(context.getFrame(358), context.getFrame(357), true);
		// The bar starts fully empty before the first progress update arrives.
		this.slide.scroll(0.0F);
		this.slide.show();
		this.counter = new NumberLabel(context.getFrame(396), -4.0F, 10);
		counter.setAnchor(0.5F, 0.5F);
		counter.setValue(0);
		this.baseWidth = this.width = title.getWidth();
		this.baseHeight = this.height = title.getHeight();
		SpriteLayout.place(title, 1.0F, 1.0F, 0.0F, 0.0F);
		counter.setPosition(-26.0F, -29.0F);
		slide.setPosition(-26.0F, -29.0F);
	}

	public final void setProgress(float progress, int value) {
		slide.scroll(progress);
		counter.setValue(value);
	}

	@Override
	protected final void onDraw(GL10 gl) {
		title.draw(gl);
		slide.draw(gl);
		counter.draw(gl);
	}
}
