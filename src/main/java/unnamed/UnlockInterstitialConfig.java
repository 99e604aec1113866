package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.Random;

/**
 * Interstitial shown after unlocking ("unlock_interstitial_setting"). Off unless the server turns
 * it on.
 */
public class UnlockInterstitialConfig implements Serializable {
    public boolean enabled = false;
    /**
     * Delay in milliseconds between the unlock and showing the ad.
     */
    public int delayMillis = 0;
    /**
     * Chance in percent that an allowed unlock loads the ad.
     */
    public int showPercent = 0;
    /**
     * Most ads per day.
     */
    public int maxShowTimes = 0;
    /**
     * The first this many unlocks of a day show no ad.
     */
    public int unlockThreshold = 0;
    /**
     * No ad during this many days after the first launch.
     */
    public int installDays = 0;

    /**
     * Whether the unlock interstitial should be loaded now: switched on, the first days after the
     * first launch over, today's unlocks past the threshold, today's ads under the limit, and then
     * showPercent percent of the time.
     */
    public boolean isLoadInterstitial(Context context) {
        if (!enabled) {
            return false;
        }
        SharedPreferences stat = PreferenceProvider.getStatShared(context);
        long firstLaunch = stat.getLong("first_launch_time", 0);
        if (firstLaunch == 0 || AppUtils.daysBetween(firstLaunch, System.currentTimeMillis()) < installDays) {
            return false;
        }
        if (AppConfig.getTodayCount(stat, "today_unlock_info", "date", "unlock_times") < unlockThreshold) {
            return false;
        }
        if (AppConfig.getTodayCount(stat, "unlock_interstitial_show_info", "date", "show_times") >= maxShowTimes) {
            return false;
        }
        return new Random().nextInt(100) < showPercent;
    }
}
