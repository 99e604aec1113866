package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.io.File;

import unnamed.LockScreenPreviewFragment;
import unnamed.PermissionUtils;
import unnamed.PreferenceProvider;
import unnamed.WallpaperUtils;

/**
 * Shows the lock screen as it will look, over the current wallpaper, with the first-run guide of
 * LockScreenPreviewFragment on top. Pulling the control panel up blurs and darkens the wallpaper
 * behind it. Opened from the guide it leads on to the main screen when left.
 */
public class PreviewActivity extends BaseFragmentActivity {
    private static final int REQUEST_WRITE_SETTINGS = 102;
    private static final int REQUEST_CAMERA = 103;

    private ImageView blurImage;
    private View shadowMask;
    private View guideStatusBar;
    private LockScreenPreviewFragment previewFragment;
    private String from;

    /**
     * Keeps the previewed clock in step with the system minute.
     */
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (previewFragment != null) {
                previewFragment.updateTime();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The wallpaper is drawn under a transparent status bar, as on the real lock screen.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_preview);
        from = getIntent().getStringExtra("from");

        ImageView wallpaperImage = (ImageView) findViewById(R.id.img_bg);
        blurImage = (ImageView) findViewById(R.id.img_blur_bg);
        shadowMask = findViewById(R.id.v_shadow_mask);
        guideStatusBar = findViewById(R.id.v_guide_status_bar);
        blurImage.setAlpha(0f);
        shadowMask.setAlpha(0f);
        showWallpaper(wallpaperImage);

        if (savedInstanceState == null) {
            previewFragment = new LockScreenPreviewFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, previewFragment, "LockScreenPreviewFragment").commit();
        } else {
            previewFragment = (LockScreenPreviewFragment) getSupportFragmentManager()
                    .findFragmentByTag("LockScreenPreviewFragment");
        }
        registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    /**
     * A still wallpaper shows its own picture and blur copy; for the other kinds the guide picture
     * stands in, with the kind's blur copy when one was saved.
     */
    private void showWallpaper(ImageView wallpaperImage) {
        String type = WallpaperUtils.getWallpaperType(this);
        String normalPath = "";
        String blurPath = "";
        if ("common_type".equals(type)) {
            normalPath = PreferenceProvider.getStatShared(this).getString("current_wallpaper_normal_path", "");
            blurPath = PreferenceProvider.getStatShared(this).getString("current_wallpaper_blur_path", "");
        } else if ("live_type".equals(type)) {
            blurPath = WallpaperUtils.getLiveWallpaperBlurPath(this);
        } else if ("vr_type".equals(type)) {
            blurPath = WallpaperUtils.getVRWallpaperBlurPath(this);
        }
        if (!TextUtils.isEmpty(normalPath) && new File(normalPath).exists()) {
            Glide.with(this).load(new File(normalPath)).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate().placeholder(0).into(wallpaperImage);
        } else {
            wallpaperImage.setImageResource(R.drawable.ic_guide_bg);
        }
        if (!TextUtils.isEmpty(blurPath) && new File(blurPath).exists()) {
            Glide.with(this).load(new File(blurPath)).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate().placeholder(0).into(blurImage);
        } else {
            blurImage.setImageResource(R.drawable.ic_guide_bg);
        }
    }

    /**
     * The guide mask covers the status bar too while it is shown.
     */
    public void setGuideMaskStatusBar(int visibility) {
        guideStatusBar.setVisibility(visibility);
    }

    /**
     * alpha runs from 0 with the panel down to 1 with it fully up; the clock fades the other way.
     */
    public void setMaskAlpha(float alpha) {
        blurImage.setAlpha(alpha);
        shadowMask.setAlpha(alpha);
        if (previewFragment != null) {
            previewFragment.setTextAlpha(alpha);
        }
    }

    /**
     * Opens the system page where the app may be allowed to change system settings (brightness);
     * the answer arrives in onActivityResult.
     */
    public void getWriteSettingsPermission() {
        PermissionUtils.requestWriteSettings(this);
    }

    public void openNotificationPermission() {
        PermissionUtils.requestNotificationPermission(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WRITE_SETTINGS && previewFragment != null) {
            // The brightness slider may ask again after this answer.
            previewFragment.setCanCheckPermission(true);
            if (Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(this)) {
                previewFragment.initAutoBrightnessStatus();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA && previewFragment != null
                && PermissionUtils.hasSelfPermission(this, Manifest.permission.CAMERA)) {
            previewFragment.initFlashLightStatus();
        }
    }

    /**
     * Back first steps through the guide. Leaving a preview opened by the guide goes on to the
     * main screen.
     */
    @Override
    public void onBackPressed() {
        if (previewFragment != null && previewFragment.isGuide()) {
            previewFragment.nextGuide();
            return;
        }
        if (GuideActivity.class.getSimpleName().equals(from)) {
            startActivity(new Intent(this, Main2Activity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(timeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
