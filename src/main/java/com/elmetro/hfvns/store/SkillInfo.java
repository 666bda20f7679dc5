package com.elmetro.hfvns.store;

/**
 * An item with a level and a maximum: the coin-limit skill (level of max level) or a consumable
 * (count in stock of the storage cap). getPrice is the price in shells of one more.
 */
public final class SkillInfo {
	private final int level;
	private final int maxLevel;
	private final int price;

	public SkillInfo(int level, int maxLevel, int price) {
		this.level = level;
		this.maxLevel = maxLevel;
		this.price = price;
	}

	public final boolean isMaxed() {
		return level >= maxLevel;
	}

	public final int getLevel() {
		return level;
	}

	public final int getMaxLevel() {
		return maxLevel;
	}

	public final int getPrice() {
		return price;
	}
}
