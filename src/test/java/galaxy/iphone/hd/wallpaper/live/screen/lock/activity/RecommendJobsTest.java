package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.ScreenLockService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import unnamed.DbManager;
import unnamed.PhotoAdItem;
import unnamed.RecommendSchedulerTest;
import wallpaperserver.LocalWallpaperServer;

/**
 * The daily recommendation against the wallpaper-server stand-in: the lock service's alarm
 * posting it as a notification that opens it, and the home-screen shortcut to the daily list.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendJobsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private LocalWallpaperServer server;
    private ServiceController<ScreenLockService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = LocalWallpaperServer.start(new File("stubs/wallpaperserver"), temp.getRoot());
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(
                app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // The app opens its database once a process, so downloads of earlier tests, which are not
        // recommended, are still there.
        DbManager.instance().getDBHelper().getWritableDatabase().delete("download_wallpaper", null, null);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        server.stop();
        TimeZone.setDefault(zone);
    }

    @Test
    public void theAlarmPostsTheServersRecommendationWithItsThumbnailAndItsTapOpensIt() throws Exception {
        RecommendSchedulerTest.localHour(12);
        // installed yesterday
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1);
        // a scheduler left by an earlier test in this process is released first
        Robolectric.buildService(ScreenLockService.class).create().destroy();
        Robolectric.buildActivity(Main2Activity.class).setup();
        service = Robolectric.buildService(ScreenLockService.class, shadowOf(app).getNextStartedService()).create();

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if ("sl_loop".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarm.operation.send();
            }
        }
        // the checks run after a random delay of up to an hour
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        WallpaperServer.idleUntil("the notification", () -> notifications.getNotification(1) != null);

        Notification notification = notifications.getNotification(1);
        // the thumbnail, which the notification scales to its own size
        Bitmap thumbnail = (Bitmap) notification.extras.getParcelable(Notification.EXTRA_PICTURE);
        BufferedImage served = ImageIO.read(new File("stubs/wallpaperserver/files/w101_thumb.png"));
        assertEquals(served.getWidth() / (double) served.getHeight(), thumbnail.getWidth() / (double) thumbnail.getHeight(), 0.01);
        notification.contentIntent.send();
        Intent opened = throughSplash(shadowOf(app).getNextStartedActivity());
        assertEquals(WallpaperPerviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101, ((PhotoAdItem) opened.getSerializableExtra("wallpaper_info")).getPhotoId());
    }

    @Test
    public void theDailyRecommendShortcutOpensTheDailyWallpapers() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent installed = shortcut();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.setting_white_layout).performClick();
        Activity settings2 = Robolectric.buildActivity(Settings2Activity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        settings2.findViewById(R.id.rl_shortcut).performClick();
        Intent again = shortcut();
        assertEquals(installed.toUri(0), again.toUri(0));

        Activity daily = Robolectric.buildActivity(DailyWallpaperRecommend.class, throughSplash(again)).setup().get();
        RecyclerView list = daily.findViewById(R.id.rv);
        WallpaperServer.idleUntil("the daily list", () -> list.getAdapter().getItemCount() > 1);
    }

    /** Opens the splash with this intent, skips its ad once it is up, and gives back what it starts. */
    private Intent throughSplash(Intent intent) throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        WallpaperServer.idleUntil("the skip button", () -> splash.findViewById(R.id.skip_layout).getVisibility() == View.VISIBLE);
        splash.findViewById(R.id.skip_layout).performClick();
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The intent of the home-screen shortcut last installed, taken out of its broadcast. */
    private Intent shortcut() {
        Intent install = null;
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(broadcast.getAction())) {
                install = broadcast;
            }
        }
        shadowOf(app).clearBroadcastIntents();
        assertEquals(app.getString(R.string.daily_recommend), install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        return install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
    }
}
