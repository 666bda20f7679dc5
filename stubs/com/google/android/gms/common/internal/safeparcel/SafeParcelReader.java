package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Stand-in for the play-services safe-parcel reader (not served to this machine). Reads the layout
 * that SafeParcelWriter writes: after a field's header comes its size, then its value; a size of 0
 * is a null value.
 */
public final class SafeParcelReader {
	/** Reads an object's header; returns the position where the object ends, refusing one past the data. */
	public static int a(Parcel parcel) {
		int header = parcel.readInt();
		int size = parcel.readInt();
		if ((header & 0xFFFF) != SafeParcelWriter.OBJECT_HEADER)
			throw new b("Expected object header, got " + Integer.toHexString(header), parcel);
		int end = parcel.dataPosition() + size;
		if (size < 0 || end > parcel.dataSize())
			throw new b("Size read is invalid start=" + parcel.dataPosition() + " end=" + end, parcel);
		return end;
	}

	/** Skips the field whose header was just read. */
	public static void f(Parcel parcel, int header) {
		int size = parcel.readInt();
		parcel.setDataPosition(parcel.dataPosition() + size);
	}

	public static String t(Parcel parcel, int header) {
		int size = parcel.readInt();
		int start = parcel.dataPosition();
		if (size == 0)
			return null;
		String value = parcel.readString();
		parcel.setDataPosition(start + size);
		return value;
	}

	public static <T> T a(Parcel parcel, int header, Parcelable.Creator<T> creator) {
		int size = parcel.readInt();
		int start = parcel.dataPosition();
		if (size == 0)
			return null;
		T value = creator.createFromParcel(parcel);
		parcel.setDataPosition(start + size);
		return value;
	}

	public static ArrayList<Integer> b(Parcel parcel, int header) {
		int size = parcel.readInt();
		int start = parcel.dataPosition();
		if (size == 0)
			return null;
		int count = parcel.readInt();
		ArrayList<Integer> values = new ArrayList<Integer>(count);
		for (int i = 0; i < count; i++)
			values.add(parcel.readInt());
		parcel.setDataPosition(start + size);
		return values;
	}

	public static int k(Parcel parcel, int header) {
		int size = parcel.readInt();
		if (size != 4)
			throw new b("Expected an int field, size " + size, parcel);
		return parcel.readInt();
	}
}
