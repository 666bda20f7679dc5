package com.elmetro.hfvns.store;

import static com.game.core.Play.field;

import static org.junit.Assert.assertTrue;

import com.elmetro.hfvns.game.Preferences;
import com.elmetro.hfvns.game.graphics.Container;
import com.elmetro.hfvns.scene.GameScene;
import com.elmetro.hfvns.scene.RevealTransition;
import com.game.core.LJActivity;
import com.game.core.Play;

import java.lang.reflect.Method;

import org.robolectric.RuntimeEnvironment;

/** Steps the economy tests share: menu, play and shop reached by taps, and what a control shows. */
public final class Economy {
	/** The text a label was last given. */
	public static String text(Object label) throws Exception {
		return (String) field(field(label, "texture"), "text");
	}

	/** Starts the app as a player past the help. */
	public static Play menu() throws Exception {
		Preferences.putBoolean(RuntimeEnvironment.getApplication(), "HAS_HELP_SHOWED", true);
		return toMenu(Play.start());
	}

	/** Waits until the main menu takes taps. */
	public static Play toMenu(Play play) throws Exception {
		Object menu = field(play.engine().getSessionHandler(), "menuScene");
		for (int i = 0; i < 600 && !Integer.valueOf(3).equals(field(menu, "state")); i++)
			play.frames(1);
		return play.frames(30);
	}

	/** Taps a main menu button (startButton = Play, shopButton = Shop). */
	public static void pick(Play play, String button, Class<?> scene) throws Exception {
		play.tap((Container) field(field(play.engine().getSessionHandler(), "menuScene"), button));
		waitFor(play, scene);
		play.frames(5);
	}

	public static void waitFor(Play play, Class<?> scene) throws Exception {
		for (int i = 0; i < 200 && !scene.isInstance(play.scene()); i++)
			play.frames(1);
		assertTrue(play.status(), scene.isInstance(play.scene()));
		if (scene == GameScene.class)
			play.closeHelp();
	}

	/** Taps a control drawn inside the given parents, outermost first. */
	public static void tap(Play play, Object control, Object... parents) {
		Container c = (Container) control;
		float x = c.getX(0.5f), y = c.getY(0.5f);
		for (int i = parents.length - 1; i >= 0; i--) {
			x = ((Container) parents[i]).toWorldX(x);
			y = ((Container) parents[i]).toWorldY(y);
		}
		play.tap(400 + x, 240 - y).frames(3);
	}

	public static GameScene playScene(Play play) {
		return play.engine().getSessionHandler().getPlayScene();
	}

	public static RevealTransition shop(Play play) throws Exception {
		return (RevealTransition) field(play.engine().getSessionHandler(), "shopScene");
	}

	/** Taps a control of the shop's pages, which draw in the shop's shade. */
	public static void tapShop(Play play, Object control, Object... panels) throws Exception {
		Object[] parents = new Object[panels.length + 1];
		parents[0] = field(shop(play), "shade");
		System.arraycopy(panels, 0, parents, 1, panels.length);
		tap(play, control, parents);
	}

	/** The app stops as when the player leaves it. */
	public static void stop(Play play) throws Exception {
		Method onStop = LJActivity.class.getDeclaredMethod("onStop");
		onStop.setAccessible(true);
		onStop.invoke(play.activity);
	}
}
