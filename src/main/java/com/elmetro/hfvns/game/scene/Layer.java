package com.elmetro.hfvns.game.scene;

import com.elmetro.hfvns.game.view.Drawable2;

/**
 * No members of its own; lets one object be handled both as Drawable2 and as SceneListener.
 */
public interface Layer extends Drawable2, SceneListener {
}
