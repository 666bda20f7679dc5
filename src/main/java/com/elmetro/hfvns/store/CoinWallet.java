package com.elmetro.hfvns.store;

import com.elmetro.hfvns.game.timing.Timestamp;
import com.game.core.game.util.BufferUtil;
import com.elmetro.hfvns.save.Persistable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Coins, shells and the pending reward, saved in coins.data. The limit only caps regeneration:
 * coins earned in play or bought may exceed it.
 */
public final class CoinWallet extends Timestamp implements Persistable {
	private int coins;
	private int shells;
	/** Regenerated coins waiting to be collected through the countdown panel. */
	private int pendingReward;
	/** -1 means never. */
	private long lastUpdate;
	private int limit;
	private int earnedTotal;
	private int spentTotal;

	public CoinWallet() {
		this.index = 1;
		this.lastUpdate = -1L;
		this.limit = StoreData.getCoinLimit(0);
		this.coins = this.limit;
	}

	public final int getCoins() {
		return coins;
	}

	/** The shell count. */
	public final int getShells() {
		return shells;
	}

	public final int getLimit() {
		return limit;
	}

	/** Sets the limit from the coin-limit skill level. */
	public final void setLimitLevel(int level) {
		limit = StoreData.getCoinLimit(level);
		refresh();
	}

	public final long getLastUpdate() {
		return lastUpdate;
	}

	public final void setLastUpdate(long time) {
		lastUpdate = time;
	}

	/** Regenerated coins go to the pending reward, collected on the next play start. */
	public final void refill(int amount) {
		pendingReward += amount;
		refresh();
	}

	public final int getPendingReward() {
		return pendingReward;
	}

	/** Moves the pending reward into the coins. */
	public final void clearPendingReward() {
		coins += pendingReward;
		pendingReward = 0;
		refresh();
	}

	public final void addCoins(long amount) {
		coins += (int) amount;
		refresh();
	}

	public final void addShells(int amount) {
		shells += amount;
		refresh();
	}

	public final void earn(int amount) {
		coins += amount;
		earnedTotal += amount;
		refresh();
	}

	public final void spend(int amount) {
		coins -= amount;
		spentTotal += amount;
		refresh();
	}

	public final int getEarnedTotal() {
		return earnedTotal;
	}

	public final int getSpentTotal() {
		return spentTotal;
	}

	/** A level-up gives shells. */
	public final void grantLevelBonus(int amount) {
		shells += amount;
		refresh();
	}

	public final void addBonusCoins(int amount) {
		coins += amount;
		refresh();
	}

	/** Takes a price in coins; false leaves the wallet unchanged. */
	public final boolean takeCoins(int price) {
		if (coins < price) {
			return false;
		}
		coins -= price;
		refresh();
		return true;
	}

	/** Takes a price in shells; false leaves the wallet unchanged. */
	public final boolean takeShells(int price) {
		if (shells < price) {
			return false;
		}
		shells -= price;
		refresh();
		return true;
	}

	/** All fields are read before any is kept, so a cut file leaves the current values. */
	private void readState(InputStream in) throws IOException {
		int c = BufferUtil.readInt(in);
		int s = BufferUtil.readInt(in);
		int p = BufferUtil.readInt(in);
		long t = BufferUtil.readLong(in);
		coins = c;
		shells = s;
		pendingReward = p;
		lastUpdate = t;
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
		BufferUtil.writeInt(coins, out);
		BufferUtil.writeInt(shells, out);
		BufferUtil.writeInt(pendingReward, out);
		BufferUtil.writeLong(lastUpdate, out);
	}

	/** Clamps negatives. Coins are not clamped to the limit, which is set after loading. */
	@Override
	public final void reset() {
		if (coins < 0) {
			coins = 0;
		}
		if (shells < 0) {
			shells = 0;
		}
		if (pendingReward < 0) {
			pendingReward = 0;
		}
		if (lastUpdate < -1L) {
			lastUpdate = -1L;
		}
		refresh();
	}
}
