/*
 * Shows the guide's system permission layout and does nothing beyond setting its content view.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.os.Bundle;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

public class GuideSystemPermissionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_system_permission);
    }
}
