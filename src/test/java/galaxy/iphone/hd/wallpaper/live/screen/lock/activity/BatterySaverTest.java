package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.autosaver.AutoSavingActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.autosaver.SaveResultActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.ScreenLockService;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import unnamed.LockSettings;
import unnamed.PreferenceProvider;

/**
 * The battery saver, opened by the lock screen after an unlock when the server's saver setting
 * asks for it, scans, optimizes and shows its result (the swipe menu's saver item: EasySwipeTest).
 */
@RunWith(RobolectricTestRunner.class)
public class BatterySaverTest {

    private Application app;
    private WallpaperServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        server = new WallpaperServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theServersSaverSettingOpensTheSaverAfterAnUnlock() throws Exception {
        server.answer("get_config", "{\"status\":{\"code\":0,\"millisecond\":1000},\"data\":"
                + JSONObject.quote("{\"auto_battery_saver_setting_new\":{\"status\":1,\"from_days\":0,"
                + "\"to_days\":30,\"day_times\":2,\"screenoff_time\":0,\"interval_time\":0,"
                + "\"auto_close\":false,\"auto_close_delay_time\":0}}") + "}");
        LockSettings.setPwdStyle(app, 1);
        LockSettings.updateNumberPwd(app, "1234");
        Robolectric.buildService(ScreenLockService.class).create().destroy();
        ServiceController<ScreenLockService> service = Robolectric.buildService(ScreenLockService.class).create().startCommand(0, 1);
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<ScreenLockActivity> lock = Robolectric.buildActivity(ScreenLockActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // the lock screen fetches the server's settings, which switch the saver on
        WallpaperServer.idleUntil("the saver switched on",
                () -> PreferenceProvider.getSettingShared(app).getBoolean("auto_saver_status", false));
        shadowOf(app).clearNextStartedActivities();
        ScreenLockActivityTest.type(lock.get(), "1234");
        assertTrue(lock.get().isFinishing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent toSaver = shadowOf(app).getNextStartedActivity();
        assertEquals(AutoSavingActivity.class.getName(), toSaver.getComponent().getClassName());
        lock.destroy();
        service.destroy();
        optimizeAndShowTheResult(toSaver);
    }

    private void optimizeAndShowTheResult(Intent toSaver) throws Exception {
        AutoSavingActivity saver = Robolectric.buildActivity(AutoSavingActivity.class, toSaver).setup().get();
        View optimize = saver.findViewById(R.id.btn_optimize);
        WallpaperServer.idleUntil("the scan", () -> optimize.getVisibility() == View.VISIBLE);
        optimize.performClick();
        WallpaperServer.idleUntil("the result", saver::isFinishing);
        Intent toResult = shadowOf(saver).getNextStartedActivity();
        assertEquals(SaveResultActivity.class.getName(), toResult.getComponent().getClassName());
        SaveResultActivity result = Robolectric.buildActivity(SaveResultActivity.class, toResult).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(result.findViewById(R.id.result_info_layout).isShown());
    }
}
