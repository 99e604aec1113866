package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * MIUI's own per-app permission screen, where the floating window permission is granted on that
 * system (see LockScreenUtils.isMiui).
 */
public class MiuiSettingsLauncher {

    /**
     * Opens MIUI's permission editor for this app, trying the screen of newer MIUI versions first
     * and then the older one; when neither can be started, the app's system details page opens.
     */
    public static void toPermissionEditorActivity(Context context) {
        String[] classNames = {
                "com.miui.permcenter.permissions.PermissionsEditorActivity",
                "com.miui.permcenter.permissions.AppPermissionsEditorActivity"};
        for (String className : classNames) {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", className);
            intent.putExtra("extra_pkgname", context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return;
            } catch (Exception e) {
                // not this MIUI version's screen
            }
        }
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(details);
    }
}
