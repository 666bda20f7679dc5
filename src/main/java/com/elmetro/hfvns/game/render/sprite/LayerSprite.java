/*
 * Adds nothing to Sprite. Both constructors pass their arguments straight up, and the shorter one
 * leaves the sprite under Sprite's shared default group.
 */
package com.elmetro.hfvns.game.render.sprite;

import com.elmetro.hfvns.game.render.Group;
import com.elmetro.hfvns.game.render.Renderer;
import com.elmetro.hfvns.game.render.Texture;
import com.elmetro.hfvns.game.texture.ImageInfo;

public class LayerSprite extends Sprite {
	public LayerSprite(Renderer renderer, ImageInfo image, Texture texture) {
		super(renderer, image, texture);
	}

	public LayerSprite(Renderer renderer, ImageInfo image, Texture texture,
			Group parent) {
		super(renderer, image, texture, parent);
	}
}
