/*
 * A button that, while locked, draws a box made from the blocked image instead of its normal
 * images and fails every hit test. setLocked can switch this at any time, and the next draw and
 * touch follow it.
 */
package com.game.core;

import com.elmetro.hfvns.game.texture.ImageInfo;
import com.elmetro.hfvns.game.ui.Button;
import com.elmetro.hfvns.game.graphics.Container;
import com.elmetro.hfvns.game.shape.Box;

import javax.microedition.khronos.opengles.GL10;

/**
 * 可锁定的按钮，锁定时显示锁定图且不响应点击
 *
 */
public final class LockableView extends Button {
	private boolean locked;
	private Container lockedView;

	public LockableView(ImageInfo pushed, ImageInfo released, ImageInfo blocked) {
		// Button receives the images as released, then pushed, which is the reverse of this
		// constructor's parameter order.
		super(released, pushed, 0);
		lockedView = new Box(blocked);
	}

	@Override
	protected final void onDraw(GL10 gl) {
		if (locked) {
			lockedView.draw(gl);
		} else {
			super.onDraw(gl);
		}
	}

	@Override
	public final void setLocked(boolean locked) {
		this.locked = locked;
	}

	@Override
	public final boolean isLocked() {
		return locked;
	}

	@Override
	public final boolean hitTest(float x, float y) {
		// A locked button rejects every hit, so touches never reach Button's handling.
		if (locked) {
			return false;
		}
		return super.hitTest(x, y);
	}
}
