package com.elmetro.hfvns.game.texture;

/**
 * An image packed on a page: the pixels at x, y (page top left) of size w, h, which sit at
 * offsetX, offsetY in an image of size fullWidth, fullHeight.
 */
public class ImageRegion extends ImageInfo {

	public ImageRegion(SourceImage source, float x, float y, float w, float h,
			float offsetX, float offsetY, float fullWidth, float fullHeight) {
		super(source, x, y, w, h, offsetX, offsetY, fullWidth, fullHeight);
	}
}
