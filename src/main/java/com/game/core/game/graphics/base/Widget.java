package com.game.core.game.graphics.base;

import com.elmetro.hfvns.game.graphics.Container;
import com.elmetro.hfvns.game.graphics.SpriteLayout;
import com.game.core.game.graphics.Drawable;

import javax.microedition.khronos.opengles.GL10;

/**
 * A container that draws its content in its own transform: draw applies position, rotation,
 * scale, anchor offset and colour, then onDraw draws in local coordinates.
 */
public abstract class Widget extends Container {
	/** The size before any resizing by subclasses. */
	public float baseWidth, baseHeight;
	/** Space between the two parts of a pair built by createPair. */
	public float gap;
	/** Whether the widget may take its size from its content; cleared to keep a set size. */
	public boolean autoSize = true;

	@Override
	public void draw(GL10 gl) {
		if (!visible) {
			return;
		}
		pushTransform(gl);
		applyColor(gl);
		onDraw(gl);
		gl.glPopMatrix();
	}

	protected abstract void onDraw(GL10 gl);

	/**
	 * A row of first and then second, gap apart, both centred on the row's height.
	 */
	protected Widget createPair(final Container first, final Container second) {
		Widget row = new Widget() {
			@Override
			public void draw(GL10 gl) {
				layoutPair(this, first, second);
				super.draw(gl);
			}

			@Override
			protected void onDraw(GL10 gl) {
				first.draw(gl);
				second.draw(gl);
			}
		};
		layoutPair(row, first, second);
		return row;
	}

	/**
	 * One piece drawn as first with second over it, both in the piece's transform and sharing its
	 * origin; the piece is as large as the larger of the two.
	 */
	protected static Drawable combine(final Drawable first, final Drawable second) {
		Drawable piece = new Drawable() {
			@Override
			public void draw(GL10 gl) {
				if (!visible) {
					return;
				}
				pushTransform(gl);
				first.draw(gl);
				second.draw(gl);
				gl.glPopMatrix();
			}
		};
		piece.width = Math.max(first.width, second.width);
		piece.height = Math.max(first.height, second.height);
		return piece;
	}

	private static void layoutPair(Widget row, Container first, Container second) {
		float firstWidth = first.scaleX * first.width;
		row.width = firstWidth + row.gap + second.scaleX * second.width;
		row.height = Math.max(first.scaleY * first.height, second.scaleY * second.height);
		row.updateTransform(row.anchorX, row.anchorY);
		SpriteLayout.place(first, 0f, 0.5f, 0f, 0.5f * row.height);
		SpriteLayout.place(second, 0f, 0.5f, firstWidth + row.gap, 0.5f * row.height);
	}
}
