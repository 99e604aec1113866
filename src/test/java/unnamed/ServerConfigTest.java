package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Fetching the server configuration (WallpaperApi.getServerConfigrations against a local server),
 * storing it, and reading it back through ServerConfigHelper. A plain Application stands in for the
 * app's, whose onCreate starts a fetch of its own that would race with these.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerConfigTest {

    private static final String SPLASH = "\"splash_page_ad_setting\":{\"isAllClickable\":true,"
            + "\"is_title_clickable\":false,\"is_body_clickable\":false,\"is_icon_clickable\":false,"
            + "\"is_media_clickable\":false,\"is_action_clickable\":true,\"is_auto_close\":false,"
            + "\"auto_close_delay_millisecond\":3000,\"allclickable_percent\":40,\"element_clickable_percent\":60}";

    private Context context;
    private HttpServer server;
    private String answer;
    private String lastPath;
    private String lastBody;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastPath = exchange.getRequestURI().getPath();
            lastBody = URLDecoder.decode(read(exchange.getRequestBody()), "UTF-8");
            byte[] body = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        System.setProperty(HttpHelper.SERVER_BASE_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpHelper.SERVER_BASE_PROPERTY);
        server.stop(0);
    }

    @Test
    public void fetchedConfigIsStoredAndReadBack() throws Exception {
        answer = answer(0, 1000L, "{" + SPLASH + ",\"ad_id\":{\"SPLASH_AD\":{\"fb_id\":\"f\",\"admob_id\":\"ca-server/1\","
                + "\"mopub_id\":\"m\",\"admob_banner_id\":\"b\"}}}");

        assertTrue(WallpaperApi.getServerConfigrations(context));

        assertEquals("/parameter.vendor.example/return.php", lastPath);
        assertTrue(lastBody, lastBody.contains("action=get_config"));
        AdConfig splash = ServerConfigHelper.getServerConfigration(context).adConfig;
        assertNotNull(splash);
        assertFalse(splash.autoSkipEnabled);
        assertEquals(3000, splash.autoSkipDelay);
        assertEquals(40, splash.allClickablePercent);
        assertEquals("ca-server/1", ServerConfigHelper.getAdmobAdId(context, "SPLASH_AD", "default"));
        assertEquals(1000L, stat().getLong("sync_server_time_last", 0));
    }

    @Test
    public void laterSyncKeepsFirstSyncTimeAndMovesLastSyncTime() throws Exception {
        answer = answer(0, 1000L, "{}");
        assertTrue(WallpaperApi.getServerConfigrations(context));
        answer = answer(0, 5000L, "{}");
        assertTrue(WallpaperApi.getServerConfigrations(context));

        assertEquals(1000L, stat().getLong("fist_sync_server_time", 0));
        assertEquals(1000L, stat().getLong("last_close_swipe_time", 0));
        assertEquals(5000L, stat().getLong("sync_server_time_last", 0));
    }

    @Test
    public void cipheredDataIsRefusedAndStoredConfigKept() throws Exception {
        String stored = "{" + SPLASH + "}";
        PreferenceProvider.getServerShared(context).edit().putString("server_configration_setting", stored).commit();
        answer = answer(0, 1000L, "U2FsdGVkX1+2c3VwZXJzZWNyZXQ=");

        assertFalse(WallpaperApi.getServerConfigrations(context));

        assertEquals(stored, PreferenceProvider.getServerShared(context).getString("server_configration_setting", ""));
        assertEquals(3000, ServerConfigHelper.getServerConfigration(context).adConfig.autoSkipDelay);
    }

    @Test
    public void errorStatusStoresNothing() throws Exception {
        answer = answer(1, 1000L, "{" + SPLASH + "}");

        assertFalse(WallpaperApi.getServerConfigrations(context));

        assertFalse(PreferenceProvider.getServerShared(context).contains("server_configration_setting"));
        assertFalse(stat().contains("sync_server_time_last"));
        assertNull(ServerConfigHelper.getServerConfigration(context).adConfig);
    }

    @Test
    public void brokenSectionIsDroppedAloneAndEmptyIdFallsBack() {
        AppConfig config = ServerConfigHelper.getServerConfigration("{"
                + "\"splash_page_ad_setting\":{\"isAllClickable\":true},"
                + "\"unlock_interstitial_setting\":{\"is_open\":true,\"delay_millisecond\":200,\"random_max\":50,"
                + "\"total_times\":3,\"unlock_not_show_times\":2,\"not_show_days\":1},"
                + "\"is_show_faceid_remind\":true}");

        assertNull(config.adConfig);
        assertNotNull(config.interstitialConfig);
        assertEquals(3, config.interstitialConfig.maxShowTimes);
        assertTrue(config.switchConfig.enabled);

        PreferenceProvider.getServerShared(context).edit().putString("server_configration_setting",
                "{\"ad_id\":{\"SPLASH_AD\":{\"fb_id\":\"\",\"admob_id\":\"\",\"mopub_id\":\"\",\"admob_banner_id\":\"\"}}}").commit();
        assertEquals("default", ServerConfigHelper.getAdmobAdId(context, "SPLASH_AD", "default"));
    }

    private SharedPreferences stat() {
        return PreferenceProvider.getStatShared(context);
    }

    private static String answer(int code, long millis, String data) throws Exception {
        JSONObject status = new JSONObject().put("code", code).put("millisecond", millis);
        return new JSONObject().put("status", status).put("data", data).toString();
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
