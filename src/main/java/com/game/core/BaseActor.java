/*
 * Widget base, also a scene listener and animated layer, that keeps the engine it was built with
 * and leaves step to subclasses.
 */
package com.game.core;

import com.game.core.game.graphics.base.Widget;
import com.elmetro.hfvns.game.scene.AnimatedLayer;
import com.elmetro.hfvns.game.scene.SceneListener;

public abstract class BaseActor extends Widget implements SceneListener, AnimatedLayer {
	protected GameEngine owner;

	public BaseActor(GameEngine world) {
		this.owner = world;
	}

	public abstract void step();
}
