package com.sdk.analytics;

import android.app.Activity;

/**
 * Stand-in for the outside ad and analytics SDK (not available here). It shows no ad and records
 * nothing: an event that would show an ad reports the ad as closed at once through the registered
 * listener (event 1 through onReady, event 2 through startGame), and the exit calls finish the
 * Activity given to initialize.
 */
public final class AnalyticsTracker {
	private static Activity activity;
	private static AnalyticsListener listener;

	private AnalyticsTracker() {
	}

	public static void initialize(Activity a) {
		activity = a;
	}

	public static void startSession() {
	}

	public static void register(AnalyticsListener l) {
		listener = l;
	}

	public static void trackEvent(int event) {
		if (listener == null)
			return;
		if (event == 1)
			listener.onReady();
		else if (event == 2)
			listener.startGame();
	}

	public static void trackMenuOpen() {
	}

	public static void flush() {
		finishActivity();
	}

	public static void close() {
		finishActivity();
	}

	private static void finishActivity() {
		if (activity != null)
			activity.finish();
	}
}
