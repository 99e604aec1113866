/*
 * Defines a binder interface whose four methods each pass one string to a wallpaper service, along
 * with the Stub and Proxy that carry those calls between processes. A client calls asInterface on
 * the service's IBinder and gets the Stub itself when it is local, otherwise a Proxy that writes
 * the interface token and the string into a Parcel and transacts with a fixed code. On the service
 * side, Stub.onTransact checks the token, reads the string and calls the matching method, which a
 * concrete subclass implements. Both sides must agree on the descriptor string and the transaction
 * codes.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILocalWallpaperService extends IInterface
{
    void updateLocal3dJson(String json) throws RemoteException;

    void updateLocal3dType(String type) throws RemoteException;

    void updateLocalPath(String path) throws RemoteException;

    void updateLocalRipplePath(String ripplePath) throws RemoteException;

    /**
     * Service-side base class; a subclass supplies the four update methods, and incoming
     * transactions reach them through onTransact.
     */
    public abstract static class Stub extends Binder implements ILocalWallpaperService
    {
        public Stub()
        {
            // Registers this object under the descriptor so queryLocalInterface on this binder
            // returns it directly.
            attachInterface(this, "galaxy.iphone.hd.wallpaper.live.screen.lock.I3dWallpaperService");
        }

        /**
         * Returns null for a null binder, the local object when the binder is in this process and
         * implements this interface, and otherwise a new Proxy wrapping the binder.
         */
        public static ILocalWallpaperService asInterface(IBinder binder)
        {
            if (binder == null)
            {
                return null;
            }

            IInterface ii = binder.queryLocalInterface("galaxy.iphone.hd.wallpaper.live.screen.lock.I3dWallpaperService");

            if ((ii != null) && ((ii instanceof ILocalWallpaperService)))
            {
                return (ILocalWallpaperService)ii;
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
            // Every handled method code checks the caller's interface token before reading
            // arguments; enforceInterface throws SecurityException on a mismatch.
            switch (code)
            {
                // INTERFACE_TRANSACTION is the framework's descriptor query, answered with the
                // descriptor and needing no token.
                case Stub.INTERFACE_TRANSACTION:
                {
                    reply.writeString("galaxy.iphone.hd.wallpaper.live.screen.lock.I3dWallpaperService");

                    return true;
                }
                case Stub.TRANSACTION_updateLocalPath:
                {
                    data.enforceInterface("galaxy.iphone.hd.wallpaper.live.screen.lock.I3dWallpaperService");
                    updateLocalPath(data.readString());
                    // writeNoException lets readException on the calling side return normally.
                    reply.writeNoException();
                    return true;
                }
                case Stub.TRANSACTION_updateLocal3dJson:
                {
                    data.enforceInterface("galaxy.iphone.hd.wallpaper.live.screen.lock.I3dWallpaperService");
                    updateLocal3dJson(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case Stub.TRANSACTION_updateLocal3dType:
                {
                    data.enforceInterface("galaxy.iphone.hd.wallpaper.live.screen.lock.I3dWallpaperService");
                    updateLocal3dType(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case Stub.TRANSACTION_updateLocalRipplePath:
                {
                    data.enforceInterface("galaxy.iphone.hd.wallpaper.live.screen.lock.I3dWallpaperService");
                    updateLocalRipplePath(data.readString());
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation that turns each method call into a transaction on the remote
         * binder.
         */
        static class Proxy implements ILocalWallpaperService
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
			public void updateLocal3dJson(String json) throws RemoteException
            {
                // Both parcels come from the shared pool and are recycled in finally, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("galaxy.iphone.hd.wallpaper.live.screen.lock.I3dWallpaperService");
                    data.writeString(json);
                    // Flags 0 makes this a two-way call that waits for the service to reply;
                    // readException then rethrows any exception the service wrote into the reply.
                    this.remote.transact(Stub.TRANSACTION_updateLocal3dJson, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
			public void updateLocal3dType(String type) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("galaxy.iphone.hd.wallpaper.live.screen.lock.I3dWallpaperService");
                    data.writeString(type);
                    this.remote.transact(Stub.TRANSACTION_updateLocal3dType, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
			public void updateLocalPath(String path) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("galaxy.iphone.hd.wallpaper.live.screen.lock.I3dWallpaperService");
                    data.writeString(path);
                    this.remote.transact(Stub.TRANSACTION_updateLocalPath, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
			public void updateLocalRipplePath(String ripplePath) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("galaxy.iphone.hd.wallpaper.live.screen.lock.I3dWallpaperService");
                    data.writeString(ripplePath);
                    this.remote.transact(Stub.TRANSACTION_updateLocalRipplePath, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * The values 1 to 4 are what Proxy sends and onTransact matches; the order of these
         * declarations does not matter, only the values.
         */
        static final int TRANSACTION_updateLocal3dJson = 2;
        static final int TRANSACTION_updateLocal3dType = 3;
        static final int TRANSACTION_updateLocalPath = 1;
        static final int TRANSACTION_updateLocalRipplePath = 4;
    }
}
