package com.elmetro.hfvns.game.image;

/**
 * Pixels read back from GL (glReadPixels, RGBA bytes, bottom row first), turned into the
 * order Bitmap.createBitmap takes (ARGB ints, top row first).
 */
public final class PixelBuffer {
	public final int[] pixels;
	public final int width;
	public final int height;

	public PixelBuffer(int width, int height) {
		this.width = width;
		this.height = height;
		this.pixels = new int[width * height];
	}

	public void convertToBitmapOrder() {
		int[] row = new int[width];
		for (int top = 0, bottom = height - 1; top <= bottom; top++, bottom--) {
			System.arraycopy(pixels, top * width, row, 0, width);
			for (int x = 0; x < width; x++) {
				pixels[top * width + x] = toArgb(pixels[bottom * width + x]);
			}
			if (top != bottom) {
				for (int x = 0; x < width; x++) {
					pixels[bottom * width + x] = toArgb(row[x]);
				}
			}
		}
	}

	/** RGBA bytes read as a little-endian int are ABGR; red and blue change places. */
	private static int toArgb(int abgr) {
		return (abgr & 0xff00ff00) | ((abgr & 0xff) << 16) | ((abgr >>> 16) & 0xff);
	}
}
