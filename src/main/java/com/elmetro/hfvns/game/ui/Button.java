package com.elmetro.hfvns.game.ui;

import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.game.texture.ImageInfo;

import javax.microedition.khronos.opengles.GL10;

/**
 * Panel drawn with one image while released and another while pressed. Its size is the released
 * image's size. A locked button is never hit.
 */
public class Button extends Panel {
	protected Box releasedImage;
	protected Box pressedImage;
	protected boolean locked;

	public Button(ImageInfo image, int id) {
		this(image, image, id);
	}

	public Button(ImageInfo released, ImageInfo pressed) {
		this(released, pressed, 0);
	}

	public Button(ImageInfo released, ImageInfo pressed, int id) {
		super(released.width, released.height, id);
		releasedImage = new Box(released);
		pressedImage = new Box(pressed);
	}

	@Override
	protected void onDraw(GL10 gl) {
		if (pressed)
			pressedImage.draw(gl);
		else
			releasedImage.draw(gl);
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isLocked() {
		return locked;
	}

	@Override
	public boolean hitTest(float x, float y) {
		return !locked && super.hitTest(x, y);
	}
}
