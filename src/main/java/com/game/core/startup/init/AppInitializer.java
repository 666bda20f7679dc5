package com.game.core.startup.init;

/**
 * Start-up hook run first in onCreate. This build has no start-up work besides the Activity's own.
 */
public final class AppInitializer {

	private AppInitializer() {
	}

	public static void setup() {
	}
}
