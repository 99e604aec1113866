/*
 * Shows up to two permission prompts during the guide and sends the user to PreviewActivity once
 * they are dealt with. initViews checks overlay, phone state, storage and notification access in
 * that order. It stores the type code of the first two missing ones in permissionStates, and every
 * later step reads that array to know what each slot stands for. Tapping a slot asks for its
 * permission, either through a runtime request or through a settings screen plus a background
 * polling thread. onResume and onRequestPermissionsResult then turn granted slots into a ready
 * label, and the go button re-checks both slots before moving on or offering the skip dialog.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.PermissionSettingGuideDialog;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.SkipGuideDialog;

import unnamed.FlurryStats;
import unnamed.PermissionUtils;
import unnamed.PreferenceProvider;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

/**
 * Handles the clicks of both slot titles and the go button in one onClick, switched on the view
 * id.
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Slot one's title view; it is the tap target for that slot and, once the permission is
     * granted, shows the ready label on a filled background.
     */
    private TextView guideOneTitle;
    private TextView guideTwoTitle;
    private TextView guideOneDesc;
    private TextView guideTwoDesc;
    /**
     * Leaves for the preview when every used slot is granted; otherwise it opens the skip dialog.
     */
    private TextView goButton;

    // Permission type shown in each slot: 1 overlay, 2 notification, 3 storage, 4 camera, 5 phone state, 0 empty
    private int[] permissionStates;

    /**
     * Built on the first go tap that finds a missing permission and reused after that, so repeated
     * taps show the same dialog.
     */
    private SkipGuideDialog skipGuideDialog;

    /**
     * Whole rows for each slot; a row is hidden when its slot has nothing to ask.
     */
    private View guideOneLayout;
    private View guideTwoLayout;

    /**
     * Set by onDestroy, or by the overlay polling thread once it sees the grant; the thread's loop
     * exits when it reads true.
     */
    private boolean alertWindowWatchStopped = false;

    /**
     * Set when the first overlay polling thread starts and never cleared in this class, so at most
     * one such thread runs per activity instance. onResume also reads it to log overlay outcomes
     * only after the user went through the overlay dialog.
     */
    private boolean alertWindowWatchStarted = false;

    /**
     * Notification counterpart of alertWindowWatchStopped, set by onDestroy or by the notification
     * polling thread on grant.
     */
    private boolean notificationWatchStopped = false;

    /**
     * Keeps checkNotificationPermission from starting a second thread; it stays true once set.
     */
    private boolean notificationWatchStarted = false;


    /**
     * Lets SkipGuideDialog hand control back; the implementation here finishes this screen and
     * opens the preview.
     */
    public interface ActionCallback {
        void onAction();
    }

    /**
     * Looks up the views, fills the two slots from the current permission state, and then either
     * leaves at once or hides the unused second row. It also allocates permissionStates, so
     * onClick and onResume depend on it having run in onCreate.
     */
    private void initViews() {
        guideOneTitle = findViewById(R.id.tv_guide_one);
        guideTwoTitle = findViewById(R.id.tv_guide_two);

        guideOneDesc = findViewById(R.id.tv_guide_one_des);
        guideTwoDesc = findViewById(R.id.tv_guide_two_des);


        goButton = findViewById(R.id.tv_go);

        guideOneLayout = findViewById(R.id.ll_guide_one);
        guideTwoLayout = findViewById(R.id.ll_guide_two);

        guideOneTitle.setOnClickListener(this);
        guideTwoTitle.setOnClickListener(this);
        goButton.setOnClickListener(this);

        // Two slots only; once both hold a type, showPermissionItem ignores any further missing
        // permission.
        permissionStates = new int[2];

        // Earlier checks win the slots. For example, with overlay granted but phone state, storage
        // and notification all missing, slot 0 gets 5, slot 1 gets 3, and notification is not
        // shown.
        if(!PermissionUtils.allowAlertWindowPermission(this)){
            showPermissionItem(1, R.string.popup_tips3, R.string.grant_permission);
        }

        if(PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
            showPermissionItem(5, R.string.phone_permission_des, R.string.grant_permission);
        }

        if(PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            showPermissionItem(3, R.string.write_permission_des, R.string.grant_permission);
        }

        if(!PermissionUtils.isEnabledNotification(this)){
            showPermissionItem(2, R.string.notification_setting_desc, R.string.grant_permission);
        }

        // Slot 0 is always filled first, so an empty slot 0 means nothing was missing. In that
        // case both rows are hidden and the user goes straight to the preview, with this class's
        // simple name in the from extra.
        if(permissionStates[0] == 0) {
            guideOneLayout.setVisibility(View.GONE);
            guideTwoLayout.setVisibility(View.GONE);
            GuideActivity.this.finish();
            Intent previewIntent = new Intent(GuideActivity.this, PreviewActivity.class);
            previewIntent.putExtra("from", GuideActivity.class.getSimpleName());
            startActivity(previewIntent);
        }else if(permissionStates[1] == 0){
            guideTwoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Puts a type into the first empty slot and sets that slot's two texts; when both slots are
     * taken, the call does nothing. The clickable title view receives the third argument (the
     * grant label at every call site) and the description view receives the second (the
     * explanation text).
     */
    private void showPermissionItem(int type, int titleRes, int descRes){
        if(permissionStates[0] == 0){
            permissionStates[0] = type;
            guideOneTitle.setText(descRes);
            guideOneDesc.setText(titleRes);
        }else if(permissionStates[1] == 0){
            permissionStates[1] = type;
            guideTwoTitle.setText(descRes);
            guideTwoDesc.setText(titleRes);
        }
    }



    /**
     * Starts one background thread that keeps checking notification access until it is granted or
     * until onDestroy sets the stop flag. Any call after the first returns at once, even after
     * that thread has ended, because the started flag stays set.
     */
    public void checkNotificationPermission(){
        if(notificationWatchStarted){
            return;
        }
        notificationWatchStarted = true;
        // Polls until notification access is granted, then brings the permission screen back
        Thread checkPermissionThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while(!notificationWatchStopped){
                    boolean granted = PermissionUtils.isEnabledNotification(GuideActivity.this);
                    if(granted){
                        // The clear-top flag closes activities above an existing instance in the
                        // task. The no-history flag keeps the screen out of the back stack once
                        // the user leaves it.
                        Intent intent = new Intent(GuideActivity.this, NotificationPermissionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                        startActivity(intent);
                        notificationWatchStopped = true;
                        break;
                    }
                }
            }
        });
        checkPermissionThread.start();
    }

    /**
     * Same pattern as checkNotificationPermission but for the overlay permission; only the first
     * call starts a thread.
     */
    public void checkPermission(){
        if(alertWindowWatchStarted){
            return;
        }
        alertWindowWatchStarted = true;
        // Polls until the overlay permission is granted, then brings the permission screen back
        Thread checkPermissionThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while(!alertWindowWatchStopped){
                    boolean granted = PermissionUtils.allowAlertWindowPermission(GuideActivity.this);
                    if(granted){
                        Intent intent = new Intent(GuideActivity.this, AllowAlertWindowPermissionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                        startActivity(intent);
                        alertWindowWatchStopped = true;
                        break;
                    }
                }
            }
        });
        checkPermissionThread.start();
    }

    /**
     * Callback for the overlay guide dialog opened from either slot. Cancel only logs. OK opens
     * AllowAlertWindowPermissionActivity and starts overlay polling so the app reacts once the
     * grant arrives.
     */
    private PermissionSettingGuideDialog.DialogCallback permissionDialogCallback = new PermissionSettingGuideDialog.DialogCallback() {
        @Override
        public void onCancel() {
            FlurryStats.flurryGuideStartPopupWindowPermission("not_enter");
        }

        @Override
        public void onOkClick() {
            Intent intent = new Intent(GuideActivity.this, AllowAlertWindowPermissionActivity.class);
            startActivity(intent);
            checkPermission();
        }
    };


    /**
     * Back is ignored here; leaving normally goes through the go button, the skip dialog or the
     * early exit in initViews.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Slot taps act on the type stored for that slot and do nothing when the permission is already
     * granted or the slot is empty.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go:
                // finish becomes true only when the loop reaches the last slot without breaking. A
                // missing permission breaks out, while empty or granted slots fall through to the
                // index check. For example, slots {1, 3} with overlay granted and storage denied
                // break at i = 1, so the skip dialog opens. Slots {2, 0} with notification enabled
                // reach i = 1 and finish.
                boolean finish = false;
                for(int i=0;i<permissionStates.length;i++){
                    if(permissionStates[i] == 1){
                        boolean granted = PermissionUtils.allowAlertWindowPermission(this);
                        if(!granted){
                            break;
                        }
                    }else if(permissionStates[i] == 2){
                        boolean granted = PermissionUtils.isEnabledNotification(this);
                        if(!granted){
                            break;
                        }
                    }else if(permissionStates[i] == 3){
                        int result = PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        boolean granted = result == PackageManager.PERMISSION_GRANTED;
                        if(!granted){
                            break;
                        }
                    }else if(permissionStates[i] == 5){
                        int result = PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
                        boolean granted = result == PackageManager.PERMISSION_GRANTED;
                        if(!granted){
                            break;
                        }
                    }else if(permissionStates[i] == 4){
                        int result = PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA);
                        boolean granted = result == PackageManager.PERMISSION_GRANTED;
                        if(!granted){
                            break;
                        }
                    }

                    // Only reached when this slot did not break, so on the final index every slot
                    // has passed.
                    if(i == permissionStates.length-1){
                        finish = true;
                    }
                }

                if(finish){
                    GuideActivity.this.finish();
                    Intent previewIntent = new Intent(GuideActivity.this, PreviewActivity.class);
                    previewIntent.putExtra("from", GuideActivity.class.getSimpleName());
                    startActivity(previewIntent);
                }else{
                    // Its action runs the same finish and preview launch as the direct path above.
                    if(skipGuideDialog == null){
                        skipGuideDialog = new SkipGuideDialog(this, new ActionCallback() {
                            @Override
                            public void onAction() {
                                GuideActivity.this.finish();
                                Intent previewIntent = new Intent(GuideActivity.this, PreviewActivity.class);
                                previewIntent.putExtra("from", GuideActivity.class.getSimpleName());
                                startActivity(previewIntent);
                            }
                        });
                    }
                    skipGuideDialog.show();
                }

                break;
            // Overlay goes through the guide dialog, and notification opens its helper activity
            // and starts polling. Camera, phone state and storage use a runtime request whose
            // request code equals the slot type, which onRequestPermissionsResult matches back to
            // a slot.
            case R.id.tv_guide_one:
                if(permissionStates[0] == 1){
                    boolean granted = PermissionUtils.allowAlertWindowPermission(this);
                    if(!granted){
                            // Not cancelable, so back and outside taps do not dismiss it and the
                            // user must pick cancel or OK in permissionDialogCallback.
                            PermissionSettingGuideDialog permissionSettingGuideDialog = new PermissionSettingGuideDialog(this, permissionDialogCallback);
                            permissionSettingGuideDialog.setCancelable(false);
                            permissionSettingGuideDialog.show();
                    }
                }else if(permissionStates[0] == 4){
                    int result = PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA);
                    boolean granted = result == PackageManager.PERMISSION_GRANTED;
                    if(!granted){
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 4);
                    }
                }else if(permissionStates[0] == 2){
                    boolean granted = PermissionUtils.isEnabledNotification(this);
                    if(!granted){
                        Intent intent = new Intent(this, NotificationPermissionActivity.class);
                        startActivity(intent);
                        checkNotificationPermission();
                    }
                }else if(permissionStates[0] == 5){
                    int result = PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
                    boolean granted = result == PackageManager.PERMISSION_GRANTED;
                    if(!granted){
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 5);
                    }
                }else if(permissionStates[0] == 3){
                    int result = PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    boolean granted = result == PackageManager.PERMISSION_GRANTED;
                    if(!granted){
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                    }
                }
                break;
            // Same handling as slot 0, reading permissionStates[1].
            case R.id.tv_guide_two:
                if(permissionStates[1] == 1){
                    boolean granted = PermissionUtils.allowAlertWindowPermission(this);
                    if(!granted){
                            PermissionSettingGuideDialog permissionSettingGuideDialog = new PermissionSettingGuideDialog(this, permissionDialogCallback);
                            permissionSettingGuideDialog.setCancelable(false);
                            permissionSettingGuideDialog.show();
                    }
                }else if(permissionStates[1] == 4){
                    int result = PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA);
                    boolean granted = result == PackageManager.PERMISSION_GRANTED;
                    if(!granted){
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 4);
                    }
                }else if(permissionStates[1] == 2){
                    boolean granted = PermissionUtils.isEnabledNotification(this);
                    if(!granted){
                        Intent intent = new Intent(this, NotificationPermissionActivity.class);
                        startActivity(intent);
                        checkNotificationPermission();
                    }
                }else if(permissionStates[1] == 5){
                    int result = PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
                    boolean granted = result == PackageManager.PERMISSION_GRANTED;
                    if(!granted){
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 5);
                    }
                }else if(permissionStates[1] == 3){
                    int result = PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    boolean granted = result == PackageManager.PERMISSION_GRANTED;
                    if(!granted){
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // From Lollipop the layout extends under transparent status and navigation bars; on KitKat
        // the translucent bar flags give a similar look.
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
        // This must run after setContentView, because initViews looks up views and may finish
        // the activity right away.
        initViews();
        // These flags are written even when initViews has already called finish, because finish
        // does not stop the rest of onCreate; apply saves them asynchronously.
        PreferenceProvider.getStatShared(this).edit().putBoolean("launch_guide", true).apply();
        PreferenceProvider.getSettingShared(this).edit().putBoolean("main_setting_lock_on", true).apply();
    }

    @Override
    protected void onDestroy() {
        // Both polling threads leave their loops on their next check, so they stop launching
        // activities once this screen is gone.
        alertWindowWatchStopped = true;
        notificationWatchStopped = true;
        super.onDestroy();
    }

    /**
     * Logs every result and, for a grant, marks the slot holding the matching type as ready;
     * request codes 4, 5 and 3 are the camera, phone state and storage types used in onClick. Slot
     * 0 is checked before slot 1, and only one slot changes per result. Overlay and notification
     * never come through here, so onResume refreshes those.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i=0;i<permissions.length;i++) {
            if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                FlurryStats.flurryGuideStartOptPermissionPermission(permissions[i], true);
                if(requestCode == 4){
                    if(permissionStates[0] == 4){
                        guideOneTitle.setText(R.string.ready);
                        guideOneTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_guide_grant_btn_bg));
                        guideOneTitle.setTextColor(getResources().getColor(R.color.text_white));
                    }else if(permissionStates[1] == 4){
                        guideTwoTitle.setText(R.string.ready);
                        guideTwoTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_guide_grant_btn_bg));
                        guideTwoTitle.setTextColor(getResources().getColor(R.color.text_white));
                    }
                }else if(requestCode == 5){
                    if(permissionStates[0] == 5){
                        guideOneTitle.setText(R.string.ready);
                        guideOneTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_guide_grant_btn_bg));
                        guideOneTitle.setTextColor(getResources().getColor(R.color.text_white));
                    }else if(permissionStates[1] == 5){
                        guideTwoTitle.setText(R.string.ready);
                        guideTwoTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_guide_grant_btn_bg));
                        guideTwoTitle.setTextColor(getResources().getColor(R.color.text_white));
                    }
                }else if(requestCode == 3){
                    if(permissionStates[0] == 3){
                        guideOneTitle.setText(R.string.ready);
                        guideOneTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_guide_grant_btn_bg));
                        guideOneTitle.setTextColor(getResources().getColor(R.color.text_white));
                    }else if(permissionStates[1] == 3){
                        guideTwoTitle.setText(R.string.ready);
                        guideTwoTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_guide_grant_btn_bg));
                        guideTwoTitle.setTextColor(getResources().getColor(R.color.text_white));
                    }
                }

            }else{
                FlurryStats.flurryGuideStartOptPermissionPermission(permissions[i], false);
            }
        }
    }

    /**
     * Re-checks every slot on each resume, so grants made in system settings show as ready when
     * the user comes back; denied slots keep their current look.
     */
    @Override
    protected void onResume() {
        super.onResume();
        for(int i=0;i<permissionStates.length;i++){
            if(permissionStates[i] == 1){
                boolean granted = PermissionUtils.allowAlertWindowPermission(this);
                if(granted){
                    if(i == 0){
                        guideOneTitle.setText(R.string.ready);
                        guideOneTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_guide_grant_btn_bg));
                        guideOneTitle.setTextColor(getResources().getColor(R.color.text_white));
                    }else if(i == 1){
                        guideTwoTitle.setText(R.string.ready);
                        guideTwoTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_guide_grant_btn_bg));
                        guideTwoTitle.setTextColor(getResources().getColor(R.color.text_white));
                    }
                    // Logged only once overlay polling has started, that is after OK in the guide
                    // dialog, and logged again on every such resume.
                    if(alertWindowWatchStarted) {
                        FlurryStats.flurryGuideStartPopupWindowPermission("enter_true");
                    }
                }else{
                    if(alertWindowWatchStarted) {
                        FlurryStats.flurryGuideStartPopupWindowPermission("enter_false");
                    }
                }
            }else if(permissionStates[i] == 2){
                boolean granted = PermissionUtils.isEnabledNotification(this);
                if(granted){
                    if(i == 0){
                        guideOneTitle.setText(R.string.ready);
                        guideOneTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_guide_grant_btn_bg));
                        guideOneTitle.setTextColor(getResources().getColor(R.color.text_white));
                    }else if(i == 1){
                        guideTwoTitle.setText(R.string.ready);
                        guideTwoTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_guide_grant_btn_bg));
                        guideTwoTitle.setTextColor(getResources().getColor(R.color.text_white));
                    }
                    // Logged on each resume while a notification slot is enabled, not only the
                    // first time.
                    FlurryAgent.logEvent("guide_notification_opened");
                }
            }else if(permissionStates[i] == 3){
                int result = PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                boolean granted = result == PackageManager.PERMISSION_GRANTED;
                if(granted){
                    if(i == 0){
                        guideOneTitle.setText(R.string.ready);
                        guideOneTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_guide_grant_btn_bg));
                        guideOneTitle.setTextColor(getResources().getColor(R.color.text_white));
                    }else if(i == 1){
                        guideTwoTitle.setText(R.string.ready);
                        guideTwoTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_guide_grant_btn_bg));
                        guideTwoTitle.setTextColor(getResources().getColor(R.color.text_white));
                    }
                }
            }else if(permissionStates[i] == 5){
                int result = PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
                boolean granted = result == PackageManager.PERMISSION_GRANTED;
                if(granted){
                    if(i == 0){
                        guideOneTitle.setText(R.string.ready);
                        guideOneTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_guide_grant_btn_bg));
                        guideOneTitle.setTextColor(getResources().getColor(R.color.text_white));
                    }else if(i == 1){
                        guideTwoTitle.setText(R.string.ready);
                        guideTwoTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_guide_grant_btn_bg));
                        guideTwoTitle.setTextColor(getResources().getColor(R.color.text_white));
                    }
                }
            }else if(permissionStates[i] == 4){
                int result = PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA);
                boolean granted = result == PackageManager.PERMISSION_GRANTED;
                if(granted){
                    if(i == 0){
                        guideOneTitle.setText(R.string.ready);
                        guideOneTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_guide_grant_btn_bg));
                        guideOneTitle.setTextColor(getResources().getColor(R.color.text_white));
                    }else if(i == 1){
                        guideTwoTitle.setText(R.string.ready);
                        guideTwoTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_guide_grant_btn_bg));
                        guideTwoTitle.setTextColor(getResources().getColor(R.color.text_white));
                    }
                }
            }
        }
    }
}
