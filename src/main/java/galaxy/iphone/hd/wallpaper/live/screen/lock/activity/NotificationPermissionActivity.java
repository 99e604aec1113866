/*
 * Blank screen that checks notification access on its first resume: if access is off it requests
 * it and stays open, and on the next resume the flag is already clear, so it finishes whatever the
 * user chose. If access is already on, it finishes at once.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.app.Activity;
import android.os.Bundle;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import unnamed.PermissionUtils;

public class NotificationPermissionActivity extends Activity {

    private boolean permissionRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blank_layout);
        permissionRequested = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (permissionRequested) {
            permissionRequested = false;
            boolean enabled = PermissionUtils.isEnabledNotification(this);
            if (!enabled) {
                PermissionUtils.requestNotificationPermission(this);
                return;
            }
        }
        finish();
    }
}
