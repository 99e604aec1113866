package galaxy.iphone.hd.wallpaper.live.screen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.WallpaperServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AdPriorityManager;
import unnamed.AppUtils;
import unnamed.PreferenceProvider;

import wallpaperserver.LocalWallpaperServer;

/** What the app asks of the wallpaper-server stand-in as it starts: config, ad priority, stats. */
@RunWith(RobolectricTestRunner.class)
public class ServerAtStartTest {
    @ClassRule
    public static TemporaryFolder tempFolder = new TemporaryFolder();
    private static LocalWallpaperServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // a fresh process: the ad priority manager kept for an earlier test's app goes, so this
        // app's start makes its own
        Field instance = AdPriorityManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = LocalWallpaperServer.start(new File("stubs/wallpaperserver"), tempFolder.getRoot());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void startFetchesConfigAndAdPriorityAndSendsTheDaysStats() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup();

        WallpaperServer.idleUntil("the server config", () ->
                !PreferenceProvider.getServerShared(app).getString("server_configration_setting", "").isEmpty());
        WallpaperServer.idleUntil("the ad priority", () ->
                !PreferenceProvider.getServerShared(app).getString("ad_priority_data", "").isEmpty());
        WallpaperServer.idleUntil("the day's stats", () ->
                PreferenceProvider.getStatShared(app).getInt("used_day_base_no15", 0) == AppUtils.getTodayDayInYear());
        JSONObject config = new JSONObject(new String(Files.readAllBytes(
                new File("stubs/wallpaperserver/config.json").toPath()), StandardCharsets.UTF_8));
        assertEquals(config.toString(), PreferenceProvider.getServerShared(app).getString("server_configration_setting", ""));
        assertEquals("[\"admob\",\"mopub\"]", new JSONObject(PreferenceProvider.getServerShared(app)
                .getString("ad_priority_data", "")).getJSONArray("SPLASH_AD").toString());
        assertTrue(PreferenceProvider.getStatShared(app).getLong("last_get_server_configurations_time", 0) > 0);
        assertEquals(1, server.count("get_ad_priority"));
        assertEquals(1, server.count("stats"));
    }
}
