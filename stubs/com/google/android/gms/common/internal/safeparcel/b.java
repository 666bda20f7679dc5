package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

/** Stand-in for the play-services safe-parcel parse error (not served to this machine). */
public class b extends RuntimeException {
	public b(String message, Parcel parcel) {
		super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
	}
}
