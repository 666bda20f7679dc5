package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Stand-in for the play-services safe-parcel writer (not served to this machine). Each field is
 * written as its id, its size in bytes and its value; an object as a header, its size and its fields.
 * SafeParcelReader reads the same layout back.
 */
public final class SafeParcelWriter {
	static final int OBJECT_HEADER = 0x4F45;

	private static int begin(Parcel parcel, int id) {
		parcel.writeInt(id);
		parcel.writeInt(0);
		return parcel.dataPosition();
	}

	private static void end(Parcel parcel, int start) {
		int end = parcel.dataPosition();
		parcel.setDataPosition(start - 4);
		parcel.writeInt(end - start);
		parcel.setDataPosition(end);
	}

	/** Begins an object; returns the position that a(Parcel, int) closes. */
	public static int a(Parcel parcel) {
		return begin(parcel, OBJECT_HEADER);
	}

	/** Ends the object begun at start. */
	public static void a(Parcel parcel, int start) {
		end(parcel, start);
	}

	public static void a(Parcel parcel, int id, int value) {
		int start = begin(parcel, id);
		parcel.writeInt(value);
		end(parcel, start);
	}

	public static void a(Parcel parcel, int id, String value, boolean writeNull) {
		if (value == null && !writeNull)
			return;
		int start = begin(parcel, id);
		if (value != null)
			parcel.writeString(value);
		end(parcel, start);
	}

	public static void a(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
		if (value == null && !writeNull)
			return;
		int start = begin(parcel, id);
		if (value != null)
			value.writeToParcel(parcel, flags);
		end(parcel, start);
	}

	public static void a(Parcel parcel, int id, List<Integer> values) {
		if (values == null)
			return;
		int start = begin(parcel, id);
		parcel.writeInt(values.size());
		for (Integer value : values)
			parcel.writeInt(value);
		end(parcel, start);
	}
}
