package com.elmetro.hfvns.game;

import static com.game.core.Play.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.elmetro.hfvns.game.texture.SourceImage;
import com.elmetro.hfvns.game.ui.Panel;
import com.elmetro.hfvns.scene.MenuScene;
import com.elmetro.hfvns.scene.SceneFlags;
import com.elmetro.hfvns.scene.TutorialScene;
import com.game.core.Play;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The loading screen uploads the menu's pages one at a time through the GL and the menu draws only
 * from pages on the GPU; a press on Start released elsewhere does nothing, a tap travels from
 * LJActivity's touch path to the button, and drawRuns then swaps the pages for the first play's.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineFlowTest {
	static void waitFor(Play play, Class<?> scene) {
		waitUntil(play, () -> scene.isInstance(play.scene()));
	}

	static void waitUntil(Play play, BooleanSupplier done) {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++)
			play.frames(1);
		assertTrue(play.status(), done.getAsBoolean());
	}

	/** Plays one frame and returns the texture ids it bound. */
	static List<Integer> boundInFrame(Play play) {
		final List<Integer> bound = new ArrayList<Integer>();
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glBindTexture"))
						bound.add((Integer) args[1]);
					return method.invoke(play.gl, args);
				});
		play.activity.onDrawFrame(gl);
		return bound;
	}

	static void assertPagesOf(Play play, int kind) {
		int[] flags = new int[44];
		SceneFlags.fillFlags(kind, flags);
		SourceImage[] pages = play.engine().atlas.getTextures();
		for (int i = 0; i < 44; i++)
			assertEquals("page " + i + " for kind " + kind, flags[i] == 1, pages[i].isLoaded());
	}

	@Test
	public void pagesFollowTheSceneAndTapsReachButtons() throws Exception {
		Play play = Play.start();
		assertFalse(play.engine().atlas.getTextures()[0].isLoaded());
		waitFor(play, MenuScene.class);
		Panel start = (Panel) field(play.scene(), "startButton");
		waitUntil(play, () -> start.scaleX == 1f);
		assertPagesOf(play, 1);
		List<Integer> bound = boundInFrame(play);
		assertFalse(bound.isEmpty());
		assertFalse("an image drawn from a page not on the GPU", bound.contains(0));

		float x = 400 + start.getX(0.5f), y = 240 - start.getY(0.5f);
		play.touch(MotionEvent.ACTION_DOWN, x, y);
		assertTrue(start.isPressed());
		play.touch(MotionEvent.ACTION_UP, x, y + 150).frames(5);
		assertFalse(start.isPressed());
		assertTrue(play.scene() instanceof MenuScene);

		play.tap(start);
		waitFor(play, TutorialScene.class);
		play.frames(100);
		assertPagesOf(play, 12);
		bound = boundInFrame(play);
		assertTrue(bound.size() > 20);
		assertFalse(bound.contains(0));
	}
}
