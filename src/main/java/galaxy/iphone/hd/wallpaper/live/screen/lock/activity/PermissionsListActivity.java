/*
 * Lists five permissions (drawing over other apps, storage, camera, phone state and notification
 * access), each as a row whose status text shows while it is missing and whose icon shows once
 * granted. Tapping a missing row asks for it: runtime permissions go through ActivityCompat with
 * request codes 1 storage, 2 camera and 3 phone, the overlay through a guide dialog, and
 * notification access through PermissionUtils. onResume redraws every row, which covers answers
 * given in other screens, while onRequestPermissionsResult redraws the single row matching its
 * code. awaitingOverlayPermission links the dialog's OK button to the next onResume.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.PermissionSettingGuideDialog;

import unnamed.ServiceRestarter;
import unnamed.FlurryStats;
import unnamed.PermissionUtils;
import unnamed.PreferenceProvider;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionsListActivity extends BaseActivity implements View.OnClickListener {

    private View backButton;

    private View drawOverAllButton;
    private TextView drawOverAllStatusText;
    private View drawOverAllStatusIcon;

    private View storageButton;
    private TextView storageStatusText;
    private View storageStatusIcon;

    private View cameraButton;
    private TextView cameraStatusText;
    private View cameraStatusIcon;

    private View phoneButton;
    private TextView phoneStatusText;
    private View phoneStatusIcon;

    private View notificationButton;
    private TextView notificationStatusText;
    private View notificationStatusIcon;

    /**
     * Set by the dialog's OK and cleared on the next onResume whether or not access was given, so
     * the service restart runs at most once per OK.
     */
    private boolean awaitingOverlayPermission = false;
    /**
     * onCancel only records a "not_enter" stats event; onOkClick sets the flag before leaving for
     * the overlay request.
     */
    private PermissionSettingGuideDialog.DialogCallback dialogCallback = new PermissionSettingGuideDialog.DialogCallback() {

        @Override
        public void onCancel() {
            FlurryStats.flurryGuideStartPopupWindowPermission("not_enter");
        }

        @Override
        public void onOkClick() {
            awaitingOverlayPermission = true;
            PermissionUtils.requestAlertWindowPermission(PermissionsListActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions_list);
        initViews();
    }

    private void initViews() {
        drawOverAllButton = findViewById(R.id.draw_over_all_btn);
        drawOverAllButton.setOnClickListener(this);

        drawOverAllStatusText = (TextView) findViewById(R.id.draw_over_all_text_open);
        drawOverAllStatusIcon = findViewById(R.id.draw_over_all_text_open_img);

        storageButton = findViewById(R.id.storage_btn);
        storageButton.setOnClickListener(this);
        storageStatusText = (TextView) findViewById(R.id.storage_text_open);
        storageStatusIcon = findViewById(R.id.storage_text_open_img);

        cameraButton = findViewById(R.id.camera_btn);
        cameraButton.setOnClickListener(this);
        cameraStatusText = (TextView) findViewById(R.id.camera_text_open);
        cameraStatusIcon = findViewById(R.id.camera_text_open_img);

        phoneButton = findViewById(R.id.phone_btn);
        phoneButton.setOnClickListener(this);
        phoneStatusText = (TextView) findViewById(R.id.phone_text_open);
        phoneStatusIcon = findViewById(R.id.phone_text_open_img);

        backButton = findViewById(R.id.layout_back);
        backButton.setOnClickListener(this);

        notificationButton = findViewById(R.id.notification_btn);
        notificationButton.setOnClickListener(this);
        notificationStatusText = (TextView) findViewById(R.id.notification_text_open);
        notificationStatusIcon = findViewById(R.id.notification_text_open_img);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_btn:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Code 2 ties the answer to the camera row in onRequestPermissionsResult;
                    // nothing is asked when already granted.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
                }
                break;
            case R.id.draw_over_all_btn:
                boolean allowed = PermissionUtils.allowAlertWindowPermission(this);
                if (!allowed) {
                    PermissionSettingGuideDialog dialog = new PermissionSettingGuideDialog(this, dialogCallback);
                    // Back presses and outside taps don't dismiss it, so only its own buttons end
                    // it.
                    dialog.setCancelable(false);
                    dialog.show();
                }
                break;
            case R.id.layout_back:
                onBackPressed();
                break;
            case R.id.notification_btn:
                boolean notificationEnabled = PermissionUtils.isEnabledNotification(this);
                if (!notificationEnabled) {
                    // No result callback exists for this request; the row is redrawn in onResume
                    // when the user comes back.
                    PermissionUtils.requestNotificationPermission(this);
                }
                break;
            case R.id.phone_btn:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 3);
                }
                break;
            case R.id.storage_btn:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each branch re-queries the permission instead of reading grantResults, so the row is
        // right even when grantResults is empty because the request was interrupted.
        if (requestCode == 1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                storageStatusText.setVisibility(View.VISIBLE);
                storageStatusIcon.setVisibility(View.GONE);
            } else {
                storageStatusText.setVisibility(View.GONE);
                storageStatusIcon.setVisibility(View.VISIBLE);
            }
        }
        if (requestCode == 2) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                cameraStatusText.setVisibility(View.VISIBLE);
                cameraStatusIcon.setVisibility(View.GONE);
            } else {
                cameraStatusText.setVisibility(View.GONE);
                cameraStatusIcon.setVisibility(View.VISIBLE);
            }
        }
        if (requestCode == 3) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                phoneStatusText.setVisibility(View.VISIBLE);
                phoneStatusIcon.setVisibility(View.GONE);
            } else {
                phoneStatusText.setVisibility(View.GONE);
                phoneStatusIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(!PermissionUtils.allowAlertWindowPermission(this)) {
            // Still not granted: the flag is dropped, so a grant made later elsewhere won't
            // trigger the restart.
            if (awaitingOverlayPermission) {
                awaitingOverlayPermission = false;
            }
            drawOverAllStatusText.setVisibility(View.VISIBLE);
            drawOverAllStatusIcon.setVisibility(View.GONE);
        } else {
            if (awaitingOverlayPermission) {
                // Granted after the dialog's OK: the restart runs only if the "swipe_status"
                // setting is true.
                boolean swipeOpened = PreferenceProvider.getSettingShared(this).getBoolean("swipe_status", false);
                if (swipeOpened) {
                    ServiceRestarter.restartService26();
                }
                awaitingOverlayPermission = false;
            }
            drawOverAllStatusText.setVisibility(View.GONE);
            drawOverAllStatusIcon.setVisibility(View.VISIBLE);
        }

        // Re-checked on every resume, since any of these can change in system settings while the
        // screen is away.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            storageStatusText.setVisibility(View.VISIBLE);
            storageStatusIcon.setVisibility(View.GONE);
        } else {
            storageStatusText.setVisibility(View.GONE);
            storageStatusIcon.setVisibility(View.VISIBLE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            cameraStatusText.setVisibility(View.VISIBLE);
            cameraStatusIcon.setVisibility(View.GONE);
        } else {
            cameraStatusText.setVisibility(View.GONE);
            cameraStatusIcon.setVisibility(View.VISIBLE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            phoneStatusText.setVisibility(View.VISIBLE);
            phoneStatusIcon.setVisibility(View.GONE);
        } else {
            phoneStatusText.setVisibility(View.GONE);
            phoneStatusIcon.setVisibility(View.VISIBLE);
        }
        if (!PermissionUtils.isEnabledNotification(this)) {
            notificationStatusText.setVisibility(View.VISIBLE);
            notificationStatusIcon.setVisibility(View.GONE);
        } else {
            notificationStatusText.setVisibility(View.GONE);
            notificationStatusIcon.setVisibility(View.VISIBLE);
        }
    }
}
