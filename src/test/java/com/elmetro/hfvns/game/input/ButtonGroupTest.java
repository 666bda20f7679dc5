/*
 * Drives a ButtonGroup of two Buttons and a ToggleButton through handleTouch with MotionEvents.
 * Group clicks land in clicks and toggle states in toggles, so the test can count them.
 */
package com.elmetro.hfvns.game.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.elmetro.hfvns.game.texture.ImageInfo;
import com.elmetro.hfvns.game.texture.SourceImage;
import com.elmetro.hfvns.game.ui.Button;
import com.elmetro.hfvns.game.ui.Panel;
import com.elmetro.hfvns.game.ui.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A click is a release over the panel that took the press, and reaches the listener once. */
@RunWith(RobolectricTestRunner.class)
public class ButtonGroupTest {
	private final List<Panel> clicks = new ArrayList<Panel>();
	private final List<Boolean> toggles = new ArrayList<Boolean>();
	private final ImageInfo image = new ImageInfo(new SourceImage("page", 256, 256), 50, 50);
	private final Button a = new Button(image, 1);
	private final Button b = new Button(image, 2);
	private final ToggleButton sound = new ToggleButton(image, image, true, toggles::add);
	private final ButtonGroup group = new ButtonGroup(new Panel[] { a, b, sound }, clicks::add);

	/**
	 * Returns whether the group took the event, and recycles the event after the call.
	 */
	private boolean touch(int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		boolean taken = group.handleTouch(x, y, e);
		e.recycle();
		return taken;
	}

	@Test
	public void releaseOverThePressedPanelClicksOnce() {
		// The image is 50 by 50, so with a at x 0, b at 100 and sound at 200, x 80 and x 160 fall
		// between panels.
		b.setPosition(100, 0);
		sound.setPosition(200, 0);
		assertTrue(touch(MotionEvent.ACTION_DOWN, 10, 10));
		assertTrue(a.isPressed());
		assertTrue(touch(MotionEvent.ACTION_UP, 20, 20));
		assertEquals(List.of(a), clicks);
		assertFalse(a.isPressed());

		// pressed on a, released on b: nothing; pressed outside, released on b: nothing
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		// Moving off the pressed panel clears its press, and the release on b then clicks nothing.
		touch(MotionEvent.ACTION_MOVE, 110, 10);
		assertFalse(a.isPressed());
		touch(MotionEvent.ACTION_UP, 110, 10);
		assertFalse(touch(MotionEvent.ACTION_DOWN, 80, 10));
		assertFalse(touch(MotionEvent.ACTION_UP, 110, 10));
		assertEquals(1, clicks.size());

		// sliding back onto the pressed panel before the release still clicks it
		touch(MotionEvent.ACTION_DOWN, 110, 10);
		touch(MotionEvent.ACTION_MOVE, 160, 10);
		assertFalse(b.isPressed());
		touch(MotionEvent.ACTION_MOVE, 140, 10);
		touch(MotionEvent.ACTION_UP, 140, 10);
		assertEquals(b, clicks.get(1));

		// a hidden or locked panel takes no press
		b.setLocked(true);
		a.visible = false;
		// A locked or hidden panel makes handleTouch return false.
		assertFalse(touch(MotionEvent.ACTION_DOWN, 110, 10));
		assertFalse(touch(MotionEvent.ACTION_DOWN, 10, 10));

		// Two clicks on the sound toggle flip it from true to false and back. Each also counts as
		// a group click, making four clicks in all.
		touch(MotionEvent.ACTION_DOWN, 210, 10);
		touch(MotionEvent.ACTION_UP, 210, 10);
		touch(MotionEvent.ACTION_DOWN, 210, 10);
		touch(MotionEvent.ACTION_UP, 210, 10);
		assertEquals(List.of(false, true), toggles);
		assertEquals(4, clicks.size());
	}
}
