package com.elmetro.hfvns.game.scene;

/**
 * Single callback receiving the scene; Layer joins it with Drawable2.
 */
public interface SceneListener {
	void update(GameScene scene);
}
