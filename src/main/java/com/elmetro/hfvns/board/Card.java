package com.elmetro.hfvns.board;

import com.elmetro.hfvns.effect.particle.system.EffectManager;
import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.scene.GameScene;
import com.elmetro.hfvns.tutorial.Marker;
import com.game.core.GameEngine;
import com.game.core.game.graphics.Drawable;

import javax.microedition.khronos.opengles.GL10;

/**
 * The bomb: after a short fuse it explodes once and catches every fish within its radius; the
 * blast plays through the five card sprites as it grows. It outranks everything (renderMode 0).
 */
public final class Card extends Effect {
	private static final float FUSE = 8f;
	private static final float BLAST = 15f;
	private final Drawable[] sprites;
	private boolean exploding;
	private boolean exploded;

	public Card(Drawable[] sprites) {
		this(sprites, null);
	}

	public Card(Drawable[] sprites, Marker marker) {
		super(0, marker);
		this.sprites = sprites;
	}

	@Override
	public void update(GameEngine engine) {
		super.update(engine);
		if (!exploded && elapsed >= FUSE) {
			exploded = true;
			exploding = true;
			reportUsed();
		}
		if (elapsed >= FUSE + BLAST) {
			finished = true;
		}
	}

	@Override
	public void recycle() {
		super.recycle();
		exploding = false;
		exploded = false;
	}

	@Override
	public boolean isActive() {
		return exploding;
	}

	@Override
	public void strike(GameScene scene, EffectManager world, BoardScene board, Actor actor) {
		scene.retireActor(actor);
	}

	@Override
	public void graze(GameScene scene, EffectManager world, BoardScene board, Actor actor) {
		scene.retireActor(actor);
	}

	@Override
	public void endHitCheck() {
		exploding = false;
	}

	@Override
	public void draw(GL10 gl) {
		int frame;
		float size;
		if (!exploded) {
			frame = 0;
			size = 0.3f;
		} else {
			float f = Math.min(1f, (elapsed - FUSE) / BLAST);
			frame = Math.min(sprites.length - 1, (int) (f * sprites.length));
			size = 0.3f + 0.7f * f;
		}
		// At full size the blast sprite spans the bomb's reach.
		float scale = size * 2f * radius / Math.max(1f, sprites[frame].getWidth());
		gl.glPushMatrix();
		gl.glTranslatef(posX, posY, 0f);
		gl.glScalef(scale, scale, 1f);
		sprites[frame].draw(gl);
		gl.glPopMatrix();
	}
}
