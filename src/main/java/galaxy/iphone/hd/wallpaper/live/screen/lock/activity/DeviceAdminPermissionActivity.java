/*
 * Blank screen whose first onResume after onCreate calls DeviceInfo.activeDeviceAdmin unless
 * DeviceInfo.isActiveDeviceAdmin is already true, in which case it finishes; alreadyAdmin is
 * cleared then, so any later resume finishes it too.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.app.Activity;
import android.os.Bundle;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import unnamed.DeviceInfo;

public class DeviceAdminPermissionActivity extends Activity {
    private boolean alreadyAdmin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blank_layout);
        alreadyAdmin = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (alreadyAdmin) {
            alreadyAdmin = false;
            if (!DeviceInfo.isActiveDeviceAdmin(this)) {
                DeviceInfo.activeDeviceAdmin(this);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }
}
