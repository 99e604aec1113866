package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.SplashActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.WallpaperServer;
import galaxy.iphone.hd.wallpaper.live.screen.lock.module.database.DownloadedWallpaperBean;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.ScreenLockService;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The daily recommendation: ScreenLockService's scheduler, woken by its "sl_loop" alarm, asks the
 * server for a wallpaper and posts it as a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendSchedulerTest {
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private WallpaperServer server;
    private ShadowNotificationManager notifications;
    private ServiceController<ScreenLockService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new WallpaperServer();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // installed yesterday
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1);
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
    public void theAlarmPostsTheRecommendedWallpaper() throws Exception {
        localHour(12);
        server.answer("get_recommend_data", "{\"status\":{\"code\":0},\"data\":[{\"id\":801,"
                + "\"url\":\"https://img.vendor.example/wallpaper/801.jpg\",\"img_v\":\"https://img.vendor.example/thumb/801.jpg\","
                + "\"type\":100,\"is_sound\":0,\"num_of_likes\":1,\"width\":1080,\"height\":1920,\"download\":2,\"author\":\"ann\"}]}");
        server.serve("https://img.vendor.example/thumb/801.jpg", WallpaperServer.png(54, 96));
        DownloadedWallpaperBean downloaded = new DownloadedWallpaperBean();
        downloaded.photoId = 802;
        downloaded.filePath = "/w/802.jpg";
        downloaded.thumbPath = "/w/802.jpg";
        ((DownloadedWallpaperDao) DaoFactory.getInstance().createItemDao(1)).saveItem(downloaded);

        wakeScheduler();
        WallpaperServer.idleUntil("the notification", () -> notifications.getNotification(1) != null);

        Notification notification = notifications.getNotification(1);
        assertEquals(app.getString(R.string.daily_recommend), notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("recommend_notification", tap.getStringExtra("from"));
        assertEquals(801, ((PhotoAdItem) tap.getSerializableExtra("RecommendWallpaper")).getPhotoId());
        // wallpapers already on the phone are not recommended again
        assertTrue(server.posts("get_recommend_data").get(0).get("ignore_id_list").contains("802"));
    }

    @Test
    public void nothingIsRecommendedAtNight() throws Exception {
        localHour(23);
        wakeScheduler();

        // a recommendation that is asked for is recorded first, on the main thread
        assertEquals(0, PreferenceProvider.getStatShared(app).getLong("last_recommend_notifi_time", 0));
        assertNull(notifications.getNotification(1));
    }

    /** Moves the default time zone so that it is now this hour there. */
    public static void localHour(int hour) {
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(new SimpleTimeZone((int) TimeUnit.HOURS.toMillis((hour - utc + 36) % 24 - 12), "test"));
    }

    private void wakeScheduler() {
        // a scheduler left by an earlier test in this process is released first
        Robolectric.buildService(ScreenLockService.class).create().destroy();
        service = Robolectric.buildService(ScreenLockService.class).create();
        app.sendBroadcast(new Intent("sl_loop"));
        // the checks run after a random delay of up to an hour
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
    }
}
