package com.offerwall.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the outside billing and offerwall SDK (not available here). It answers unpaid:
 * purchase bills nothing and never calls the listener, and no activity result belongs to it.
 */
public final class OfferwallManager {
	/** Which pack the game asked for last; the game sets and reads it. */
	public static int pendingReward;

	private OfferwallManager() {
	}

	public static void attach(Activity activity) {
	}

	public static void setListener(OfferwallListener listener) {
	}

	public static void purchase(String sku) {
	}

	public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public static void dispose() {
	}
}
