/*
 * Draws a score panel: a background sprite with a number label on top, with the widget sized to
 * the sprite. setScore shows negative scores as 0.
 */
package com.game.core;

import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.game.label.NumberLabel;
import com.game.core.game.graphics.base.Widget;

import javax.microedition.khronos.opengles.GL10;

/**
 * 计分显示器
 *
 */
public final class ScoreDisplay extends Widget {
	private Box label;
	private NumberLabel counter;

	public ScoreDisplay(GameEngine game) {
		label = game.createSprite(550);
		counter = NumberLabel.createDefault(game.getFrame(393));
		counter.setValue(0);

		this.width = label.getWidth();
		this.height = label.getHeight();
		counter.setAnchor(0, 0);
		// The number is placed at (36, 6) with anchor (0, 0), and the widget's size comes from the
		// background sprite alone.
		counter.setPosition(36, 6);

	}

	/**
	 * 分数改变，负数按 0 显示
	 */
	public final void setScore(int score) {
		if (score < 0) {
			counter.setValue(0L);
		} else {
			counter.setValue((long) score);
		}
	}

	@Override
	protected final void onDraw(GL10 gl) {

		// 绘制底图
		label.draw(gl);

		// 绘制数字
		counter.draw(gl);
	}
}
