/*
 * Hands out private SharedPreferences files for server config, settings, stats, a finger-enable
 * switch and wallpapers, together with shared key-name constants. Some getters open their file
 * through the application context and others through the given context. The two wallpaper getters
 * open the same file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceProvider {

    /**
     * Key names for other code to use with these files; they are public and not final, so they can
     * be reassigned at run time.
     */
    public static String faceIdSwitchStateKey = "state_faceid_switch";
    public static String userLaunchTimesKey = "user_launch_times";
    public static String userHasClickedChangeLayoutKey = "user_has_clicked_change_layout";

    public synchronized static SharedPreferences getFingerEnableShared(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences("finger_enable_preferences", Context.MODE_PRIVATE);
    }

    public synchronized static SharedPreferences getServerShared(Context context) {
        return context.getSharedPreferences("server_preferences", Context.MODE_PRIVATE);
    }

    public synchronized static SharedPreferences getSettingShared(Context context) {
        return context.getSharedPreferences("setting_preferences", Context.MODE_PRIVATE);
    }

    public synchronized static SharedPreferences getStatShared(Context context) {
        return context.getSharedPreferences("stat_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Opens the same file as getWallpaperShared, so a write through either getter is seen by the
     * other.
     */
    public static synchronized SharedPreferences getWallpaperGdxShared(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences("wallpaper_market_preferences",
                        Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferences getWallpaperShared(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences("wallpaper_market_preferences",
                        Context.MODE_PRIVATE);
    }

}
