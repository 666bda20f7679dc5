package com.google.android.gms.maps.model;

import android.os.Parcel;

/** Stand-in for the play-services map tile (not served to this machine): a size and its image bytes. */
public final class Tile {
	public static final Reader a = new Reader();

	public final int width;
	public final int height;
	public final byte[] data;

	public Tile(int width, int height, byte[] data) {
		this.width = width;
		this.height = height;
		this.data = data;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(width);
		parcel.writeInt(height);
		parcel.writeByteArray(data);
	}

	public static final class Reader {
		public Tile a(Parcel parcel) {
			return new Tile(parcel.readInt(), parcel.readInt(), parcel.createByteArray());
		}
	}
}
