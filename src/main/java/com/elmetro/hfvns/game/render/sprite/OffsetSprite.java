/*
 * A sprite whose texture holds rendered text. setText asks the renderer to draw the string with
 * the current font into the texture, then to measure the sprite. The anchor transform is widened
 * with an extra vertical term that grows with the anchor's y fraction.
 */
package com.elmetro.hfvns.game.render.sprite;

import com.elmetro.hfvns.game.render.Font;
import com.elmetro.hfvns.game.render.Group;
import com.elmetro.hfvns.game.render.Renderer;
import com.elmetro.hfvns.game.render.Texture;
import com.elmetro.hfvns.game.texture.ImageInfo;

public final class OffsetSprite extends LayerSprite {
	/**
	 * Used only by later setText calls. setFont does not redraw the texture; it only forces a
	 * rebuild on the next draw.
	 */
	private Font font;
	/**
	 * This class's own field, separate from the inherited offsetY that updateTransform writes
	 * through super.
	 */
	private float offsetY;

	public OffsetSprite(Renderer renderer, ImageInfo image, Font font,
			Texture texture) {
		super(renderer, image, texture);
		this.font = font;
	}

	public OffsetSprite(Renderer renderer, ImageInfo image, Font font,
			Texture texture, Group parent) {
		super(renderer, image, texture, parent);
		this.font = font;
	}

	/**
	 * Not marked dirty, so the value is used the next time updateTransform runs, for example after
	 * a rebuild or setSizeAndPosition.
	 */
	public final void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	public final void setFont(Font font) {
		this.font = font;
		dirty = true;
	}

	public final void setText(String text) {
		// The text is written into the texture before measure runs, so measure sees the new
		// contents.
		renderer.setText(font, text, texture);
		renderer.measure(this, texture);
		dirty = true;
	}

	@Override
	public final void updateTransform(float ax, float ay) {
		// Example: ax 0.5 with width 100 gives offsetX -50.
		super.offsetX = -(ax * width);
		// Example: ay 0.5, height 20, offsetY 4 gives an offset of -10 - 2 = -12.
		super.offsetY = -(ay * height) - ay * offsetY;
	}
}
