/*
 * The companion app calls onResult through a proxy of a Stub subclass; the Stub unpacks each call
 * on a binder thread.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the companion app reports a task result (type, action).
 */
public interface ICallback extends IInterface {
    void onResult(int type, String action) throws RemoteException;

    abstract class Stub extends Binder implements ICallback {
        public static final String DESCRIPTOR = "com.vivo.plugin.aidl.ICallback";

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object to a caller
            // in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            // Code 1, the first call transaction, must carry the DESCRIPTOR header, then an int
            // type before a String action, the order the sender has to write.
            data.enforceInterface(DESCRIPTOR);
            onResult(data.readInt(), data.readString());
            reply.writeNoException();
            return true;
        }
    }
}
