package com.elmetro.hfvns.game;

/**
 * Work that BackgroundLoader runs off the GL thread.
 */
public interface LoadTask {
	void preload();
}
