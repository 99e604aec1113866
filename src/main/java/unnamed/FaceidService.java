package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the face id companion app's remote service: the lock screens bind it to read
 * whether face id is switched on there, and to start, cancel or close a face check. Each call
 * waits for the remote side to finish or throw.
 */
public interface FaceidService extends IInterface
{
    boolean getFaceIdStatus() throws RemoteException;

    void startValidate() throws RemoteException;

    void cancelValidate() throws RemoteException;

    void closeSelf() throws RemoteException;

    /**
     * Server side. The descriptor given to attachInterface must match the token that clients
     * write, or enforceInterface rejects their calls.
     */
    public abstract static class FaceidServiceStub extends Binder implements FaceidService
    {
        private static final String DESCRIPTOR = "unnamed.FaceidService";

        public FaceidServiceStub()
        {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. When caller and service share a process it returns the
         * local object itself; otherwise it returns a Proxy that sends each call through transact.
         */
        public static FaceidService asInterface(IBinder binder)
        {
            if (binder == null)
            {
                return null;
            }

            IInterface ii = binder.queryLocalInterface(DESCRIPTOR);

            if ((ii != null) && ((ii instanceof FaceidService)))
            {
                return (FaceidService)ii;
            }

            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getFaceIdStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean status = getFaceIdStatus();
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true.
                    reply.writeInt(status ? 1 : 0);
                    return true;
                }
                case TRANSACTION_startValidate:
                {
                    data.enforceInterface(DESCRIPTOR);
                    startValidate();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelValidate:
                {
                    data.enforceInterface(DESCRIPTOR);
                    cancelValidate();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_closeSelf:
                {
                    data.enforceInterface(DESCRIPTOR);
                    closeSelf();
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side. It writes the token first, in the order onTransact reads it.
         */
        static class Proxy implements FaceidService
        {
            private IBinder remote;

            Proxy(IBinder remote)
            {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return this.remote;
            }

            @Override
            public boolean getFaceIdStatus() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getFaceIdStatus, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startValidate() throws RemoteException
            {
                call(TRANSACTION_startValidate);
            }

            @Override
            public void cancelValidate() throws RemoteException
            {
                call(TRANSACTION_cancelValidate);
            }

            @Override
            public void closeSelf() throws RemoteException
            {
                call(TRANSACTION_closeSelf);
            }

            /**
             * Sends a call without arguments or result and rethrows what the stub reported.
             */
            private void call(int code) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(code, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        static final int TRANSACTION_getFaceIdStatus = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_startValidate = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_cancelValidate = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_closeSelf = IBinder.FIRST_CALL_TRANSACTION + 3;
    }
}
