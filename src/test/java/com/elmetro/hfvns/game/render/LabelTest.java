/*
 * Builds a font renderer from one atlas page and checks that an OffsetSprite label resizes on
 * setText, becomes dirty, and rebuilds its vertices when drawn on a StandInGL10.
 */
package com.elmetro.hfvns.game.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elmetro.hfvns.cannon.UiText;
import com.elmetro.hfvns.game.render.sprite.OffsetSprite;
import com.elmetro.hfvns.game.texture.ImageInfo;
import com.elmetro.hfvns.game.texture.SourceImage;
import com.game.core.gl.StandInGL10;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A label takes the size of its text at once, and is drawn again with it once its text changes. */
@RunWith(RobolectricTestRunner.class)
public class LabelTest {
	@Test
	public void labelSizeFollowsItsText() {
		SourceImage page = new SourceImage("gdx/atlas/page_14.png", 1024, 1024);
		page.textureId = 7;
		Renderer renderer = UiText.createFont(new ImageInfo(page, 1024, 1024),
				RuntimeEnvironment.getApplication().getAssets());
		Font font = UiText.getFont(2);
		OffsetSprite label = renderer.createText(font, "Hi");
		float shortWidth = label.getWidth();
		assertTrue(shortWidth > 0);
		// A single line is one lineHeight tall, within half a pixel.
		assertEquals(font.lineHeight, label.getHeight(), 0.5f);

		label.setText("Hi there, longer");
		assertTrue(label.getWidth() > 3 * shortWidth);
		assertTrue(label.isDirty());
		label.setAnchor(1f, 0f);
		GL10 gl = StandInGL10.create();
		label.draw(gl);
		assertFalse(label.isDirty());
		// Vertices have a 12-byte stride, so the third vertex's x is the width; anchor (1, 0)
		// shifts the label left by that width.
		assertEquals(label.getWidth(), label.vertices.getFloat(2 * 12), 0.01f);
		assertEquals(-label.getWidth(), label.offsetX, 0.01f);

		label.setText("two\nlines");
		assertEquals(2 * font.lineHeight, label.getHeight(), 1f);
		label.draw(gl);
		// The float at byte 4, the first vertex's y, spans both lines.
		assertEquals(label.getHeight(), label.vertices.getFloat(4), 0.01f);

		// new pages: every label is drawn again
		renderer.refresh();
		assertTrue(label.isDirty());
		label.draw(gl);
		assertFalse(label.isDirty());
	}
}
