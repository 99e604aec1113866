package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.flurry.android.FlurryAgent;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import unnamed.PermissionUtils;

/**
 * Reminder shown once after an unlock on vivo phones that have not let the app show over other
 * apps, which the full lock screen needs. It offers to open the phone's own permission page.
 */
public class SpecialPermissionActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_permission);
        findViewById(R.id.btn_go_setting).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        FlurryAgent.logEvent("special_permission_remind_show");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_setting:
                FlurryAgent.logEvent("special_permission_remind_go");
                PermissionUtils.requestVivoAlterPermission(this);
                finish();
                break;
            case R.id.btn_cancel:
                finish();
                break;
            default:
                break;
        }
    }
}
