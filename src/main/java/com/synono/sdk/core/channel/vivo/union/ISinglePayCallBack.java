/*
 * Binder interface for reporting one payment result across processes. The payload is a result
 * string, a success flag and three more strings. The receiving side extends Stub, which unpacks
 * transaction 1 into onSinglePayResult. Proxy wraps a remote binder and writes the same fields in
 * the same order. The interface query code is answered with the descriptor, and other codes go to
 * Binder's default handling.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISinglePayCallBack extends IInterface {
    void onSinglePayResult(String payResult, boolean success, String resultCode, String resultInfo, String orderAmount) throws RemoteException;

    public static abstract class Stub extends Binder implements ISinglePayCallBack {
        /**
         * Proxy writes this token and enforceInterface checks it, so both processes must use the
         * same string.
         */
        public static final String DESCRIPTOR = "com.vivo.plugin.aidl.ISinglePayCallBack";
        public static final int TRANSACTION_singlePayResult = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder in this process is returned as its own Stub with no parceling. Any other binder
         * is wrapped in a Proxy, and null gives null.
         */
        public static ISinglePayCallBack asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface != null && (queryLocalInterface instanceof ISinglePayCallBack)) {
                return (ISinglePayCallBack) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_singlePayResult) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Fields are read in Proxy's write order. The success flag arrives as an int, where
            // any nonzero value means true.
            data.enforceInterface(DESCRIPTOR);
            String _arg0 = data.readString();
            boolean _arg1 = 0 != data.readInt();
            String _arg2 = data.readString();
            String _arg3 = data.readString();
            String _arg4 = data.readString();
            onSinglePayResult(_arg0, _arg1, _arg2, _arg3, _arg4);
            // Writing no exception lets the caller's readException return normally.
            reply.writeNoException();
            return true;
        }

        /**
         * Client-side wrapper around a remote binder. Each call passes flags 0, so it blocks until
         * the remote side has handled it.
         */
        public static class Proxy implements ISinglePayCallBack {
            public IBinder remote;

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void onSinglePayResult(String payResult, boolean success, String resultCode, String resultInfo, String orderAmount) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(payResult);
                    data.writeInt(success ? 1 : 0);
                    data.writeString(resultCode);
                    data.writeString(resultInfo);
                    data.writeString(orderAmount);
                    // Sends code 1, the only code onTransact maps to the payment method.
                    this.remote.transact(Stub.TRANSACTION_singlePayResult, data, reply, 0);
                    // Rethrows an exception that the remote side reported in the reply. The
                    // finally block recycles both pooled parcels either way.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
