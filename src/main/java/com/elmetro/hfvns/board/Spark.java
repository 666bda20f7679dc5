/*
 * The bait's life runs on elapsed. Its pieces spread out until SCATTER, then the ripple frames
 * follow and finished is set after the last one. Separately, the bait pulls fish from SCATTER
 * until SCATTER + BAIT_TIME, so it keeps acting after its animation has ended. Each fish it
 * strikes gets a MeleeSpec from the board, aimed at the drop point.
 */
package com.elmetro.hfvns.board;

import com.elmetro.hfvns.effect.particle.system.EffectManager;
import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.scene.GameScene;
import com.elmetro.hfvns.tutorial.Marker;
import com.game.core.GameEngine;

import javax.microedition.khronos.opengles.GL10;

/**
 * The bait: its pieces scatter and sink a little, the ripple (trail sprites) plays once, and the
 * bait then stays a while (isLingering) drawing every free fish in reach towards it (MeleeSpec,
 * renderMode 1).
 */
public final class Spark extends Effect {
	private static final float SCATTER = 10f;
	private static final float BAIT_TIME = 120f;
	private static final float PULL_TIME = 40f;
	private final Box[] pieces;
	private final Box[] trail;
	private final float[] pieceOffsets;
	private boolean reported;

	public Spark(GameEngine engine, Box[] pieces, Box[] trail) {
		this(engine, pieces, trail, null);
	}

	public Spark(GameEngine engine, Box[] pieces, Box[] trail, Marker marker) {
		super(1, marker);
		this.pieces = pieces;
		this.trail = trail;
		pieceOffsets = new float[pieces.length * 2];
		for (int i = 0; i < pieces.length; i++) {
			// Directions are spaced evenly, plus 20 degrees per index, so 4 pieces point at 0,
			// 110, 220 and 330 degrees rather than forming a square.
			double at = Math.toRadians(360.0 * i / pieces.length + 20.0 * i);
			pieceOffsets[i * 2] = (float) Math.cos(at);
			pieceOffsets[i * 2 + 1] = (float) Math.sin(at);
		}
	}

	@Override
	public void update(GameEngine engine) {
		super.update(engine);
		// Reported once, when the pull begins. recycle clears the flag so a reused bait reports
		// again.
		if (!reported && elapsed >= SCATTER) {
			reported = true;
			reportUsed();
		}
		// With 5 trail sprites the animation ends at 10 + 10 = 20, long before the pull stops at
		// 130.
		if (elapsed >= SCATTER + trail.length * 2f) {
			finished = true;
		}
	}

	@Override
	public void recycle() {
		super.recycle();
		reported = false;
	}

	@Override
	public boolean isLingering() {
		return elapsed < SCATTER + BAIT_TIME;
	}

	@Override
	public boolean isActive() {
		return elapsed >= SCATTER && isLingering();
	}

	@Override
	public void strike(GameScene scene, EffectManager world, BoardScene board, Actor actor) {
		MeleeSpec spec = board.obtainMeleeSpec();
		spec.configure(posX, posY, PULL_TIME);
		actor.startMelee(board, spec);
	}

	@Override
	public void graze(GameScene scene, EffectManager world, BoardScene board, Actor actor) {
		// Already drawn by a bait: it keeps coming to this one.
		if (actor.getBehavior() instanceof MeleeSpec) {
			((MeleeSpec) actor.getBehavior()).configure(posX, posY, PULL_TIME);
		}
	}

	@Override
	public void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(posX, posY, 0f);
		if (elapsed >= SCATTER) {
			// The ripple frame advances every 2 units of elapsed; past the last frame only the
			// pieces are drawn.
			int frame = (int) ((elapsed - SCATTER) * 0.5f);
			if (frame < trail.length) {
				trail[frame].draw(gl);
			}
		}
		// Spread grows to 30% of the radius by SCATTER, then holds; for example, radius 100 at
		// elapsed 5 gives 15.
		float spread = radius * 0.3f * Math.min(1f, elapsed / SCATTER);
		for (int i = 0; i < pieces.length; i++) {
			gl.glPushMatrix();
			gl.glTranslatef(pieceOffsets[i * 2] * spread, pieceOffsets[i * 2 + 1] * spread, 0f);
			gl.glRotatef(pieces[i].spin * elapsed, 0f, 0f, 1f);
			pieces[i].draw(gl);
			gl.glPopMatrix();
		}
		gl.glPopMatrix();
	}
}
