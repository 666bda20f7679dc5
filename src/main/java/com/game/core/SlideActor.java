/*
 * Progress bar widget made of a framed fill image whose visible part is clipped along one axis.
 * create records the fill image's start edge and its length on the chosen axis. scroll(p) sets the
 * clip extent to p times that length from the start, so p = 0.5 on a 40-unit span shows 20 units.
 * onDraw paints the frame, then the fill over it.
 */
package com.game.core;

import com.game.core.game.graphics.base.Widget;
import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.game.shape.ClipBox;
import com.elmetro.hfvns.game.texture.ImageInfo;

import javax.microedition.khronos.opengles.GL10;

public final class SlideActor extends Widget {

	private Box frame;
	private boolean vertical;
	private ClipBox fill;
	private float span, origin;

	private SlideActor(ImageInfo frameImage, ImageInfo fillImage) {
		this.frame = new Box(frameImage);
		this.fill = new ClipBox(fillImage);
		this.width = frameImage.width;
		this.height = frameImage.height;
	}

	public static SlideActor create(ImageInfo frameImage, ImageInfo fillImage, boolean vertical) {
		SlideActor retVal = new SlideActor(frameImage, fillImage);
		if (vertical) {
			retVal.origin = fillImage.getTop();
			retVal.span = fillImage.getBottom() - retVal.origin;
		} else {
			retVal.origin = fillImage.getLeft();
			retVal.span = fillImage.getRight() - retVal.origin;
		}
		retVal.vertical = vertical;
		return retVal;
	}

	public final void scroll(float p) {
		if (vertical) {
			float y = span * p;
			fill.setClip(0.0F, origin, width, y);
		} else {
			float x = span * p;
			fill.setClip(origin, 0.0F, x, height);
		}
	}

	@Override
	protected final void onDraw(GL10 gl) {
		frame.draw(gl);
		fill.draw(gl);
	}
}
