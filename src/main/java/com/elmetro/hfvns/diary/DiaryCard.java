package com.elmetro.hfvns.diary;

import com.game.core.game.graphics.base.Widget;
import com.elmetro.hfvns.game.render.sprite.OffsetSprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * One day of the diary: rows of a name at the left and a count at the right, top to bottom.
 */
public final class DiaryCard extends Widget {
	private static final float ROW_HEIGHT = 26.0F;

	private OffsetSprite[] names;
	private OffsetSprite[] values;
	private int rows;

	DiaryCard(OffsetSprite[] names, OffsetSprite[] values, int rows, float width) {
		this.names = names;
		this.values = values;
		this.rows = rows;
		this.width = width;
		this.height = rows * ROW_HEIGHT;
		for (int i = 0; i < rows; i++) {
			float y = this.height - (i + 0.5F) * ROW_HEIGHT;
			names[i].setPosition(0.0F, y);
			values[i].setPosition(width, y);
		}
	}

	@Override
	protected final void onDraw(GL10 gl) {
		for (int i = 0; i < rows; i++) {
			names[i].draw(gl);
			values[i].draw(gl);
		}
	}
}
