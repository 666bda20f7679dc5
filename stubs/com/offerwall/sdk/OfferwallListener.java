package com.offerwall.sdk;

/**
 * Stand-in for the callback interface of the outside billing and offerwall SDK (not available
 * here). The SDK calls it when a purchase has been paid.
 */
public interface OfferwallListener {
	void grantPendingReward();
}
