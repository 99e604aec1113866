package unnamed;

import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Device helpers for the lock screen: keyguard, window type, navigation bar, ROM checks, network,
 * and the quick switches of the lock screen panel (volume, brightness, rotation, rest mode,
 * wifi, mobile data, bluetooth).
 */
public class LockScreenUtils {

    /**
     * One keyguard lock for the whole app, so a re-enable acts on the lock that was disabled.
     */
    private static KeyguardManager.KeyguardLock keyguardLock;

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isInLockScreen(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.inKeyguardRestrictedInputMode();
    }

    /**
     * True when the system lock screen has a PIN, pattern or password.
     */
    public static boolean isKeyguardSecure(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardSecure();
    }

    public static synchronized void reenableKeyguard(Context context) {
        if (keyguardLock == null) {
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (km == null) {
                return;
            }
            keyguardLock = km.newKeyguardLock(context.getPackageName());
        }
        keyguardLock.reenableKeyguard();
    }

    /**
     * Opens the system screen where the user can remove the system password; the security
     * settings when that screen is not there.
     */
    public static void cancelScreenPwdByUser(Context context) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            openSecuritySettings(context);
        }
    }

    /**
     * Sends the user to the security settings, where fingerprints are enrolled.
     */
    public static void setFingerprint(Context context) {
        openSecuritySettings(context);
    }

    private static void openSecuritySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The window type for views shown over other apps: the overlay type from Android 8, the
     * system error type when the overlay permission is granted, the toast type otherwise.
     */
    public static int getWindowType(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        if (PermissionUtils.allowAlertWindowPermission(context)) {
            return WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        return WindowManager.LayoutParams.TYPE_TOAST;
    }

    /**
     * Height in pixels of the system navigation bar, 0 when the system names none.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id == 0) {
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
        boolean hasNavBar = res.getBoolean(id);
        // Emulators and some ROMs override the resource with this property.
        String mainKeys = getSystemProperty("qemu.hw.mainkeys");
        if ("1".equals(mainKeys)) {
            hasNavBar = false;
        } else if ("0".equals(mainKeys)) {
            hasNavBar = true;
        }
        return hasNavBar;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isEMUI() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"));
    }

    public static boolean checkIsHuaweiRom() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("huawei");
    }

    public static boolean isVivo() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("vivo");
    }

    /**
     * The EMUI version number, e.g. 3.1 for "EmotionUI_3.1"; 0 when it cannot be read.
     */
    public static double getEMUIVersion() {
        String version = getSystemProperty("ro.build.version.emui");
        if (TextUtils.isEmpty(version)) {
            return 0;
        }
        try {
            return Double.parseDouble(version.substring(version.indexOf("_") + 1));
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isMiuiPopupAllowed(Context context) {
        return checkAlertWindowOp(context);
    }

    public static boolean checkHuaWeiFloatWindowPermission(Context context) {
        return checkAlertWindowOp(context);
    }

    /**
     * Asks the app-ops service whether this app may draw over other apps (op 24). Before
     * Android 4.4 there is no such check, so it counts as allowed.
     */
    private static boolean checkAlertWindowOp(Context context) {
        if (Build.VERSION.SDK_INT < 19) {
            return true;
        }
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method method = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            int mode = (Integer) method.invoke(manager, 24, android.os.Process.myUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }

    // Volume: the ring stream, so it follows the rest mode switch.

    public static int getMaxVolume(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am.getStreamMaxVolume(AudioManager.STREAM_RING);
    }

    public static int getCurrentVolume(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am.getStreamVolume(AudioManager.STREAM_RING);
    }

    public static void setVolume(Context context, int volume) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        try {
            am.setStreamVolume(AudioManager.STREAM_RING, volume, 0);
        } catch (SecurityException e) {
            // Do not disturb blocks volume changes for apps without its access.
            e.printStackTrace();
        }
    }

    /**
     * Rest mode is the silent ringer.
     */
    public static boolean isRestOpen(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }

    public static void openRest(Context context) {
        setRingerMode(context, AudioManager.RINGER_MODE_SILENT);
    }

    public static void closeRest(Context context) {
        setRingerMode(context, AudioManager.RINGER_MODE_NORMAL);
    }

    private static void setRingerMode(Context context, int mode) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        try {
            am.setRingerMode(mode);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    // Brightness: the system setting, 0 to 255.

    public static int getCurrentLightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    public static void setLightness(Context context, int lightness) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, lightness);
    }

    public static boolean isAutoBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    public static void startAutoBrightness(Context context) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    public static void stopAutoBrightness(Context context) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * True while the screen rotation is locked, i.e. auto-rotation is off.
     */
    public static boolean getRotationStatus(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
    }

    /**
     * 1 switches auto-rotation on, 0 locks the rotation.
     */
    public static void setRotationStatus(Context context, int status) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, status);
    }

    public static boolean getBluetoothStatus() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            return adapter != null && adapter.isEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    public static void setBluetooth(boolean enable) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        try {
            if (enable) {
                adapter.enable();
            } else {
                adapter.disable();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public static int getWifiState(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? WifiManager.WIFI_STATE_UNKNOWN : wm.getWifiState();
    }

    /**
     * Switches wifi; where apps may no longer do that (Android 10 on), opens the wifi settings.
     */
    public static void setWifiData(Context context, boolean enable) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean done = false;
        try {
            done = wm != null && wm.setWifiEnabled(enable);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (!done) {
            openSettings(context, Settings.ACTION_WIFI_SETTINGS);
        }
    }

    /**
     * Whether mobile data is on, asked through the hidden getter of the telephony or the
     * connectivity service; args are passed to that getter.
     */
    public static boolean getMobileDataState(Context context, Object[] args) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method method = tm.getClass().getMethod("getDataEnabled");
            return (Boolean) method.invoke(tm, args);
        } catch (Exception e) {
            // fall back to the connectivity service below
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Method method = cm.getClass().getMethod("getMobileDataEnabled");
            return (Boolean) method.invoke(cm, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Switches mobile data through the hidden setter; where that is not allowed, opens the
     * mobile network settings.
     */
    public static void setMobileData(Context context, boolean enable) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Method method = cm.getClass().getMethod("setMobileDataEnabled", boolean.class);
            method.invoke(cm, enable);
            return;
        } catch (Exception e) {
            // not allowed for apps from Android 5 on
        }
        openSettings(context, Settings.ACTION_DATA_ROAMING_SETTINGS);
    }

    private static void openSettings(Context context, String action) {
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package name of an installed calculator app, or null when there is none.
     */
    public static String findcalculator(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (info.packageName.toLowerCase().contains("calculator")) {
                return info.packageName;
            }
        }
        return null;
    }
}
