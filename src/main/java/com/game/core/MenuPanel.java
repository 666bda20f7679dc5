/*
 * Panel that alternates between two phases. In phase 0 it counts down a wait timer, steps its
 * frame tween, and is drawn. In phase 1 it counts down a move timer and is not drawn. Each phase
 * end tells the listener this panel's id and draws the next timer from the matching min and max
 * range. Width and height come from the first frame, so frames must be non-empty.
 */
package com.game.core;

import com.elmetro.hfvns.game.graphics.Container;
import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.game.scene.GameScene;
import com.elmetro.hfvns.game.scene.Layer;
import com.elmetro.hfvns.game.util.RandomUtil;
import com.elmetro.hfvns.ui.PanelListener;

import javax.microedition.khronos.opengles.GL10;

public final class MenuPanel extends Container implements Layer {
	public Box[] frames;
	public IntTween frameTimer;
	public int currentFrame;
	protected int frameCount;
	protected int phase = 0;
	protected float minWait;
	protected float maxMove;
	protected float minMove;
	protected float maxWait;
	protected float moveTimer;
	protected float waitTimer;
	private PanelListener listener;
	private int id;

	public MenuPanel(PanelListener listener, int id, Box[] frames) {
		this.frames = frames;
		frameCount = frames.length;
		currentFrame = 0;
		width = frames[0].getWidth();
		height = frames[0].getHeight();
		frameTimer = new IntTween(frameCount - 1, 1.0f);
		this.listener = listener;
		this.id = id;
	}

	public final void startMove() {
		// Uses 0 as the lower bound here rather than minMove.
		moveTimer = RandomUtil.randomRange(0, maxMove);
		phase = 1;
	}

	public final void updatePhase(GameEngine context) {
		switch (phase) {
		case 0:
			waitTimer -= context.getDelta();
			frameTimer.advance(context.getDelta());
			currentFrame = frameTimer.getFrame();
			if (waitTimer < 0) {
				listener.onWaitEnd(id);
				// These ranges stay 0 until setMoveRange and setWaitRange are called.
				moveTimer = RandomUtil.randomRange(minMove, maxMove);
				phase = 1;
			}
			break;
		case 1:
			moveTimer -= context.getDelta();
			if (moveTimer < 0) {
				waitTimer = RandomUtil.randomRange(minWait, maxWait);
				phase = 0;
				listener.onMoveEnd(id);
			}
			break;
		}
	}

	@Override
	public final void update(GameScene context) {
		updatePhase((GameEngine) context);
	}

	@Override
	public final void draw(GL10 gl) {
		switch (phase) {
		case 1:
			break;
		default:
			// The matrix is pushed and popped around the translate, rotate, scale and offset
			// steps, so the caller's transform is left unchanged.
			gl.glPushMatrix();
			gl.glTranslatef(posX, posY, 0);
			if (rotation != 0) {
				gl.glRotatef(rotation, 0, 0, 1);
			}
			if ((scaleX != 1.0f) || (scaleY != 1.0f)) {
				gl.glScalef(scaleX, scaleY, 1.0f);
			}
			gl.glTranslatef(offsetX, offsetY, 0);
			frames[currentFrame].draw(gl);
			gl.glPopMatrix();
			break;
		}
	}

	/**
	 * Fixed ranges in the same units as context.getDelta(): waits of 40 to 50 and moves of 50 to
	 * 60.
	 */
	public final void setWaitRange() {
		minWait = 40;
		maxWait = 50;
	}

	public final void setMoveRange() {
		minMove = 50;
		maxMove = 60;
	}

}
