package com.elmetro.hfvns.game.view;

import com.elmetro.hfvns.game.GameConfig;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds the GL10 of the surface, set by the activity when the surface is created or changed.
 * The projection is centred on the screen, so screen fractions become world coordinates by
 * adding the offsets of the screen's bottom left corner.
 */
public class Camera {
	public GL10 gl;

	public static float getOffsetX() {
		return -0.5f * GameConfig.screenWidth;
	}

	public static float getOffsetY() {
		return -0.5f * GameConfig.screenHeight;
	}
}
