/*
 * Plays the fishing scene the way a player does, from the main menu's Start through taps and drags
 * on the sea. Coins, nets, guns, items and stage changes are checked by reading the game's fields
 * through Play.field. The tests chain three helpers: start marks help shown, enter waits out the
 * menu and returns the play scene, and fishInReach polls frames for a target fish. tapSea turns a
 * sea point into a screen tap. Most waits are loops of single frames with a bound that stop as
 * soon as their condition holds, so a timeout only shows up in the assertion that follows.
 */
package com.elmetro.hfvns.scene;

import static com.game.core.Play.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.MotionEvent;

import com.elmetro.hfvns.attack.AttackManager;
import com.elmetro.hfvns.board.BoardScene;
import com.elmetro.hfvns.board.RangedSpec;
import com.elmetro.hfvns.collision.Hitbox;
import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.entity.ActorSet;
import com.elmetro.hfvns.game.Preferences;
import com.elmetro.hfvns.game.collection.ObjectList;
import com.elmetro.hfvns.game.graphics.Container;
import com.elmetro.hfvns.game.label.NumberLabel;
import com.elmetro.hfvns.game.texture.SourceImage;
import com.elmetro.hfvns.game.texture.TextureAtlas;
import com.elmetro.hfvns.gun.GunController;
import com.elmetro.hfvns.store.CoinWallet;
import com.elmetro.hfvns.store.StoreData;
import com.game.core.BattleScene;
import com.game.core.Play;
import com.game.core.RevealTransition;
import com.game.core.SeabeachBackground;
import com.game.core.ShooterActor;
import com.game.core.ValleyBackground;
import com.game.core.WheelActor;
import com.game.core.game.graphics.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Play as a player has it: from the main menu's Start, with taps and drags on the sea. */
@RunWith(RobolectricTestRunner.class)
public class FishingPlayTest {
	/** Starts the app with the help marked shown (the game's own preference call). */
	static Play start() {
		Play play = Play.start();
		// With help marked shown, Start goes straight to play (kind 0) instead of the tutorial, as
		// TutorialTest shows.
		play.engine().markHelpShown();
		return play;
	}

	/** Waits for the main menu's buttons and taps Start. */
	static GameScene enter(Play play) throws Exception {
		Object menu = field(play.engine().getSessionHandler(), "menuScene");
		// Polls one frame at a time, for at most 600 frames, until the menu's state reaches 3. The
		// loop ends quietly if that never happens.
		for (int i = 0; i < 600 && !Integer.valueOf(3).equals(field(menu, "state")); i++)
			play.frames(1);
		// Thirty more frames pass before Start is tapped. Five frames later the help popup over
		// play is closed.
		play.frames(30).tap((Container) field(menu, "startButton")).frames(5).closeHelp();
		GameScene scene = play.engine().getSessionHandler().getPlayScene();
		// The message is play.status(), so a failure prints the current scene state.
		assertSame(play.status(), scene, play.scene());
		return scene;
	}

	/** A free fish of the kind (a small one for -1) over open sea, waiting for one to swim in. */
	static Actor fishInReach(Play play, GameScene scene, int kind) throws Exception {
		ObjectList fish = (ObjectList) field(scene, "enemies");
		for (int n = 0; n < 600; n++) {
			for (int i = 0; i < fish.size(); i++) {
				Actor a = (Actor) fish.get(i);
				// For kind -1, any live free fish of a kind below 4 qualifies. The box |x| < 330
				// and -150 < y < 120 keeps the target on screen.
				if (a.isAlive() && a.getState() == 0 && (kind < 0 ? a.getKind() < 4 : a.getKind() == kind)
						&& Math.abs(a.posX) < 330 && a.posY > -150 && a.posY < 120)
					return a;
			}
			play.frames(1);
		}
		// fail throws, so the return is reached only to satisfy the compiler.
		fail("no fish swam in");
		return null;
	}

	static void tapSea(Play play, float x, float y) {
		// Sea coordinates put (0,0) at screen point (400,240) with y pointing up, so tapSea(100,
		// 50) taps screen (500,190).
		play.tap(400 + x, 240 - y);
	}

	@Test
	public void aTapFiresANetTowardItAndCostsCoins() throws Exception {
		Play play = start();
		GameScene scene = enter(play);
		CoinWallet wallet = play.engine().getCoinWallet();
		LevelTracker tracker = play.engine().getLevelTracker();
		ObjectList shots = (ObjectList) field(field(scene, "gunController"), "shots");

		tapSea(play, 100, 50);
		play.frames(1);
		// The wallet starts at 200 and gun 0's shot costs 1.
		assertEquals(199, wallet.getCoins());
		assertEquals(1, shots.size());
		assertTrue(tracker.getGoalProgress() > 0);
		Hitbox net = (Hitbox) shots.get(0);
		// Waits at most 100 frames for the net to open. It must then sit at the tapped sea point
		// (100,50).
		for (int i = 0; i < 100 && !(Boolean) field(net, "open"); i++)
			play.frames(1);
		assertEquals(100f, net.posX, 0.01f);
		assertEquals(50f, net.posY, 0.01f);

		// With no coins no shot leaves; the empty-shot tip shows once (after the low-coins one).
		Object tip = play.engine().getEventHandler();
		// Emptying the wallet triggers the low-coins tip within two frames. After 120 frames a tap
		// hides it.
		wallet.takeCoins(wallet.getCoins());
		play.frames(2);
		assertEquals(true, field(tip, "visible"));
		play.frames(120);
		tapSea(play, 100, 50);
		assertEquals(false, field(tip, "visible"));
		int spent = wallet.getSpentTotal();
		// The first pass (tipsShown 1) expects the empty-shot tip to show; the second pass expects
		// it to stay hidden. Each pass ends with a tap that dismisses whatever is showing, and
		// neither pass may spend coins.
		for (int tipsShown = 1; tipsShown >= 0; tipsShown--) {
			tapSea(play, 100, 50);
			play.frames(2);
			assertEquals(spent, wallet.getSpentTotal());
			assertEquals(0, wallet.getCoins());
			assertEquals(tipsShown == 1, field(tip, "visible"));
			play.frames(120);
			tapSea(play, 100, 50);
		}
	}

	@Test
	public void aNetOnAFishPaysItsCoinsAndPoints() throws Exception {
		Play play = start();
		LevelTracker tracker = play.engine().getLevelTracker();
		// 499 points before entering, so the first paid catch lifts the tracker to level 2.
		tracker.addPoints(499);
		GameScene scene = enter(play);
		CoinWallet wallet = play.engine().getCoinWallet();
		Object loot = field(scene, "lootSpawner");
		int flying = 0;
		// Up to 150 shots, each at a fresh fish, with up to 40 frames per shot. flying keeps the
		// loot count from the frame on which coins were first earned.
		for (int shot = 0; shot < 150 && wallet.getEarnedTotal() == 0; shot++) {
			Actor fish = fishInReach(play, scene, -1);
			tapSea(play, fish.posX, fish.posY);
			for (int i = 0; i < 40 && wallet.getEarnedTotal() == 0; i++) {
				play.frames(1);
				flying = (Integer) field(loot, "count");
			}
		}
		int earned = wallet.getEarnedTotal();
		assertTrue(earned > 0);
		assertTrue("coins fly to the counter", flying > 0);
		assertEquals(earned, field(scene, "score"));
		play.frames(2);
		assertEquals(2, tracker.getLevel());
		assertEquals(3, wallet.getShells());
		// Lets 150 frames pass before the balance identity below. For example, 5 spent and 30
		// earned must leave 200 + 200 - 5 + 30 = 425 coins.
		play.frames(150);
		// 200 to start, the catches, and the level-up bonus of 100 per level.
		assertEquals(200 + 200, wallet.getCoins() - wallet.getEarnedTotal() + wallet.getSpentTotal());
	}

	/** Taps an arrow and waits while the old gun slides away and the new one comes up. */
	static void switchGun(Play play, Container arrow, WheelActor cannon) {
		play.tap(arrow).frames(2);
		// Polls for at most 300 frames until the cannon reports idle again.
		for (int i = 0; i < 300 && !cannon.isIdle(); i++)
			play.frames(1);
	}

	@Test
	public void theArrowsChangeTheGunAndTheChoiceIsKept() throws Exception {
		Play play = start();
		CoinWallet wallet = play.engine().getCoinWallet();
		wallet.addCoins(1000);
		// The test requires tryBuy(1) to return 2 with 1000 coins in the wallet.
		assertEquals(2, play.engine().getStoreData().tryBuy(1, wallet));
		GameScene scene = enter(play);
		GunController gun = (GunController) field(scene, "gunController");
		ObjectList shots = (ObjectList) field(gun, "shots");
		Object hud = field(scene, "gameHud");
		Container left = (Container) field(hud, "leftHandle"), right = (Container) field(hud, "rightHandle");
		WheelActor cannon = (WheelActor) field(gun, "cannon");

		tapSea(play, -50, 0);
		// Kept as gun 0's shot, so the next gun's net radius can be compared with it.
		Hitbox first = (Hitbox) shots.get(shots.size() - 1);
		switchGun(play, right, cannon);
		assertEquals(1, gun.getCurrentGun());
		int coins = wallet.getCoins();
		tapSea(play, 50, 0);
		play.frames(1);
		// A shot from gun 1 costs 2 coins, against 1 for gun 0.
		assertEquals(coins - 2, wallet.getCoins());
		assertTrue(((Hitbox) shots.get(shots.size() - 1)).radius > first.radius);
		// The right arrow from gun 1 wraps round to gun 0, and the left arrow from gun 0 wraps
		// back to gun 1.
		switchGun(play, right, cannon);
		assertEquals(0, gun.getCurrentGun());
		switchGun(play, left, cannon);
		assertEquals(1, gun.getCurrentGun());

		// Leaving play with Back must store the current gun index 1 under PREFFER_GUN.
		play.back().frames(3);
		assertEquals(1, Preferences.getInt(play.activity, "PREFFER_GUN", -1));
	}

	@Test
	public void aLaserWonWhileTheGunChangesHandsBackTheNewGun() throws Exception {
		Play play = start();
		CoinWallet wallet = play.engine().getCoinWallet();
		wallet.addCoins(1000);
		play.engine().getStoreData().tryBuy(1, wallet);
		GameScene scene = enter(play);
		GunController gun = (GunController) field(scene, "gunController");
		ObjectList shots = (ObjectList) field(gun, "shots");
		WheelActor cannon = (WheelActor) field(gun, "cannon");
		// No fish is left to catch, so no prize screen opens over play.
		ObjectList fish = (ObjectList) field(scene, "enemies");
		fish.clear();
		tapSea(play, -50, 0);
		Hitbox first = (Hitbox) shots.get(shots.size() - 1);

		// Tapping the right arrow puts the cannon in state 1, so onWaveComplete below arrives
		// while the gun is mid-change.
		play.tap((Container) field(field(scene, "gameHud"), "rightHandle")).frames(2);
		assertEquals(1, field(cannon, "state"));
		gun.onWaveComplete();
		// The fish list is cleared on every frame so that no catch can open a screen over play
		// while the wheel gets ready.
		for (int i = 0; i < 300 && !cannon.isWheelReady(); i++) {
			play.frames(1);
			fish.clear();
		}
		// The tap at sea point (0,100) is made only once the wheel reports ready. The loop after
		// it waits for the cannon to settle.
		tapSea(play, 0, 100);
		for (int i = 0; i < 300 && !cannon.isIdle(); i++) {
			play.frames(1);
			fish.clear();
		}
		tapSea(play, 50, 0);
		Hitbox last = (Hitbox) shots.get(shots.size() - 1);
		// The shot after the change must carry gunIndex 2, with a net larger than gun 0's first
		// shot.
		assertEquals(2, last.gunIndex);
		assertTrue(last.radius > first.radius);
	}

	@Test
	public void aHeldBombGoesOffUnderTheFingerAndAShockTicksOncePerFrame() throws Exception {
		Play play = start();
		// One unit of item 0 is stocked, so slot 0 has something to hold.
		play.engine().getStoreData().addItem(0);
		GameScene scene = enter(play);
		BoardScene bar = (BoardScene) field(scene, "itemBar");
		ObjectList effects = (ObjectList) field(bar, "activeEffects");
		// Presses 40 units right of and 40 above slot 0's corner. The move then goes to screen
		// (500,190), which is sea point (100,50).
		play.touch(MotionEvent.ACTION_DOWN, 400 + bar.getX(0) + 40, 240 - bar.getY(0) - 40).frames(1);
		play.touch(MotionEvent.ACTION_MOVE, 500, 190).frames(1);
		// resetWave is called to check that a held item still goes off when a wave resets. The one
		// effect must then sit at the finger's sea point.
		scene.resetWave(); // as a battle starts
		assertEquals(1, effects.size());
		assertEquals(100f, (Float) field(effects.get(0), "posX"), 0.01f);
		assertEquals(50f, (Float) field(effects.get(0), "posY"), 0.01f);
		// The marker drawn under a held slot is regular: its whole rim lies on one circle.
		Drawable marker = (Drawable) field(bar, "markerSprite");
		// Vertex v's x is read at v*12 and its y 4 further on. Every vertex from 2 up must be as
		// far from the origin as vertex 1; vertex 0 is left out of the comparison.
		for (int v = 2; v < marker.vertexCount; v++)
			assertEquals(Math.hypot(marker.vertices.getFloat(12), marker.vertices.getFloat(16)),
					Math.hypot(marker.vertices.getFloat(v * 12), marker.vertices.getFloat(v * 12 + 4)), 0.01);

		Actor fish = ((ActorSet) field(scene, "fishKinds")).get(0);
		RangedSpec stun = bar.obtainRangedSpec();
		stun.configure(1000f);
		fish.startRanged(bar, stun);
		fish.setActionValue(1000f);
		// Backdating the frame time by 100 ms makes the next frame's delta nonzero.
		play.engine().setFrameTime(System.currentTimeMillis() - 100);
		play.frames(1);
		// One onEvent after one frame must lower values[1] by exactly one delta. If getDeltaTime()
		// gives d, it must read 1000 - d.
		bar.onEvent(fish, play.engine());
		assertEquals(1000f - play.engine().getDeltaTime(), fish.actionBuffer.values[1], 0.01f);
	}

	@Test
	public void theStageAfterTwoNormalOnesIsABattle() throws Exception {
		Play play = start();
		GameScene scene = enter(play);
		Object stages = field(scene, "renderer");
		// The expected order of stages is two ShooterActor stages with valley and seabeach
		// backgrounds, then a BattleScene on the valley background.
		Class<?>[] kinds = { ShooterActor.class, ShooterActor.class, BattleScene.class };
		Class<?>[] backs = { ValleyBackground.class, SeabeachBackground.class, ValleyBackground.class };
		for (int n = 0; ; n++) {
			Object stage = field(stages, "currentScene");
			assertSame(kinds[n], stage.getClass());
			assertSame(backs[n], field(stage, "atlas").getClass());
			if (n == 2)
				break;
			// Four minutes of play pass at once.
			for (int i = 0; i < 10 && !Integer.valueOf(1).equals(field(stages, "phase")); i++) {
				// 241000 ms is just over four minutes. The outer loop retries up to ten times,
				// with 20 frames per try, until phase becomes 1.
				play.engine().setFrameTime(System.currentTimeMillis() - 241000);
				play.frames(20);
			}
			assertTrue(field(stages, "transition") instanceof RevealTransition);
			// The old stage's textures last while the wipe still draws it.
			SourceImage page = ((TextureAtlas) field(stage, "atlas")).getTextures()[0];
			int wipe = 0;
			// Counts the frames spent in phase 1, up to 1000. Page 0 of the old stage must stay
			// loaded on each of them.
			for (; wipe < 1000 && Integer.valueOf(1).equals(field(stages, "phase")); wipe++) {
				assertTrue(page.isLoaded());
				play.frames(1);
			}
			// The wipe must last more than 10 frames. One frame after it ends, the old page must
			// be unloaded.
			assertTrue(wipe > 10);
			assertNotSame(stage, field(stages, "currentScene"));
			play.frames(1);
			assertFalse(page.isLoaded());
		}
		// The battle hides the item bar and marches its formations in.
		ObjectList fish = (ObjectList) field(scene, "enemies");
		// Waits at most 300 frames for the battle's first fish. The test then requires that fish
		// to be in state 1 and the item bar to be in state 2.
		for (int i = 0; i < 300 && fish.size() == 0; i++)
			play.frames(1);
		assertTrue(fish.size() > 0);
		assertEquals(1, ((Actor) fish.get(0)).getState());
		assertEquals(2, field(field(scene, "itemBar"), "state"));
	}

	@Test
	public void aDraggedBombIsUsedAndCatchesTheTreasureFish() throws Exception {
		Play play = start();
		StoreData store = play.engine().getStoreData();
		store.addItem(0);
		GameScene scene = enter(play);
		BoardScene bar = (BoardScene) field(scene, "itemBar");
		NumberLabel[] labels = (NumberLabel[]) field(bar, "slotCounters");
		ObjectList effects = (ObjectList) field(bar, "activeEffects");
		// Slot 0 shows the one stocked item and slot 1 shows 0.
		assertEquals(1, labels[0].intValue);
		assertEquals(0, labels[1].intValue);
		// slotY is the screen y for a point 40 units above slot 0's y. The x offsets +40 and +120
		// pick slot 0 and the slot next to it.
		float slotY = 240 - bar.getY(0) - 40;

		// No bait in stock: it cannot be dragged out.
		play.drag(400 + bar.getX(0) + 120, slotY, 400, 300);
		assertEquals(0, effects.size());

		// A treasure fish comes in as a stage spawns one.
		ObjectList fish = (ObjectList) field(scene, "enemies");
		((AttackManager) field(scene, "attackManager")).attackStep(play.engine(), (ActorSet) field(scene, "fishKinds"), 9,
				fish, (ObjectList) field(scene, "shoals"));
		Actor treasure = fishInReach(play, scene, 9);
		// Drags from slot 0 to the treasure fish's screen position.
		play.drag(400 + bar.getX(0) + 40, slotY, 400 + treasure.posX, 240 - treasure.posY);
		int[] counts = new int[3];
		// The stock count for item 0 must be 0 right after the drag.
		store.readInto(counts);
		assertEquals(0, counts[0]);
		assertEquals(1, effects.size());
		// Waits up to 100 frames for the treasure fish to become active, then up to 300 frames for
		// the treasure game (PuzzleStage) to take over.
		for (int i = 0; i < 100 && !treasure.isActive(); i++)
			play.frames(1);
		assertTrue(treasure.isActive());
		assertEquals(0, labels[0].intValue);
		for (int i = 0; i < 300 && !(play.scene() instanceof PuzzleStage); i++)
			play.frames(1);
		assertTrue(play.status(), play.scene() instanceof PuzzleStage);
	}
}
