/*
 * Atlas of two valley background pages built the same way. Two 1024 by 512 source images each give
 * one 800 by 480 region, registered through configure, and getPageCount is fixed at 2.
 */
package com.game.core;

import android.content.res.Resources;

import com.elmetro.hfvns.game.texture.ImageInfo;
import com.elmetro.hfvns.game.texture.ImageRegion;
import com.elmetro.hfvns.game.texture.SourceImage;
import com.elmetro.hfvns.game.texture.TextureAtlas;

public final class ValleyBackground extends TextureAtlas {

	public ValleyBackground(Resources resources) {
		super(resources, 2);
		final SourceImage[] sources = new SourceImage[2];
		final ImageInfo[] regions = new ImageInfo[2];
		sources[0] = new SourceImage("gdx/valley_1.jpg", 1024, 512);
		sources[1] = new SourceImage("gdx/valley_2.jpg", 1024, 512);
		regions[0] = new ImageRegion(sources[0], 1, 1, 800, 480, 0, 0, 800, 480);
		regions[1] = new ImageRegion(sources[1], 1, 1, 800, 480, 0, 0, 800, 480);
		// Region i is cut from source i, so the two arrays must stay in the same order.
		configure(sources, regions);
	}

	@Override
	public final int getPageCount() {
		return 2;
	}

}
