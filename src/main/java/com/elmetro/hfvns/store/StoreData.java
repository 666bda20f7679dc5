package com.elmetro.hfvns.store;

import com.game.core.GameEngine;
import com.elmetro.hfvns.game.timing.Timestamp;
import com.game.core.game.util.BufferUtil;
import com.elmetro.hfvns.save.Persistable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The shop's state, saved in store.data: the nine guns (unlocked, upgrade level), the coin-limit
 * skill level and the counts of the three consumables (bomb, bait, electronic shock). The try*
 * methods answer 0 when the wallet is short, 1 when nothing can be done (already owned, locked or
 * at the maximum) and 2 on success.
 */
public final class StoreData extends Timestamp implements Persistable {
	public static final int GUNS = 9;
	public static final int CONSUMABLES = 3;
	private static final int SKILL_ROW = GUNS + CONSUMABLES;

	/**
	 * Prices, limits and caps. Gun rows 0..8: {buy price in coins, unlock price in shells, max
	 * upgrade level, upgrade price step in coins, base power, base speed}; upgrade n costs step *
	 * n. Consumable rows 9..11: {-, price in shells, storage cap}. Coin-limit skill row 12: {limit
	 * at level 0, price step in shells, max level, limit added per level}; level n costs step * n.
	 */
	private static final int[][] TABLE = {
			{0, 0, 5, 100, 1, 1},
			{1000, 10, 5, 200, 2, 1},
			{2500, 20, 5, 300, 3, 2},
			{5000, 40, 5, 500, 4, 2},
			{8000, 60, 5, 800, 5, 3},
			{12000, 90, 5, 1200, 6, 3},
			{18000, 130, 5, 1800, 7, 4},
			{25000, 180, 5, 2500, 8, 4},
			{40000, 250, 5, 4000, 10, 5},
			{0, 5, 10},
			{0, 3, 10},
			{0, 4, 10},
			{200, 20, 10, 100}
	};

	private GameEngine game;
	private ItemInfo[] items;
	private int skillLevel;
	private int[] counts;
	private int level;

	public StoreData(GameEngine game) {
		this.index = 0;
		this.game = game;
		this.items = new ItemInfo[GUNS];
		for (int i = 0; i < GUNS; i++) {
			this.items[i] = new ItemInfo(i, i > 0 ? this.items[i - 1] : null);
		}
		this.items[0].unlocked = true;
		this.counts = new int[CONSUMABLES];
	}

	public static int getCoinLimit(int level) {
		int[] row = TABLE[SKILL_ROW];
		return row[0] + row[3] * level;
	}

	static int getBuyPrice(int gun) {
		return TABLE[gun][0];
	}

	static int getUnlockPrice(int gun) {
		return TABLE[gun][1];
	}

	static int getGunMaxLevel(int gun) {
		return TABLE[gun][2];
	}

	static int getUpgradePrice(int gun, int level) {
		return TABLE[gun][3] * (level + 1);
	}

	static int getGunPower(int gun, int level) {
		return TABLE[gun][4] + level;
	}

	static int getGunSpeed(int gun, int level) {
		return TABLE[gun][5] + level;
	}

	private static int getStorageCap(int item) {
		return TABLE[GUNS + item][2];
	}

	/** An actor held by an item effect (bait or shock) is blocked. */
	public static boolean isBlocked(int renderMode) {
		return renderMode != -1;
	}

	public final ItemInfo[] getItems() {
		return items;
	}

	public final SkillInfo getCurrentSkill() {
		int[] row = TABLE[SKILL_ROW];
		return new SkillInfo(skillLevel, row[2], row[1] * (skillLevel + 1));
	}

	/** Consumable i: count in stock of the storage cap, and its price. */
	public final SkillInfo getInfo(int i) {
		return new SkillInfo(counts[i], getStorageCap(i), TABLE[GUNS + i][1]);
	}

	public final int tryUnlock(int gun, CoinWallet wallet) {
		ItemInfo item = items[gun];
		if (item.unlocked) {
			return 1;
		}
		if (!wallet.takeShells(item.getUnlockPrice())) {
			return 0;
		}
		item.unlocked = true;
		refresh();
		return 2;
	}

	public final int tryBuy(int gun, CoinWallet wallet) {
		ItemInfo item = items[gun];
		if (item.unlocked) {
			return 1;
		}
		if (!wallet.takeCoins(item.getBuyPrice())) {
			return 0;
		}
		item.unlocked = true;
		refresh();
		return 2;
	}

	public final int tryUpgrade(int gun, CoinWallet wallet) {
		ItemInfo item = items[gun];
		if (!item.unlocked || item.isMaxed()) {
			return 1;
		}
		if (!wallet.takeCoins(item.getUpgradePrice())) {
			return 0;
		}
		item.level++;
		refresh();
		// The shot of the n-th cannon carries ordinal n + 1 (WheelActor), and 0 means no upgrade.
		game.applyUpgrade(gun + 1);
		return 2;
	}

	/** Raises the coin-limit skill; the wallet's limit follows at once. */
	public final int tryPurchase(CoinWallet wallet) {
		SkillInfo skill = getCurrentSkill();
		if (skill.isMaxed()) {
			return 1;
		}
		if (!wallet.takeShells(skill.getPrice())) {
			return 0;
		}
		skillLevel++;
		refresh();
		wallet.setLimitLevel(skillLevel);
		return 2;
	}

	/** Buys one of consumable i within its storage cap. */
	public final int tryPurchase(int i, CoinWallet wallet) {
		if (i < 0 || i >= CONSUMABLES || counts[i] >= getStorageCap(i)) {
			return 1;
		}
		if (!wallet.takeShells(TABLE[GUNS + i][1])) {
			return 0;
		}
		counts[i]++;
		refresh();
		return 2;
	}

	public final void readInto(int[] out) {
		System.arraycopy(counts, 0, out, 0, CONSUMABLES);
	}

	public final boolean canPick(int i) {
		return counts[i] > 0;
	}

	/** Called once when a drag starts: uses one of item i. */
	public final boolean useItem(int i) {
		if (counts[i] <= 0) {
			return false;
		}
		counts[i]--;
		refresh();
		return true;
	}

	/** One of item i awarded by a caught fish, within the storage cap. */
	public final void addItem(int i) {
		counts[i] = Math.min(counts[i] + 1, getStorageCap(i));
		refresh();
	}

	public final void selectLevel(int level) {
		this.level = level;
	}

	/** An award reaches slot 0..2 only while it has room; slot 3 lands on slot 0. */
	public final boolean hasRoom(int slot) {
		int i = slot < CONSUMABLES ? slot : 0;
		return counts[i] < getStorageCap(i);
	}

	/** All fields are read before any is kept, so a cut file leaves the current values. */
	private void readState(InputStream in) throws IOException {
		boolean[] unlocked = new boolean[GUNS];
		int[] levels = new int[GUNS];
		for (int i = 0; i < GUNS; i++) {
			unlocked[i] = BufferUtil.readInt(in) != 0;
			levels[i] = BufferUtil.readInt(in);
		}
		int skill = BufferUtil.readInt(in);
		int[] stock = new int[CONSUMABLES];
		for (int i = 0; i < CONSUMABLES; i++) {
			stock[i] = BufferUtil.readInt(in);
		}
		for (int i = 0; i < GUNS; i++) {
			items[i].unlocked = unlocked[i];
			items[i].level = levels[i];
		}
		skillLevel = skill;
		System.arraycopy(stock, 0, counts, 0, CONSUMABLES);
	}

	@Override
	public final void readFields(InputStream in) throws IOException {
		readState(in);
	}

	@Override
	public final void readLegacy(InputStream in) throws IOException {
		readState(in);
	}

	@Override
	public final void writeFields(OutputStream out) throws IOException {
		for (int i = 0; i < GUNS; i++) {
			BufferUtil.writeInt(items[i].unlocked ? 1 : 0, out);
			BufferUtil.writeInt(items[i].level, out);
		}
		BufferUtil.writeInt(skillLevel, out);
		for (int i = 0; i < CONSUMABLES; i++) {
			BufferUtil.writeInt(counts[i], out);
		}
	}

	/** Gun 0 is always unlocked; levels and counts are clamped to the table. */
	@Override
	public final void reset() {
		items[0].unlocked = true;
		for (int i = 0; i < GUNS; i++) {
			items[i].level = Math.max(0, Math.min(items[i].level, getGunMaxLevel(i)));
		}
		skillLevel = Math.max(0, Math.min(skillLevel, TABLE[SKILL_ROW][2]));
		for (int i = 0; i < CONSUMABLES; i++) {
			counts[i] = Math.max(0, Math.min(counts[i], getStorageCap(i)));
		}
		refresh();
	}
}
