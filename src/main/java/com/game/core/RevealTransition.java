/*
 * Draws the switch between two scenes using ball, a white quad placed at the screen origin, and
 * wave, a sprite. accepts advances timer each frame, sets ball's width to the timer value and
 * moves wave to offsetX plus that same value. drawPair draws one scene whole and the other only
 * inside ball's area. reset must run before each use: it rereads the screen metrics, sets ball to
 * full screen width and restarts the timer.
 */
package com.game.core;

import android.graphics.Color;

import com.elmetro.hfvns.game.anim.frame.Sprite;
import com.elmetro.hfvns.game.util.ClipUtil;
import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.game.shape.Quad;

import javax.microedition.khronos.opengles.GL10;

/**
 * 亮点扩散式场景过渡。
 * 
 * 
 */
public final class RevealTransition implements SceneRenderer {
	/** 入场亮点白球 */
	private Quad ball;

	private Sprite wave;
	private FloatAnimator timer;

	private float screenWidth, span;
	private float offsetX, offsetY, screenHeight;

	private GameEngine game;

	public RevealTransition(GameEngine game) {
		this.game = game;

		screenWidth = GameEngine.scaleX(1f);
		screenHeight = GameEngine.getScreenHeight();
		offsetX = GameEngine.toScreenX(0);
		offsetY = GameEngine.toScreenY(0);
		
		ball = new Quad(0, 0, Color.argb(255, 255, 255, 255));
		ball.setPosition(offsetX, offsetY);

		timer = new FloatAnimator(screenWidth);
		
		Box[] frames = game.createSprites(500 + 157, 6);
		// Twice the first frame's width, matching the scale of 2 set on wave below.
		span = frames[0].getWidth() * 2;
		wave = new Sprite(frames, 0.4f);
		wave.setScale(2);
		wave.setAnchor(0.5f, 0);
	}
	
	public final void resetMetrics() {
		// 重新读取屏幕尺寸
		screenWidth = GameEngine.scaleX(1f);
		screenHeight = GameEngine.getScreenHeight();
		offsetX = GameEngine.toScreenX(0);
		offsetY = GameEngine.toScreenY(0);
	}

	@Override
	public final void drawPair(GL10 gl, ZOrderedEntity exit, ZOrderedEntity enter) {
		// When ball is narrower than half the screen, the incoming scene is drawn whole and the
		// outgoing scene only inside ball, through the stencil. Otherwise the outgoing scene is
		// drawn whole and the incoming scene is clipped to ball.
		if (ball.getWidth() < 0.5f * screenWidth) {
			// 填充下一场景
			enter.draw(gl);

			// 清除模板缓存
			gl.glClearStencil(0);
			// The stencil is cleared to 0 so that only pixels covered by ball become 1. Colour
			// writes are off while ball marks them, so ball itself never shows.
			gl.glClear(GL10.GL_STENCIL_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

			// 启用模板缓存
			gl.glColorMask(false, false, false, false);
			gl.glEnable(GL10.GL_STENCIL_TEST);

			// 将亮点区域写入模板缓存
			gl.glStencilFunc(GL10.GL_ALWAYS, 1, 1);
			gl.glStencilOp(GL10.GL_KEEP, GL10.GL_KEEP, GL10.GL_REPLACE);
			ball.draw(gl);

			// 只在亮点区域内绘制
			gl.glStencilFunc(GL10.GL_EQUAL, 1, 1);
			gl.glStencilOp(GL10.GL_KEEP, GL10.GL_KEEP, GL10.GL_KEEP);
			gl.glColorMask(true, true, true, true);

			// 在亮点区域内绘制旧场景
			exit.draw(gl);

			ClipUtil.endClip(gl);
		} else {
			// 绘制老场景
			exit.draw(gl);

			// 按亮点区域裁剪
			ClipUtil.beginClip(gl, ball);

			// 绘制新场景
			enter.draw(gl);

			ClipUtil.endClip(gl);
		}

		// 绘制波纹动画
		wave.draw(gl);
	}

	@Override
	public final boolean accepts(GameEngine game) {
		timer.advance(game.getDelta());

		if (timer.isFinished()) {
			return true;
		}

		// ball's width and wave's position follow the same timer value, so the wave moves with
		// ball's edge. Once timer finishes, both keep their last state.
		float value = timer.getValue();

		wave.setPosition(offsetX + value, offsetY);
		ball.setSize(value, screenHeight);
		wave.update(game);

		return false;
	}

	public final void reset() {
		screenWidth = GameEngine.scaleX(1f);
		screenHeight = GameEngine.getScreenHeight();
		offsetX = GameEngine.toScreenX(0);
		offsetY = GameEngine.toScreenY(0);

		ball.setSize(screenWidth, screenHeight);
		ball.setPosition(offsetX, offsetY);

		timer.configure(screenWidth + span * 0.5f, -span * 0.5f, //
				12, screenWidth + span * 0.5f, 0);
		wave.setPosition(timer.getValue(), offsetY);
	}
}
