package com.elmetro.hfvns.diary;

import com.game.core.GameEngine;
import com.elmetro.hfvns.game.render.sprite.OffsetSprite;

/**
 * Builds the diary card of a day. The row labels are made once and shared, so only the card of
 * the last call is valid.
 */
public final class DiaryCardFactory {
	static final float BASE_WIDTH = 230.0F;

	private OffsetSprite[] names;
	private OffsetSprite[] values;
	private float width;

	public DiaryCardFactory(GameEngine game) {
		// One row per actor type and a total row.
		int rows = DailyRecord.TYPES + 1;
		this.names = new OffsetSprite[rows];
		this.values = new OffsetSprite[rows];
		for (int i = 0; i < rows; i++) {
			this.names[i] = game.createIconLabel(1);
			this.names[i].setAnchor(0.0F, 0.5F);
			this.values[i] = game.createIconLabel(1);
			this.values[i].setAnchor(1.0F, 0.5F);
		}
		this.width = BASE_WIDTH;
	}

	public final void setWidth(float width) {
		this.width = width;
	}

	/** The types caught that day, each with its count, and then the day's total. */
	public final DiaryCard createCard(DailyRecord record) {
		int rows = 0;
		for (int type = 0; type < DailyRecord.TYPES; type++) {
			if (record.counts[type] > 0) {
				names[rows].setText("Fish " + (type + 1));
				values[rows].setText(Integer.toString(record.counts[type]));
				rows++;
			}
		}
		names[rows].setText("Total");
		values[rows].setText(Integer.toString(record.getTotal()));
		rows++;
		DiaryCard card = new DiaryCard(names, values, rows, BASE_WIDTH);
		card.setScale(width / BASE_WIDTH);
		return card;
	}
}
