/*
 * Writes AddPlaceRequest objects to a Parcel and reads them back as numbered fields: 1 name, 2
 * LatLng, 3 address, 4 place-type list, 5 phone number, 6 website Uri and 1000 version code. The
 * reader loops until the recorded end position, so fields may arrive in any order. Any field never
 * seen keeps null or 0.
 */
package com.google.android.gms.location.places;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public final class g
  implements Parcelable.Creator<AddPlaceRequest>
{
  static void a(AddPlaceRequest request, Parcel parcel, int flags)
  {
    int start = SafeParcelWriter.a(parcel);
    SafeParcelWriter.a(parcel, 1, request.a(), false);
    SafeParcelWriter.a(parcel, 1000, request.a);
    SafeParcelWriter.a(parcel, 2, request.b(), flags, false);
    SafeParcelWriter.a(parcel, 3, request.c(), false);
    SafeParcelWriter.a(parcel, 4, request.d());
    SafeParcelWriter.a(parcel, 5, request.e(), false);
    SafeParcelWriter.a(parcel, 6, request.f(), flags, false);
    SafeParcelWriter.a(parcel, start);
  }

  @Override
  public AddPlaceRequest createFromParcel(Parcel parcel)
  {
    Uri websiteUri = null;
    int versionCode = 0;
    int end = SafeParcelReader.a(parcel);
    String name = null;
    LatLng latLng = null;
    String address = null;
    ArrayList placeTypes = null;
    String phoneNumber = null;
    while (parcel.dataPosition() < end)
    {
      int header = parcel.readInt();
      // The field number is the header's low 16 bits, so 0x00030010 selects field 3; numbers with
      // no case go to SafeParcelReader.f.
      switch (0xFFFF & header)
      {
      default:
        SafeParcelReader.f(parcel, header);
        break;
      case 1:
        name = SafeParcelReader.t(parcel, header);
        break;
      case 2:
        latLng = (LatLng)SafeParcelReader.a(parcel, header, LatLng.a);
        break;
      case 3:
        address = SafeParcelReader.t(parcel, header);
        break;
      case 4:
        placeTypes = SafeParcelReader.b(parcel, header);
        break;
      case 5:
        phoneNumber = SafeParcelReader.t(parcel, header);
        break;
      case 6:
        websiteUri = (Uri)SafeParcelReader.a(parcel, header, Uri.CREATOR);
        break;
      case 1000:
        versionCode = SafeParcelReader.k(parcel, header);
      }
    }
    // The loop stops at or past end, so a mismatch here means a read ran beyond it, and the parcel
    // is rejected.
    if (parcel.dataPosition() != end)
      throw new com.google.android.gms.common.internal.safeparcel.b("Overread allowed size end=" + end, parcel);
    return new AddPlaceRequest(versionCode, name, latLng, address, placeTypes, phoneNumber, websiteUri);
  }

  @Override
  public AddPlaceRequest[] newArray(int size)
  {
    // Every slot of the new array is null.
    return new AddPlaceRequest[size];
  }
}
