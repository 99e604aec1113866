package galaxy.iphone.hd.wallpaper.live.screen.lock.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppUtils;
import unnamed.HttpHelper;
import unnamed.PreferenceProvider;

/**
 * The Play Store's install referrer: its channel is stored and reported to the stats server.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallRefererReceiverTest {

    private Application app;
    private SharedPreferences stat;
    private HttpServer server;
    private final CountDownLatch reported = new CountDownLatch(1);
    private volatile String reportBody;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        stat = PreferenceProvider.getStatShared(app);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "0".getBytes("UTF-8");
            int status = 404;
            if (exchange.getRequestURI().getPath().equals("/analysis.example/api.php")) {
                reportBody = read(exchange.getRequestBody());
                status = 200;
            }
            exchange.sendResponseHeaders(status, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
            if (status == 200) {
                reported.countDown();
            }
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
    public void referrerIsStoredAndReported() throws Exception {
        stat.edit().putInt("lanuch_times", 1).commit();

        receive("utm_source%3Dfacebook%26utm_medium%3Dpaid+social");

        assertEquals("facebook", stat.getString("channel", ""));
        assertEquals("paid_social", stat.getString("sub_ch", ""));
        assertTrue(reported.await(10, TimeUnit.SECONDS));
        String[] form = reportBody.split("&");
        assertTrue(form[0].startsWith("data=") && form[1].startsWith("sig="));
        JSONObject data = new JSONObject(URLDecoder.decode(form[0].substring(5), "UTF-8"));
        assertEquals("facebook", data.getString("ch"));
        assertEquals("paid_social", data.getString("sub_ch"));
        assertEquals("utm_source=facebook&utm_medium=paid social", data.getString("referrer"));
        for (int i = 0; i < 500 && !stat.getBoolean("is_posted_channel", false); i++) {
            Thread.sleep(10);
        }
        assertTrue(stat.getBoolean("is_posted_channel", false));
        assertEquals(AppUtils.getTodayDayInYear(), stat.getInt("used_day_base_no15", 0));
    }

    @Test
    public void channelRules() {
        // no launch yet, so nothing is sent
        receive("channel%3Dblog%26sub_ch%3Dspring%26campaignid%3D5");
        assertEquals("blog", stat.getString("channel", ""));
        assertEquals("spring", stat.getString("sub_ch", ""));

        receive("network%3Dg%26pcampaignid%3D77");
        assertEquals("partner_adw", stat.getString("channel", ""));
        assertEquals("77", stat.getString("sub_ch", ""));

        receive("utm_source%3Dgoogle-play%26utm_medium%3Dorganic");
        assertEquals("gp_new", stat.getString("channel", ""));
        assertEquals("", stat.getString("sub_ch", "x"));

        receive("gclid%3Dabc");
        assertEquals("other_ads", stat.getString("channel", ""));
    }

    private void receive(String referrer) {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(app.getPackageName())
                .putExtra("referrer", referrer);
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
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
