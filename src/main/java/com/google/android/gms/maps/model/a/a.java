/*
 * Sends a tile request over a Binder: x, y and zoom follow the interface token as transaction 1,
 * and the reply gives back a Tile or null.
 */
package com.google.android.gms.maps.model.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

final class a
  implements b
{
  private IBinder a;

  a(IBinder remote)
  {
    this.a = remote;
  }

  @Override
  public IBinder asBinder()
  {
    return this.a;
  }

  @Override
  public Tile a(int x, int y, int zoom)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    Tile tile;
    try
    {
      data.writeInterfaceToken("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
      data.writeInt(x);
      data.writeInt(y);
      data.writeInt(zoom);
      this.a.transact(1, data, reply, 0);
      // readException throws any exception the remote side wrote; a zero int after it stands for
      // no tile.
      reply.readException();
      if (reply.readInt() != 0)
        tile = Tile.a.a(reply);
      else
        tile = null;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return tile;
  }
}
