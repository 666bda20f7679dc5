package com.game.core;

import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elmetro.hfvns.game.GameConfig;
import com.elmetro.hfvns.game.Level;
import com.elmetro.hfvns.game.graphics.Container;
import com.game.core.gl.StandInGL10;
import com.luckyfishing.app.R;

import java.lang.reflect.Field;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric hosts LJActivity, and this runner plays the GL thread that Robolectric
 * never runs (surface created, surface changed to 800x480, frames) with the stand-in GL10.
 * Steps come from -Dsteps, e.g. "frames 40; tap 400 240; drag 100 400 400 240; back"; after
 * each step it prints the current scene and the wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	public LJActivity activity;
	public final GL10 gl = StandInGL10.create();

	public static Play start() {
		Play play = new Play();
		play.activity = Robolectric.buildActivity(LJActivity.class).setup().get();
		play.activity.onSurfaceCreated(play.gl, null);
		play.activity.onSurfaceChanged(play.gl, 800, 480);
		return play;
	}

	public Play frames(int count) {
		for (int i = 0; i < count; i++)
			activity.onDrawFrame(gl);
		return this;
	}

	public Play touch(int action, float x, float y) {
		View view = ((ViewGroup) activity.findViewById(R.id.ad_slot)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		return this;
	}

	public Play tap(float x, float y) {
		return touch(MotionEvent.ACTION_DOWN, x, y).touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Taps the centre of a control where it is drawn (its parent's space: origin mid-screen, y up). */
	public Play tap(Container control) {
		return tap(GameConfig.viewWidth / 2 + control.getX(0.5f), GameConfig.viewHeight / 2 - control.getY(0.5f));
	}

	/** Closes the help popup that play shows the first time it opens, by its corner. */
	public Play closeHelp() throws Exception {
		Container popup = (Container) field(field(activity.world.getSessionHandler(), "playScene"), "helpPopup");
		if (popup.visible)
			tap(GameConfig.viewWidth / 2 + popup.getX(1f) - 30, GameConfig.viewHeight / 2 - popup.getY(1f) + 30);
		return this;
	}

	public Play drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1).frames(1);
		for (int i = 1; i <= 5; i++)
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5).frames(1);
		return touch(MotionEvent.ACTION_UP, x2, y2).frames(1);
	}

	public Play back() {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		if (!activity.onKeyDown(KeyEvent.KEYCODE_BACK, event))
			activity.finish();
		return this;
	}

	/** Reads a field the game keeps private, declared in the owner's class or a superclass. */
	public static Object field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null)
					throw e;
			}
		}
	}

	public Level scene() {
		return activity.world.getSessionHandler().getCurrentScene();
	}

	public GameEngine engine() {
		return activity.world;
	}

	public String status() {
		Level scene = scene();
		return (scene == null ? "none" : scene.getClass().getName() + " kind " + scene.kind) + " | coins "
				+ activity.world.getCoinWallet().getCoins() + " shells " + activity.world.getCoinWallet().getShells()
				+ (activity.isFinishing() ? " | finished" : "");
	}

	@Test
	public void play() {
		Play play = start();
		String steps = System.getProperty("steps", "frames 100");
		for (String step : steps.split(";")) {
			String[] word = step.trim().split("\\s+");
			switch (word[0]) {
			case "frames":
				play.frames(Integer.parseInt(word[1]));
				break;
			case "tap":
				play.tap(Float.parseFloat(word[1]), Float.parseFloat(word[2]));
				break;
			case "drag":
				play.drag(Float.parseFloat(word[1]), Float.parseFloat(word[2]), Float.parseFloat(word[3]),
						Float.parseFloat(word[4]));
				break;
			case "back":
				play.back();
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + step);
			}
			System.out.println(step.trim() + " -> " + play.status());
		}
		assertNotNull(play.scene());
	}
}
