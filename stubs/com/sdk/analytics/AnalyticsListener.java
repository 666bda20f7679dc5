package com.sdk.analytics;

/**
 * Stand-in for the callback interface of the outside ad and analytics SDK (not available here).
 * The SDK calls it when an ad it showed is closed.
 */
public interface AnalyticsListener {
	void onReady();

	void startGame();
}
