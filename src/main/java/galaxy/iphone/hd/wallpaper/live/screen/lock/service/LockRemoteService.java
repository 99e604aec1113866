/*
 * Bound service whose binder lets another component report face-ID results: a successful unlock
 * becomes a FaceIdUnlockEvent on the default EventBus, and a status change is stored through
 * FaceIdHelper with this service as context.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import unnamed.FaceIdUnlockEvent;
import unnamed.FaceIdHelper;
import unnamed.LockService;
import de.greenrobot.event.EventBus;

public class LockRemoteService extends Service {
    private final LockService.LockServiceStub binder = new LockService.LockServiceStub() {
        @Override
        public void unlockSuccess() throws RemoteException {
            EventBus.getDefault().post(new FaceIdUnlockEvent());
        }

        @Override
        public void updateFaceidStatus(boolean status) throws RemoteException {
            FaceIdHelper.setFaceIdState(LockRemoteService.this, status);
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        // Every bind receives the same stub instance, so all clients share its two handlers.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
