package com.game.core.game.texture.mesh;

/**
 * A pen position that the positions written to a VertexBatch are shifted by; advance moves it
 * along x, as a row of glyph cells does.
 */
public final class ColorCursor implements Mode {
	private float x;

	public void clear() {
		x = 0f;
	}

	public void advance(float dx) {
		x += dx;
	}

	@Override
	public float shiftX() {
		return x;
	}

	@Override
	public float shiftY() {
		return 0f;
	}
}
