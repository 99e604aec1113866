/*
 * Checks and requests the runtime, overlay, write-settings and notification-listener permissions,
 * branching on API level and on the ROM family that LockScreenUtils detects. The check methods
 * return a boolean straight away. The request methods only open a settings screen or a system
 * dialog, so the outcome reaches the activity later through its permission callback (request code
 * 2) or activity result (request code 102). resumeNotificationMonitor links the notification
 * pieces: when NotificationMonitorService is not running in this process, it toggles the component
 * so the system rebinds it.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import galaxy.iphone.hd.wallpaper.live.screen.lock.EZLockerApplication;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.NotificationMonitorService;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    private static final String[] typeNames = {"int", "int", "string"};
    static String[] storagePermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    static String[] guidePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.CAMERA"};

    /**
     * Turns any exception from startActivity, such as a missing target activity, into false, which
     * lets callers fall through to their next candidate screen.
     */
    private static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * From API 23 the platform answers through canDrawOverlays; earlier releases have no platform
     * check, so the answer comes from the ROM-specific checks.
     */
    public static boolean allowAlertWindowPermission(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return allowAlertWindowPermissionLowVersion(context);
        }
        return Settings.canDrawOverlays(context);
    }

    public static boolean allowAlertWindowPermissionLowVersion(Context context) {
        if (LockScreenUtils.isMiui()) {
            return LockScreenUtils.isMiuiPopupAllowed(context);
        }
        // Below API 23, on a ROM that none of these checks match, overlay drawing is assumed to be
        // allowed.
        if (!LockScreenUtils.isEMUI() && !LockScreenUtils.checkIsHuaweiRom()) {
            return true;
        }
        return LockScreenUtils.checkHuaWeiFloatWindowPermission(context);
    }

    public static boolean allowWriteSettingsAPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.System.canWrite(activity);
        }
        return true;
    }

    /**
     * Returns true only when a request dialog was shown. False means every guide permission is
     * already granted. The answers arrive in onRequestPermissionsResult with request code 2.
     */
    public static boolean grantGuidePreviewPermission(Activity activity) {
        int i;
        List<String> insufficientPermissions = new ArrayList();
        for (i = 0; i < guidePermissions.length; i++) {
            // Any non-zero check result counts as not granted, so the dialog asks only for the
            // permissions that are missing.
            if (PermissionChecker.checkSelfPermission(activity, guidePermissions[i]) != 0) {
                insufficientPermissions.add(guidePermissions[i]);
            }
        }
        if (insufficientPermissions.isEmpty()) {
            return false;
        }
        ActivityCompat.requestPermissions(activity, (String[]) insufficientPermissions.toArray(new String[insufficientPermissions.size()]), 2);
        return true;
    }

    /**
     * An exception thrown by the check is reported as not granted rather than propagated.
     */
    public static boolean hasSelfPermission(Context context, String id) {
        try {
            if (PermissionChecker.checkSelfPermission(context, id) == 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isEnabledNotification(Context context) {
        String pkgName = context.getPackageName();
        // The setting holds enabled listener components as flattened names joined by ':', e.g.
        // "a.b/.Svc:c.d/.Other". Each name is matched on package only, so any listener from this
        // package counts. A null or empty value means none is enabled.
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null && TextUtils.equals(pkgName, cn.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void openHuaWeiFloatingWindow(Context context, double emuiVersion) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        ComponentName cn = null;
        // A version above 19 opens one system-manager screen and exactly 19 opens another. Below
        // 19, cn stays null and nothing is launched.
        if (emuiVersion > 19.0d) {
            cn = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
        } else if (emuiVersion == 19.0d) {
            cn = new ComponentName("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
        }
        if (cn != null) {
            intent.setComponent(cn);
            intent.setFlags(268435456);
            context.startActivity(intent);
        }
    }

    public static void requestAlertWindowPermission(Context context) {
        // On API 23 and above, when isMiui is false, the platform overlay screen opens only if
        // overlays are not yet allowed. Otherwise the branches try the EMUI screen, then the MIUI
        // permission editor, and finally the app details page.
        if (Build.VERSION.SDK_INT >= 23 && !LockScreenUtils.isMiui()) {
            if (!Settings.canDrawOverlays(context)) {
                Intent alertIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + context.getPackageName()));
                alertIntent.setFlags(268435456);
                context.startActivity(alertIntent);
            }
        } else if (LockScreenUtils.isEMUI()) {
            openHuaWeiFloatingWindow(context, LockScreenUtils.getEMUIVersion());
        } else if (LockScreenUtils.isMiui()) {
            MiuiSettingsLauncher.toPermissionEditorActivity(context);
        } else {
            EZLockerApplication.showInstalledAppDetails(context, context.getPackageName(), 0);
        }
    }

    public static void requestNotificationPermission(Context context) {
        Intent notificationIntent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        notificationIntent.addFlags(268435456);
        context.startActivity(notificationIntent);
    }

    /**
     * Tries up to three components in order, stopping at the first one that starts. The final
     * general Settings fallback has its result ignored. The extras carry this package name and the
     * app label.
     */
    public static void requestVivoAlterPermission(Context context) {
        Intent i = new Intent();
        i.putExtra("packagename", context.getPackageName());
        i.putExtra("title", context.getString(R.string.app_name));
        i.setComponent(ComponentName.unflattenFromString("com.vivo.permissionmanager/.activity.SoftPermissionDetailActivity"));
        if (!startActivitySafely(context, i)) {
            i.setComponent(ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.SoftPermissionDetailActivity"));
            if (!startActivitySafely(context, i)) {
                i.setComponent(ComponentName.unflattenFromString("com.android.settings/.Settings"));
                startActivitySafely(context, i);
            }
        }
    }

    /**
     * Opens this package's write-settings page. The result returns to onActivityResult with
     * request code 102, where allowWriteSettingsAPermission can check again.
     */
    public static void requestWriteSettings(Activity activity) {
        Intent writeIntent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
        writeIntent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(writeIntent, 102);
    }

    public static void resumeNotificationMonitor(Context context) {
        ComponentName name = new ComponentName(context, NotificationMonitorService.class);
        ActivityManager manager = (ActivityManager) context.getSystemService("activity");
        // Any Throwable from the service lookup or the toggle is swallowed, so this method never
        // throws and may leave the listener unbound.
        try {
            // Integer.MAX_VALUE asks for every running service. A match counts only if the
            // component is equal and its pid is this process, so a copy running in another process
            // triggers a toggle.
            List<ActivityManager.RunningServiceInfo> list = manager.getRunningServices(Integer.MAX_VALUE);
            if (list == null) {
                return;
            }
            boolean isNotificationMonitorRunning = false;
            for (ActivityManager.RunningServiceInfo service : list) {
                if (service.service.equals(name)) {
                    if (service.pid == android.os.Process.myPid()) {
                        isNotificationMonitorRunning = true;
                    }
                }
            }
            if (!isNotificationMonitorRunning) {
                toggleNotificationListenerService(context);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * resumeNotificationMonitor calls this when the listener is not running here. It changes only
     * the enabled state of this package's own component.
     */
    public static void toggleNotificationListenerService(Context context) {
        ComponentName thisComponent = new ComponentName(context, NotificationMonitorService.class);
        PackageManager mgr = context.getPackageManager();
        // Disabling and re-enabling the component makes the system rebind the listener
        mgr.setComponentEnabledSetting(thisComponent, 2, 1);
        mgr.setComponentEnabledSetting(thisComponent, 1, 1);
    }

}
