/*
 * Checks the store's try* answers and prices against a wallet, that a purchase pays only when its
 * reward is granted, and that store.data and coins.data read back what was written. A cut or
 * missing file falls back to defaults.
 */
package com.elmetro.hfvns.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elmetro.hfvns.game.GameConfig;
import com.elmetro.hfvns.save.SaveFile;
import com.game.core.game.util.BufferUtil;
import com.game.core.LJActivity;
import com.game.core.Play;

import java.io.InputStream;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreDataTest {
	/** try* answer 0 when short (wallet untouched), 2 on success, 1 when owned, locked or at the maximum. */
	@Test
	public void tryAnswersFollowThePriceTable() {
		StoreData store = Play.start().engine().getStoreData();
		CoinWallet wallet = new CoinWallet();
		// Each answer is 0, 1 or 2, so a product of 1 means all three answered 1. Item 1 is still
		// locked, so its upgrade cannot go through.
		assertEquals(1, store.tryBuy(0, wallet) * store.tryUnlock(0, wallet) * store.tryUpgrade(1, wallet));
		// No answer is negative, so a sum of 0 means every attempt answered 0. The next line shows
		// they took nothing from the 200 coins a new wallet holds.
		assertEquals(0, store.tryBuy(1, wallet) + store.tryUnlock(1, wallet) + store.tryPurchase(0, wallet) + store.tryPurchase(wallet));
		assertEquals(200, wallet.getCoins());
		assertFalse(store.getItems()[1].unlocked);
		wallet.addShells(10);
		assertEquals(2, store.tryUnlock(1, wallet));
		assertEquals(2, store.tryUpgrade(1, wallet));
		assertEquals(0, store.tryUpgrade(1, wallet));
		wallet.addCoins(100000);
		// Upgrades until an answer other than 2; item 1 stops at level 5.
		while (store.tryUpgrade(1, wallet) == 2) {
		}
		assertEquals(5, store.getItems()[1].level);
		// The expected balance takes 400, 600, 800 and 1000 off the added coins, one price for
		// each upgrade the loop makes.
		assertEquals(100000 - 400 - 600 - 800 - 1000, wallet.getCoins());
		wallet.addShells(2000);
		// The non-short-circuit | tries both purchases each round. With ||, the skill purchase
		// would be skipped in every round where item 2's purchase succeeds.
		while (store.tryPurchase(2, wallet) == 2 | store.tryPurchase(wallet) == 2) {
		}
		assertEquals(10, store.getInfo(2).getLevel());
		assertTrue(store.getCurrentSkill().isMaxed());
		assertEquals(1200, wallet.getLimit());
		assertEquals(2000 - 40 - 1100, wallet.getShells());
	}

	/** The billing stand-in answers unpaid; only the store's paid answer adds the pack, saved at once. */
	@Test
	public void purchasesPayOnlyOnTheStoresAnswer() {
		Play play = Play.start();
		CoinWallet wallet = play.engine().getCoinWallet();
		LJActivity.applyPurchase("fishing_9");
		play.frames(3);
		// Frames have run since the purchase answer, yet the coins stay at 200 until
		// grantPendingReward pays the pack.
		assertEquals(200, wallet.getCoins());
		play.activity.grantPendingReward();
		assertEquals(20200, wallet.getCoins());
		// A fresh wallet loaded from coins.data already holds 20200, so the grant has saved the
		// wallet without the app stopping.
		CoinWallet saved = new CoinWallet();
		SaveFile.load(saved, play.activity, "coins.data");
		assertEquals(20200, saved.getCoins());
		LJActivity.applyPurchase("fishing_11");
		play.activity.grantPendingReward();
		assertEquals(400, wallet.getShells());
	}

	/** store.data and coins.data read back what was written; a cut or missing file leaves reset()'s defaults. */
	@Test
	public void savedFilesRoundTripAndCutFilesReset() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		StoreData store = new StoreData(null);
		CoinWallet wallet = new CoinWallet();
		wallet.addShells(100);
		store.tryUnlock(3, wallet);
		store.tryPurchase(1, wallet);
		store.tryPurchase(wallet);
		store.getItems()[0].unlocked = false;
		store.getItems()[3].level = 2;
		wallet.spend(150);
		// Spending 150 of 200 leaves 50 coins, and refill puts 40 into the pending reward, not the
		// coins, as the loaded values show.
		wallet.refill(40);
		wallet.setLastUpdate(123456789L);
		SaveFile.save(store, context, "store.data");
		SaveFile.save(wallet, context, "coins.data");
		try (InputStream in = context.openFileInput("store.data")) {
			assertEquals(GameConfig.SAVE_VERSION, BufferUtil.readInt(in));
		}
		store = new StoreData(null);
		SaveFile.load(store, context, "store.data");
		// Item 0 reads back unlocked although it was set locked before saving.
		assertTrue(store.getItems()[0].unlocked && store.getItems()[3].unlocked && !store.getItems()[1].unlocked);
		assertEquals(2, store.getItems()[3].level);
		assertEquals(1, store.getCurrentSkill().getLevel());
		assertEquals(1, store.getInfo(1).getLevel());
		wallet = new CoinWallet();
		SaveFile.load(wallet, context, "coins.data");
		assertEquals(50, wallet.getCoins());
		// 100 shells, less the unlock of item 3 (40), the item purchase (3) and the skill purchase
		// (20), leaves 37.
		assertEquals(100 - 40 - 3 - 20, wallet.getShells());
		assertEquals(40, wallet.getPendingReward());
		assertEquals(123456789L, wallet.getLastUpdate());

		for (String name : new String[] { "store.data", "coins.data" }) {
			RandomAccessFile cut = new RandomAccessFile(context.getFileStreamPath(name), "rw");
			// Dropping the last 2 bytes leaves each file shorter than what its load reads.
			cut.setLength(cut.length() - 2);
			cut.close();
		}
		// The cut files load as defaults: item 3 locked again, item 1 at level 0, 200 coins and a
		// last update of -1.
		store = new StoreData(null);
		SaveFile.load(store, context, "store.data");
		assertTrue(store.getItems()[0].unlocked && !store.getItems()[3].unlocked);
		assertEquals(0, store.getInfo(1).getLevel());
		wallet = new CoinWallet();
		SaveFile.load(wallet, context, "coins.data");
		assertEquals(200, wallet.getCoins());
		assertEquals(-1L, wallet.getLastUpdate());
		store = new StoreData(null);
		SaveFile.load(store, context, "missing.data");
		assertTrue(store.getItems()[0].unlocked);
	}
}
