package com.elmetro.hfvns.game.render;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A text style: the name of a typeface registered with the Renderer, a size in pixels and an
 * ARGB colour. lineHeight is the distance between two lines of it.
 */
public final class Font {
	public final String face;
	public final int size;
	public float lineHeight;
	final Paint paint;

	public Font(String face, int size, int argb) {
		this.face = face;
		this.size = size;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(size);
		paint.setColor(argb);
		setTypeface(null);
	}

	final void setTypeface(Typeface typeface) {
		paint.setTypeface(typeface);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		lineHeight = Math.max(size, metrics.descent - metrics.ascent + metrics.leading);
	}
}
