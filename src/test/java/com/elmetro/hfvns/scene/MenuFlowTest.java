/*
 * Checks the main menu's buttons across three app starts, each made with Play.start. The first
 * start toggles sound three times, leaving it off, and opens the diary and the shop. The second
 * start must read that sound setting back, then go through the shop and pause to the exit button.
 * The third start checks that Back on the menu finishes the activity.
 */
package com.elmetro.hfvns.scene;

import static com.elmetro.hfvns.scene.Screens.control;
import static com.game.core.Play.field;
import static com.elmetro.hfvns.scene.Screens.world;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.core.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuFlowTest {
	@Test
	public void menuButtonsSoundExitAndBack() throws Exception {
		Play first = Play.start();
		MenuScene menu = Screens.menu(first);
		// Three taps turn sound off, back on and off again. The second start below must find it
		// off, with its toggle unchecked.
		first.tap(control(menu, "soundToggle")).frames(2);
		assertFalse(world(first).isSoundOn());
		first.tap(control(menu, "soundToggle")).frames(2);
		assertTrue(world(first).isSoundOn());
		first.tap(control(menu, "soundToggle")).frames(2);
		first.tap(control(menu, "diaryButton")).frames(3);
		assertEquals(10, first.scene().kind);
		first.back();
		Screens.menu(first);
		first.tap(control(menu, "shopButton")).frames(3);
		// Without help marked shown, the shop button opens kind 12 rather than the shop, kind 6.
		assertEquals("the shop shows the help on the first run", 12, first.scene().kind);

		Play second = Play.start();
		menu = Screens.menu(second);
		assertFalse(world(second).isSoundOn());
		assertFalse((Boolean) field(control(menu, "soundToggle"), "checked"));
		world(second).markHelpShown();
		second.tap(control(menu, "shopButton")).frames(3);
		assertEquals(6, second.scene().kind);
		// After two Backs the pause menu must be showing, because tapPause casts the current scene
		// to RotatedMenu.
		second.back();
		second.back();
		Screens.tapPause(second, "menuButton");
		menu = Screens.menu(second);
		second.tap(control(menu, "exitButton")).frames(2);
		assertTrue(second.activity.isFinishing());

		Play third = Play.start();
		Screens.menu(third);
		third.back();
		assertTrue(third.activity.isFinishing());
	}
}
