/*
 * Decides whether face unlock applies by checking that an external face-ID app is installed and
 * that a stored switch is on. It also writes that switch and launches the app's splash screen,
 * tagged as coming from the screen lock.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class FaceIdHelper {
    public static String faceIdPackage = "com.lionmobi.faceid";

    public static boolean checkHasFaceIdApp(Context context) {
        return WallpaperUtils.isAppInstalled(context, faceIdPackage);
    }

    public static void openFaceIdApp(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(faceIdPackage, "com.lionmobi.faceid.activity.SplashActivity"));
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", "screen_lock");
        context.startActivity(intent);
    }

    public static boolean getFaceIdState(Context context) {
        // password style 3 never uses face id
        if (LockSettings.getPwdStyle(context) == 3) {
            return false;
        }
        // Both conditions must hold, and a missing preference reads as false, so face unlock stays
        // off until the switch has been written as true.
        return checkHasFaceIdApp(context) && PreferenceProvider.getSettingShared(context).getBoolean(PreferenceProvider.faceIdSwitchStateKey, false);
    }

    public static boolean setFaceIdState(Context context, boolean faceIdState) {
        // commit writes synchronously and returns whether the write succeeded, so callers can
        // react to a failed save.
        return PreferenceProvider.getSettingShared(context).edit()
                .putBoolean(PreferenceProvider.faceIdSwitchStateKey, faceIdState).commit();
    }

}
