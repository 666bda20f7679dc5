package com.elmetro.hfvns.scene;

/**
 * Told by the shop pages when a purchase is blocked because the player cannot pay for it.
 */
public interface SceneCallback {
	void onBlocked();
}
