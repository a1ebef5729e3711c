/*
 * Binder interface that delivers account results (username, openid, token), an error, or
 * completion across processes. The receiving side implements Stub, whose onTransact unpacks each
 * numbered call and invokes the matching method, while asInterface gives callers either the local
 * object or a Proxy. Proxy puts each call into a Parcel with the interface token and the arguments
 * in a fixed order, sends it synchronously, and rethrows any exception the remote side wrote to
 * the reply. Stub and Proxy must agree on the transaction codes, the descriptor and the argument
 * order.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAccountCallBack extends IInterface {
    void onAccountInfo(String username, String openid, String token) throws RemoteException;

    void onError() throws RemoteException;

    void onComplete() throws RemoteException;

    public static abstract class Stub extends Binder implements IAccountCallBack {
        public static final String DESCRIPTOR = "com.vivo.plugin.aidl.IAccountCallBack";

        /**
         * These transaction codes are shared by onTransact and Proxy. Changing one side alone
         * sends calls to the wrong method or to Binder's default handling.
         */
        public static final int TRANSACTION_onAccountInfo = 1;

        public static final int TRANSACTION_onError = 2;

        public static final int TRANSACTION_onComplete = 3;

        /**
         * Registers this object under DESCRIPTOR, so queryLocalInterface finds it when caller and
         * callee share a process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when it lives in this process, and
         * otherwise a Proxy that forwards calls over the binder.
         */
        public static IAccountCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj
                    .queryLocalInterface(DESCRIPTOR);
            if (iin != null
                    && iin instanceof IAccountCallBack) {
                return (IAccountCallBack) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) {
            try {
                // INTERFACE_TRANSACTION lets a caller ask for the descriptor without sending an
                // interface token.
                if (code == INTERFACE_TRANSACTION)
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                else if (code == TRANSACTION_onAccountInfo)
                {
                    // enforceInterface checks the token that Proxy writes first. The three strings
                    // must then be read in the same order Proxy writes them.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    this.onAccountInfo(_arg0, _arg1, _arg2);
                    // Signals success, so the Proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
                }
                else if(code == TRANSACTION_onError){
                    data.enforceInterface(DESCRIPTOR);
                    this.onError();
                    reply.writeNoException();
                    return true;
                }
                else if(code == TRANSACTION_onComplete){
                    data.enforceInterface(DESCRIPTOR);
                    this.onComplete();
                    reply.writeNoException();
                    return true;
                }
                // Codes not handled above go to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            } catch (Throwable e) {
                // Any throwable, checked or not, leaves onTransact with its original type.
                throw rethrowUnchecked(e);
            }
        }

        // Rethrows any throwable without having to declare it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class Proxy implements IAccountCallBack {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onAccountInfo(String username,
                                      String openid, String token) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeString(username);
                        _data.writeString(openid);
                        _data.writeString(token);
                        // Flags 0 makes the call synchronous: transact returns after the remote
                        // onTransact has written the reply.
                        mRemote.transact(
                                Stub.TRANSACTION_onAccountInfo, _data, _reply,
                                0);
                        // Rethrows any exception the remote side recorded in the reply. The
                        // finally block recycles both parcels whether or not this throws.
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                }
            }

            @Override
            public void onError() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        mRemote.transact(
                                Stub.TRANSACTION_onError, _data, _reply,
                                0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                }
            }

            @Override
            public void onComplete() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        mRemote.transact(
                                Stub.TRANSACTION_onComplete, _data, _reply,
                                0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                }
            }
        }
    }
}
