package com.elmetro.hfvns.event;

import com.elmetro.hfvns.attack.AttackManager;
import com.elmetro.hfvns.entity.ActorSet;
import com.elmetro.hfvns.game.collection.ObjectList;
import com.elmetro.hfvns.game.texture.TextureAtlas;
import com.elmetro.hfvns.scene.ScoreTracker;
import com.elmetro.hfvns.scene.TutorialScene;
import com.game.core.CrossfadeScene;
import com.game.core.GameEngine;
import com.game.core.ZOrderedEntity;

import javax.microedition.khronos.opengles.GL10;

/**
 * The stage the tutorial plays on: its backdrop runs and common fish keep swimming in, a few at
 * a time, so the steps have fish to catch. It ends when the tutorial has finished.
 */
public final class EventScene extends ZOrderedEntity {
	private static final float SPAWN_INTERVAL = 5f;
	private static final int MAX_FISH = 30;
	private final TutorialScene tutorial;
	private float spawnTimer;

	public EventScene(GameEngine engine, TextureAtlas atlas, ActorSet set, CrossfadeScene stage,
			TutorialScene tutorial) {
		super(engine, atlas, set, stage);
		this.tutorial = tutorial;
	}

	@Override
	public void render(GameEngine engine, ActorSet set, AttackManager attacks, ScoreTracker scores,
			ObjectList fish, ObjectList shoals, int phase) {
		background.update(engine);
		if (phase != 0) {
			return;
		}
		spawnTimer -= engine.getDelta();
		if (spawnTimer <= 0f) {
			spawnTimer = SPAWN_INTERVAL;
			if (scores.getTotal() < MAX_FISH) {
				attacks.attackStep(engine, set, set.randomKind(), fish, shoals);
			}
		}
	}

	@Override
	public boolean isDone() {
		return tutorial.isFinished();
	}

	@Override
	public void draw(GL10 gl) {
		background.draw(gl);
	}
}
