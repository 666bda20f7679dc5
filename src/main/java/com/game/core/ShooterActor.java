/*
 * Timed spawner entity that, once phase reaches 0, periodically asks the attack manager to spawn a
 * fish kind until its countdown runs out. Spawning happens only while the tracker's total is under
 * a threshold that swings as a cosine of heading, centred on centerX with amplitude radius. The
 * background actor is updated on each render and is drawn in place of the entity.
 */
package com.game.core;

import android.util.FloatMath;

import com.elmetro.hfvns.attack.AttackManager;
import com.elmetro.hfvns.entity.ActorSet;
import com.elmetro.hfvns.game.GameConfig;
import com.elmetro.hfvns.game.collection.ObjectList;
import com.elmetro.hfvns.game.scene.Countdown;
import com.elmetro.hfvns.game.texture.TextureAtlas;
import com.elmetro.hfvns.game.util.RandomUtil;
import com.elmetro.hfvns.scene.GameScene;
import com.elmetro.hfvns.scene.ScoreTracker;

import javax.microedition.khronos.opengles.GL10;

/**
 * state 0 waits for phase 0, 1 fires, and 2 is finished (see isDone).
 */
public final class ShooterActor extends ZOrderedEntity {
	protected float shotTimer, fireCooldown;
	protected Countdown countdown;
	public float heading, period, radius, angularSpeed;
	public int centerX;

	public ShooterActor(GameEngine engine, GameScene scene, TextureAtlas atlas, ActorSet actorSet, BaseActor background) {
		super(engine, atlas, actorSet, background);
		this.countdown = new Countdown(engine);
		this.countdown.start();
		this.centerX = 78;
		this.radius = 25.0F;
		this.period = 800.0F;
		// heading completes one 2π turn every period time units; the centerX and radius set above
		// are replaced by setRange.
		this.angularSpeed = (float) (Math.PI * 2) / period;
		this.setRange(GameConfig.SHOOTER_MIN, GameConfig.SHOOTER_MAX);
	}

	/** The firing threshold swings between min and max live fish. */
	private void setRange(int min, int max) {
		// Integer division applies here: min 40 and max 81 give centerX 60 and radius 20.5, so the
		// rounded threshold spans 40 to 81.
		this.centerX = (min + max) / 2;
		this.radius = (max - min) / 2.0F;
	}

	@Override
	public final void resize(float width, float height) {
		super.resize(width, height);
		this.background.setProgress(width);
	}

	@Override
	public final void stop(GameScene scene) {
		super.stop(scene);
		countdown.checkpoint();
		this.background.step();
		// cos(π) is -1, so the first threshold after stop sits at the low end, centerX minus
		// radius.
		this.heading = (float) Math.PI;
	}

	@Override
	public final void render(GameEngine engine, ActorSet actorSet, AttackManager attacks, ScoreTracker scores, ObjectList fish,
			ObjectList shoals, int phase) {
		switch (this.state) {
		case 0:
			background.update(engine);
			if (phase == 0) {
				state = 1;
				countdown.checkpoint();
				background.step();
			}
			break;
		case 1:
			this.background.update(engine);
			int roll = 10;
			// fireCooldown falls by the frame time on every state-1 render, and a second time
			// inside the special-kind branch.
			this.fireCooldown -= engine.getDeltaTime();
			// After each attempt shotTimer is set to 5 and counted down by frame time before
			// heading and the threshold are checked again.
			if (this.shotTimer <= 0.0F) {
				this.heading += engine.getDeltaTime() * this.angularSpeed;
				if (this.heading > (float) (Math.PI * 2)) {
					this.heading -= (float) (Math.PI * 2);
				}
				// the firing threshold swings around centerX
				int threshold = Math.round(this.centerX + this.radius * FloatMath.cos(this.heading));
				if (scores.getTotal() < threshold) {
					float dt = engine.getDeltaTime();
					// Special kinds 9 to 12 are only tried with fewer than 3 kills and a score of
					// at least 60.
					if (scores.getKills() < 3 && scores.getScore() >= 60) {
						this.fireCooldown -= dt;
						if (!(this.fireCooldown > 0.0F)) {
							// The cooldown restarts at 40 even when the chosen case then rejects
							// its kind.
							this.fireCooldown = 40.0F;
							switch (RandomUtil.nextInt(4)) {
							case 0:
								if (scores.getCountOf(9) <= 0) {
									roll = 9;
									break;
								}
								roll = -1;
								break;
							case 1:
								// keeps the default of 10
								if (scores.getCountOf(11) <= 0 && scores.getCountOf(10) <= 0) {
									break;
								}
								roll = -1;
								break;
							case 2:
								if (scores.getCountOf(11) <= 0 && scores.getCountOf(10) <= 0) {
									roll = 11;
									break;
								}
								roll = -1;
								break;
							case 3:
								roll = 12;
								break;
							default:
								roll = -1;
								break;
							}
						} else {
							roll = -1;
						}
					} else {
						roll = -1;
					}
					// A rejected roll falls back to a common kind drawn by its spawn weight.
					if (roll == -1)
						roll = actorSet.randomKind();
					// If randomKind also yields -1, no spawn happens on this attempt.
					if (roll != -1)
						attacks.attackStep(engine, actorSet, roll, fish, shoals);
				}
				this.shotTimer = 5.0F;
			} else {
				this.shotTimer -= engine.getDeltaTime();
			}
			// Once the remaining time is negative the entity moves to state 2, where only the
			// background keeps updating.
			if (countdown.getRemaining() < 0)
				state = 2;
			break;
		case 2:
			background.update(engine);
			break;
		}
	}

	@Override
	public final boolean isDone() {
		return this.state == 2;
	}

	@Override
	public final void draw(GL10 gl) {
		background.draw(gl);
	}
}
