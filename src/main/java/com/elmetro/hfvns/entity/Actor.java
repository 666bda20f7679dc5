/*
 * Base for board sprites that combines a state machine, a queued scale animation and motor-driven
 * movement. processTick is the per-tick entry point: state 0 runs move and counts the timers down,
 * and states 1 and 2 hand the tick to the bound controller. State 3 plays the final animation
 * until health runs out, then switches to the defeated state 4. The start methods fill the steps
 * queue that move, advance and animate use one step at a time, and the current scale also speeds
 * up the motor and the behavior. applyConfig, bindController, startMelee, startRanged, activate,
 * release and reset set the state and config that the checks and draw read.
 */
package com.elmetro.hfvns.entity;

import android.util.FloatMath;

import com.game.core.GameEngine;
import com.game.core.StepListener;
import com.elmetro.hfvns.behavior.Behavior;
import com.elmetro.hfvns.board.BoardScene;
import com.elmetro.hfvns.board.MeleeSpec;
import com.elmetro.hfvns.board.RangedSpec;
import com.elmetro.hfvns.collision.Hitbox;
import com.elmetro.hfvns.game.action.ActionBuffer;
import com.elmetro.hfvns.game.math.Collisions;
import com.elmetro.hfvns.game.sprite.SpriteBase;

import com.elmetro.hfvns.graphics.matrix.MatrixBuilder;
import com.elmetro.hfvns.store.StoreData;

import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

public abstract class Actor extends SpriteBase {
	// Animation playback state
	protected int stepCount;
	protected int stepIndex;
	/**
	 * Queue of step codes: 0 grows to maxScale, 1 shrinks to minScale, 2 waits out holdTime.
	 * stepIndex is the running step and stepCount the number queued; each start method here queues
	 * at most 3.
	 */
	protected int[] steps = new int[16];
	protected float maxScale;
	protected float minScale;
	protected float growRate;
	protected float shrinkRate;
	protected float holdTime;

	protected float scale = 1f;
	/**
	 * Only read in state 3: activate loads it from config.health and processTick counts it down as
	 * the time left in the final animation.
	 */
	protected float health = 40.0f;

	// Combat / movement
	public float maxSpeed;
	/**
	 * Drops by delta on each default tick, like gravity; jump sets it to 50, and checkLanded and
	 * isFalling compare it against 0 and config.jumpSpeed.
	 */
	protected float velocity;
	protected float cooldown;
	protected float stunTimer;
	/**
	 * Half the edge of the square used for visibility, and this actor's part of the collision
	 * distance; set from config.getScaledSize in applyConfig.
	 */
	protected float halfSize;
	private float radius;

	// Identity & effects
	protected int kind;
	protected int variant;

	// Runtime state
	private boolean resting;
	protected boolean active;
	/**
	 * 0 idle, 1 bound to a controller, 2 melee or ranged attack, 3 final animation, 4 defeated.
	 */
	protected int state;

	// Controllers
	protected StepListener controller;
	protected Motor motor;

	public ActionBuffer actionBuffer = new ActionBuffer();

	public int ownerId;

	public int tag;

	public final MatrixBuilder transform = new MatrixBuilder(0f, 0f);

	protected ActorConfig config;

	private Behavior behavior = Behavior.NONE;

	public int renderMode;

	/** Invulnerability time left; counts down each tick. */
	protected float invulnerability;

	/** Accessors */
	public final boolean isActive() {
		return active;
	}

	public final boolean isInvulnerable() {
		return invulnerability > 0f;
	}

	public final boolean isStepping() {
		return stepIndex < stepCount;
	}

	public final boolean isAlive() {
		// States 0 to 2 count as alive; 3 (final animation) and 4 do not.
		return state < 3;
	}

	public final boolean isEngaged() {
		return state == 1;
	}

	public final int getState() {
		return state;
	}

	/*
	 * region Animation state management
	 */

	/**
	 * Queues grow -> hold -> recover steps and returns their total duration.
	 * Does nothing and returns 0 while steps are still running.
	 */
	public final float computeDuration(float targetScale, float growSpeed, float holdFrames, float recoverSpeed) {
		// Keeps a running queue from being overwritten; the caller gets 0 and nothing is queued.
		if (isStepping()) return 0;

		stepIndex = 0;
		stepCount = 0;
		float duration = 0;

		// Restarting from scale 1 makes the sum exact, e.g. target 2, grow 0.1, hold 15, recover
		// 0.05 gives (2-1)/0.1 + 15 + (2-1)/0.05 = 10 + 15 + 20 = 45.
		scale = 1f;

		// Phase 1: grow to target size
		duration += (targetScale - scale) / growSpeed;
		steps[stepCount++] = 0;
		maxScale = targetScale;
		growRate = growSpeed;

		// Phase 2: hold at peak scale
		steps[stepCount++] = 2;
		holdTime = holdFrames;
		duration += holdTime;

		// Phase 3: shrink back to 1.0
		steps[stepCount++] = 1;
		minScale = 1f;
		shrinkRate = recoverSpeed;

		duration += (targetScale - minScale) / recoverSpeed;

		return duration;
	}

	/** Grows to 2.0 if below it, holds for 15, then shrinks back to 1.0. */
	public final void startRecovery(float growSpeed) {
		// Replaces any running queue and keeps the current scale, so from 2.5 it skips growing,
		// holds 15, then shrinks 1.5 units at 0.025 over 60 time units.
		stepIndex = 0;
		stepCount = 0;

		// If scale is below 2.0, grow to 2.0 first
		if (scale < 2f) {
			steps[stepCount++] = 0;
			maxScale = 2f;
			growRate = growSpeed;
		}

		steps[stepCount++] = 2;
		holdTime = 15f;

		steps[stepCount++] = 1;
		minScale = 1f;
		shrinkRate = 0.025f;
	}

	/*
	 * endregion
	 */

	/*
	 * region Movement & physics
	 */

	public final void processTick(GameEngine engine) {
		float t = engine.getDelta();

		switch (state) {
			case 3: // Plays out the final animation, then turns defeated
				// With config.health 12 and a delta of 1, the final animation lasts 12 ticks
				// before state 4.
				health -= engine.getDelta();
				if (health <= 0) {
					state = 4;
				} else {
					motor.advance(engine.getDelta());
				}
				break;

			case 1: // Driven by the controller
			case 2:
				// The controller moves the actor, so the transform is marked dirty for
				// getTransform to rebuild.
				controller.onEvent(this, engine);
				transform.setDirty(true);
				break;

			case 4: // Dead
				break;

			default: {
				move(engine);
				// Timers are decremented without clamping and go below zero; the checks compare
				// them with zero or a threshold.
				invulnerability -= t;
				cooldown -= t;
				stunTimer -= t;
				velocity -= t;
				transform.setDirty(true);
			}
		}
	}

	public final void move(GameEngine engine) {
		float t = engine.getDelta();

		// Example: at scale 1.5 and t 1 the motor advances by 1.5, and the distance it returns,
		// times speedScale, is added along angle (0 degrees is +X, 90 is +Y).
		if (isStepping()) {
			// Advance animation step: 0 grow, 1 shrink, 2 hold
			switch (steps[stepIndex]) {
				case 0:
					scale += t * growRate;
					if (scale >= maxScale) {
						scale = maxScale;
						stepIndex++;
					}
					break;
				case 1:
					scale -= t * shrinkRate;
					if (scale <= minScale) {
						scale = minScale;
						stepIndex++;
					}
					break;
				case 2:
					holdTime -= t;
					if (holdTime <= 0) stepIndex++;
					break;
			}

			// config.turnThreshold defaults to 0.55.
			if (scale > config.turnThreshold) {
				// Above the threshold: step scaled by the current scale
				behavior.update(this, scale * t);
				float dist = motor.advance(t * scale) * speedScale;
				float rad = (float) Math.toRadians(angle);
				posX += FloatMath.cos(rad) * dist;
				posY += FloatMath.sin(rad) * dist;
			} else {
				// At or below the threshold: tiny steps use the threshold scale
				behavior.update(this, scale * t);

				// Very small deltas use the threshold as the factor, so t 0.005 advances the motor
				// by 0.005 * 0.55.
				if (Math.abs(t) < 0.01f) {
					float dist = motor.advance(t * config.turnThreshold) * speedScale;
					float rad = (float) Math.toRadians(angle);
					posX += FloatMath.cos(rad) * dist;
					posY += FloatMath.sin(rad) * dist;
				} else {
					// Otherwise the motor's return for t is divided by t and multiplied by
					// speedScale and scale.
					float dist = motor.advance(t) / t * (speedScale * scale);
					float rad = (float) Math.toRadians(angle);
					posX += FloatMath.cos(rad) * dist;
					posY += FloatMath.sin(rad) * dist;
				}
			}
		} else {
			// Default movement
			behavior.update(this, t);
			// angle is in degrees and is converted to radians for FloatMath.
			float dist = motor.advance(t) * speedScale;
			float rad = (float) Math.toRadians(angle);
			posX += FloatMath.cos(rad) * dist;
			posY += FloatMath.sin(rad) * dist;
		}
	}

	/** Advances the scale steps, the behavior and the motor without moving the actor. */
	public final void advance(GameEngine engine) {
		// Same step and scale-factor logic as move, but the motor's return is discarded, so
		// position never changes.
		float t = engine.getDelta();
		if (isStepping()) {
			switch (steps[stepIndex]) {
				case 0:
					scale += t * growRate;
					if (scale >= maxScale) {
						scale = maxScale;
						stepIndex++;
					}
					break;
				case 1:
					scale -= t * shrinkRate;
					if (scale <= minScale) {
						scale = minScale;
						stepIndex++;
					}
					break;
				case 2:
					holdTime -= t;
					if (holdTime <= 0) stepIndex++;
					break;
			}

			if (scale > config.turnThreshold) {
				behavior.update(this, scale * t);
				motor.advance(t * scale);
			} else {
				behavior.update(this, scale * t);

				if (Math.abs(t) < 0.01f) {
					motor.advance(t * config.turnThreshold);
				} else {
					motor.advance(t);
				}
			}
		} else {
			behavior.update(this, t);
			motor.advance(t);
		}
	}

	/** Advances the scale steps and the motor, without the behavior. */
	public final void animate(GameEngine engine) {
		// Same step and motor logic as advance; the behavior is not updated.
		float t = engine.getDelta();
		if (isStepping()) {
			switch (steps[stepIndex]) {
				case 0:
					scale += t * growRate;
					if (scale >= maxScale) {
						scale = maxScale;
						stepIndex++;
					}
					break;
				case 1:
					scale -= t * shrinkRate;
					if (scale <= minScale) {
						scale = minScale;
						stepIndex++;
					}
					break;
				case 2:
					holdTime -= t;
					if (holdTime <= 0) stepIndex++;
					break;
			}

			if (scale > config.turnThreshold) {
				motor.advance(t * scale);
			} else if (Math.abs(t) < 0.01f) {
				motor.advance(t * config.turnThreshold);
			} else {
				motor.advance(t);
			}
		} else {
			motor.advance(t);
		}
	}

	/** Returns whether the actor rests; once velocity has run out it stays resting. */
	public final boolean checkLanded() {
		// resting latches: once velocity reaches 0 it stays true without rereading velocity until
		// jump, release or reset clears it.
		if (!resting) {
			// Check if landed
			resting = velocity <= 0f;
			if (!resting) return false;
		}
		return true;
	}

	/*
	 * endregion
	 */

	/*
	 * region Setters
	 */

	public final void setStunTimer(float t) {
		stunTimer = t;
	}

	public final void setInvulnerability(float t) {
		invulnerability = t;
	}

	private float speedScale;

	public final void setSpeedScale(float scale) {
		speedScale = scale;
	}

	public final void setBehavior(Behavior ai) {
		// The old behavior is detached before being replaced; the null check covers release, which
		// sets it to null.
		if (behavior != null) behavior.detach();
		behavior = ai;
	}

	public final void setActionValue(float value) {
		// Both arrays are cleared first, so only slot 1 holds a value, with source code 3.
		Arrays.fill(actionBuffer.sources, 0);
		Arrays.fill(actionBuffer.values, 0f);
		actionBuffer.sources[1] = 3;
		actionBuffer.values[1] = value;
	}

	public final void setResting() {
		resting = true;
	}

	public final void jump() {
		velocity = 50.0f;
		resting = false;
	}

	public final void startCooldown() {
		cooldown = 18.0f;
	}

	public final void resetAnimation() {
		motor.reset();
	}

	/*
	 * endregion
	 */

	/*
	 * region Checks
	 */

	public final boolean isBusy() {
		return state == 1 || state == 2;
	}

	public final boolean isFalling() {
		// With the default jumpSpeed of 300, the actor counts as falling once velocity drops below
		// -60.
		return velocity < -0.2f * config.jumpSpeed;
	}

	public final boolean canAttack() {
		// After startCooldown sets 18, ticks of delta 1 reach 0 after 18 ticks, so attacks open
		// only on the 19th because the test is strictly below zero.
		return state == 0 && !StoreData.isBlocked(renderMode) && config.canAttack && cooldown < 0f;
	}

	public final boolean canRetreat() {
		// Retreat is allowed while cooldown is still positive or the behavior reports phase 1.
		return state == 0 && !StoreData.isBlocked(renderMode) && config.canAttack
				&& (cooldown > 0f || behavior.phase == 1);
	}

	public final boolean isDefeated() {
		return state == 4;
	}

	public final boolean isBehaviorDone() {
		return behavior.isFinished();
	}

	public final boolean isStunned() {
		return stunTimer > 0f;
	}

	public final boolean collidesWith(Hitbox other) {
		// Circle test that uses the actor's halfSize plus the hitbox radius as the contact
		// distance.
		return Collisions.circlesOverlap(posX, posY, other.posX, other.posY, halfSize + other.radius);
	}

	/**
	 * bounds is read as minX, minY, maxX, maxY. The result is also stored in visible for draw.
	 * Example: halfSize 10 at posX -5 with bounds[0] 0 stays visible because -5 + 10 = 5 is not
	 * below 0.
	 */
	public final boolean isVisibleIn(float[] bounds) {
		boolean inside = false;
		if (halfSize + posX < bounds[0]) {
			visible = false;
		} else if (-halfSize + posX > bounds[2]) {
			visible = false;
		} else if (halfSize + posY < bounds[1]) {
			visible = false;
		} else if (-halfSize + posY > bounds[3]) {
			visible = false;
		} else {
			visible = true;
			inside = true;
		}
		return inside;
	}

	/*
	 * endregion
	 */

	/*
	 * region Rendering
	 */

	public final void draw(BoardScene scene, GL10 gl) {
		if (visible) {
			gl.glPushMatrix();
			gl.glTranslatef(posX, posY, 0f);

			if (renderMode == -1 && ownerId == -1) {
				// No effects — draw sprite directly
				if (angle > 90f || angle < -90f) {
					// Angles beyond ±90 face left; flipping Y keeps the sprite upright after the
					// rotation.
					scaleY = -1f;
				} else {
					scaleY = 1f;
				}
				gl.glRotatef(angle, 0f, 0f, 1);
				if (scaleX != 1f || scaleY != 1f) {
					gl.glScalef(scaleX, scaleY, 1f);
				}
				motor.draw(gl);
			} else {
				// Draw sprite + effect overlay
				gl.glPushMatrix();
				if (angle > 90f || angle < -90f) {
					scaleY = -1f;
				} else {
					scaleY = 1f;
				}
				gl.glRotatef(angle, 0f, 0f, 1);
				if (scaleX != 1f || scaleY != 1f) {
					gl.glScalef(scaleX, scaleY, 1f);
				}
				motor.draw(gl);
				gl.glPopMatrix();

				scene.drawPiece(actionBuffer, renderMode, gl);
			}
			gl.glPopMatrix();
		}
	}

	/** Moves the scale to 1.8 and then holds for 100. */
	public final void startPulse(float growSpeed) {
		stepIndex = 0;
		stepCount = 0;
		// Within 0.01 of 1.8 the scale snaps there. From 1 the difference 0.8 queues a grow; from
		// 2 the difference -0.2 queues a shrink at growSpeed. No step returns to 1, so the scale
		// stays at 1.8 after the hold.
		float target = 1.8f;
		float scaleDiff = target - scale;
		if (scaleDiff > 0.01f) {
			steps[stepCount++] = 0;
			maxScale = target;
			growRate = growSpeed;
		} else if (scaleDiff < -0.01f) {
			steps[stepCount++] = 1;
			minScale = target;
			shrinkRate = growSpeed;
		} else {
			scale = target;
		}
		steps[stepCount++] = 2;
		holdTime = 100;
	}

	/*
	 * endregion
	 */

	/*
	 * region Lifecycle
	 */

	public void applyConfig(ActorConfig typeConfig) {
		config = typeConfig;
		maxSpeed = typeConfig.maxSpeed;
		// velocity starts at jumpSpeed, so a fresh actor does not count as resting until it has
		// counted down to 0.
		velocity = typeConfig.jumpSpeed;
		kind = typeConfig.typeId;
		speedScale = typeConfig.weight;
		radius = typeConfig.radius;
		halfSize = typeConfig.getScaledSize();
	}

	public final void bindController(StepListener ctrl) {
		controller = ctrl;
		// State 1 makes processTick call the controller each tick instead of move.
		state = 1;
	}

	/** Drops the controller and returns to the default behavior. */
	public final void clear() {
		controller = null;
		state = 0;
		setBehavior(Behavior.NONE);
		cooldown = 0f;
		renderMode = -1;
	}

	/** Like clear(), but also marks the actor as resting. */
	public final void retire() {
		controller = null;
		state = 0;
		setBehavior(Behavior.NONE);
		cooldown = 0f;
		renderMode = -1;
		resting = true;
	}

	/** Like clear(), but also marks the actor as resting. */
	public final void recycle() {
		controller = null;
		state = 0;
		setBehavior(Behavior.NONE);
		cooldown = 0f;
		renderMode = -1;
		resting = true;
	}

	public final void startMelee(BoardScene controller, MeleeSpec behavior) {
		setBehavior(behavior);
		this.controller = controller;
		renderMode = 1;
		// State 2 also routes ticks to the controller; renderMode 1 here and 2 in startRanged
		// select the overlay that draw asks scene.drawPiece for.
		state = 2;
	}

	public final void startRanged(BoardScene controller, RangedSpec behavior) {
		setBehavior(behavior);
		this.controller = controller;
		renderMode = 2;
		state = 2;
	}

	public final void activate() {
		// Plays the second animation slot, then state 3 starts counting health down as the
		// animation time.
		motor.play(config.animations[1], config.scaleY);
		health = config.health;
		state = 3;
		active = true;
		controller = null;
	}

	@Override
	public final void release() {
		// Leaves behavior null until reset assigns Behavior.NONE.
		resting = false;
		active = false;
		setBehavior(null);
		stepIndex = 0;
		stepCount = 0;
		scale = 1f;
	}

	@Override
	public final void reset() {
		// Assigns Behavior.NONE directly without detaching and, unlike release, leaves scale and
		// active untouched.
		halfSize = 0f;
		velocity = 0f;
		resting = false;
		cooldown = 0f;
		stunTimer = 0f;
		state = 0;
		invulnerability = 0f;
		stepCount = 0;
		stepIndex = 0;
		renderMode = -1;
		ownerId = -1;
		controller = null;
		visible = true;
		behavior = Behavior.NONE;
	}

	/*
	 * endregion
	 */

	/*
	 * region Getters
	 */

	public final float getHalfSize() {
		return halfSize;
	}

	public final int getKind() {
		return kind;
	}

	public final ActorConfig getConfig() {
		return config;
	}

	public final float getRadius() {
		return radius;
	}

	public final MatrixBuilder getTransform() {
		// Rebuilt only when dirty; processTick marks it dirty each tick in states 0 to 2. The
		// angle in degrees is turned into radians with pi / 180 before rotating, and the
		// translation follows.
		if (transform.isDirty()) {
			transform.setIdentity();
			transform.rotate(3.1415927f * (angle / 180.0f));
			transform.translate(posX, posY);
			transform.setDirty(false);
		}

		return transform;
	}

	public final Behavior getBehavior() {
		return behavior;
	}


	/*
	 * endregion
	 */
}
