/*
 * Runs the first guide screen, whose paths end by opening Main2Activity and finishing. On Android
 * M and later, the action button calls PermissionUtils.grantGuidePreviewPermission and moves on at
 * once only when that returns false. Runtime permission results are logged, and then a missing
 * overlay permission opens a guide dialog whose OK sets returnedFromSettings and asks for it.
 * onResume acts only once that flag is set: it checks the grant and, on MIUI, offers one extra
 * reminder dialog before moving on.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.MIUIRemindDialog;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.PermissionSettingGuideDialog;

import unnamed.ServiceRestarter;
import unnamed.FlurryStats;
import unnamed.LockScreenUtils;
import unnamed.MiuiSettingsLauncher;
import unnamed.PermissionUtils;
import unnamed.PreferenceProvider;

public class GuideStartActivity extends BaseActivity implements View.OnClickListener {

    private boolean resumed = false;

    /**
     * Set when the user taps OK in the overlay dialog, before leaving for settings, so the
     * following onResume knows to check the grant.
     */
    private boolean returnedFromSettings = false;

    /**
     * Keeps the MIUI reminder to a single showing; a later resume without the grant goes straight
     * to Main2Activity.
     */
    private boolean miuiRemindShown = false;

    /**
     * Created on first need, reused after that, and dismissed in onDestroy if still showing.
     */
    private MIUIRemindDialog miuiRemindDialog;

    private PermissionSettingGuideDialog.DialogCallback permissionDialogCallback = new PermissionSettingGuideDialog.DialogCallback() {
        @Override
        public void onCancel() {
            FlurryStats.flurryGuideStartPopupWindowPermission("not_enter");
        }

        @Override
        public void onOkClick() {
            returnedFromSettings = true;
            PermissionUtils.requestAlertWindowPermission(GuideStartActivity.this);
        }
    };


    /**
     * Back is ignored on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.action_button){
            Intent intent;
            // Runtime permissions exist from API 23, so older devices skip the permission step and
            // go straight to the main screen.
            if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
                // A true result leaves the activity open with nothing more done here.
                if(PermissionUtils.grantGuidePreviewPermission(this)){

                }else{
                    intent = new Intent(this, Main2Activity.class);
                    startActivity(intent);
                    GuideStartActivity.this.finish();
                }
            } else {
                intent = new Intent(this, Main2Activity.class);
                startActivity(intent);
                GuideStartActivity.this.finish();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_start);
        findViewById(R.id.action_button).setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // commit writes these flags synchronously before onCreate returns.
        PreferenceProvider.getStatShared(this).edit().putBoolean("launch_guide", true).commit();
        PreferenceProvider.getSettingShared(this).edit().putBoolean("main_setting_lock_on", true).commit();
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing keeps its window from outliving the activity.
        if(miuiRemindDialog != null && miuiRemindDialog.isShowing()){
            miuiRemindDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                FlurryStats.flurryGuideStartOptPermissionPermission(permissions[i], true);
            } else {
                FlurryStats.flurryGuideStartOptPermissionPermission(permissions[i], false);
            }
        }

        // After logging, only the overlay permission decides the next step: if it is missing, the
        // non-cancelable guide dialog opens; if present, the flow goes to Main2Activity.
        boolean granted = PermissionUtils.allowAlertWindowPermission(this);
        if (!granted) {

            PermissionSettingGuideDialog permissionSettingGuideDialog = new PermissionSettingGuideDialog(GuideStartActivity.this, permissionDialogCallback);
            permissionSettingGuideDialog.setCancelable(false);
            permissionSettingGuideDialog.show();

        }else{
            startActivity(new Intent(GuideStartActivity.this, Main2Activity.class));
            GuideStartActivity.this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An ordinary resume, such as the first one after onCreate, skips this whole block.
        if (returnedFromSettings) {
            resumed = true;
            // For example, on a first resume without the grant the reminder shows, and its OK
            // opens the MIUI permission editor. The next resume, still without the grant, goes to
            // Main2Activity because miuiRemindShown is already set.
            if (LockScreenUtils.isMiui()) {
                boolean granted = PermissionUtils.allowAlertWindowPermission(this);
                if (granted) {
                    // The service is restarted only when the swipe_status setting is on.
                    if(PreferenceProvider.getSettingShared(this).getBoolean("swipe_status", false)) {
                        ServiceRestarter.restartService26();
                    }
                    FlurryStats.flurryGuideStartPopupWindowPermission("enter_true");
                    Intent intent = new Intent(GuideStartActivity.this, Main2Activity.class);
                    startActivity(intent);
                    // Returning early skips the enter_false log below for a granted overlay.
                    finish();
                    return;
                } else {
                    if(miuiRemindShown){
                        Intent intent = new Intent(GuideStartActivity.this, Main2Activity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        miuiRemindShown = true;
                        if(miuiRemindDialog == null){
                            miuiRemindDialog = new MIUIRemindDialog(this);
                        }
                        // The callback is set and the dialog shown only when it is not already on
                        // screen.
                        if(!miuiRemindDialog.isShowing()){
                            miuiRemindDialog.setCallback(new MIUIRemindDialog.MiUiRemindSettingCallback() {
                                @Override
                                public void cancel() {
                                    Intent intent = new Intent(GuideStartActivity.this, Main2Activity.class);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void ok() {
                                    MiuiSettingsLauncher.toPermissionEditorActivity(GuideStartActivity.this);
                                }
                            });
                            miuiRemindDialog.show();
                        }
                    }
                }
            }else{
                boolean granted = PermissionUtils.allowAlertWindowPermission(this);
                if (granted) {
                    if(PreferenceProvider.getSettingShared(this).getBoolean("swipe_status", false)) {
                        ServiceRestarter.restartService26();
                    }
                    FlurryStats.flurryGuideStartPopupWindowPermission("enter_true");
                    Intent intent = new Intent(GuideStartActivity.this, Main2Activity.class);
                    startActivity(intent);
                    finish();
                    return;
                } else {
                    // Outside MIUI a missing grant still moves on to the main screen; only the
                    // logging differs.
                    Intent intent = new Intent(GuideStartActivity.this, Main2Activity.class);
                    startActivity(intent);
                    finish();
                }
            }
            // Reached on every path without the grant, including the one that just showed the MIUI
            // reminder.
            FlurryStats.flurryGuideStartPopupWindowPermission("enter_false");
        }
    }
}
