/*
 * Callback through which a scene tells its owner that it has finished.
 */
package com.elmetro.hfvns.scene;

import com.elmetro.hfvns.game.Level;

public interface SceneListener {

	void onSceneFinished(Level scene);
}
