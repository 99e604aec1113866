/*
 * Asks once for the draw-over-other-apps permission. The first resume closes the screen at once if
 * the permission is already held, and otherwise opens the request. The resume after the user comes
 * back closes it.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.app.Activity;
import android.os.Bundle;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import unnamed.PermissionUtils;

public class AllowAlertWindowPermissionActivity extends Activity {
    private boolean permissionPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blank_layout);
        permissionPending = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (permissionPending) {
            // The flag is cleared before the request, so returning from it closes the screen
            // instead of asking again.
            permissionPending = false;
            if (!PermissionUtils.allowAlertWindowPermission(this)) {
                PermissionUtils.requestAlertWindowPermission(this);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }
}
