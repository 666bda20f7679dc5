package com.elmetro.hfvns.game.scene;

import com.elmetro.hfvns.game.view.Renderable;

/**
 * No members of its own; lets one object be handled both as Renderable and as SceneListener.
 */
public interface Layer extends Renderable, SceneListener {
}
