package unnamed;

import android.content.Context;

import java.io.Serializable;

/**
 * Easy swipe settings ("swipe_setting").
 */
public class SwipeConfig implements Serializable {
    /**
     * Swipe on for users who never set it themselves.
     */
    public boolean enabled = false;
    /**
     * Switch swipe on again in the days range minDays to maxDays after it was last switched off.
     */
    public boolean forceOpenSwipe = false;
    public int minDays = 0;
    public int maxDays = 0;
    public boolean adEnabled = false;
    public boolean blankClickCancelable = true;
    public boolean needDisplaySelf = false;
    public boolean needHideInRecent = false;
    public long delayedCloseTimeMillis = 0;
    /**
     * Swipe forced off.
     */
    public boolean locked = false;

    /**
     * True when forceOpenSwipe is set and the days since swipe was last switched off
     * ("last_close_swipe_time") are within minDays to maxDays.
     */
    public boolean isForceOpenSwipe(Context context) {
        if (!forceOpenSwipe) {
            return false;
        }
        int days = AppConfig.getServerDaysSince(context, "last_close_swipe_time");
        return days >= minDays && days <= maxDays;
    }
}
