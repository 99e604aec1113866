package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Automatic battery saving after unlock ("auto_battery_saver_setting_new"). The defaults never
 * save and never switch the feature on.
 */
public class AutoSaveBatteryConfig implements Serializable {
    /**
     * "status": 1 lets the server switch the user's auto saver on.
     */
    public int saverMode = 0;
    /**
     * Days range ("from_days", "to_days") after the auto saver was last switched off in which the
     * server switches it on again.
     */
    public int minTimes = 0;
    public int maxTimes = 0;
    /**
     * Most saves per day.
     */
    public int maxSaveCount = 0;
    /**
     * Minutes the lock screen must have been up before a save.
     */
    public int intervalMinutes = 0;
    /**
     * Minutes between two saves.
     */
    public int cooldownMinutes = 0;
    /**
     * Whether the saving screen closes by itself, and after how long.
     */
    public boolean enabled = false;
    public int saveCount = 0;

    /**
     * Whether the server switches the auto saver on: status 1 and the days since it was last
     * switched off ("last_close_auto_save_time") within minTimes to maxTimes.
     */
    public boolean isOpenAutoSaveBattery(Context context) {
        if (saverMode != 1) {
            return false;
        }
        int days = AppConfig.getServerDaysSince(context, "last_close_auto_save_time");
        return days >= minTimes && days <= maxTimes;
    }

    /**
     * Whether to save now: the lock screen, shown at screenOnMillis, has been up for
     * intervalMinutes, fewer than maxSaveCount saves were made today and the last one is
     * cooldownMinutes old (see ServerConfigHelper.updateAutoSaveBatteryTimes).
     */
    public boolean isAutoSaveBattery(Context context, long screenOnMillis) {
        long now = System.currentTimeMillis();
        if (now - screenOnMillis < intervalMinutes * 60L * 1000L) {
            return false;
        }
        SharedPreferences stat = PreferenceProvider.getStatShared(context);
        if (AppConfig.getTodayCount(stat, "auto_battery_saver_data", "date", "times") >= maxSaveCount) {
            return false;
        }
        long lastSave = 0;
        try {
            String infoStr = stat.getString("auto_battery_saver_data", "");
            if (!TextUtils.isEmpty(infoStr)) {
                lastSave = new JSONObject(infoStr).optLong("last_save_time", 0);
            }
        } catch (Exception e) {
        }
        return now - lastSave >= cooldownMinutes * 60L * 1000L;
    }
}
