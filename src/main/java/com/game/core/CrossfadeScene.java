/*
 * Cross-fades through a ring of image layers. Each frame raises the current layer's alpha by delta
 * times speed over the previous layer. When the alpha reaches 1, the next layer in the ring
 * becomes current, starting from alpha 0. The previous layer is drawn first and the current one
 * over it. layoutLayers scales, fits and centers the scene, and clips every layer to the span
 * between toScreenX(0) and toScreenX(1) when the screen is narrower than the scene.
 */
package com.game.core;

import com.elmetro.hfvns.game.shape.ClipBox;
import com.elmetro.hfvns.game.scene.GameScene;
import com.elmetro.hfvns.game.texture.TextureAtlas;

import javax.microedition.khronos.opengles.GL10;

public class CrossfadeScene extends BaseActor {
	protected TextureAtlas textures;
	protected ClipBox[] layers;
	protected int previousLayer;
	protected int currentLayer;
	protected float speed = 0.05f;
	protected int frame = 0;

	protected CrossfadeScene(GameEngine context) {
		super(context);
	}

	public CrossfadeScene(GameEngine context, TextureAtlas textures, ClipBox[] layers) {
		super(context);
		this.textures = textures;
		this.layers = layers;
		previousLayer = 0;
		// Layers 0 and 1 start as previous and current, so the array needs at least two entries.
		currentLayer = 1;
		width = 800.0f;
		height = 480.0f;
		resetLayers();
	}

	@Override
	public void step() {
		previousLayer = 0;
		currentLayer = 1;
		resetLayers();
	}

	@Override
	public final void setProgress(float screenWidth) {
		layoutLayers(screenWidth);
	}

	public void advanceFade(GameEngine ctx) {
		float alpha = layers[currentLayer].alpha + ctx.getDelta() * speed;
		// Example with 3 layers: when layer 2 reaches 1, current wraps to 0 with alpha 0, and
		// previous becomes (0 + 3 - 1) % 3 = 2.
		if (alpha >= 1) {
			layers[currentLayer].alpha = 1;
			currentLayer = (currentLayer + 1) % layers.length;
			layers[currentLayer].alpha = 0;
			previousLayer = (currentLayer + layers.length - 1) % layers.length;
		} else {
			layers[currentLayer].alpha = alpha;
		}
	}

	@Override
	public final void update(GameScene context) {
		advanceFade((GameEngine) context);
	}

	@Override
	protected void onDraw(GL10 gl) {
		layers[previousLayer].draw(gl);
		layers[currentLayer].draw(gl);
	}

	protected void resetLayers() {
		layers[previousLayer].alpha = 1.0f;
		layers[currentLayer].alpha = 0.0f;
		frame = 0;
	}

	public final TextureAtlas getTextures() {
		return textures;
	}

	public final void layoutLayers(float screenWidth) {
		setScale(1.0f);
		GameEngine.fitCamera(this);
		GameEngine.centerSprite(this);
		if (screenWidth < width) {
			final float minimum = toLocalX(GameEngine.toScreenX(0.0f));
			final float maximum = toLocalX(GameEngine.toScreenX(1.0f));
			for (int i = 0, l = layers.length; i < l; i++) {
				layers[i].setClip(minimum, 0, maximum - minimum, height);
			}
		} else {
			for (int i = 0, l = layers.length; i < l; i++) {
				layers[i].setClip(0, 0, width, height);
			}
		}
	}

}
