package com.elmetro.hfvns.game;

import android.util.DisplayMetrics;

/**
 * Screen metrics shared by the whole game. The GL view works in screen pixels with its origin in
 * the centre; setScreenSize takes the landscape pixel size and derives the rest.
 */
public class GameConfig {
	/** Filled by the activity from the display, then kept landscape (width >= height). */
	public static final DisplayMetrics displayMetrics = new DisplayMetrics();

	/** Pixel size of the surface. */
	public static int width;
	public static int height;
	/** Size of the view in view units, used to place things by screen fractions. */
	public static int screenWidth;
	public static int screenHeight;
	public static float viewWidth;
	public static float viewHeight;
	/** View units per touch pixel. */
	public static float touchScale = 1f;
	public static float aspectRatio;
	/** Width the menu lays its conveyor over: the view width. */
	public static float horizontalOffset;

	/** The shooter's firing threshold swings between these counts (78 -/+ 25). */
	public static final int SHOOTER_MIN = 53;
	public static final int SHOOTER_MAX = 103;

	/** Version of the save file layout that readFields understands. */
	public static final int SAVE_VERSION = 1;

	public static boolean isSupportedVersion(int version) {
		return version == SAVE_VERSION;
	}

	public static void setScreenSize(int w, int h) {
		width = w;
		height = h;
		viewWidth = w;
		viewHeight = h;
		touchScale = viewWidth / w;
		screenWidth = Math.round(viewWidth);
		screenHeight = Math.round(viewHeight);
		aspectRatio = (float) w / h;
		horizontalOffset = viewWidth;
	}
}
