/*
 * A one-cell glyph row whose single cell can be switched to any glyph by its index.
 */
package com.elmetro.hfvns.game.label;

import com.elmetro.hfvns.game.texture.ImageInfo;

public final class DigitDisplay extends GlyphRow {

	public DigitDisplay(ImageInfo image) {
		super(image, 0, 1);
		
		vertexCount = 6;
		width = widthOf(1);
	}
	
	public final void setDigit (int index) {
		texCoords.position(0);
		
		// Glyph n's data starts at byte n × 48.
		texCoords.put(imageInfo.vertexData, index * 12 * 4, 12 * 4);
		
		texCoords.position(0);
	}
	
}
