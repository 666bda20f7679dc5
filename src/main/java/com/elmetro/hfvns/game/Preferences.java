/*
 * Reads and writes the game's settings through static helpers, each of which opens the same
 * application-private SharedPreferences file, so callers need only pass a Context. Every put
 * commits at once and blocks until the write is done.
 */
package com.elmetro.hfvns.game;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's settings, kept in one private SharedPreferences file of the application.
 */
public final class Preferences {
	private static final String NAME = "game_prefs";

	/**
	 * Only static helpers are offered, so no instance is ever made.
	 */
	private Preferences() {
	}

	private static SharedPreferences open(Context context) {
		// Going through the application context means any Context a caller passes reaches the same
		// file.
		return context.getApplicationContext().getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return open(context).getBoolean(key, defValue);
	}

	public static int getInt(Context context, String key, int defValue) {
		return open(context).getInt(key, defValue);
	}

	/** Returns null when the key was never stored. */
	public static String getString(Context context, String key) {
		return open(context).getString(key, null);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		open(context).edit().putBoolean(key, value).commit();
	}

	public static void putInt(Context context, String key, int value) {
		open(context).edit().putInt(key, value).commit();
	}

	public static void putString(Context context, String key, String value) {
		open(context).edit().putString(key, value).commit();
	}
}
