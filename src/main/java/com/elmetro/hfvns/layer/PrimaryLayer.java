package com.elmetro.hfvns.layer;

import com.elmetro.hfvns.game.fx.particle.Particle;
import com.elmetro.hfvns.game.scene.GameScene;
import com.elmetro.hfvns.game.scene.Layer;
import com.elmetro.hfvns.game.util.RandomUtil;
import com.game.core.GameEngine;

import javax.microedition.khronos.opengles.GL10;

/**
 * Bubbles rising from the sea floor over the play backdrop: a column at each of the given
 * fractions of the screen width, each puffing a few bubbles now and then.
 */
public class PrimaryLayer implements Layer {
	private static final int BUBBLE_IMAGE = 414;
	private static final int BUBBLE_FRAMES = 12;
	private final Particle[] columns;
	private final float[] spots;
	private final float[] timers;
	private final float interval;

	public PrimaryLayer(GameEngine game) {
		this(game, new float[] { 0.12f, 0.3f }, 0.5f, 30f);
	}

	protected PrimaryLayer(GameEngine game, float[] spots, float scale, float interval) {
		this.spots = spots;
		this.interval = interval;
		columns = new Particle[spots.length];
		timers = new float[spots.length];
		for (int i = 0; i < spots.length; i++) {
			Particle column = new Particle(game.createSprites(BUBBLE_IMAGE, BUBBLE_FRAMES), 0.2f);
			column.setAnchor(0.5f, 0f);
			column.getSettings().setScale(scale);
			column.gravity = -3f;
			columns[i] = column;
			timers[i] = interval * i / spots.length;
		}
		onResize();
	}

	/** Puts the columns back on the floor of the current screen. */
	public void onResize() {
		for (int i = 0; i < columns.length; i++) {
			float[] at = GameEngine.toVertex(spots[i], 0f);
			columns[i].setPosition(at[0], at[1]);
		}
	}

	@Override
	public void update(GameScene scene) {
		GameEngine game = (GameEngine) scene;
		float t = game.getDelta();
		for (int i = 0; i < columns.length; i++) {
			timers[i] -= t;
			if (timers[i] <= 0f) {
				columns[i].burst(1 + RandomUtil.nextInt(3));
				timers[i] = interval;
			}
			columns[i].update(game);
		}
	}

	@Override
	public void draw(GL10 gl) {
		for (int i = 0; i < columns.length; i++) {
			columns[i].draw(gl);
		}
	}
}
