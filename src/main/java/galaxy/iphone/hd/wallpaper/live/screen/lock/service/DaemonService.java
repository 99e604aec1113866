package galaxy.iphone.hd.wallpaper.live.screen.lock.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Service of the ":wallpaper3d" process that the main process binds to (see DaemonManager), so
 * the two keep each other alive.
 */
public class DaemonService extends Service {
    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
