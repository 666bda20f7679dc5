package com.elmetro.hfvns.diary;

import android.content.Context;

import com.game.core.game.util.BufferUtil;
import com.elmetro.hfvns.save.Persistable;
import com.elmetro.hfvns.save.SaveFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The fish diary: today's live record and copies of past days, kept in diary.data. Browsing steps
 * through the kept days and ends on today.
 */
public final class RewardTracker implements Persistable {
	private static final String FILE = "diary.data";
	private static final int MAX_DAYS = 30;

	private Context context;
	private DailyRecord current;
	private ArrayList<DailyRecord> history;
	/** Index into the browse list; the last position is the current record. */
	private int cursor;

	public RewardTracker(Context context) {
		this.context = context;
		this.current = new DailyRecord();
		this.history = new ArrayList<DailyRecord>();
		SaveFile.load(this, context, FILE);
	}

	public final DailyRecord getDailyRecord() {
		return current;
	}

	/**
	 * Keeps a copy of the record, replacing an earlier copy of the same day, and saves the diary.
	 * An empty fresh record (year 0) is not kept.
	 */
	public final void archive(DailyRecord record) {
		if (record.year != 0) {
			DailyRecord copy = record.copy();
			int last = history.size() - 1;
			if (last >= 0 && history.get(last).isSameDay(copy)) {
				history.set(last, copy);
			} else {
				history.add(copy);
			}
			while (history.size() > MAX_DAYS) {
				history.remove(0);
			}
		}
		SaveFile.save(this, context, FILE);
	}

	public static void addProgress(DailyRecord record, int actorType) {
		if (actorType >= 0 && actorType < DailyRecord.TYPES) {
			record.counts[actorType]++;
		}
	}

	/** The kept days before today, oldest first. */
	private ArrayList<DailyRecord> browseList() {
		ArrayList<DailyRecord> list = new ArrayList<DailyRecord>();
		for (int i = 0; i < history.size(); i++) {
			DailyRecord record = history.get(i);
			if (!record.isSameDay(current)) {
				list.add(record);
			}
		}
		list.add(current);
		return list;
	}

	/** The day before the one shown, or null at the oldest. */
	public final DailyRecord getPrevious() {
		ArrayList<DailyRecord> list = browseList();
		if (cursor > list.size() - 1) {
			cursor = list.size() - 1;
		}
		if (cursor <= 0) {
			return null;
		}
		cursor--;
		return list.get(cursor);
	}

	/** The day after the one shown, or null at today. */
	public final DailyRecord getNext() {
		ArrayList<DailyRecord> list = browseList();
		if (cursor >= list.size() - 1) {
			cursor = list.size() - 1;
			return null;
		}
		cursor++;
		return list.get(cursor);
	}

	/** Today's record; browsing starts again from it. */
	public final DailyRecord getCurrent() {
		cursor = browseList().size() - 1;
		return current;
	}

	private static DailyRecord readRecord(InputStream in) throws IOException {
		DailyRecord record = new DailyRecord();
		record.year = BufferUtil.readInt(in);
		record.month = BufferUtil.readInt(in);
		record.day = BufferUtil.readInt(in);
		record.expiresAt = BufferUtil.readLong(in);
		for (int i = 0; i < DailyRecord.TYPES; i++) {
			record.counts[i] = BufferUtil.readInt(in);
		}
		return record;
	}

	private static void writeRecord(DailyRecord record, OutputStream out) throws IOException {
		BufferUtil.writeInt(record.year, out);
		BufferUtil.writeInt(record.month, out);
		BufferUtil.writeInt(record.day, out);
		BufferUtil.writeLong(record.expiresAt, out);
		for (int i = 0; i < DailyRecord.TYPES; i++) {
			BufferUtil.writeInt(record.counts[i], out);
		}
	}

	/** All records are read before any is kept, so a cut file leaves an empty diary. */
	private void readState(InputStream in) throws IOException {
		int count = BufferUtil.readInt(in);
		ArrayList<DailyRecord> days = new ArrayList<DailyRecord>();
		for (int i = 0; i < count; i++) {
			days.add(readRecord(in));
		}
		DailyRecord today = readRecord(in);
		history = days;
		current = today;
	}

	@Override
	public final void readFields(InputStream in) throws IOException {
		readState(in);
	}

	@Override
	public final void readLegacy(InputStream in) throws IOException {
		readState(in);
	}

	@Override
	public final void writeFields(OutputStream out) throws IOException {
		BufferUtil.writeInt(history.size(), out);
		for (int i = 0; i < history.size(); i++) {
			writeRecord(history.get(i), out);
		}
		writeRecord(current, out);
	}

	@Override
	public final void reset() {
		while (history.size() > MAX_DAYS) {
			history.remove(0);
		}
		cursor = history.size();
	}
}
