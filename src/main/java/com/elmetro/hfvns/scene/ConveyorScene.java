/*
 * Runs a marker along a Mover path over a background of three crossfading layers, with bubble
 * particles drawn on the marker. step puts the marker back at the path start and zeroes the
 * progress counters. advanceFade then moves the marker with rising speed until it is margin short
 * of the end, and runs it at boostSpeed for the rest. isFinished turns true only after onDraw has
 * stepped the tick highlight up to the last tick, while advanceLane cycles the layer alphas
 * through mode, which onDraw reads to pick the layers to draw.
 */
package com.elmetro.hfvns.scene;

import android.util.FloatMath;

import com.game.core.CrossfadeScene;
import com.game.core.GameEngine;
import com.elmetro.hfvns.game.fx.particle.Particle;
import com.elmetro.hfvns.game.graphics.SpriteLayout;
import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.game.shape.ClipBox;
import com.elmetro.hfvns.motion.Mover;

import javax.microedition.khronos.opengles.GL10;

/**
 * 沿路径移动的游标动画，背景三层交替渐变。
 */
public final class ConveyorScene extends CrossfadeScene {

	// 泡泡粒子
	private Object[] bubbles;

	// 游标
	private Box marker;

	// 沿路径已移动的距离
	private float travelled;

	// 终点前开始加速的距离
	private float margin;

	private float baseSpeed;
	private float accel;
	private float boostSpeed;

	private Mover track;

	private Box[] ticks;

	private int phase = 0;
	private int highlightIndex;
	private int frameIndex;
	private int mode; // 背景渐变状态：0、1、2
	private float markerSpeed;

	// 泡泡粒子的坐标（x, y 成对）
	private static final float bubblePositions[] = { 183.0f, 76.0f, 78.0f, 3.0f, 20.0f, 155.0f, 167.0f, 197.0f, 131.0f,
			324.0f };

	public ConveyorScene(GameEngine game) {
		super(game);

		ClipBox layer1 = new ClipBox(game.getFrame(122));

		ClipBox layer2 = new ClipBox(game.getFrame(123));

		ClipBox layer3 = new ClipBox(game.getFrame(124));
		SpriteLayout.alignTo(layer2, layer1, 0, 1);
		SpriteLayout.alignTo(layer3, layer1, 0, 1);

		// bubblePositions holds x, y pairs, so its ten values give five bubbles; base moves two
		// places per bubble, and Java's left-to-right argument order makes the first read the x
		// and the second the y.
		int bubbleCount = (bubblePositions.length >> 1);
		bubbles = new Object[bubbleCount];
		for (int i = 0, base = 0; i < bubbleCount; ++i) {
			Particle sprite = new Particle(game.createSprites(414, 12), 0.75f);
			sprite.setAnchor(0.5f, 0);
			sprite.getSettings().setScale(0.5f);
			sprite.burst(1);
			sprite.setPosition(bubblePositions[base++], bubblePositions[base++]);
			sprite.gravity = -5;
			bubbles[i] = sprite;
		}

		marker = game.createSprite(2);
		ticks = game.createSprites(174, 5);
		for (int i = 0; i < ticks.length; ++i) {
			SpriteLayout.place(ticks[i], 0, 1, 275.0f, 207);
		}

		// Adjust sprite
		marker.setOffset(-82, 0);
		marker.setPosition(394, 58);

		// Init motion effect
		track = new Mover((byte) 0);

		// layers, previousLayer, currentLayer, width, height and speed are not declared here, so
		// they come from CrossfadeScene; speed is the fade rate that advanceLane adds per unit of
		// delta.
		layers = new ClipBox[] { layer1, layer2, layer3 };
		mode = 0;
		previousLayer = 0;
		currentLayer = 1;
		width = 800.0f;
		height = 480.0f;
		speed = 0.06f;

		margin = 8;
		baseSpeed = 1.3f;
		accel = 0.8f;
		boostSpeed = 8f;

		resetLayers();
	}

	@Override
	public void step() {
		super.step();

		// 游标回到起点
		float[] xy = track.getStart();
		marker.setPosition(xy[0], xy[1]);

		travelled = 0;
		phase = 0;
		markerSpeed = baseSpeed;

		highlightIndex = 0;
		frameIndex = 0;

		// Each bubble emitter is burst with 10 as the run starts over.
		for (int i = 0; i < bubbles.length; ++i) {
			((Particle) bubbles[i]).burst(10);
		}
	}

	private void updateBubbles(GameEngine game) {
		for (int i = 0; i < bubbles.length; ++i) {
			((Particle) bubbles[i]).update(game);
		}
	}

	@Override
	public void advanceFade(GameEngine game) { // phase 0:开始 1:加速移动 2:接近终点 3:结束
		advanceLane(game);

		float dt = game.getDelta();

		switch (phase) {
		// Phase 0 only plays sound 12 once and falls through into phase 1 in the same call, so the
		// first move also happens on that call.
		case 0:
			phase = 1;
			owner.playSoundEffect(12);
		case 1:
			updateBubbles(game);
			// Distance uses the mean of the old and new speed. With markerSpeed 1.3, accel 0.8 and dt
			// 1, newSpeed is 2.1 and the marker moves 1.7.
			float newSpeed = (markerSpeed + accel * dt);
			float newTravelled = travelled + dt * (0.5f * (markerSpeed + newSpeed));
			// When the next step would pass the point margin short of the end, the marker is
			// clamped to that point and phase 2 takes over at the constant boostSpeed instead of
			// the accelerating speed.
			if (newTravelled >= track.getLength() - margin) {
				float len = track.getLength() - margin;
				// Aligns particle to end point
				float[] coords = track.pointAt(len);
				marker.setPosition(coords[0], coords[1]);
				travelled = len;
				phase = 2;
			} else {
				float[] coords = track.pointAt(newTravelled);
				marker.setPosition(coords[0], coords[1]);
				travelled = newTravelled; // 已移动的距离
				markerSpeed = newSpeed;
			}
			break;
		case 2:
			updateBubbles(game);
			newTravelled = (travelled + dt * boostSpeed);
			if (newTravelled > track.getLength()) {
				travelled = track.getLength();

				// Aligns particle to end point
				float[] coords = track.getEnd();
				marker.setPosition(coords[0], coords[1]);
				// Updates ticks
				highlightIndex = (ticks.length - 1);
				// Finishing waits until onDraw has stepped frameIndex up to the last tick, so
				// isFinished depends on frames being drawn.
				if (frameIndex >= highlightIndex) {
					phase = 3;
					travelled = track.getLength();
				}
			} else {
				travelled = newTravelled; // 已移动的距离
				// range is how far the marker is into the last margin of the path; with margin 8
				// and five ticks, range 4 gives floor(4 * 4 / 8) = 2, and the result is capped at
				// the last tick.
				float range = (travelled - track.getLength() + margin);
				if (range < 0) {
					highlightIndex = 0;
				} else {
					int index = (int) FloatMath.floor(range * (ticks.length - 1) / margin);
					highlightIndex = (index >= ticks.length) ? (ticks.length - 1) : index;
				}
				float[] coords = track.pointAt(newTravelled);
				marker.setPosition(coords[0], coords[1]);
			}
			break;
		}
	}

	@Override
	protected void onDraw(GL10 gl) {
		ClipBox l[] = layers;
		switch (mode) {
		case 1:
			l[0].draw(gl);
			l[1].draw(gl);
			l[2].draw(gl);
			break;
		case 2:
			l[0].draw(gl);
			l[2].draw(gl);
			break;
		default:
			l[0].draw(gl);
			l[1].draw(gl);
			break;
		}

		marker.draw(gl);
		// In phase 1 only the first tick is shown; after that frameIndex climbs one tick per drawn
		// frame toward highlightIndex and never passes it.
		if (phase == 1) {
			ticks[0].draw(gl);
		} else {
			// 每帧前进一格，直到追上 highlightIndex
			if (frameIndex < highlightIndex) {
				ticks[++frameIndex].draw(gl);
			} else {
				ticks[frameIndex].draw(gl);
			}
		}

		// The bubbles are drawn inside the marker's transform, so their positions are relative to
		// the marker.
		if (phase == 1 || phase == 2) {
			marker.pushTransform(gl);

			for (int i = 0; i < bubbles.length; ++i) {
				((Particle) bubbles[i]).draw(gl);
			}

			gl.glPopMatrix();
		}
	}

	@Override
	protected void resetLayers() {
		// Starting from mode 0 with layer 1 at alpha 0 means only layer 0 shows at first.
		mode = 0;
		layers[1].alpha = (0);
	}

	/**
	 * 更新背景三层的交替渐变
	 */
	public void advanceLane(GameEngine game) {
		// Mode 0 fades layer 1 in over layer 0, mode 1 fades layer 2 in over both, and mode 2
		// fades layer 2 out while onDraw skips layer 1, leaving layer 0; any overshoot past 0 or 1
		// is carried into the next mode's starting alpha. With speed 0.06 and delta 1, layer 1 at
		// 0.98 becomes 1.04, so it is set to 1 and layer 2 starts at 0.04.
		switch (mode) {
		default:
			float q = layers[1].alpha + game.getDelta() * speed;
			if (q >= 1) {
				float over = (q - 1);
				layers[1].alpha = (1f);
				// 设定下一状态的初始透明度
				layers[2].alpha = (over > 1 ? 0 : over);
				mode = 1;
			} else {
				layers[1].alpha = (q);
			}
			break;
		case 1:
			q = layers[2].alpha + game.getDelta() * speed;
			if (q >= 1) {
				float over = (2 - q);
				layers[2].alpha = (over < 0 ? 1 : over);
				mode = 2;
			} else {
				layers[2].alpha = (q);
			}
			break;
		case 2:
			q = layers[2].alpha - game.getDelta() * speed;
			if (q <= 0) {
				float over = (-q);
				layers[1].alpha = (over > 1 ? 0 : over); // 透明度
				mode = 0;
			} else {
				layers[2].alpha = (q);
			}
			break;
		}
	}

	// 游标已到达终点
	public boolean isFinished() {
		return phase == 3;
	}
}
