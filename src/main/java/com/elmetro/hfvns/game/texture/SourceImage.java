package com.elmetro.hfvns.game.texture;

/**
 * One page of an atlas: the asset it is decoded from, its size in pixels and, once uploaded, the
 * GL texture name (0 while not on the GPU).
 */
public class SourceImage {
	public final String path;
	public final float width;
	public final float height;
	public int textureId;

	public SourceImage(String path, float width, float height) {
		this.path = path;
		this.width = width;
		this.height = height;
	}

	public final boolean isLoaded() {
		return textureId != 0;
	}
}
