package com.elmetro.hfvns.reward;

/**
 * Coins a finished task pays, shown by the play Hud; a doubled offer pays twice the amount.
 */
public final class RewardOffer {
	private final int amount;
	private final boolean doubled;

	public RewardOffer(int amount, boolean doubled) {
		this.amount = amount;
		this.doubled = doubled;
	}

	public final int getAmount() {
		return amount;
	}

	public final boolean isDoubled() {
		return doubled;
	}

	public final int getDoubledAmount() {
		return amount * 2;
	}
}
