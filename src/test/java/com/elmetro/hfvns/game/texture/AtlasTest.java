/*
 * Checks atlas regions. One test maps a region's pixel edges to texture u and v. The other loads
 * the full asset atlas and, for each scene kind in DRAWN, checks that every drawn image sits on a
 * page that kind's flags load and that no two images share a region.
 */
package com.elmetro.hfvns.game.texture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elmetro.hfvns.scene.SceneFlags;
import com.game.core.LowResAssets;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AtlasTest {
	@Test
	public void regionMapsItsPlaceOnThePage() {
		SourceImage page = new SourceImage("page", 1024, 512);
		ImageRegion region = new ImageRegion(page, 100, 50, 200, 100, 0, 0, 200, 100);
		// u is x over the page width and v is y over the page height: 100..300 of 1024 across and
		// 50..150 of 512 down.
		assertEquals(100f / 1024, region.toU(region.getLeft()), 1e-6f);
		assertEquals(300f / 1024, region.toU(region.getRight()), 1e-6f);
		assertEquals(50f / 512, region.toV(region.getTop()), 1e-6f);
		assertEquals(150f / 512, region.toV(region.getBottom()), 1e-6f);
		// Ten columns over 200 pixels make 20-pixel cells, and the read below takes each cell's
		// data as 48 bytes with its u first.
		region.setGrid(10, 1);
		// glyph 3 spans x 160..180 on the page
		assertEquals(160f / 1024, java.nio.ByteBuffer.wrap(region.vertexData)
				.order(java.nio.ByteOrder.nativeOrder()).getFloat(3 * 48), 1e-6f);
	}

	/** Scene kind, then the ranges (first, last) of the indices its scenes draw. */
	private static final int[][] DRAWN = {
		{ 0, 150, 150, 220, 237, 239, 342, 125, 133, 94, 97, 157, 158, 30, 30, 364, 364, 644, 653, 77, 86,
				637, 643, 391, 391, 656, 662, 411, 412, 604, 604, 611, 611, 238, 238, 355, 359, 631, 631, 396,
				396, 550, 550, 393, 394, 118, 118, 414, 425 },
		{ 1, 122, 124, 2, 2, 365, 365, 25, 29, 21, 21, 174, 178, 366, 381 },
		{ 2, 409, 409, 120, 121, 382, 383, 387, 388 },
		{ 6, 607, 608, 115, 116, 151, 151, 397, 407, 554, 555, 146, 149, 117, 117, 633, 636, 605, 606, 538, 538 },
		{ 8, 549, 549, 597, 598, 600, 602, 558, 558, 202, 202, 413, 413, 87, 92, 551, 552 },
		{ 9, 553, 553, 410, 410, 627, 627, 93, 93, 98, 98, 595, 596 },
		{ 10, 156, 156, 151, 152, 186, 187, 155, 155, 153, 154 },
		{ 12, 160, 160 },
	};

	@Test
	public void everyDrawnImageHasItsOwnRegionOnAPageItsSceneLoads() {
		LowResAssets atlas = new LowResAssets(RuntimeEnvironment.getApplication().getResources());
		atlas.reloadResources();
		assertEquals(44, atlas.getTextures().length);
		// The highest index listed in DRAWN is 662, hence at least 663 images.
		assertTrue(atlas.size() >= 663);
		// These four images are strips cut into 10 cells.
		for (int strip : new int[] { 393, 394, 396, 653 })
			assertEquals(10, atlas.getImageInfo(strip).columns * atlas.getImageInfo(strip).rows);
		Map<String, Integer> places = new HashMap<String, Integer>();
		for (int[] row : DRAWN) {
			int[] flags = new int[44];
			SceneFlags.fillFlags(row[0], flags);
			for (int k = 1; k < row.length; k += 2) {
				for (int i = row[k]; i <= row[k + 1]; i++) {
					ImageInfo image = atlas.getImageInfo(i);
					// The page is found by the position of the image's source among the atlas
					// textures.
					int page = java.util.Arrays.asList(atlas.getTextures()).indexOf(image.source);
					assertEquals("image " + i + " on page " + page + " in kind " + row[0], 1, flags[page]);
					// Images are keyed by page and top-left u and v. An index drawn in several
					// kinds, as 151 is, meets itself and passes.
					String place = page + ":" + image.toU(image.getLeft()) + ":" + image.toV(image.getTop());
					Integer other = places.put(place, i);
					assertTrue("images " + other + " and " + i + " share a region", other == null || other == i);
				}
			}
		}
	}
}
