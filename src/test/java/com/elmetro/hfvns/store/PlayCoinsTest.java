package com.elmetro.hfvns.store;

import static com.game.core.Play.field;
import static com.elmetro.hfvns.store.Economy.tapShop;
import static com.elmetro.hfvns.store.Economy.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elmetro.hfvns.game.Preferences;
import com.elmetro.hfvns.overlay.BonusPanel;
import com.elmetro.hfvns.overlay.CountdownPanel;
import com.elmetro.hfvns.overlay.Hud;
import com.elmetro.hfvns.scene.GameScene;
import com.elmetro.hfvns.scene.RevealTransition;
import com.game.core.GameEngine;
import com.game.core.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Coins below the limit refill at each start after the first by the time since the last one (the
 * limit per 12 hours) and wait in play's countdown panel until a tap collects them; play pays
 * level-up bonuses and task offers.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayCoinsTest {
	static final long HOUR = 3600000L;

	/** The last start lies the given hours back; the app stops and starts again. */
	static Play restartAfter(Play play, double hours) throws Exception {
		CoinWallet wallet = play.engine().getCoinWallet();
		wallet.setLastUpdate(System.currentTimeMillis() - (long) (hours * HOUR));
		Economy.stop(play);
		return Play.start();
	}

	@Test
	public void coinsSpentRefillAfterARestartAndATapCollectsThem() throws Exception {
		Play play = Economy.menu();
		assertFalse(Preferences.getBoolean(play.activity, "FIRST_INSTALLED", true));
		assertTrue(System.currentTimeMillis() - play.engine().getCoinWallet().getLastUpdate() < 60000L);
		Economy.pick(play, "shopButton", RevealTransition.class);
		Object page = field(field(Economy.shop(play), "screen"), "shopPage");
		Object upgrade = field(page, "upgradePanel");
		tapShop(play, field(upgrade, "upgradeButton"), upgrade);
		assertEquals(100, play.engine().getCoinWallet().getCoins());

		play = restartAfter(play, 3);
		CoinWallet wallet = play.engine().getCoinWallet();
		assertEquals(100, wallet.getCoins());
		assertEquals(50, wallet.getPendingReward());
		Economy.toMenu(play);
		Economy.pick(play, "startButton", GameScene.class);
		CountdownPanel countdown = (CountdownPanel) field(Economy.playScene(play), "countdown");
		assertTrue(countdown.isShowing());
		play.tap(400, 240).frames(3);
		assertFalse(countdown.isShowing());
		assertEquals(150, wallet.getCoins());
		assertEquals(0, wallet.getPendingReward());
	}

	/** Nothing after no time, a part after 3 hours, all that is missing after 13, nothing at the limit. */
	@Test
	public void refillFollowsTheTimeSinceTheLastStart() throws Exception {
		Play play = Play.start();
		play.engine().getCoinWallet().spend(150);
		play = restartAfter(play, 0);
		assertEquals(0, play.engine().getCoinWallet().getPendingReward());
		play = restartAfter(play, 3);
		assertEquals(50, play.engine().getCoinWallet().getPendingReward());
		play = restartAfter(play, 13);
		assertEquals(150, play.engine().getCoinWallet().getPendingReward());
		play = restartAfter(play, 13);
		assertEquals(150, play.engine().getCoinWallet().getPendingReward());
		assertEquals(50, play.engine().getCoinWallet().getCoins());
	}

	/** A level-up pays its bonus after the notice; a finished task's offer is shown and paid once; the level is kept. */
	@Test
	public void levelUpBonusAndTaskOfferArePaid() throws Exception {
		Play play = Economy.menu();
		Economy.pick(play, "startButton", GameScene.class);
		GameEngine engine = play.engine();
		GameScene scene = Economy.playScene(play);
		CoinWallet wallet = engine.getCoinWallet();
		int coins = wallet.getCoins();

		engine.getLevelTracker().addPoints(500);
		play.frames(1);
		assertEquals(2, engine.getLevelTracker().getLevel());
		BonusPanel bonus = (BonusPanel) field(scene, "bonus");
		assertEquals(200, bonus.getBonus());
		assertEquals(3, wallet.getShells());
		assertEquals(coins, wallet.getCoins());
		for (int i = 0; i < 300 && wallet.getCoins() == coins; i++)
			play.frames(1);
		assertEquals(coins + 200, wallet.getCoins());

		for (int i = 0; i < 30; i++)
			engine.recordAction(1);
		assertEquals(coins + 300, wallet.getCoins());
		play.frames(2);
		Hud hud = (Hud) field(scene, "hud");
		assertFalse(hud.isHidden());
		assertEquals("Reward: 100", text(field(hud, "label")));
		for (int i = 0; i < 300 && !hud.isHidden(); i++)
			play.frames(1);
		assertTrue(hud.isHidden());
		assertEquals(coins + 300, wallet.getCoins());

		play.back();
		play = Play.start();
		assertEquals(2, play.engine().getLevelTracker().getLevel());
	}
}
