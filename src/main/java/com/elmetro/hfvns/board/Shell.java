package com.elmetro.hfvns.board;

import com.elmetro.hfvns.effect.particle.system.EffectManager;
import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.scene.GameScene;
import com.elmetro.hfvns.tutorial.Marker;
import com.game.core.GameEngine;
import com.game.core.game.graphics.Drawable;

import javax.microedition.khronos.opengles.GL10;

/**
 * The electronic shock: after charging it sends out a shock field for a while; every fish the
 * field reaches is held still and stunned (RangedSpec, renderMode 2). Sprites 0 to 4 are the
 * shells that circle it (each turning by its Box.spin), 5 the charging core, 6 the core and 7 to 9
 * the field rings.
 */
public final class Shell extends Effect {
	private static final float CHARGE = 10f;
	private static final float FIELD = 50f;
	private static final float STUN = 60f;
	private final Drawable[] sprites;
	private boolean reported;

	public Shell(Drawable[] sprites) {
		this(sprites, null);
	}

	public Shell(Drawable[] sprites, Marker marker) {
		super(2, marker);
		this.sprites = sprites;
	}

	@Override
	public void update(GameEngine engine) {
		super.update(engine);
		if (!reported && elapsed >= CHARGE) {
			reported = true;
			reportUsed();
		}
		if (elapsed >= CHARGE + FIELD) {
			finished = true;
		}
	}

	@Override
	public void recycle() {
		super.recycle();
		reported = false;
	}

	@Override
	public boolean isActive() {
		return elapsed >= CHARGE && !finished;
	}

	@Override
	public void strike(GameScene scene, EffectManager world, BoardScene board, Actor actor) {
		RangedSpec spec = board.obtainRangedSpec();
		spec.configure(STUN);
		actor.startRanged(board, spec);
	}

	@Override
	public void graze(GameScene scene, EffectManager world, BoardScene board, Actor actor) {
		// Already stunned by a shock: the stun starts over.
		if (actor.getBehavior() instanceof RangedSpec) {
			((RangedSpec) actor.getBehavior()).configure(STUN);
		}
	}

	@Override
	public void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(posX, posY, 0f);
		if (elapsed < CHARGE) {
			sprites[5].draw(gl);
		} else {
			float f = (elapsed - CHARGE) / FIELD;
			int ring = 7 + ((int) (elapsed * 0.5f)) % 3;
			float scale = 2f * radius / Math.max(1f, sprites[ring].getWidth());
			gl.glPushMatrix();
			gl.glScalef(scale, scale, 1f);
			sprites[ring].draw(gl);
			gl.glPopMatrix();
			sprites[6].draw(gl);
			float orbit = radius * (0.4f + 0.3f * f);
			for (int i = 0; i < 5; i++) {
				double at = Math.toRadians(72.0 * i + elapsed * 6f);
				gl.glPushMatrix();
				gl.glTranslatef(orbit * (float) Math.cos(at), orbit * (float) Math.sin(at), 0f);
				gl.glRotatef(((Box) sprites[i]).spin * elapsed, 0f, 0f, 1f);
				sprites[i].draw(gl);
				gl.glPopMatrix();
			}
		}
		gl.glPopMatrix();
	}
}
