/*
 * A box whose bounds are either cut to a rectangle intersected with its image's edges, or set to a
 * plain size from the origin.
 */
package com.elmetro.hfvns.game.shape;

import com.elmetro.hfvns.game.texture.ImageInfo;

public final class ClipBox extends Box {
	
	public ClipBox (ImageInfo texture) {
		super(texture);
	}
	
	public ClipBox (ImageInfo region, float width, float height) {
		// Box() runs implicitly first and allocates the buffers that setClip fills.
		this.imageInfo = region;
		
		this.width  = imageInfo.width;
		this.height = imageInfo.height;
		
		setClip(0, 0, width, height);
	}
	
	public final void setSize(float width, float height) {
		clipped = true;
		float l = 0;
		float b = 0;
		float r = l + width;
		float t = b + height;
		
		setBounds(l, b, r, t);
	}
	
	public final void setClip (float x, float y, float w, float h) {
		float l = x;
		float b = y;
		float r = l + w;
		float t = b + h;
		
		float left, bottom, right, top;
		// No overlap leaves the buffers unchanged. For example, with an image right edge of 100,
		// setClip(80, 0, 50, 10) clamps the right side to 100.
		if (l > imageInfo.getRight() || r < imageInfo.getLeft() || b > imageInfo.getTop() || t < imageInfo.getBottom()) {
			clipped = false;
			return;
		} else {
			clipped = true;
			left   = l < imageInfo.getLeft()   ? imageInfo.getLeft()   : l;
			bottom = b < imageInfo.getBottom() ? imageInfo.getBottom() : b;
			right  = r > imageInfo.getRight()  ? imageInfo.getRight()  : r;
			top    = t > imageInfo.getTop()    ? imageInfo.getTop()    : t;
		}
		
		setBounds(left, bottom, right, top);
	}
}
