/*
 * Runs one wave of actors. Once phase reaches 0, it walks each active spawner lane, advances it by
 * speed times frame delta, and spawns actors at the lane indexes that are ready. Forward lanes
 * spawn at minBound and move toward higher x; back lanes spawn at maxBound and move toward lower
 * x. onEvent moves each actor every frame and retires it once it passes the far bound. stop
 * rewinds the background and the game scene's wave.
 */
package com.game.core;

import com.elmetro.hfvns.attack.AttackManager;
import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.entity.ActorSet;
import com.elmetro.hfvns.game.GameConfig;
import com.elmetro.hfvns.game.collection.ObjectList;
import com.elmetro.hfvns.game.texture.TextureAtlas;
import com.elmetro.hfvns.game.util.RandomUtil;
import com.elmetro.hfvns.scene.GameScene;
import com.elmetro.hfvns.scene.ScoreTracker;
import com.elmetro.hfvns.wave.Wave;
import com.elmetro.hfvns.wave.WaveGroup;

import javax.microedition.khronos.opengles.GL10;

/**
 * state runs as a state machine. In state 0 it waits for phase 0. In state 1 it spawns actors
 * from the spawner lanes. In state 2 it is done.
 */
public final class BattleScene extends ZOrderedEntity implements StepListener {
	private WaveGroup spawner;

	public BattleScene(GameEngine context, TextureAtlas atlas, ActorSet factory, BaseActor background, WaveGroup spawner) {
		super(context, atlas, factory, background);
		this.spawner = spawner;
		spawner.reset();
		resize(GameConfig.width, GameConfig.height);
	}

	private void initActor(Actor actor, ObjectList fish) {
		// About one actor in forty gets its ownerId from RandomUtil.nextInt(3). The rest keep
		// their current value.
		if (RandomUtil.chance(0.025f)) {
			actor.ownerId = RandomUtil.nextInt(3);
		}
		// Binds this scene, whose onEvent moves the actor each frame.
		actor.bindController(this);
		actor.resetAnimation();
		fish.add(actor);
	}

	@Override
	public final void resize(float width, float height) {
		super.resize(width, height);
		background.setProgress(width);
		// Resizing resets the spawner again, as the constructor does.
		spawner.reset();
	}

	@Override
	public final void stop(GameScene scene) {
		state = 0;
		background.step();
		scene.resetWave();
	}

	@Override
	public final void render(GameEngine context, ActorSet factory, AttackManager attacks, ScoreTracker scores, ObjectList fish, ObjectList shoals, int phase) {
		Wave lane;
		int i, size, boundary;
		Actor actor;
		switch (state) {
		default:
			break;
		case 0:
			background.update(context);
			if (phase == 0)
				state = 1;
			break;
		case 1:
			background.update(context);
			if (spawner.laneCount != 0) {
				// Distances are per frame: lane speed times the engine's delta.
				float forwardStep = spawner.forwardSpeed * context.getDelta();
				float backStep = spawner.backSpeed * context.getDelta();
				for (int index = 0; index < spawner.laneCount; index++) {
					lane = spawner.lanes[index];
					i = lane.cursor;
					size = lane.endIndex;
					// A floor of 0 makes a forward lane, with actors at minBound, angle 0 and tag
					// 0. Any other floor spawns at maxBound with angle 180 and tag 2.
					if (lane.floor == 0) {
						lane.advance(forwardStep);
						// Spawns each consecutive ready index from the cursor and stops at the
						// first index canSpawn rejects.
						for (; i < size && lane.canSpawn(i); i++) {
							actor = lane.spawnAt(factory, i, spawner.minBound, true);
							actor.angle = 0;
							actor.setSpeedScale(spawner.forwardSpeed);
							actor.tag = 0;
							initActor(actor, fish);
						}
					} else {
						lane.advance(backStep);
						for (; i < size && lane.canSpawn(i); i++) {
							actor = lane.spawnAt(factory, i, spawner.maxBound, false);
							actor.angle = 180;
							actor.setSpeedScale(spawner.backSpeed);
							actor.tag = 2;
							initActor(actor, fish);
						}
					}
					// a finished lane moves to the end of the active range
					if (lane.cursor == lane.endIndex) {
						// Example: with 4 active lanes and lane 1 finished, lanes 2 and 3 shift
						// down to slots 1 and 2, and the finished lane is parked in slot 3.
						// laneCount then drops to 3, and index-- makes the loop visit slot 1
						// again.
						if ((boundary = spawner.laneCount - index - 1) > 0) {
							System.arraycopy(spawner.lanes, index + 1, spawner.lanes, index, boundary);
							spawner.lanes[spawner.laneCount - 1] = lane;
						}
						spawner.laneCount--;
						index--;
					}
				}
			} else if (fish.size() == 0) {
				state = 2;
			}
			break;
		case 2:
			background.update(context);
			break;
		}
	}

	@Override
	public final void onEvent(Actor actor, GameEngine context) {
		actor.animate(context);
		float step = context.getDelta();
		boolean passed;
		// Tag 0 moves toward maxBound. Any other tag moves toward minBound.
		if (actor.tag == 0) {
			actor.posX += (step * spawner.forwardSpeed);
			passed = actor.posX > spawner.maxBound;
		} else {
			actor.posX -= (step * spawner.backSpeed);
			passed = actor.posX < spawner.minBound;
		}
		// The resting check stops an actor from being retired twice.
		if (passed && !actor.checkLanded()) {
			actor.setSpeedScale(actor.getConfig().weight * 2.0f);
			actor.retire();
		}
	}

	@Override
	public final boolean isDone() {
		return state == 2;
	}

	@Override
	public final void draw(GL10 gl) {
		background.draw(gl);
	}

}
