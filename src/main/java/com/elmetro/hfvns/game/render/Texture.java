package com.elmetro.hfvns.game.render;

/**
 * The text of one label and the place its pixels take in the Renderer's page area.
 */
public final class Texture {
	Font font;
	String text;
	String[] lines;
	float width;
	float height;
	/** Slot in page pixels, valid while generation equals the Renderer's stamp. */
	int slotX, slotY, slotWidth, slotHeight;
	long generation = -1;
}
