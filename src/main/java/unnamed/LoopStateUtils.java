package unnamed;

import android.content.Context;

/**
 * Whether the live (video) wallpaper on the lock screen plays in a loop. The lock screen sets it
 * when it applies a wallpaper and reads it when it starts the player, so both go through one key.
 */
public class LoopStateUtils {

    private static final String KEY_LOOP_STATE = "settings_live_loop_state";

    /**
     * Loops unless a loop state has been stored.
     */
    public static boolean getMainScreenLoopState(Context context) {
        return PreferenceProvider.getSettingShared(context).getBoolean(KEY_LOOP_STATE, true);
    }

    public static boolean setLockScreenLoopState(Context context, boolean loop) {
        return PreferenceProvider.getSettingShared(context).edit().putBoolean(KEY_LOOP_STATE, loop).commit();
    }
}
