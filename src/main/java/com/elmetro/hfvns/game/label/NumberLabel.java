/*
 * Shows a non-negative int or long as a row of digit glyphs, with an optional prefix glyph in
 * front. The row is rebuilt only when the value changes.
 */
package com.elmetro.hfvns.game.label;

import com.elmetro.hfvns.game.texture.ImageInfo;

public final class NumberLabel extends GlyphRow {
	public int intValue;
	public long longValue;
	
	/**
	 * Clamped values are never negative, so these sentinels make the first setValue always redraw.
	 */
	public int lastInt  = Integer.MIN_VALUE;
	public long lastLong = Long.MIN_VALUE;
	
	public int prefix = -1;
	
	public int[] digits;
	
	public NumberLabel (ImageInfo image, float space, int maxLength) {
		super(image, space, maxLength);
		
		digits = new int[maxLength];
	}
	
	public static NumberLabel createDefault (ImageInfo image) {
		return new NumberLabel(image, -2, 25);
	}
	
	public final void setValue (int value) {
		this.intValue = value < 0 ? 0 : value;
		
		if(intValue != lastInt) {
			lastInt = intValue;
			
			int rest = intValue;
			int index = capacity;
			// Values under 10, including 0, take the else branch, so at least one digit is always
			// written.
			if(rest >= 10) {
				while(rest > 0) {
					// Digits fill from the array's end backwards; for example, 307 leaves 3, 0 and
					// 7 in the last three slots.
					digits[--index] = rest % 10;
					rest /= 10;
				}
			} else {
				digits[--index] = rest;
			}
			
			if(prefix != -1) {
				digits[--index] = prefix;
			}
			
			setDigits(digits, index, capacity-index);
		}
	}
	
	
	public final void setValue (long value) {
		this.longValue = value < 0 ? 0 : value;
		
		if(longValue != lastLong) {
			lastLong = longValue;
			
			long rest = longValue;
			int index = capacity;
			if(rest >= 10) {
				while(rest > 0) {
					digits[--index] = (int)(rest % 10);
					rest /= 10;
				}
			} else {
				digits[--index] = (int)rest;
			}
			
			if(prefix != -1) {
				digits[--index] = prefix;
			}
			
			setDigits(digits, index, capacity-index);
		}
	}
}
