package com.elmetro.hfvns.game.scene;

/**
 * Single callback receiving the scene; Layer joins it with Renderable.
 */
public interface SceneListener {
	void update(GameScene scene);
}
