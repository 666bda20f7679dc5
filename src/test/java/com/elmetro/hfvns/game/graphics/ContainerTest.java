/*
 * Checks a Button's geometry against a GL10 proxy that tracks only translate and scale. This lets
 * the vertex bounds a draw produces be compared with getX, getY and hitTest. A second test reads a
 * Quad's colour buffer.
 */
package com.elmetro.hfvns.game.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elmetro.hfvns.game.shape.Quad;
import com.elmetro.hfvns.game.texture.ImageInfo;
import com.elmetro.hfvns.game.texture.SourceImage;
import com.elmetro.hfvns.game.ui.Button;
import com.game.core.Play;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Where a control is drawn (the GL transform its draw pushes, applied to its vertices) is where
 * getX/getY say it is and where its hit test takes touches.
 */
@RunWith(RobolectricTestRunner.class)
public class ContainerTest {
	/** minX, minY, maxX, maxY of all vertices drawn, through the modelview the draw built. */
	private final float[] drawn = { Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };

	/**
	 * Stores the transform as [sx, sy, tx, ty]. glTranslatef is scaled by the current scale, as a
	 * translate applied after earlier scales would be, and push and pop save and restore copies.
	 */
	private GL10 recordingGL() {
		ArrayDeque<float[]> stack = new ArrayDeque<float[]>();
		float[][] m = { { 1, 1, 0, 0 } }; // x' = m0 x + m2, y' = m1 y + m3 (nothing here rotates)
		ByteBuffer[] vertices = new ByteBuffer[1];
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					float[] t = m[0];
					switch (method.getName()) {
					case "glPushMatrix":
						stack.push(t.clone());
						break;
					case "glPopMatrix":
						m[0] = stack.pop();
						break;
					case "glTranslatef":
						t[2] += t[0] * (Float) args[0];
						t[3] += t[1] * (Float) args[1];
						break;
					case "glScalef":
						t[0] *= (Float) args[0];
						t[1] *= (Float) args[1];
						break;
					case "glVertexPointer":
						vertices[0] = (ByteBuffer) args[3];
						break;
					case "glDrawArrays":
						// Reads vertices with a 12-byte stride, x at offset 0 and y at offset 4,
						// for the count given in the third argument.
						for (int i = 0; i < (Integer) args[2]; i++) {
							float x = t[0] * vertices[0].getFloat(i * 12) + t[2];
							float y = t[1] * vertices[0].getFloat(i * 12 + 4) + t[3];
							drawn[0] = Math.min(drawn[0], x);
							drawn[1] = Math.min(drawn[1], y);
							drawn[2] = Math.max(drawn[2], x);
							drawn[3] = Math.max(drawn[3], y);
						}
					}
					return null;
				});
	}

	@Test
	public void scaledAnchoredButtonIsHitWhereItIsDrawn() {
		Button button = new Button(new ImageInfo(new SourceImage("page", 256, 256), 100, 40), 5);
		button.setAnchor(0.5f, 0.25f);
		button.setScale(2f, 0.5f);
		button.setPosition(100f, 50f);
		button.draw(recordingGL());

		// 200 x 20 with its point (0.5, 0.25) on (100, 50)
		assertEquals(0f, button.getX(0f), 1e-3f);
		// Left = 100 - 0.5 * 200 = 0 and bottom = 50 - 0.25 * 20 = 45, so the top is 65.
		assertEquals(45f, button.getY(0f), 1e-3f);
		assertEquals(drawn[0], button.getX(0f), 1e-3f);
		assertEquals(drawn[1], button.getY(0f), 1e-3f);
		// Local width 100 maps to world x 200, the drawn right edge.
		assertEquals(drawn[2], button.toWorldX(button.width), 1e-3f);
		assertEquals(drawn[3], button.getY(1f), 1e-3f);
		assertEquals(30f, button.toLocalY(button.toWorldY(30f)), 1e-3f);

		// A touch inside the 0..200 by 45..65 rectangle hits, and one unit past any edge misses.
		assertTrue(button.hitTest(1f, 46f));
		assertTrue(button.hitTest(199f, 64f));
		assertFalse(button.hitTest(-1f, 55f));
		assertFalse(button.hitTest(201f, 55f));
		assertFalse(button.hitTest(100f, 66f));
		button.setTouchPadding(4f); // local units: 8 wide, 2 high in the parent
		// The padding grows the box to -8..208 by 43..67.
		assertTrue(button.hitTest(-7f, 55f));
		assertTrue(button.hitTest(100f, 66.5f));
		assertFalse(button.hitTest(100f, 68f));

		// Placing corner (1, 1) at the origin moves the button to -200..0 by -20..0.
		SpriteLayout.place(button, 1f, 1f, 0f, 0f);
		assertEquals(0f, button.getX(1f), 1e-3f);
		assertEquals(0f, button.getY(1f), 1e-3f);
		assertTrue(button.hitTest(-100f, -10f));
		assertFalse(button.hitTest(100f, 55f));
	}

	@Test
	public void aQuadBuiltFromAnAlphaShowsThatAlpha() throws Exception {
		// Alpha byte 0x80 must read as 128/255, not as a signed -128; byte 12 is the fourth float,
		// the first vertex's alpha.
		ByteBuffer colors = (ByteBuffer) Play.field(new Quad(10f, 10f, (byte) 0x80), "colors");
		assertEquals(128 / 255f, colors.getFloat(12), 1e-4f);
	}
}
