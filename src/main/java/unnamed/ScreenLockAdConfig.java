package unnamed;

import android.content.Context;

import java.io.Serializable;

/**
 * Ads on the lock screen page ("sl_page_ad_show_setting").
 */
public class ScreenLockAdConfig implements Serializable {
    /**
     * Minutes after the first lock screen show before ads load.
     */
    public int minIntervalMinutes = 60;
    /**
     * Range in minutes of the interval between looped ad shows.
     */
    public int minRandomMinutes = 0;
    public int maxRandomMinutes = 0;
    /**
     * Whether the lock screen ad is shown in a loop.
     */
    public boolean enabled = false;

    /**
     * True once minIntervalMinutes have passed since the lock screen was first shown
     * ("screen_lock_showed").
     */
    public boolean isLoadAd(Context context) {
        long firstShow = PreferenceProvider.getStatShared(context).getLong("screen_lock_showed", 0);
        if (firstShow == 0) {
            return false;
        }
        return System.currentTimeMillis() - firstShow >= minIntervalMinutes * 60L * 1000L;
    }
}
