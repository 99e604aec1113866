package galaxy.iphone.hd.wallpaper.live.screen.lock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.ServiceConnection;

import galaxy.iphone.hd.wallpaper.live.screen.lock.broadcast.KeepDaemonReciverC;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DaemonManager;

/**
 * The keep-alive daemon set up in EZLockerApplication.attachBaseContext: the main process binds
 * the ":wallpaper3d" process's DaemonService, and wakes that process through its receiver when it
 * goes away.
 */
@RunWith(RobolectricTestRunner.class)
public class DaemonTest {

    @Test
    public void theMainProcessBindsTheDaemonServiceAndWakesItsProcessWhenItDies() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bound = null;
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (DaemonService.class.getName().equals(intent.getComponent().getClassName())) {
                bound = intent;
            }
        }
        assertNotNull("DaemonService is bound when the app starts", bound);
        // the system creates the service for the binding and hands its binder over
        assertNotNull(Robolectric.buildService(DaemonService.class, bound).create().get().onBind(bound));

        // the ":wallpaper3d" process dies: the system reports the binding lost
        ServiceConnection daemon = null;
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            if (connection.getClass().getName().startsWith(DaemonManager.class.getName())) {
                daemon = connection;
            }
        }
        daemon.onServiceDisconnected(bound.getComponent());
        List<String> woken = new ArrayList<>();
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if (broadcast.getComponent() != null) {
                woken.add(broadcast.getComponent().getClassName());
            }
        }
        assertEquals(Collections.singletonList(KeepDaemonReciverC.class.getName()), woken);
    }
}
