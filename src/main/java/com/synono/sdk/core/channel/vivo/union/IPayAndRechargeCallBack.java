/*
 * Binder interface for reporting pay and recharge results across processes. Each call carries a
 * string, a boolean and three more strings. The receiving side extends Stub, which unpacks
 * incoming transactions into the two methods. Proxy wraps a remote binder and packs calls into
 * parcels. Both sides must agree on the descriptor, the transaction codes and the argument order:
 * string, boolean as int, then three strings.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPayAndRechargeCallBack extends IInterface {
    void onPayResult(String first, boolean flag, String second, String third, String fourth) throws RemoteException;

    void onRechargeResult(String first, boolean flag, String second, String third, String fourth) throws RemoteException;

    public static abstract class Stub extends Binder implements IPayAndRechargeCallBack {
        /**
         * Proxy writes this interface token and enforceInterface checks it, so a mismatched string
         * makes the incoming call fail. Both processes need the same value.
         */
        public static final String DESCRIPTOR = "com.vivo.plugin.aidl.IPayAndRechargeCallBack";
        /**
         * These codes must match the dispatch in onTransact: 1 routes to onPayResult and 2 to
         * onRechargeResult.
         */
        public static final int TRANSACTION_payResult = 1;
        public static final int TRANSACTION_rechargeResult = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local Stub directly when the binder lives in this process, so calls skip
         * parceling. Otherwise it wraps the binder in a Proxy. A null binder gives null.
         */
        public static IPayAndRechargeCallBack asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface != null && (queryLocalInterface instanceof IPayAndRechargeCallBack)) {
                return (IPayAndRechargeCallBack) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is handled at the bottom and code 2 in the middle. The interface query code
            // gets the descriptor, and any other code goes to Binder's default handling.
            if (code != TRANSACTION_payResult) {
                if (code != TRANSACTION_rechargeResult) {
                    if (code != IBinder.INTERFACE_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Reads must follow Proxy's write order exactly. The boolean travels as an int,
                // and any nonzero value reads as true.
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                boolean _arg1 = 0 != data.readInt();
                String _arg2 = data.readString();
                String _arg3 = data.readString();
                String _arg4 = data.readString();
                onRechargeResult(_arg0, _arg1, _arg2, _arg3, _arg4);
                // Writing no exception lets the caller's readException return normally.
                reply.writeNoException();
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            String _arg0 = data.readString();
            boolean _arg1 = 0 != data.readInt();
            String _arg2 = data.readString();
            String _arg3 = data.readString();
            String _arg4 = data.readString();
            onPayResult(_arg0, _arg1, _arg2, _arg3, _arg4);
            reply.writeNoException();
            return true;
        }

        /**
         * Client-side wrapper around a remote binder. Each call passes flags 0, so it blocks until
         * the other side has handled the transaction.
         */
        public static class Proxy implements IPayAndRechargeCallBack {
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
            public void onPayResult(String first, boolean flag, String second, String third, String fourth) throws RemoteException {
                Parcel data = Parcel.obtain();
                // Both parcels come from the pool and are recycled in finally, even if transact or
                // readException throws.
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(first);
                    data.writeInt(flag ? 1 : 0);
                    data.writeString(second);
                    data.writeString(third);
                    data.writeString(fourth);
                    this.remote.transact(Stub.TRANSACTION_payResult, data, reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply, if there is
                    // one.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onRechargeResult(String first, boolean flag, String second, String third, String fourth) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(first);
                    data.writeInt(flag ? 1 : 0);
                    data.writeString(second);
                    data.writeString(third);
                    data.writeString(fourth);
                    // Same parcel layout as onPayResult; only the transaction code differs.
                    this.remote.transact(Stub.TRANSACTION_rechargeResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
