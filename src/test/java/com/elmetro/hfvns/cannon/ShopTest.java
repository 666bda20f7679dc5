/*
 * Drives the shop through the running game under Robolectric, reaching UI objects by field name
 * through Play.field and the Economy helpers. The first test buys and upgrades a gun from play's
 * HUD. The second buys bombs and raises the coin limit from the main menu. Each ends by starting
 * Play again and checking that coins, items and limits come back from saved state.
 */
package com.elmetro.hfvns.cannon;

import static com.game.core.Play.field;
import static com.elmetro.hfvns.store.Economy.tap;
import static com.elmetro.hfvns.store.Economy.tapShop;
import static com.elmetro.hfvns.store.Economy.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elmetro.hfvns.game.Preferences;
import com.elmetro.hfvns.gun.GunController;
import com.elmetro.hfvns.scene.GameScene;
import com.elmetro.hfvns.scene.RevealTransition;
import com.elmetro.hfvns.store.CoinWallet;
import com.elmetro.hfvns.store.Economy;
import com.elmetro.hfvns.store.ItemInfo;
import com.game.core.Play;
import com.offerwall.sdk.OfferwallManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	/**
	 * The guns page, reached from play's HUD: a buy blocked for want of coins, then a buy and an
	 * upgrade; the gun joins play's cannons, and after the app stops a restart still has it.
	 */
	@Test
	public void buyAndUpgradeAGunThenPlayWithIt() throws Exception {
		Play play = Economy.menu();
		Economy.pick(play, "startButton", GameScene.class);
		GameScene scene = Economy.playScene(play);
		tap(play, field(field(scene, "gameHud"), "shopButton"));
		Economy.waitFor(play, RevealTransition.class);
		RevealTransition shop = Economy.shop(play);
		ShopPage page = (ShopPage) field(field(shop, "screen"), "shopPage");
		BuyPanel buyPanel = (BuyPanel) field(page, "buyPanel");
		CoinWallet wallet = play.engine().getCoinWallet();
		ItemInfo gun = play.engine().getStoreData().getItems()[1];

		// Button 1 on the page selects the same item as getItems()[1], so the buy panel acts on
		// the gun held in gun.
		tapShop(play, ((Object[]) field(page, "buttons"))[1]);
		tapShop(play, field(buyPanel, "buyButton"), buyPanel);
		// With 200 coins the buy fails, so nothing is unlocked and the coins stay. The shop then
		// reports something it can cancel, which a tap at screen point (400, 240) closes.
		assertTrue(shop.canCancel());
		assertEquals(200, wallet.getCoins());
		assertFalse(gun.unlocked);
		play.tap(400, 240).frames(2);
		assertFalse(shop.canCancel());

		// A pending reward of 1, granted through the activity, is what lets the second buy go
		// through; coins after the reward and the purchase come to 1200.
		OfferwallManager.pendingReward = 1;
		play.activity.grantPendingReward();
		tapShop(play, field(buyPanel, "buyButton"), buyPanel);
		assertTrue(gun.unlocked);
		assertEquals(1200, wallet.getCoins());
		UpgradePanel upgradePanel = (UpgradePanel) field(page, "upgradePanel");
		assertSame(gun, field(upgradePanel, "item"));

		// The upgrade takes the gun to level 1 for 200 coins, from 1200 down to 1000.
		tapShop(play, field(upgradePanel, "upgradeButton"), upgradePanel);
		assertEquals(1, gun.level);
		assertEquals(1000, wallet.getCoins());
		assertEquals(2, Preferences.getInt(play.activity, "UPGRADE_GUN", 0));

		tapShop(play, field(shop, "closeButton"));
		Economy.waitFor(play, GameScene.class);
		// Back in play, the right handle switches guns; after 40 frames the controller holds gun
		// 1, the one just bought.
		tap(play, field(field(scene, "gameHud"), "rightHandle"));
		play.frames(40);
		assertEquals(1, ((GunController) field(scene, "gunController")).getCurrentGun());

		// Stopping and starting Play again must read the unlock, the level and the 1000 coins back
		// from storage.
		Economy.stop(play);
		play = Play.start();
		gun = play.engine().getStoreData().getItems()[1];
		assertTrue(gun.unlocked);
		assertEquals(1, gun.level);
		assertEquals(1000, play.engine().getCoinWallet().getCoins());
	}

	/**
	 * The skills page, reached from the main menu's Shop: bombs up to their storage limit, the coin
	 * limit raised to its maximum; leaving play saves it all and a restart shows it again.
	 */
	@Test
	public void buyBombsAndRaiseTheCoinLimitThenRestart() throws Exception {
		Play play = Economy.menu();
		Economy.pick(play, "shopButton", RevealTransition.class);
		RevealTransition shop = Economy.shop(play);
		MainScreen screen = (MainScreen) field(shop, "screen");
		Object hud = field(screen, "hud");
		tapShop(play, field(screen, "rightTab"));
		play.frames(2);
		assertEquals("Your current shells", text(field(hud, "titleLabel")));
		// The right tab shows shells, and there are none before any reward.
		assertEquals("0", text(field(hud, "valueLabel")));

		MenuPage page = (MenuPage) field(screen, "menuPage");
		InfoPanel info = (InfoPanel) field(page, "infoPanel");
		Popup buy = (Popup) field(info, "buyButton");
		// Without shells the buy only raises a prompt, which is cancelled here.
		tapShop(play, buy, info);
		assertTrue(shop.canCancel());
		shop.cancel();

		OfferwallManager.pendingReward = 6;
		play.activity.grantPendingReward();
		CoinWallet wallet = play.engine().getCoinWallet();
		// readInto fills counts with the stored item counts, and index 0 holds the bombs.
		int[] counts = new int[3];
		// Eleven taps leave only ten bombs: the last buy meets the storage limit, and by then the
		// buy button is hidden.
		for (int i = 0; i < 11; i++)
			tapShop(play, buy, info);
		play.engine().getStoreData().readInto(counts);
		assertEquals(10, counts[0]);
		assertFalse(buy.isShown());
		assertEquals(2450, wallet.getShells());
		play.frames(2);
		assertEquals("2450", text(field(hud, "valueLabel")));

		tapShop(play, ((Object[]) field(page, "buttons"))[3]);
		SkillPanel skill = (SkillPanel) field(page, "skillPanel");
		Popup increase = (Popup) field(skill, "countButton");
		Object gauge = field(skill, "gauge");
		assertEquals("Next: 300", text(field(gauge, "nextLabel")));
		tapShop(play, increase, skill);
		// One tap lifts the limit to 300, and the gauge label follows.
		assertEquals(300, wallet.getLimit());
		assertEquals("Current: 300", text(field(gauge, "currentLabel")));
		// Ten more taps end at the 1200 maximum with the button hidden; the raises together cost
		// 1100 shells, 2450 down to 1350.
		for (int i = 0; i < 10; i++)
			tapShop(play, increase, skill);
		assertEquals(1200, wallet.getLimit());
		assertFalse(increase.isShown());
		assertEquals("Max Coin Limit", text(field(gauge, "nextLabel")));
		assertEquals(1350, wallet.getShells());

		tapShop(play, field(screen, "leftTab"));
		assertEquals("Your current coins", text(field(hud, "titleLabel")));
		// The first back leaves the shop for the game scene and the second leaves play, so the
		// state is saved before the restart below.
		play.back();
		Economy.waitFor(play, GameScene.class);
		play.back().frames(2);

		play = Play.start();
		wallet = play.engine().getCoinWallet();
		assertEquals(1350, wallet.getShells());
		assertEquals(1200, wallet.getLimit());
		play.engine().getStoreData().readInto(counts);
		assertEquals(10, counts[0]);
	}
}
