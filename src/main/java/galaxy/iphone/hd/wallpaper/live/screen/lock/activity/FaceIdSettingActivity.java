package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.flurry.android.FlurryAgent;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import unnamed.AppUtils;
import unnamed.FaceIdHelper;
import unnamed.ToastUtils;

/**
 * Shown when face unlock is chosen but the companion face id app is not installed: explains the
 * feature and links to the app's store page. Once the app is installed, coming back here opens
 * it and closes this screen.
 */
public class FaceIdSettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_id_setting);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_install).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (FaceIdHelper.checkHasFaceIdApp(this)) {
            FaceIdHelper.openFaceIdApp(this);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_install:
                FlurryAgent.logEvent("faceid_install_click");
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, AppUtils.getGooglePlayUri(FaceIdHelper.faceIdPackage)));
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast(this, getString(R.string.network_error_try_again));
                }
                break;
            default:
                break;
        }
    }
}
