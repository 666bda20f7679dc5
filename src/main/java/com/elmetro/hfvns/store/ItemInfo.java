package com.elmetro.hfvns.store;

/**
 * One gun of the shop: whether it is unlocked and its upgrade level. Prices, power and speed come
 * from StoreData's table.
 */
public final class ItemInfo {
	public final int index;
	public boolean unlocked;
	public int level;
	private ItemInfo previous;

	public ItemInfo(int index, ItemInfo previous) {
		this.index = index;
		this.previous = previous;
	}

	/** A gun can be chosen once the gun before it is unlocked. */
	public final boolean isAvailable() {
		return previous == null || previous.unlocked;
	}

	public final int getPower() {
		return StoreData.getGunPower(index, level);
	}

	public final int getSpeed() {
		return StoreData.getGunSpeed(index, level);
	}

	public final boolean isMaxed() {
		return level >= StoreData.getGunMaxLevel(index);
	}

	/** Price in shells. */
	public final int getUnlockPrice() {
		return StoreData.getUnlockPrice(index);
	}

	/** Price in coins. */
	public final int getBuyPrice() {
		return StoreData.getBuyPrice(index);
	}

	/** Price in coins of the next upgrade. */
	public final int getUpgradePrice() {
		return StoreData.getUpgradePrice(index, level);
	}
}
