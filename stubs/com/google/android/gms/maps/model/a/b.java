package com.google.android.gms.maps.model.a;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

/** Stand-in for the play-services tile provider interface (not served to this machine). */
public interface b extends IInterface {
	Tile a(int x, int y, int zoom) throws RemoteException;
}
