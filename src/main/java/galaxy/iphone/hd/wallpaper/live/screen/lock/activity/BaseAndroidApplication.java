/*
 * Base activity for libGDX screens. On creation it tints the status bar, starts a Flurry session,
 * sends a once-per-day device report and refreshes server settings. Each resume is logged as a
 * Flurry event. Two preference keys guard the report: a day marker, written only when the server
 * accepts, and an in-progress flag that postBaseData clears when it finishes. Settings are fetched
 * at most once per four hours, timed from the last successful fetch.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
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
import android.support.v4.view.ViewCompat;

public class BaseAndroidApplication extends AndroidApplication {

    private boolean firstFlag = false;
    private boolean secondFlag = false;
    /**
     * Set in onCreate and null before it; public, so code outside this class can log through it.
     */
    public FirebaseAnalytics analytics;

    /**
     * Runs on the worker thread from sendBaseData, because Android rejects network calls on the
     * main thread. It builds a JSON record, signs it and POSTs it as a form.
     */
    private void postBaseData () {
        JSONObject obj = new JSONObject();

        String aid = Settings.Secure.getString(BaseAndroidApplication.this.getContentResolver(), Settings.Secure.ANDROID_ID);
        SharedPreferences sp = PreferenceProvider.getStatShared(BaseAndroidApplication.this);
        try {
            obj.put("aid", aid);

            //渠道
            String ch = WallpaperUtils.getChannel(this);
            String from = sp.getString("from", "");
            obj.put("sub_ch", sp.getString("sub_ch", ""));
            String referrer = sp.getString("referrer", "");
            obj.put("ch", ch);
            // The first resolved source is stored once and reused in every later report, so a
            // later channel change does not alter it. An empty channel is stored as "empty", so
            // this branch does not run again.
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
                PackageManager manager = BaseAndroidApplication.this.getPackageManager();
                PackageInfo info = manager.getPackageInfo(BaseAndroidApplication.this.getApplication().getPackageName(), 0);
                obj.put("ver", info.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // If the user limits ad tracking, gaid stays empty and ad_tracking is false. Any
            // failure reading the advertising ID reports the same pair.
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

            // The signature covers obj's JSON text as it stands here. obj must not change before
            // the write below, or sig would describe different text than data carries.
            String sign = "SIGN_PREFIX" + obj.toString() + "SIGN_SUFFIX";
            String sig = AppUtils.MD5Encode(sign);
            URL url = new URL(HttpHelper.resolveUrl("https://analysis.example/api.php"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            // Read timeout is 10 000 ms and connect timeout is 5 000 ms. A timeout throws into the
            // outer catch and leaves the day marker unset, so the next sendBaseData retries.
            conn.setReadTimeout(10 * 1000);
            conn.setConnectTimeout(5 * 1000);
            conn.setInstanceFollowRedirects(true);
            conn.connect();

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            StringBuffer sb = new StringBuffer("");
            // Body is data=<URL-encoded JSON>&sig=<digest>. URL encoding keeps the JSON in ASCII,
            // which matters because writeBytes keeps only the low byte of each char.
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
                // Only a body of exactly "0" counts as accepted. Any other body or status leaves
                // the day marker unchanged, so the report is sent again on the next check.
                if (result.equals("0")) {
                    sp.edit().putInt("used_day_base_no15", AppUtils.getTodayDayInYear()).commit();
                }
            }

            conn.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try, so the in-progress flag is released after success or failure.
        // If it stayed set, sendBaseData would never post again.
        sp.edit().putBoolean("isPostingBaseData_no15", false).commit();
    }

    /**
     * Skips if the last successful fetch was under 60*60*1000*4 = 14 400 000 ms (four hours) ago.
     * If settings are already stored and the minute is 0 or 30, about half the calls are skipped.
     * Example: a success 5 h ago, at 10:30 with settings stored, proceeds only when Math.random()
     * is at most 0.5.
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
                    // The timestamp is saved only on success, so a failed fetch is retried on the
                    // next call rather than after four hours.
                    boolean sucess = WallpaperApi.getServerConfigrations(BaseAndroidApplication.this);
                    if (sucess) {
                        PreferenceProvider.getStatShared(BaseAndroidApplication.this).edit().putLong("last_get_server_configurations_time",
                                System.currentTimeMillis()).commit();
                        ServerConfigHelper.updateAutoSaverStatus(BaseAndroidApplication.this);
                        ServerConfigHelper.updateSwipeStatus(BaseAndroidApplication.this);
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

        if (android.os.Build.VERSION.SDK_INT >= 21) {
            setStatusBarUpperAPI21(getResources().getColor(R.color.new_title_state_bar_color));
        }

        analytics = FirebaseAnalytics.getInstance(this);

        // The day report, the settings refresh and postBaseData each run on their own thread, so
        // onCreate does not wait on the network. This Flurry session is ended in onDestroy.
        sendBaseData();
        FlurryAgent.onStartSession(this);
        initServerConfigration();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FlurryAgent.onEndSession(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the activity's manifest label as a Flurry event. If the label is empty or equals
        // the app name, it uses the simple class name instead, e.g. "a.b.MainActivity" becomes
        // "MainActivity". With no dot, lastIndexOf gives -1 and the whole name is kept.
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

    /**
     * Posts only when the stored day differs from today and no post is running. The flag is set
     * before the thread starts, so a call made while the post runs does not start another.
     */
    public void sendBaseData() {
        SharedPreferences sp = PreferenceProvider.getStatShared(BaseAndroidApplication.this);
        boolean postFlag = false;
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

    /**
     * Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window
     * paint the status bar in statusColor. The first content child, if any, is set to fit system
     * windows so it is padded clear of the bar.
     */
    @TargetApi(21)
    public void setStatusBarUpperAPI21(int statusColor) {

        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(statusColor);

        ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            ViewCompat.setFitsSystemWindows(mChildView, true);
        }
    }
}
