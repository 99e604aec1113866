/*
 * Reads two intruder-related values from the shared settings preferences, returning false and 0
 * when a key has never been written.
 */
package unnamed;

import android.content.Context;

public class IntruderSettings {
    public static boolean getIntruderSelfie(Context context) {
        return PreferenceProvider.getSettingShared(context).getBoolean("main_setting_intruder_selfie", false);
    }

    public static int getSecurityNumber(Context context) {
        return PreferenceProvider.getSettingShared(context).getInt("main_setting_attempt_number", 0);
    }
}
