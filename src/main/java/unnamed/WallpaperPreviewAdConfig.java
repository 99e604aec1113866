package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.Random;

/**
 * Interstitial between wallpaper previews ("preview_interstitialad_setting"). Off unless the
 * server turns it on.
 */
public class WallpaperPreviewAdConfig implements Serializable {
    public boolean enabled = false;
    /**
     * Most ads per day.
     */
    public int adShowLimit = 0;
    /**
     * An ad comes after a number of previews picked between these two.
     */
    public int previewMinTimes = 0;
    public int previewMaxTimes = 0;

    /**
     * Whether to load the preview interstitial: switched on, today's ads under the limit, and
     * today's previews since the last ad (see ServerConfigHelper.updatePreviewInfo) reaching a
     * count picked between previewMinTimes and previewMaxTimes.
     */
    public boolean isLoadAd(Context context) {
        if (!enabled) {
            return false;
        }
        SharedPreferences stat = PreferenceProvider.getStatShared(context);
        if (AppConfig.getTodayCount(stat, "wallpaper_preview_interstitial_ad_info", "ad_show_date", "ad_show_times") >= adShowLimit) {
            return false;
        }
        int previews = AppConfig.getTodayCount(stat, "wallpaper_preview_show_info", "preview_date", "preview_times");
        int needed = previewMinTimes;
        if (previewMaxTimes > previewMinTimes) {
            needed += new Random().nextInt(previewMaxTimes - previewMinTimes + 1);
        }
        return previews >= needed;
    }
}
