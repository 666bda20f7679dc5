package com.elmetro.hfvns.event;

import com.elmetro.hfvns.attack.AttackManager;
import com.elmetro.hfvns.entity.ActorSet;
import com.elmetro.hfvns.game.collection.ObjectList;
import com.elmetro.hfvns.game.texture.TextureAtlas;
import com.elmetro.hfvns.scene.ScoreTracker;
import com.elmetro.hfvns.scene.TutorialScene;
import com.game.core.BaseActor;
import com.game.core.GameEngine;
import com.game.core.ZOrderedEntity;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stage used while the tutorial runs: it spawns nothing itself (the tutorial steps bring their own
 * fish), keeps the background moving, and is done once the tutorial has finished.
 */
public final class EventScene extends ZOrderedEntity {
	private TutorialScene special;

	public EventScene(GameEngine engine, TextureAtlas layer, ActorSet group, BaseActor owner, TutorialScene special) {
		super(engine, layer, group, owner);
		this.special = special;
	}

	@Override
	public final void render(GameEngine engine, ActorSet group, AttackManager attacks, ScoreTracker scores, ObjectList first, ObjectList second, int count) {
		owner.update(engine);
	}

	@Override
	public final boolean isDone() {
		return special.isFinished();
	}

	@Override
	public final void draw(GL10 gl) {
		owner.draw(gl);
	}
}
