/*
 * Reads and writes the lock-screen settings as keys in the SharedPreferences returned by
 * PreferenceProvider.getSettingShared. The settings are the unlock button styles, the gesture and
 * number passwords, the password style and type, vibration, track hiding and the lock switch. Each
 * getter supplies a default when its key is absent, so the string getters never return null.
 * Setters write with apply(), which is asynchronous, except switchLocker, which uses commit().
 */
package unnamed;

import android.content.Context;

public class LockSettings {

    public static String getGestureBtnType(Context context) {
        return PreferenceProvider.getSettingShared(context).getString("gesture_btn_type", "lionmobi.ezlocker.unlock_type_pattern_normal");
    }

    public static String getGesturePwd(Context context) {
        // An unset gesture password reads as "", so callers test for emptiness rather than null;
        // getNumberPwd follows the same rule.
        return PreferenceProvider.getSettingShared(context).getString("gesture_string", "");
    }

    public static String getNumberBtnType(Context context) {
        return PreferenceProvider.getSettingShared(context).getString("number_btn_type", "lionmobi.ezlocker.unlock_type_number_normal");
    }

    public static String getNumberPwd(Context context) {
        return PreferenceProvider.getSettingShared(context).getString("number_string", "");
    }

    /**
     * The style lives under the key "type_string" as an int, the same key setPwdStyle writes, and
     * it defaults to 3. getPwdType reads a separate "pwd_type" key that no method in this class
     * writes.
     */
    public static int getPwdStyle(Context context) {
        return PreferenceProvider.getSettingShared(context).getInt("type_string", 3);
    }

    public static int getPwdType(Context context) {
        return PreferenceProvider.getSettingShared(context).getInt("pwd_type", 3);
    }

    public static boolean getVibrateStatus(Context context) {
        return PreferenceProvider.getSettingShared(context).getBoolean("main_setting_unlock_vibration", false);
    }

    public static boolean isHideTrackPath(Context context) {
        return PreferenceProvider.getSettingShared(context).getBoolean("lionmobi.ezlocker.hide_track_path_statu", false);
    }

    public static void setGestureBtnType(Context context, String s) {
        PreferenceProvider.getSettingShared(context).edit().putString("gesture_btn_type", s).apply();
    }

    public static void setNumberBtnType(Context context, String s) {
        PreferenceProvider.getSettingShared(context).edit().putString("number_btn_type", s).apply();
    }

    public static void setPwdStyle(Context context, int s) {
        PreferenceProvider.getSettingShared(context).edit().putInt("type_string", s).apply();
    }

    public static void switchLocker(Context context, boolean switchValue) {
        // commit() writes synchronously, so the lock switch is stored by the time this returns;
        // its success flag is discarded.
        PreferenceProvider.getSettingShared(context).edit().putBoolean("main_setting_lock_on", switchValue).commit();
    }

    public static void updateGesturePwd(Context context, String s) {
        PreferenceProvider.getSettingShared(context).edit().putString("gesture_string", s).apply();
    }

    public static void updateNumberPwd(Context context, String s) {
        PreferenceProvider.getSettingShared(context).edit().putString("number_string", s).apply();
    }
}
