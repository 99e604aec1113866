package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The server configuration as parsed by ServerConfigHelper. A section the server did not send, or
 * sent in a form that failed to parse, stays null.
 */
public class AppConfig implements Serializable {
    public AdmobIdConfig admobConfig;
    /**
     * "splash_page_ad_setting"
     */
    public AdConfig adConfig;
    public UnlockInterstitialConfig interstitialConfig;
    public FaceIdRemindConfig switchConfig;
    /**
     * "is_show_valentine_wallpaper"; false unless the server sent true.
     */
    public boolean enabled = false;
    public ScreenLockAdConfig screenLockConfig;
    public WallpaperPreviewAdConfig wallpaperPreviewConfig;
    public PercentMapConfig percentConfig;
    public AutoSaveBatteryConfig batteryConfig;
    public ExitSwitchConfig exitConfig;
    public CloseSwitchConfig swipeCloseConfig;
    public SwipeConfig swipeConfig;
    public AdPositionMap adPositionMap;
    public AdSourceMap adSourceMap;

    /**
     * Reads a per-day counter stored as JSON {dateKey: "yyyy-MM-dd", countKey: n}. A missing or
     * unreadable entry, or one from another day, counts as 0.
     */
    static int getTodayCount(SharedPreferences shared, String prefKey, String dateKey, String countKey) {
        try {
            String infoStr = shared.getString(prefKey, "");
            if (TextUtils.isEmpty(infoStr)) {
                return 0;
            }
            JSONObject json = new JSONObject(infoStr);
            if (AppUtils.getDateStringForToday().equals(json.getString(dateKey))) {
                return json.getInt(countKey);
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Whole days from the time stored under timeKey to the last server sync time. Both are server
     * timestamps (see WallpaperApi.getServerConfigrations). Returns -1 while either is unset.
     */
    static int getServerDaysSince(Context context, String timeKey) {
        SharedPreferences stat = PreferenceProvider.getStatShared(context);
        long from = stat.getLong(timeKey, 0);
        long now = stat.getLong("sync_server_time_last", 0);
        if (from == 0 || now == 0) {
            return -1;
        }
        return (int) ((now - from) / (24L * 60 * 60 * 1000));
    }
}
