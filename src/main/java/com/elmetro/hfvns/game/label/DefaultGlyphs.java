/*
 * Concrete Glyphs subclass whose shared static instance GlyphRow uses as its default font.
 */
package com.elmetro.hfvns.game.label;

public final class DefaultGlyphs extends Glyphs {
	public static DefaultGlyphs DEFAULT = new DefaultGlyphs();
}
