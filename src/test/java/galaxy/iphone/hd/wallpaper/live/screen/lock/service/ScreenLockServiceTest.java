package galaxy.iphone.hd.wallpaper.live.screen.lock.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.Lock3dActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.LockActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.ScreenLock3dActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.ScreenLockActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelephonyManager;

import unnamed.LockSettings;
import unnamed.WallpaperUtils;

@RunWith(RobolectricTestRunner.class)
public class ScreenLockServiceTest {

    private Application app;
    private ServiceController<ScreenLockService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // a lock screen opened by an earlier test may have left the process-wide screen monitor
        // bound to an old service; one create/destroy round releases it
        Robolectric.buildService(ScreenLockService.class).create().destroy();
        service = Robolectric.buildService(ScreenLockService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        // releases the screen monitor, which is kept for the whole process
        service.destroy();
    }

    @Test
    public void screenOffStartsOverlayLockScreen() {
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(Collections.singletonList(ScreenLockActivity.class.getName()), lockScreensStartedOnScreenOff());
    }

    @Test
    public void screenOffWithoutOverlayPermissionStartsLockActivity() {
        ShadowSettings.setCanDrawOverlays(false);
        assertEquals(Collections.singletonList(LockActivity.class.getName()), lockScreensStartedOnScreenOff());
    }

    @Test
    public void screenOffWith3dWallpaperStarts3dLockScreen() {
        WallpaperUtils.setWallpaperType(app, "3d_type");
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(Collections.singletonList(ScreenLock3dActivity.class.getName()), lockScreensStartedOnScreenOff());
        ShadowSettings.setCanDrawOverlays(false);
        assertEquals(Collections.singletonList(Lock3dActivity.class.getName()), lockScreensStartedOnScreenOff());
    }

    @Test
    public void screenOffStartsNothingWhenLockIsSwitchedOff() {
        LockSettings.switchLocker(app, false);
        assertEquals(Collections.emptyList(), lockScreensStartedOnScreenOff());
    }

    @Test
    public void screenOffStartsNothingDuringCall() {
        ShadowSettings.setCanDrawOverlays(true);
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(Collections.emptyList(), lockScreensStartedOnScreenOff());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(Collections.singletonList(ScreenLockActivity.class.getName()), lockScreensStartedOnScreenOff());
    }

    @Test
    public void stoppedServiceNoLongerLocks() {
        service.destroy();
        assertEquals(Collections.emptyList(), lockScreensStartedOnScreenOff());
    }

    @Test
    public void homeKeyBringsBackTheOpenLockScreen() {
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<LockActivity> lock = Robolectric.buildActivity(LockActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        lock.destroy();
    }

    /** The app's own screens started when the screen goes off. */
    private List<String> lockScreensStartedOnScreenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent().getClassName().startsWith(ScreenLockActivity.class.getPackage().getName())) {
                started.add(intent.getComponent().getClassName());
            }
        }
        return started;
    }
}
