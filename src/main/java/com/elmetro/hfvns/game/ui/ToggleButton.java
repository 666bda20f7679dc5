package com.elmetro.hfvns.game.ui;

import com.elmetro.hfvns.game.texture.ImageInfo;

import javax.microedition.khronos.opengles.GL10;

/**
 * Button with id 1 that flips its checked state on each click and reports it to its listener. It
 * shows the first image while checked and the second while unchecked.
 */
public class ToggleButton extends Button {
	private boolean checked;
	private ToggleListener listener;

	public ToggleButton(ImageInfo checkedImage, ImageInfo uncheckedImage, boolean checked, ToggleListener listener) {
		super(checkedImage, uncheckedImage, 1);
		this.checked = checked;
		this.listener = listener;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public void onClick() {
		checked = !checked;
		listener.setSoundEnabled(checked);
	}

	@Override
	protected void onDraw(GL10 gl) {
		if (checked)
			releasedImage.draw(gl);
		else
			pressedImage.draw(gl);
	}
}
