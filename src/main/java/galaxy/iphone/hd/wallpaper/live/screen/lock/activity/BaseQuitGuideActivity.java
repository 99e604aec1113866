/*
 * Base activity for plain Android screens. It carries the same daily device report, settings
 * refresh and Flurry logging as BaseAndroidApplication, but does not tint the status bar. It
 * shares the same preference keys, so a report or fetch done from either class counts for both. In
 * onCreate the report starts before the Flurry session and the settings refresh, and each network
 * step runs off the main thread.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;

import org.json.JSONObject;

import unnamed.AdvertisingIdUtils;
import unnamed.HttpHelper;
import unnamed.WallpaperApi;
import unnamed.WallpaperUtils;
import unnamed.DeviceInfo;
import unnamed.ServerConfigHelper;
import unnamed.PreferenceProvider;
import unnamed.AppUtils;

public class BaseQuitGuideActivity extends Activity {

    private boolean firstFlag = false;
    private boolean secondFlag = false;
    /**
     * Assigned in onCreate and null before it.
     */
    public FirebaseAnalytics analytics;

    /**
     * Called only from the thread that sendBaseData starts. It collects IDs, channel, version and
     * device fields into JSON, signs it, and POSTs data and sig as a form.
     */
    private void postBaseData () {
        JSONObject obj = new JSONObject();

        String aid = Settings.Secure.getString(BaseQuitGuideActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
        SharedPreferences sp = PreferenceProvider.getStatShared(BaseQuitGuideActivity.this);
        try {
            obj.put("aid", aid);

            //渠道
            String ch = WallpaperUtils.getChannel(this);
            String from = sp.getString("from", "");
            obj.put("sub_ch", sp.getString("sub_ch", ""));
            String referrer = sp.getString("referrer", "");
            obj.put("ch", ch);
            // The first non-empty source is persisted and reused later. An empty channel is saved
            // as "empty", so this runs only once.
            if (TextUtils.isEmpty(from)) {
                from = TextUtils.isEmpty(ch) ? "empty" : ch;
                sp.edit().putString("from", from).commit();
            }
            obj.put("from", from);
            if (!"".equals(referrer)) {
                obj.put("referrer", referrer);
            }

            obj.put("type", "aid_sig_base");
            //客户端
            int client = 50;
            obj.put("client", client);
            //版本好
            try {
                PackageManager manager = BaseQuitGuideActivity.this.getPackageManager();
                PackageInfo info = manager.getPackageInfo(BaseQuitGuideActivity.this.getApplication().getPackageName(), 0);
                obj.put("ver", info.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // If ad tracking is limited, or the ID lookup throws, gaid is sent empty and
            // ad_tracking false.
            String gaid = "";
            try {
                AdvertisingIdUtils.Info adInfo = AdvertisingIdUtils.getAdvertisingIdInfo(getBaseContext());
                boolean isLAT = adInfo.isLimitAdTrackingEnabled();
                if (!isLAT) {
                    gaid = adInfo.getId();
                }
                obj.put("gaid", gaid);
                obj.put("ad_tracking", !isLAT);
            } catch (Exception e) {
                obj.put("gaid", "");
                obj.put("ad_tracking", false);
            }
            //机型
            obj.put("model", DeviceInfo.getDeviceModel());
            //系统版本号
            obj.put("osver", DeviceInfo.getOSVersion());

            // obj is not changed between building sig and writing data, so both use the same JSON
            // text.
            String sign = "SIGN_PREFIX" + obj.toString() + "SIGN_SUFFIX";
            String sig = AppUtils.MD5Encode(sign);
            URL url = new URL(HttpHelper.resolveUrl("https://analysis.example/api.php"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setReadTimeout(10 * 1000);
            conn.setConnectTimeout(5 * 1000);
            conn.setInstanceFollowRedirects(true);
            conn.connect();

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            StringBuffer sb = new StringBuffer("");
            // URL encoding keeps the body ASCII, so writeBytes, which drops each char's high byte,
            // sends it intact.
            sb.append("data").append("=").append(URLEncoder.encode(obj.toString(), "utf-8")).append("&");
            sb.append("sig").append("=").append(sig);
            out.writeBytes(sb.toString());
            out.flush();
            out.close();

            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                BufferedReader bReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
                String inputLine = null;
                StringBuffer resultData = new StringBuffer("");
                while ((inputLine = bReader.readLine()) != null) {
                    resultData.append(inputLine);
                }
                bReader.close();
                String result = resultData.toString();
                // Only the exact body "0" sets today's marker. Any other reply, status or
                // exception leaves it, so a later check sends again.
                if (result.equals("0")) {
                    sp.edit().putInt("used_day_base_no15", AppUtils.getTodayDayInYear()).commit();
                }
            }

            conn.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always releases the in-progress flag, or sendBaseData would stay blocked for good.
        sp.edit().putBoolean("isPostingBaseData_no15", false).commit();
    }

    /**
     * Returns early within 14 400 000 ms (4 h) of the last successful fetch. When settings already
     * exist, a call at minute 0 or 30 also returns when Math.random() exceeds 0.5.
     */
    public void initServerConfigration() {
        SharedPreferences sp = PreferenceProvider.getStatShared(this);
        long last = sp.getLong("last_get_server_configurations_time", 0);
        if (System.currentTimeMillis() - last < 60 * 60 * 1000 * 4) {
            return;
        }
        if (!TextUtils.isEmpty(PreferenceProvider.getStatShared(this).getString("server_configration_setting", ""))) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            if (calendar.get(Calendar.MINUTE) == 0 || calendar.get(Calendar.MINUTE) == 30) {
                double m = Math.random();
                if (m > 0.5) return;
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The time is recorded only on success, so failures are retried on the next
                    // call. Exceptions are swallowed so the thread ends quietly.
                    boolean sucess = WallpaperApi.getServerConfigrations(BaseQuitGuideActivity.this);
                    if (sucess) {
                        PreferenceProvider.getStatShared(BaseQuitGuideActivity.this).edit().putLong("last_get_server_configurations_time",
                                System.currentTimeMillis()).commit();
                        ServerConfigHelper.updateAutoSaverStatus(BaseQuitGuideActivity.this);
                        ServerConfigHelper.updateSwipeStatus(BaseQuitGuideActivity.this);
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(this);

        sendBaseData();
        FlurryAgent.onStartSession(this);
        initServerConfigration();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with onStartSession in onCreate.
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends the manifest label to Flurry. If the label is empty or matches app_name, it sends
        // the text after the last dot of the class name instead, e.g. "x.y.QuitActivity" becomes
        // "QuitActivity".
        try {
            PackageManager manager = this.getPackageManager();
            ActivityInfo info = manager.getActivityInfo(this.getComponentName(), 0);
            String activtiyName = info.loadLabel(manager).toString();
            String appName = getResources().getString(R.string.app_name);
            if (activtiyName == null || "".equals(activtiyName) || appName.equals(activtiyName)) {
                activtiyName = info.name;
                activtiyName = activtiyName.substring(activtiyName.lastIndexOf(".") + 1);
            }
            FlurryAgent.logEvent(activtiyName);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void sendBaseData() {
        SharedPreferences sp = PreferenceProvider.getStatShared(BaseQuitGuideActivity.this);
        boolean postFlag = false;
        // The in-progress flag is committed before the thread starts, so a repeat call during the
        // upload sees it set and skips.
        if (sp.getInt("used_day_base_no15", 0) != AppUtils.getTodayDayInYear() && !sp.getBoolean("isPostingBaseData_no15", false)) {
            postFlag = true;
            sp.edit().putBoolean("isPostingBaseData_no15", true).commit();
        }
        if (postFlag) {
            new Thread(new Runnable() {
                public void run() {
                    postBaseData();
                }
            }).start();
        }

    }

}
