package com.elmetro.hfvns.scene;

import static com.elmetro.hfvns.scene.Screens.control;
import static com.game.core.Play.field;
import static com.elmetro.hfvns.scene.Screens.world;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import com.elmetro.hfvns.game.texture.SourceImage;
import com.elmetro.hfvns.game.texture.TextureAtlas;
import com.game.core.Play;
import com.game.core.ZOrderedEntity;
import com.game.core.gl.StandInGL10;
import com.luckyfishing.app.R;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/** A second GL context: a stand-in that remembers which texture ids it has handed out and not deleted. */
	private static GL10 newContext(final Set<Integer> live) {
		final GL10 gl = StandInGL10.create();
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
						Object result = m.invoke(gl, a);
						if (m.getName().equals("glGenTextures"))
							live.add(((int[]) a[1])[(Integer) a[2]]);
						else if (m.getName().equals("glDeleteTextures"))
							live.remove(((int[]) a[1])[(Integer) a[2]]);
						return result;
					}
				});
	}

	/** Every page the scene kind needs (all pages for kind -1) is on the GPU, in the given context if any. */
	private static void assertLive(Set<Integer> live, SourceImage[] pages, int kind) {
		int[] flags = new int[44];
		if (kind >= 0)
			SceneFlags.fillFlags(kind, flags);
		for (int i = 0; i < pages.length; i++)
			if (kind < 0 || flags[i] == 1)
				assertTrue("page " + pages[i].path, live == null ? pages[i].isLoaded() : live.contains(pages[i].textureId));
	}

	@Test
	public void loadingScreenSizeChangeNewSurfaceAndFocus() throws Exception {
		Play play = Play.start();
		assertEquals(3, play.scene().kind);
		assertTrue(((ViewGroup) play.activity.findViewById(R.id.ad_slot)).getChildAt(0) instanceof GLSurfaceView);
		MenuScene menu = Screens.menu(play);
		assertLive(null, world(play).atlas.getTextures(), 1);

		float startX = control(menu, "startButton").getX(0.5f);
		play.activity.onSurfaceChanged(play.gl, 1024, 600);
		assertNotEquals(startX, control(menu, "startButton").getX(0.5f), 1f);
		world(play).markHelpShown();
		play.tap(control(menu, "startButton")).frames(3);
		assertEquals(0, play.scene().kind);

		// A new surface: the loading screen again, then play with its own and the sea's textures in the new context.
		Set<Integer> live = new HashSet<Integer>();
		GL10 gl = newContext(live);
		play.activity.onSurfaceCreated(gl, null);
		play.activity.onSurfaceChanged(gl, 1024, 600);
		assertEquals(3, play.scene().kind);
		for (int i = 0; i < 300 && play.scene().kind == 3; i++)
			play.activity.onDrawFrame(gl);
		play.activity.onDrawFrame(gl);
		assertEquals(0, play.scene().kind);
		assertLive(live, world(play).atlas.getTextures(), 0);
		GameScene sea = world(play).getSessionHandler().getPlayScene();
		TextureAtlas stage = ((ZOrderedEntity) field(field(sea, "renderer"), "currentScene")).getAtlas();
		assertLive(live, stage.getTextures(), -1);

		// Time away from the window is not played: the first frame back has no delta.
		play.frames(2);
		assertTrue(world(play).getDelta() > 0f);
		play.activity.onWindowFocusChanged(false);
		Thread.sleep(400);
		play.activity.onWindowFocusChanged(true);
		play.frames(1);
		assertEquals(0f, world(play).getDelta(), 0f);
	}
}
