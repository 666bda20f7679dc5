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
  static void a(AddPlaceRequest paramAddPlaceRequest, Parcel paramParcel, int paramInt)
  {
    int i = SafeParcelWriter.a(paramParcel);
    SafeParcelWriter.a(paramParcel, 1, paramAddPlaceRequest.a(), false);
    SafeParcelWriter.a(paramParcel, 1000, paramAddPlaceRequest.a);
    SafeParcelWriter.a(paramParcel, 2, paramAddPlaceRequest.b(), paramInt, false);
    SafeParcelWriter.a(paramParcel, 3, paramAddPlaceRequest.c(), false);
    SafeParcelWriter.a(paramParcel, 4, paramAddPlaceRequest.d());
    SafeParcelWriter.a(paramParcel, 5, paramAddPlaceRequest.e(), false);
    SafeParcelWriter.a(paramParcel, 6, paramAddPlaceRequest.f(), paramInt, false);
    SafeParcelWriter.a(paramParcel, i);
  }

  @Override
  public AddPlaceRequest createFromParcel(Parcel paramParcel)
  {
    Uri localUri = null;
    int i = 0;
    int j = SafeParcelReader.a(paramParcel);
    String str1 = null;
    LatLng localLatLng = null;
    String str2 = null;
    ArrayList localList = null;
    String str3 = null;
    while (paramParcel.dataPosition() < j)
    {
      int k = paramParcel.readInt();
      switch (0xFFFF & k)
      {
      default:
        SafeParcelReader.f(paramParcel, k);
        break;
      case 1:
        str1 = SafeParcelReader.t(paramParcel, k);
        break;
      case 2:
        localLatLng = (LatLng)SafeParcelReader.a(paramParcel, k, LatLng.a);
        break;
      case 3:
        str2 = SafeParcelReader.t(paramParcel, k);
        break;
      case 4:
        localList = SafeParcelReader.b(paramParcel, k);
        break;
      case 5:
        str3 = SafeParcelReader.t(paramParcel, k);
        break;
      case 6:
        localUri = (Uri)SafeParcelReader.a(paramParcel, k, Uri.CREATOR);
        break;
      case 1000:
        i = SafeParcelReader.k(paramParcel, k);
      }
    }
    if (paramParcel.dataPosition() != j)
      throw new com.google.android.gms.common.internal.safeparcel.b("Overread allowed size end=" + j, paramParcel);
    return new AddPlaceRequest(i, str1, localLatLng, str2, localList, str3, localUri);
  }

  @Override
  public AddPlaceRequest[] newArray(int paramInt)
  {
    return new AddPlaceRequest[paramInt];
  }
}
