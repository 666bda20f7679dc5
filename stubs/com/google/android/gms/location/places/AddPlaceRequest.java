package com.google.android.gms.location.places;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/** Stand-in for the play-services request to add a place (not served to this machine); g parcels it. */
public final class AddPlaceRequest {
	public final int a;
	private final String name;
	private final LatLng latLng;
	private final String address;
	private final List<Integer> placeTypes;
	private final String phoneNumber;
	private final Uri websiteUri;

	/**
	 * Stores arguments unchecked, unlike play-services, which refuses a missing name, address,
	 * location or place type.
	 */
	public AddPlaceRequest(int versionCode, String name, LatLng latLng, String address, List<Integer> placeTypes,
			String phoneNumber, Uri websiteUri) {
		this.a = versionCode;
		this.name = name;
		this.latLng = latLng;
		this.address = address;
		this.placeTypes = placeTypes;
		this.phoneNumber = phoneNumber;
		this.websiteUri = websiteUri;
	}

	public String a() {
		return name;
	}

	public LatLng b() {
		return latLng;
	}

	public String c() {
		return address;
	}

	public List<Integer> d() {
		return placeTypes;
	}

	public String e() {
		return phoneNumber;
	}

	public Uri f() {
		return websiteUri;
	}
}
