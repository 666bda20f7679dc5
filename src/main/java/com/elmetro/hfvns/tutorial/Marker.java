package com.elmetro.hfvns.tutorial;

import android.view.MotionEvent;

import com.elmetro.hfvns.collision.Hitbox;
import com.elmetro.hfvns.game.group.ActorGroup;
import com.elmetro.hfvns.game.scene.GameScene;
import com.game.core.GameEngine;

import javax.microedition.khronos.opengles.GL10;

/**
 * One tutorial step and the pointer it shows. type says what the pointer marks: 0 and 1 the left
 * and right gun buttons (GameHud.placeMarker), 2 to 4 the item slots 0 to 2
 * (BoardScene.positionCursor). getState tells the play scene how to run this frame and onTouch
 * how to route a touch (GameScene.updateTutorial / onTutorialTouch).
 */
public abstract class Marker {
	public int type;
	public float posX, posY;
	protected final GameEngine engine;
	protected final com.elmetro.hfvns.scene.TutorialScene tutorial;
	protected final com.elmetro.hfvns.scene.GameScene scene;
	protected final TouchGuide guide;
	protected int state;
	protected boolean done;
	/** Fish taken by nets while this step runs. */
	protected int hits;
	/** Set by an item effect built for this step once it has gone off. */
	protected boolean used;

	protected Marker(GameEngine engine, com.elmetro.hfvns.scene.TutorialScene tutorial,
			com.elmetro.hfvns.scene.GameScene scene, TouchGuide guide, int type) {
		this.engine = engine;
		this.tutorial = tutorial;
		this.scene = scene;
		this.guide = guide;
		this.type = type;
	}

	public void moveTo(float x, float y) {
		posX = x;
		posY = y;
		guide.point(x, y);
	}

	/** Whether this step lets the item slot be dragged out. */
	public boolean claim(int slot) {
		return false;
	}

	public void begin() {
		done = false;
		used = false;
		hits = 0;
	}

	public abstract void update(GameScene game);

	public boolean isDone() {
		return done;
	}

	public int getState() {
		return state;
	}

	public void onCollision(Hitbox hit, ActorGroup group) {
		hits += group.size();
	}

	public void markUsed() {
		used = true;
	}

	public abstract int onTouch(float x, float y, MotionEvent event);

	public void draw(GL10 gl) {
		guide.draw(gl);
	}
}
