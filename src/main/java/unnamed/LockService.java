package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of LockRemoteService, called by the face id companion app: it reports a face
 * unlock and the face id on/off state. Transactions, in this order from FIRST_CALL_TRANSACTION:
 * unlockSuccess(), updateFaceidStatus(boolean as int).
 */
public interface LockService extends IInterface {
    String DESCRIPTOR = "unnamed.LockService";

    void unlockSuccess() throws RemoteException;

    void updateFaceidStatus(boolean status) throws RemoteException;

    /**
     * Service side: subclasses implement the two calls.
     */
    abstract class LockServiceStub extends Binder implements LockService {
        static final int TRANSACTION_unlockSuccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_updateFaceidStatus = IBinder.FIRST_CALL_TRANSACTION + 1;

        public LockServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_unlockSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    unlockSuccess();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_updateFaceidStatus:
                    data.enforceInterface(DESCRIPTOR);
                    updateFaceidStatus(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
