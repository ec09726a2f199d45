/*
 * Defines a Binder interface with a single call, sendMessage, which takes a string and returns a
 * boolean. A caller can reach it in the same process or across processes. Stub is the receiving
 * side: it decodes each incoming transaction and hands the string to the concrete sendMessage.
 * asInterface chooses between the local Stub object and a Proxy that wraps a remote IBinder. Proxy
 * and onTransact must write and read the same order: interface token, then the string argument,
 * then an exception marker and an int result.
 */
package cn.norlerio.duomidou.module_pass_card.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBackService extends IInterface {

    public static abstract class Stub extends Binder implements IBackService {

        /**
         * Proxy writes this string as the interface token and onTransact checks it with
         * enforceInterface, so both sides must use the same value or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.example.sockettest.server.IBackService";

        /**
         * onTransact's switch matches this code, and Proxy sends the same value with transact.
         */
        static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // can return it directly to same-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IBackService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the binder lives in this process, so calls go straight to
            // the object and nothing is written to parcels.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null &&  iin instanceof IBackService) {
                return (IBackService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_sendMessage: {
                    // enforceInterface reads the token that Proxy wrote first. It must run before
                    // readString so the string is read from the right position.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.sendMessage(_arg0);
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false. Proxy turns any
                    // nonzero value back into true.
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                // INTERFACE_TRANSACTION is the framework's request for the descriptor, so the
                // descriptor is returned as a plain string.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }


        private static class Proxy implements IBackService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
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
            public boolean sendMessage(String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(message);
                    mRemote.transact(Stub.TRANSACTION_sendMessage, _data, _reply,
                            0);
                    // readException rethrows any exception that the remote side reported, before
                    // the result int is read.
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }


    public boolean sendMessage(String message) throws RemoteException;

}
