/*
 * Answers binder calls for the tile-provider delegate descriptor: code 1 calls this object's
 * three-int a and writes the result back. The static a returns null for a null binder, and returns
 * the binder's local interface directly when it is a b; otherwise it wraps the binder in a new a.
 */
package com.google.android.gms.maps.model.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

public abstract class c extends Binder
  implements b
{
  public static b a(IBinder binder)
  {
    if (binder == null)
      return null;
    IInterface iface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
    if ((iface != null) && ((iface instanceof b)))
      return (b)iface;
    return new a(binder);
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    default:
      return super.onTransact(code, data, reply, flags);
    case IBinder.INTERFACE_TRANSACTION:
      reply.writeString("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
      return true;
    case 1:
    }
    data.enforceInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
    // Java evaluates arguments left to right, so the three ints are read in the caller's write
    // order. The reply carries no exception, then 1 followed by the tile, or 0 when the result is
    // null.
    Tile tile = a(data.readInt(), data.readInt(), data.readInt());
    reply.writeNoException();
    if (tile != null)
    {
      reply.writeInt(1);
      tile.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
      return true;
    }
    reply.writeInt(0);
    return true;
  }
}
