package com.elmetro.hfvns.attack;

import android.util.FloatMath;

import com.game.core.GameEngine;
import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.entity.ActorSet;
import com.elmetro.hfvns.game.collection.ObjectList;
import com.elmetro.hfvns.game.collection.Pool;
import com.elmetro.hfvns.game.util.MathUtil;
import com.elmetro.hfvns.game.util.RandomUtil;
import com.elmetro.hfvns.motion.Shot;
import com.elmetro.hfvns.motion.Spring;

/**
 * Routes actors to attack profiles by kind. It hands out Spring and Shot instances
 * from springPool and shotPool.
 */
public final class AttackManager {
	private float spawnChance;
	private Pool shotPool;
	private Pool springPool;
	private ScatterEffect scatterEffect;
	private TrailEffect trailEffect;
	private BurstEffect burstEffect;
	private KnockbackEffect knockbackEffect;
	private ImpactEffect impactEffect;
	private SpreadAttack spreadAttack;
	private FlashEffect flashEffect;
	private ExplosionAttack explosionAttack;

	public AttackManager() {
		this.spawnChance = 0.7f;
		this.springPool = new SpringPool(this);
		this.shotPool = new ShotPool(this);

		/* Initialize all attack profiles. */
		this.scatterEffect = new ScatterEffect(this);
		this.burstEffect = new BurstEffect(this);
		this.knockbackEffect = new KnockbackEffect(this);
		this.trailEffect = new TrailEffect(this);
		this.impactEffect = new ImpactEffect(this);
		this.spreadAttack = new SpreadAttack(this);
		this.flashEffect = new FlashEffect(this);
		this.explosionAttack = new ExplosionAttack(this);
	}

	public final Spring obtainSpring() {
		return (Spring)springPool.obtain();
	}

	/**
	 * The cooldown starts for every kind. Kinds 1 to 4 get no aiming; 5, 8 and 9 use their own
	 * profiles; every other kind uses scatterEffect.
	 */
	public final void updateAttack(float x, float y, Actor p) {
		p.startCooldown();
		switch(p.getKind()) {
			case 1:
			case 2:
			case 3:
			case 4:
				break;
			case 5: {
				spreadAttack.aimAt(p, x, y);
			} break;
			case 8: {
				flashEffect.aimAt(p, x, y);
			} break;
			case 9: {
				explosionAttack.aimAt(p, x, y);
			} break;
			default: {
				scatterEffect.aimAt(p, x, y);
			} break;
		}
	}

	public final void aimShot(float proximity, Actor p, float offsetX, float offsetY, float inwardAngle) {
		// r is the offset length divided by 2.8 times proximity. Inside r < 1 the target point
		// moves out along x. Example: proximity 10 and offset 14 give r = 0.5 and target x = 15.
		float r = FloatMath.sqrt((float)(Math.pow(offsetX, 2) + Math.pow(offsetY, 2))) / (proximity * 2.8f);
		float angle, distance, offsetTargetX = 0f, offsetTargetY = 0f;
		float factor = 0f, growSpeed = 0f, holdFrames = 0f;
		float recoverSpeed = 0f;

		if(r < 1f) {
			offsetTargetX = proximity * (1f - r) * 3f;
		}

		distance = MathUtil.distance(offsetX, offsetY, offsetTargetX, offsetTargetY);

		// A near-zero distance leaves no meaningful direction, so the angle defaults to 0.
		if(distance < 0.01) {
			angle = 0f;
		} else {
			// asin only covers -pi/2 to pi/2. When the target lies in the negative x direction,
			// the angle is reflected into the other half-plane.
			angle = (float)Math.asin((0f - offsetY)/distance);
			if(offsetTargetX - offsetX < 0) {
				if(angle > 0) angle = 3.1415927f - angle;
				else angle = -3.1415927f - angle;
			}
		}

		/* Compute angle relative to actor. */
		angle = 180f * angle / 3.1415927f;
		// The result is in degrees, relative to inwardAngle.
		angle = MathUtil.normalizeAngle(angle - inwardAngle);

		// r is now measured in actor half-sizes. Farther bands get larger values, and at 0.4 or
		// less computeDuration is skipped.
		r = distance / p.getHalfSize();

		/* Pick duration values by relative distance. */
		if(r > 2f) {
			factor = 2.2f;
			growSpeed = 0.06f;

			holdFrames = 10f;
			recoverSpeed = 0.05f;
		} else if(r > 1.5f) {
			factor = 1.9f;
			growSpeed = 0.07f;

			holdFrames = 8f;
			recoverSpeed = 0.04f;
		} else if(r > 1.2f) {
			factor = 1.5f;
			growSpeed = 0.04f;

			holdFrames = 6f;
			recoverSpeed = 0.03f;
		} else if(r > 0.4f) {
			factor = 1.2f;
			growSpeed = 0.03f;

			holdFrames = 5f;
			recoverSpeed = 0.025f;
		}

		if(r > 0.4f) {
			p.computeDuration(factor, growSpeed, holdFrames, recoverSpeed);
		}

		r = Math.abs(inwardAngle);
		// Larger inward angles get a larger factor: over 150 gives 4.2, and 45 or less gives 1.8.
		factor = r > 150f ? 4.2f : r > 90f ? 3.5f : r > 45f ? 2.4f : 1.8f;

		/* Turn the actor towards the target. */
		Spring reaction = obtainSpring();
		reaction.configure(p.angle, angle, factor);
		reaction.mode = 0;

		p.setBehavior(reaction);
	}

	public final void attackStep(GameEngine ge, ActorSet entities,
			int index, ObjectList creatures, ObjectList shoals) {
		// Kind comes from the spec here but from the actor in fireEntity. Kind 2 spawns through
		// scatterEffect but fires through knockbackEffect.
		switch(entities.getConfig(index).typeId) {
			case 1: {
				burstEffect.emit(ge, entities, index, creatures, shoals);
			} break;
			case 3: {
				trailEffect.emit(ge, entities, index, creatures, shoals);
			} break;
			case 4: {
				impactEffect.emit(ge, entities, index, creatures, shoals);
			} break;
			case 5: {
				spreadAttack.emit(ge, entities, index, creatures, shoals);
			} break;
			case 8: {
				flashEffect.emit(ge, entities, index, creatures, shoals);
			} break;
			case 9: {
				explosionAttack.emit(ge, entities, index, creatures, shoals);
			} break;
			default: {
				scatterEffect.emit(ge, entities, index, creatures, shoals);
			} break;
		}
	}

	/**
	 * Gives the actor a random turn unless it is stepping or invulnerable.
	 * @param p <code>Actor</code> the entity to have act randomly
	 */
	public final void randomShot(Actor p) {
		// No turn is queued while the actor is stepping or invulnerable.
		if(p.isStepping() || p.isInvulnerable()) return;
		float angle;

		// When next() is below 0.3 the turn is up to 3.8. Otherwise it is 8 / u with u in 0.25 to
		// 1, which gives 8 to 32.
		if(RandomUtil.next() < 0.3f) {
			angle = RandomUtil.range(0f, 3.8000002f);
		} else {
			angle = 8f * (1f / RandomUtil.range(0.25f, 1f));
		}

		Spring spring = obtainSpring();
		spring.configure(p.angle, !RandomUtil.coinFlip() ? -angle : angle, 1.20f);
		spring.mode = 0;

		p.setBehavior(spring);
	}


	/**
	 * Obtains a pooled <code>Shot</code> for use.
	 * @return the pooled instance.
	 */
	public final Shot obtainShot() {
		return (Shot)shotPool.obtain();
	}

	
	public final void updateEntity(Actor entity) {
		// Busy actors are left alone. Landed actors use knockbackEffect whatever their kind. The
		// rest fire only while alive and once their behaviour is done.
		if(entity.isBusy())	{
			/* Do nothing. */
		} else if (entity.checkLanded()) {
			if(entity.isBehaviorDone()) {
				knockbackEffect.apply(entity);
			}
		} else if(entity.isAlive() && entity.isBehaviorDone()) {
			fireEntity(entity);
		}
	}


	public final void fireEntity(Actor entity) {
		switch(entity.getKind()) {
			case 1: {
				burstEffect.apply(entity);
			} break;
			case 2: {
				knockbackEffect.apply(entity);
			} break;
			case 3: {
				trailEffect.apply(entity);
			} break;
			case 4: {
				impactEffect.apply(entity);
			} break;
			case 5: {
				spreadAttack.apply(entity);
			} break;
			case 8: {
				flashEffect.apply(entity);
			} break;
			case 9: {
				explosionAttack.apply(entity);
			} break;
			default: {
				scatterEffect.apply(entity);
			} break;
		}
	}
}
