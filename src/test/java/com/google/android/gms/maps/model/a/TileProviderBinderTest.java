/*
 * Checks that the b which c.a returns for a provider answers a tile request with the provider's
 * own tile, and with null where the provider gives null.
 */
package com.google.android.gms.maps.model.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TileProviderBinderTest {
	@Test
	public void proxyReturnsTheProvidersTileAcrossTransact() throws Exception {
		c provider = new c() {
			@Override
			public Tile a(int x, int y, int zoom) {
				// The tile carries its arguments back, so its values show which request arrived;
				// zooms above 5 give null.
				return zoom > 5 ? null : new Tile(x, y, new byte[] { (byte) x, (byte) y, (byte) zoom });
			}

			@Override
			public android.os.IBinder asBinder() {
				return this;
			}
		};
		b proxy = c.a(provider);
		assertTrue(proxy instanceof a);

		Tile tile = proxy.a(3, 4, 5);
		assertEquals(3, tile.width);
		assertEquals(4, tile.height);
		assertArrayEquals(new byte[] { 3, 4, 5 }, tile.data);
		// Zoom 9 is above 5, so the provider's null comes through.
		assertNull(proxy.a(1, 1, 9));
	}
}
