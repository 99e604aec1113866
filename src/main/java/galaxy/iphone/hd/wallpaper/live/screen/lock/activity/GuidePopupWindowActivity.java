/*
 * Shows the guide's popup window layout and does nothing beyond setting its content view.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.os.Bundle;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

public class GuidePopupWindowActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_popup_window);
    }
}
