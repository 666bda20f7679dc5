/*
 * Walks the pause menu that Back opens over play. The test checks resume, the sound toggle and
 * leaving to the menu. The sound is first switched off on the main menu, so the pause toggle has
 * to start from that state. Leaving through the menu button must write coins.data again.
 */
package com.elmetro.hfvns.scene;

import static com.elmetro.hfvns.scene.Screens.control;
import static com.game.core.Play.field;
import static com.elmetro.hfvns.scene.Screens.world;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.core.Play;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {
	@Test
	public void pauseResumesSwitchesSoundAndSavesToMenu() throws Exception {
		Play play = Play.start();
		MenuScene menu = Screens.menu(play);
		// This tap turns sound off before play starts. The pause toggle below then turns it on and
		// off again.
		play.tap(control(menu, "soundToggle")).frames(2);
		world(play).markHelpShown();
		play.tap(control(menu, "startButton")).frames(3);
		play.back();
		// Back from play opens the pause menu (kind 2), and resume returns to kind 0.
		assertEquals(2, play.scene().kind);
		Screens.tapPause(play, "resumeButton");
		assertEquals(0, play.scene().kind);

		// The pause menu's toggle shows the sound switched off in the main menu, so a tap turns it on.
		play.back();
		Screens.tapPause(play, "soundToggle");
		assertTrue(world(play).isSoundOn());
		Screens.tapPause(play, "soundToggle");
		assertFalse(world(play).isSoundOn());

		File coins = new File(play.activity.getFilesDir(), "coins.data");
		// The delete must succeed, so the file already existed. Leaving by the menu button must
		// write it again.
		assertTrue(coins.delete());
		Screens.tapPause(play, "menuButton");
		assertEquals(1, play.scene().kind);
		assertTrue(coins.exists());
		// The menu's toggle must be unchecked, matching the sound being off after the second pause
		// toggle.
		assertFalse((Boolean) field(control(menu, "soundToggle"), "checked"));
	}
}
