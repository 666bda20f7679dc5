package com.elmetro.hfvns.diary;

import java.util.Arrays;

/**
 * The fish caught on one day, counted per actor type. A fresh record has year 0 and expiresAt 0,
 * so the first catch starts the current day.
 */
public final class DailyRecord {
	public static final int TYPES = 13;

	public int year;
	/** 1 to 12. */
	public int month;
	public int day;
	/** Local midnight after the day. */
	public long expiresAt;
	public final int[] counts = new int[TYPES];

	public final void startDay(int year, int month, int day, long expiresAt) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.expiresAt = expiresAt;
		Arrays.fill(counts, 0);
	}

	public final boolean isSameDay(DailyRecord other) {
		return year == other.year && month == other.month && day == other.day;
	}

	public final int getTotal() {
		int total = 0;
		for (int i = 0; i < TYPES; i++) {
			total += counts[i];
		}
		return total;
	}

	public final DailyRecord copy() {
		DailyRecord record = new DailyRecord();
		record.year = year;
		record.month = month;
		record.day = day;
		record.expiresAt = expiresAt;
		System.arraycopy(counts, 0, record.counts, 0, TYPES);
		return record;
	}
}
