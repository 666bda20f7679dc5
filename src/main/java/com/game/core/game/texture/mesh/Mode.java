package com.game.core.game.texture.mesh;

/**
 * How VertexBatch places the positions it is given: the shift added to each of them.
 */
public interface Mode {
	float shiftX();

	float shiftY();
}
