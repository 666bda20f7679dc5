/*
 * Abstract base for glyph sets, holding an int index array that starts as null.
 */
package com.elmetro.hfvns.game.label;

public abstract class Glyphs {
	protected int[]	indices = null;
}
