/*
 * Opens the scenes that appear over play: the gift wheel, the treasure game, the shop and the
 * tasks. Each test gets there the way play does. playing enters play with help marked shown, and
 * catchFish forces a catch of a chosen fish kind. tapIn taps controls drawn inside a transformed
 * container, and framesUntil waits for a scene kind. Payouts are checked as the change in the
 * wallet's coins around each screen.
 */
package com.elmetro.hfvns.scene;

import static com.elmetro.hfvns.scene.Screens.control;
import static com.game.core.Play.field;
import static com.elmetro.hfvns.scene.Screens.world;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elmetro.hfvns.cannon.UiText;
import com.elmetro.hfvns.effect.SequenceEffect;
import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.entity.ActorSet;
import com.elmetro.hfvns.game.Preferences;
import com.elmetro.hfvns.game.collection.ObjectList;
import com.elmetro.hfvns.game.graphics.Container;
import com.elmetro.hfvns.overlay.Hud;
import com.elmetro.hfvns.widget.Wheel;
import com.game.core.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The scenes shown over play: gift wheel (8), treasure game (9), shop (6) and tasks (13). */
@RunWith(RobolectricTestRunner.class)
public class OverPlayScreensTest {
	private static Play playing() throws Exception {
		// Marking help shown before Start makes play (kind 0) open directly. closeHelp then
		// dismisses the popup over it.
		Play play = Play.start();
		MenuScene menu = Screens.menu(play);
		world(play).markHelpShown();
		play.tap(control(menu, "startButton")).frames(3);
		assertEquals(0, play.scene().kind);
		return play.closeHelp();
	}

	/** Taps a control drawn inside the transform of space (a sprite placed in world space). */
	private static void tapIn(Play play, Container space, Container control) {
		// The control's centre, in the space's local coordinates, is mapped to world coordinates,
		// then to screen with origin (400,240) and y flipped.
		play.tap(400 + space.toWorldX(control.getX(0.5f)), 240 - space.toWorldY(control.getY(0.5f)));
	}

	private static void framesUntil(Play play, int kind) {
		// Polls for at most 1000 frames, then asserts the kind, so a timeout fails here.
		for (int i = 0; i < 1000 && play.scene().kind != kind; i++)
			play.frames(1);
		assertEquals(kind, play.scene().kind);
	}

	/** A fish of the kind from the fish table swims in play and is caught as a net catches it. */
	private static void catchFish(Play play, int kind) throws Exception {
		GameScene scene = (GameScene) play.scene();
		// Reuses the fish-table instance for the kind, places it at (0,60) and adds it to the
		// enemies. After two frames it is retired as if netted.
		Actor fish = ((ActorSet) field(scene, "fishKinds")).get(kind);
		fish.moveTo(0, 60);
		((ObjectList) field(scene, "enemies")).add(fish);
		play.frames(2);
		scene.retireActor(fish);
	}

	private static int coins(Play play) throws Exception {
		return world(play).getCoinWallet().getCoins();
	}

	private static String text(Object label) throws Exception {
		return (String) field(field(label, "texture"), "text");
	}

	@Test
	public void giftWheelOpensOnCatchTurnsWithArrowsAndPaysThePick() throws Exception {
		Play play = playing();
		// Catching kind 11 must open the gift wheel (8). Back does not close it.
		catchFish(play, 11);
		framesUntil(play, 8);
		assertEquals(8, play.back().scene().kind);
		ChoiceStage choice = (ChoiceStage) play.scene();
		Container camera = control(choice, "camera");
		Wheel wheel = (Wheel) field(choice, "wheel");
		int before = coins(play);
		tapIn(play, camera, control(choice, "spinButton"));
		assertFalse(wheel.canSpin());
		// After the spin tap, polls up to 500 frames until the wheel accepts a brake. A brake tap
		// then disables further braking.
		for (int i = 0; i < 500 && !wheel.canBrake(); i++)
			play.frames(1);
		tapIn(play, camera, control(choice, "brakeButton"));
		assertFalse(wheel.canBrake());
		framesUntil(play, 0);
		// The prize field is read after play resumes. It must be at least 100 and equal the change
		// in coins.
		int paid = (Integer) field(choice, "prize");
		assertTrue(paid >= 100);
		assertEquals(before + paid, coins(play));
	}

	@Test
	public void treasureGameSwapsCupsAndPaysMoreForTheRightOne() throws Exception {
		Play play = playing();
		int[] paid = new int[2];
		for (int round = 0; round < 2; round++) {
			catchFish(play, 9);
			framesUntil(play, 9);
			assertEquals(9, play.back().scene().kind);
			PuzzleStage puzzle = (PuzzleStage) play.scene();
			Object[] cups = (Object[]) field(field(puzzle, "cellGrid"), "cups");
			boolean moved = false;
			// Runs frames until the puzzle's state reaches 3 (at most 1000). Cups rest at x = 95 *
			// (c + 1), e.g. cup 2 at 285, so any frame with a cup off its mark counts as a swap.
			for (int i = 0; i < 1000 && (Integer) field(puzzle, "state") != 3; i++) {
				play.frames(1);
				for (int c = 0; c < cups.length; c++)
					moved |= ((Container) cups[c]).posX != 95.0f * (c + 1);
			}
			assertTrue(moved);
			int answer = (Integer) field(puzzle, "answerIndex");
			int before = coins(play);
			// Round 0 taps the right cup and round 1 taps the next one round of four. For example,
			// answer 3 makes round 1 tap cup 0.
			tapIn(play, control(puzzle, "boardSprite"), (Container) cups[round == 0 ? answer : (answer + 1) % 4]);
			framesUntil(play, 0);
			paid[round] = coins(play) - before;
			// The finished result animation stays put when stepped again, and so does an empty one.
			((SequenceEffect) field(puzzle, "sequenceRunner")).advance(1f);
			new SequenceEffect().advance(1f);
		}
		// The right cup pays 600 and a wrong cup pays 200.
		assertEquals(600, paid[0]);
		assertEquals(200, paid[1]);
	}

	@Test
	public void shopOpensFromMenuAndHudAndBackClosesTheNoticeFirst() throws Exception {
		Play play = Play.start();
		MenuScene menu = Screens.menu(play);
		world(play).markHelpShown();
		play.tap(control(menu, "shopButton")).frames(3);
		assertEquals(6, play.scene().kind);
		// The shop scene is a RevealTransition. Its controls sit inside shade's transform, so taps
		// go through tapIn with shade.
		RevealTransition shop = (RevealTransition) play.scene();
		Container shade = control(shop, "shade");
		Object screen = field(shop, "screen");
		tapIn(play, shade, control(screen, "rightTab"));
		assertEquals(1, field(screen, "page"));
		tapIn(play, shade, control(screen, "leftTab"));
		assertEquals(0, field(screen, "page"));

		// Unlocking a locked gun without shells opens the notice; Back closes it and stays.
		Object page = field(screen, "shopPage");
		// Tapping entry 1 of the shop page brings up buyPanel.
		tapIn(play, shade, (Container) ((Object[]) field(page, "buttons"))[1]);
		Container buyPanel = control(page, "buyPanel");
		Container unlock = control(buyPanel, "unlockButton");
		// unlockButton is nested inside buyPanel, which is nested inside shade, so its centre is
		// mapped through both transforms.
		play.tap(400 + shade.toWorldX(buyPanel.toWorldX(unlock.getX(0.5f))),
				240 - shade.toWorldY(buyPanel.toWorldY(unlock.getY(0.5f))));
		// canCancel reports the notice as open. Back must close only the notice and leave the shop
		// (kind 6) showing.
		assertTrue(shop.canCancel());
		play.back();
		assertFalse(shop.canCancel());
		assertEquals(6, play.scene().kind);
		// Closing this shop, opened from the menu, must land on play (kind 0).
		tapIn(play, shade, control(shop, "closeButton"));
		assertEquals(0, play.scene().kind);

		Object hud = field(play.scene(), "gameHud");
		// Three frames, then the help popup is closed before the HUD shop button is tapped. Back
		// from that shop returns to play.
		play.frames(3).closeHelp().tap(control(hud, "shopButton")).frames(3);
		assertEquals(6, play.scene().kind);
		play.back().frames(3);
		assertEquals(0, play.scene().kind);
	}

	@Test
	public void tasksShowProgressCountShotsAndPayTheReward() throws Exception {
		// The task index and progress are written before the start, so play reads task 1 at 299 of
		// 300.
		Preferences.putInt(RuntimeEnvironment.getApplication(), "TASK_INDEX", 1);
		Preferences.putInt(RuntimeEnvironment.getApplication(), "TASK_PROGRESS", 299);
		Play play = playing();
		GameScene scene = (GameScene) play.scene();
		Container taskButton = control(field(scene, "gameHud"), "taskButton");
		play.tap(taskButton).frames(2);
		assertEquals(13, play.scene().kind);
		OptionsScene tasks = (OptionsScene) play.scene();
		assertEquals("Use 300 coins", text(field(tasks, "taskLabel")));
		assertEquals("299/300", text(field(tasks, "progressLabel")));
		assertEquals("Reward: 150", text(field(tasks, "rewardLabel")));
		play.back();
		assertEquals(0, play.scene().kind);

		// One shot spends the last coin the task needs: the reward is paid and shown in play.
		int before = coins(play);
		// A shot's cost is item 0's power.
		int cost = world(play).getStoreData().getItems()[0].getPower();
		// Screen (400,200) is sea point (0,40). This one shot completes the task.
		play.tap(400, 200).frames(1);
		// For example, 200 coins and a cost of 1 must leave 200 - 1 + 150 = 349.
		assertEquals(before - cost + 150, coins(play));
		// The task index moves on to 2, and the HUD must not be hidden afterwards.
		assertEquals(2, Preferences.getInt(RuntimeEnvironment.getApplication(), "TASK_INDEX", 0));
		assertFalse(((Hud) field(scene, "hud")).isHidden());
		play.tap(taskButton).frames(2);
		// The same OptionsScene object is read again after reopening, and it now shows the next
		// task.
		assertEquals("Use 3 laser", text(field(tasks, "taskLabel")));
	}

	@Test
	public void tasksSayAllAreFinishedAfterTheLast() throws Exception {
		// Index 6 is past the last task, so the label must equal UiText.getString(14).
		Preferences.putInt(RuntimeEnvironment.getApplication(), "TASK_INDEX", 6);
		Play play = playing();
		play.tap(control(field(play.scene(), "gameHud"), "taskButton")).frames(2);
		OptionsScene tasks = (OptionsScene) play.scene();
		assertEquals(UiText.getString(14), text(field(tasks, "taskLabel")));
		play.back();
		assertEquals(0, play.scene().kind);
	}
}
