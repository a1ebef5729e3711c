/*
 * Binder client whose Proxy marshals each call into a Parcel headed by the interface token,
 * transacts it on the remote binder and rethrows any remote exception. sendCommand uses
 * transaction code 1 and checkCommand code 2, both synchronous because the flags are 0; the order
 * of the written arguments must match the order the service reads them in.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the companion app's service: commands in, named checks out.
 */
public interface UnionService extends IInterface {
    void sendCommand(String command, String data, String packageName, int version) throws RemoteException;

    boolean checkCommand(String name, String packageName, String extra) throws RemoteException;

    class Proxy implements UnionService {
        /**
         * Written first in every call; Binder services compare it with their own descriptor, so it
         * must match theirs exactly.
         */
        public static final String DESCRIPTOR = "com.vivo.plugin.aidl.IUnionService";
        public final IBinder remote;

        public Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void sendCommand(String command, String data, String packageName, int version) throws RemoteException {
            Parcel in = Parcel.obtain();
            Parcel out = Parcel.obtain();
            try {
                in.writeInterfaceToken(DESCRIPTOR);
                in.writeString(command);
                in.writeString(data);
                in.writeString(packageName);
                in.writeInt(version);
                remote.transact(1, in, out, 0);
                // Raises any exception the service wrote into the reply before a result is read.
                out.readException();
            } finally {
                // Both parcels return to the pool even when transact or readException throws.
                out.recycle();
                in.recycle();
            }
        }

        @Override
        public boolean checkCommand(String name, String packageName, String extra) throws RemoteException {
            Parcel in = Parcel.obtain();
            Parcel out = Parcel.obtain();
            try {
                in.writeInterfaceToken(DESCRIPTOR);
                in.writeString(name);
                in.writeString(packageName);
                in.writeString(extra);
                remote.transact(2, in, out, 0);
                out.readException();
                // The boolean arrives as an int; any nonzero value means true.
                return out.readInt() != 0;
            } finally {
                out.recycle();
                in.recycle();
            }
        }
    }
}
