/*
 * Writes an AddPlaceRequest into a Parcel with g.a and reads it back through a new g, checking
 * that every value survives. It then checks that reading a parcel cut short throws b instead of
 * returning.
 */
package com.google.android.gms.location.places;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.b;
import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddPlaceRequestParcelTest {
	@Test
	public void writtenRequestReadsBackWhole() {
		AddPlaceRequest request = new AddPlaceRequest(1, "Harbour", new LatLng(12.5, -3.25), "1 Quay Road",
				Arrays.asList(7, 42), "+44 1234", Uri.parse("http://example.org/harbour"));
		Parcel parcel = Parcel.obtain();
		g.a(request, parcel, 0);
		// Reading must start where writing began, so the position goes back to 0.
		parcel.setDataPosition(0);
		AddPlaceRequest read = new g().createFromParcel(parcel);
		parcel.recycle();

		assertEquals(1, read.a);
		assertEquals("Harbour", read.a());
		assertEquals(12.5, read.b().latitude, 0);
		assertEquals(-3.25, read.b().longitude, 0);
		assertEquals("1 Quay Road", read.c());
		assertEquals(Arrays.asList(7, 42), read.d());
		assertEquals("+44 1234", read.e());
		assertEquals(Uri.parse("http://example.org/harbour"), read.f());
	}

	@Test(expected = b.class)
	public void cutRequestIsRefused() throws Throwable {
		AddPlaceRequest request = new AddPlaceRequest(1, "Harbour", new LatLng(12.5, -3.25), "1 Quay Road",
				Arrays.asList(7, 42), null, null);
		Parcel parcel = Parcel.obtain();
		g.a(request, parcel, 0);
		// Dropping the last 16 bytes leaves the parcel shorter than what was written for the
		// request.
		parcel.setDataSize(parcel.dataSize() - 16);
		parcel.setDataPosition(0);
		// Robolectric ignores @Test(timeout); a read that never ends must fail the test, not hold the run.
		FutureTask<AddPlaceRequest> read = new FutureTask<AddPlaceRequest>(() -> new g().createFromParcel(parcel));
		Thread reader = new Thread(read);
		// A daemon reader cannot keep the JVM alive if the read never returns.
		reader.setDaemon(true);
		reader.start();
		try {
			// After 10 seconds get throws TimeoutException, which is not b, so the test fails.
			read.get(10, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			// Unwraps the read's own exception so that b reaches the expected check.
			throw e.getCause();
		}
	}
}
