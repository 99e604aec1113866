package galaxy.iphone.hd.wallpaper.live.screen.lock.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import unnamed.PermissionUtils;

/**
 * Takes the user to the system page that lets the app change system settings (for the lock
 * screen's brightness and rotation toggles). The lock screens start it once to ask, and again
 * when they see the permission granted, which brings it back over the settings page; it then
 * closes, leaving the user on the lock screen.
 */
public class WriteSettingsPermissionActivity extends Activity {
    private boolean requestPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blank_layout);
        requestPending = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Started again over the settings page: the answer is in, so this closes.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume asks; coming back from the settings page closes, whatever the
        // user chose there.
        if (requestPending) {
            requestPending = false;
            if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(this)) {
                PermissionUtils.requestWriteSettings(this);
                return;
            }
        }
        finish();
    }
}
