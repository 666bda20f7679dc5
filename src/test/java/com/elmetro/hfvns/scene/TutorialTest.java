/*
 * Plays the first-run tutorial (kind 12), which opens over play when Start is tapped before help
 * has been shown. The test moves it through its three steps by reading stepIndex and tapping or
 * dragging at the step's Marker. After the last step the HAS_HELP_SHOWED preference is set. A
 * second start then goes straight to play, and tapping its help popup brings the tutorial back.
 */
package com.elmetro.hfvns.scene;

import static com.elmetro.hfvns.scene.Screens.control;
import static com.game.core.Play.field;
import static com.elmetro.hfvns.scene.Screens.world;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.game.Preferences;
import com.elmetro.hfvns.game.collection.ObjectList;
import com.elmetro.hfvns.game.graphics.Container;
import com.elmetro.hfvns.tutorial.Marker;
import com.game.core.Play;

import java.util.Iterator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
	private static int step(TutorialScene tutorial) throws Exception {
		return (Integer) field(tutorial, "stepIndex");
	}

	private static Marker marker(TutorialScene tutorial) throws Exception {
		// The marker for whichever step is current, indexed by stepIndex.
		return ((Marker[]) field(tutorial, "steps"))[step(tutorial)];
	}

	@Test
	public void threeStepsOverPlayThenHelpIsSkipped() throws Exception {
		Play play = Play.start();
		MenuScene menu = Screens.menu(play);
		play.tap(control(menu, "startButton")).frames(3);
		TutorialScene tutorial = (TutorialScene) play.scene();
		assertEquals(12, tutorial.kind);
		// Back does not leave the tutorial.
		assertEquals(12, play.back().scene().kind);

		// 1: nets fired at the fish until one is caught, then a tap dismisses the warning.
		ObjectList fish = (ObjectList) field(world(play).getSessionHandler().getPlayScene(), "enemies");
		// Up to 300 rounds of a tap and five frames. Each round aims at the last live fish inside
		// |x| < 300 and |y| < 150, or at (0,24) when there is none.
		for (int i = 0; i < 300 && step(tutorial) == 0; i++) {
			float x = 0f, y = 24f;
			for (Iterator<?> it = fish.iterator(); it.hasNext();) {
				Actor one = (Actor) it.next();
				if (one.isAlive() && Math.abs(one.posX) < 300f && Math.abs(one.posY) < 150f) {
					x = one.posX;
					y = one.posY;
				}
			}
			play.tap(400 + x, 240 - y).frames(5);
		}
		assertEquals(1, step(tutorial));

		// 2: nothing happens until the player taps the marked cannon arrow.
		play.frames(60);
		// Sixty idle frames must leave the step at 1. It advances only when the marker's screen
		// point is tapped.
		assertEquals(1, step(tutorial));
		Marker arrow = marker(tutorial);
		play.tap(400 + arrow.posX, 240 - arrow.posY).frames(3);
		assertEquals(2, step(tutorial));

		// 3: the bomb dragged from its slot into the sea; play goes on once it has gone off.
		play.frames(60);
		assertEquals(2, step(tutorial));
		Marker slot = marker(tutorial);
		// Drags from the slot marker to screen (400,200), which is sea point (0,40). The loop then
		// waits, at most 60 times five frames, for the tutorial to give way to play.
		play.drag(400 + slot.posX, 240 - slot.posY, 400, 200);
		for (int i = 0; i < 60 && play.scene() == tutorial; i++)
			play.frames(5);
		assertEquals(0, play.scene().kind);
		assertTrue(Preferences.getBoolean(play.activity, "HAS_HELP_SHOWED", false));

		Play next = Play.start();
		menu = Screens.menu(next);
		next.tap(control(menu, "startButton")).frames(3);
		assertEquals(0, next.scene().kind);

		// Play opens under its help popup, whose centre replays the tutorial.
		Container popup = control(world(next).getSessionHandler().getPlayScene(), "helpPopup");
		assertTrue(popup.visible);
		// Taps the popup's horizontal centre, 40 units above its getY(0f) edge. This must reopen
		// the tutorial (kind 12).
		next.tap(400 + popup.getX(0.5f), 240 - popup.getY(0f) - 40).frames(3);
		assertEquals(12, next.scene().kind);
	}
}
