/*
 * Animates a chain of swaps between slots of a CellGrid, one pair at a time. reset draws ten
 * random pairs of distinct slot numbers, resets the grid and builds the path for the first pair,
 * so it must run before advance. advance moves elapsed forward and calls apply, which slides both
 * slots of the current pair along the path. After each full duration, advance commits the step to
 * the grid and moves to the next pair. pairPartner replays the same pairs to tell where a slot
 * ends up.
 */
package com.game.core;

import com.elmetro.hfvns.widget.CellGrid;
import com.elmetro.hfvns.effect.TimedEffect;
import com.elmetro.hfvns.game.util.RandomUtil;
import com.elmetro.hfvns.game.graphics.Container;
import com.elmetro.hfvns.game.view.Renderable;
import com.elmetro.hfvns.geom.Polyline;

import javax.microedition.khronos.opengles.GL10;

/**
 * 成对交换动画，依次让每一对位置沿路径互换
 *
 */
public final class PairSwapEffect extends TimedEffect implements Renderable {
	private Polyline path;
	private int[] pairs;
	private CellGrid target;

	private ParabolicCurve curve;
	private int index;

	private static final float[] tmpPos = new float[4];

	public PairSwapEffect(CellGrid target) {
		// Holds ten pairs as (from, to), with from at even indexes and to at odd ones.
		pairs = new int[20];
		curve = new ParabolicCurve((byte) 0);

		duration = 4;
		path = new Polyline();
		index = 0;
		this.target = target;
	}

	/**
	 * 返回与给定编号配对交换后的编号
	 *
	 * @param key
	 *            原编号
	 * @return int 依次经过所有交换后的编号
	 */
	public final int pairPartner(int key) {
		int keys = pairs.length;
		for (int i = 0; i < keys; i += 2) {
			// Follows each swap in order. With pairs (0,2),(2,1), a key of 0 becomes 2 and then 1,
			// and a key found in no pair comes back unchanged.
			if (key == pairs[i]) {
				key = pairs[i + 1];
			} else if (key == pairs[i + 1]) {
				key = pairs[i];
			}
		}
		return key;
	}

	@Override
	public final void reset() {
		super.reset();
		int keys = pairs.length;

		int from = RandomUtil.nextInt(4);
		int i = 0;
		while (i < keys) {
			// Drawing from three values and stepping past from keeps to different from from. With
			// from 2, draws of 0, 1 and 2 give 0, 1 and 3.
			int to = RandomUtil.nextInt(3);
			if (to >= from) {
				to++;
			}
			pairs[i] = from;
			pairs[i + 1] = to;

			// 随机决定下一对从本对的终点还是起点开始
			if (i >= keys - 2 || !RandomUtil.nextBoolean()) {
				to = from;
			}
			i += 2;
			from = to;
		}
		index = 0;
		target.resetSlots();

		CellGrid.buildPath(path, pairs[index], pairs[index + 1]);
	}

	@Override
	public final void apply(float offset) {
		float value = curve.evaluate(4 * offset) / 200 * path.getLength();

		path.getPoint(value, tmpPos);
		target.moveSlot(pairs[index], tmpPos[0], tmpPos[1]);

		// The second slot uses the mirrored distance length - value, so both slots sit
		// symmetrically about the path's midpoint.
		path.getPoint(path.getLength() - value, tmpPos);
		target.moveSlot(pairs[index + 1], tmpPos[0], tmpPos[1]);
	}

	@Override
	public final void draw(Container view) {
	}

	@Override
	public final void draw(GL10 gl) {
		if (index < pairs.length) {
			target.drawHighlight(gl, pairs[index]);
		} else {
			target.drawHighlight(gl, -1);
		}
	}

	@Override
	public final void advance(float interval) {
		if (isFinished()) {
			return;
		}

		elapsed += interval;

		if (elapsed >= duration) {
			target.commitStep();

			// 已是最后一对
			if (index + 2 >= pairs.length) {
				apply(1);
				finished = true;
			} else {
				index += 2;
				// The leftover time is carried into the next pair, so no time is lost between
				// steps.
				elapsed -= duration;

				CellGrid.buildPath(path, pairs[index], pairs[index + 1]);
				apply(elapsed / duration);
			}
		} else {
			apply(elapsed / duration);
		}
	}
}
