/*
 * A settings screen for choosing among three fingerprint modes, stored as an int under
 * "fingerprint_settings_real_soft_type" next to an on/off flag in one preferences file. onCreate
 * gets those preferences and a fingerprint helper and wires the views. onResume checks keyguard
 * state, shows or hides the system-fingerprint buttons, and repaints the check icons through
 * upateFPStatus. Clicks write the preferences and repaint. If no keyguard is set, a dialog sends
 * the user to PasswordSettingActivity for a result, which onActivityResult turns into mode 2 or a
 * launch of FingerprintSettingActivity.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.SLHelpTextDialog;

import unnamed.FingerprintAuthHelper;
import unnamed.FingerprintProvider;
import unnamed.LockSettings;
import unnamed.LockScreenUtils;
import unnamed.PreferenceProvider;
import unnamed.ToastUtils;

public class FingerprintSettingRealSoftActivity extends BaseActivity implements View.OnClickListener {
    private FingerprintAuthHelper fingerprintManager;
    /**
     * Passed to startActivityForResult from both dialogs and matched in onActivityResult; the
     * anonymous listeners read this field, not a local.
     */
    private int requestCode = 12;
    private SharedPreferences mFPEnablePreferences;
    /**
     * Starts at 3, the off mode; upateFPStatus replaces it with the stored value once the toggle
     * flag is on.
     */
    private int realSoftType = 3;
    private boolean isLoaded = false;
    private View compatibleBtn;
    private View securityBtn;
    private View compatibleBgBtn;
    private View securityBgBtn;
    private View softBgBtn;
    private ImageView imgCompatible;
    private ImageView imgSecurity;
    private ImageView imgOff;
    private View backBtn;

    private void initViews() {
        // Field names do not follow the view ids: compatibleBtn holds the close (off) button and
        // compatibleBgBtn holds the soft-fingerprint button.
        compatibleBtn = findViewById(R.id.close_fingerprint_btn);
        compatibleBtn.setOnClickListener(this);
        securityBtn = findViewById(R.id.real_fingerprint_btn);
        securityBtn.setOnClickListener(this);
        securityBgBtn = findViewById(R.id.real_fingerprint_bg_img_btn);
        securityBgBtn.setOnClickListener(this);
        compatibleBgBtn = findViewById(R.id.soft_fingerprint_btn);
        compatibleBgBtn.setOnClickListener(this);
        softBgBtn = findViewById(R.id.soft_fingerprint_btn_bg_btn);
        softBgBtn.setOnClickListener(this);
        imgOff = (ImageView) findViewById(R.id.img_close_select);
        imgSecurity = (ImageView) findViewById(R.id.img_real_select);
        imgCompatible = (ImageView) findViewById(R.id.img_soft_select);
        backBtn = findViewById(R.id.ll_back);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FingerprintSettingRealSoftActivity.this.onBackPressed();
            }
        });

    }

    /**
     * Paints exactly one of the three check icons. If the toggle flag is false, off wins whatever
     * type is stored, and type 3 is written back. Otherwise the stored type picks the icon: toggle
     * true with type 2 checks imgSecurity. A stored value outside 1 to 3 leaves the icons as they
     * were.
     */
    private void upateFPStatus() {

        //if fingerptin module is closed,off is on
        if (!mFPEnablePreferences.getBoolean("fingerprint_toggle_on", false)) {
            imgOff.setImageResource(R.drawable.select_true_icon);
            imgSecurity.setImageResource(R.drawable.select_false_icon);
            imgCompatible.setImageResource(R.drawable.select_false_icon);
            // commit writes synchronously, so later reads in this screen already see type 3.
            mFPEnablePreferences.edit().putInt("fingerprint_settings_real_soft_type", 3).commit();
            return;
        }

        realSoftType = mFPEnablePreferences.getInt("fingerprint_settings_real_soft_type", 3);
        switch (realSoftType) {
            case 3: {
                imgOff.setImageResource(R.drawable.select_true_icon);
                imgSecurity.setImageResource(R.drawable.select_false_icon);
                imgCompatible.setImageResource(R.drawable.select_false_icon);
                break;
            }
            case 2: {
                imgOff.setImageResource(R.drawable.select_false_icon);
                imgSecurity.setImageResource(R.drawable.select_true_icon);
                imgCompatible.setImageResource(R.drawable.select_false_icon);
                break;
            }
            case 1: {
                imgOff.setImageResource(R.drawable.select_false_icon);
                imgSecurity.setImageResource(R.drawable.select_false_icon);
                imgCompatible.setImageResource(R.drawable.select_true_icon);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode) {
            // Results are acted on only while the password style is not 3; onResume also forces
            // off mode when the style is 3.
            if (LockSettings.getPwdStyle(FingerprintSettingRealSoftActivity.this) != 3) {
                // Result code 2 enables the system fingerprint mode as the direct click path does.
                // Code 3 opens the soft settings screen. Any other code changes nothing.
                if (resultCode == 2) {
                    SharedPreferences.Editor editor = mFPEnablePreferences.edit();
                    editor.putInt("fingerprint_settings_real_soft_type", 2).putBoolean("fingerprint_toggle_on", true).putInt("fingerprint_password", -1).commit();
                    upateFPStatus();
                } else if (resultCode == 3) {
                    Intent intent = new Intent(this, FingerprintSettingActivity.class);
                    startActivity(intent);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_fingerprint_btn:
                // Turning off also clears the toggle flag and resets "fingerprint_password" to -1,
                // so upateFPStatus takes its early off branch.
                mFPEnablePreferences.edit().putInt("fingerprint_settings_real_soft_type", 3).putBoolean("fingerprint_toggle_on", false).putInt("fingerprint_password", -1).commit();
                upateFPStatus();
                break;
            case R.id.real_fingerprint_btn:
            case R.id.real_fingerprint_bg_img_btn:
                // With no usable fingerprint, the user is told to enroll and sent on through
                // LockScreenUtils.setFingerprint; nothing is saved.
                if (!fingerprintManager.isFingerprintAuthAvailable()) {
                    ToastUtils.showToast(FingerprintSettingRealSoftActivity.this, getString(R.string.fingerprint_needs_enroll));
                    LockScreenUtils.setFingerprint(FingerprintSettingRealSoftActivity.this);
                    return;
                }
                //check if has keyguard
                if (!fingerprintManager.isKeyguardOn(this)) {
                    // The dialog's listener opens PasswordSettingActivity with the
                    // "real_fingerprint" extra, and the outcome comes back through
                    // onActivityResult with requestCode 12.
                    SLHelpTextDialog.BundleBuilder bulider = new SLHelpTextDialog.BundleBuilder().setResDialogTitle(R.string.finger_need_psw_dialog_title).setResDialogMessage(R.string.keyguard_required).setPositiveBtn(R.string.button_need_psw_dialog_positive).setNegativeBtn(R.string.button_need_psw_dialog_negative).setShouldShowNegativeBtn(true);
                    SLHelpTextDialog.newInstance(bulider.build(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(FingerprintSettingRealSoftActivity.this, PasswordSettingActivity.class);
                            intent.putExtra("real_fingerprint", true);
                            startActivityForResult(intent, requestCode);
                        }
                    }).show(getFragmentManager(), "dialog_help_text_keyguard");
                    return;
                }
                if (fingerprintManager.isFingerprintAuthAvailable()) {
                    SharedPreferences.Editor editor = mFPEnablePreferences.edit();
                    // Selecting the system fingerprint turns the toggle on, sets type 2 and resets
                    // the password value to -1 in one commit.
                    editor.putInt("fingerprint_settings_real_soft_type", 2).putBoolean("fingerprint_toggle_on", true);
                    editor.putInt("fingerprint_password", -1).commit();
                    upateFPStatus();
                }
                break;
            case R.id.soft_fingerprint_btn:
            case R.id.soft_fingerprint_btn_bg_btn:

                // The soft path also needs a keyguard first; the dialog marks the password screen
                // with "soft_fingerprint" instead.
                if (!fingerprintManager.isKeyguardOn(this)) {
                    SLHelpTextDialog.BundleBuilder bulider = new SLHelpTextDialog.BundleBuilder().setResDialogTitle(R.string.finger_need_psw_dialog_title).setResDialogMessage(R.string.keyguard_required).setPositiveBtn(R.string.button_need_psw_dialog_positive).setNegativeBtn(R.string.button_need_psw_dialog_negative).setShouldShowNegativeBtn(true);
                    SLHelpTextDialog.newInstance(bulider.build(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent1 = new Intent(FingerprintSettingRealSoftActivity.this, PasswordSettingActivity.class);
                            intent1.putExtra("soft_fingerprint", true);
                            startActivityForResult(intent1, requestCode);
                        }
                    }).show(getFragmentManager(), "dialog_help_text_keyguard");
                } else {
                    // With a keyguard present, the soft mode is set up in
                    // FingerprintSettingActivity; this screen writes no preferences here.
                    Intent intent = new Intent(this, FingerprintSettingActivity.class);
                    startActivity(intent);
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_soft_setting);
        // Both the preferences and the helper must exist before onResume runs, since it uses both
        // right away.
        mFPEnablePreferences = PreferenceProvider.getFingerEnableShared(this);
        fingerprintManager = FingerprintProvider.getFingerprintManager("com.lionmobi.screenlocker.fingerprint_native");
        fingerprintManager.setupFPApi(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the helper's view of the system keyguard each time the screen returns, so the
        // isKeyguardOn checks in onClick reflect changes the user made elsewhere.
        fingerprintManager.checkOSKeyGuardState(this);

        // A nonzero tag shows both system-fingerprint buttons; zero hides them, leaving only off
        // and soft.
        if (FingerprintAuthHelper.checkUserTag(this) != 0) {
            securityBtn.setVisibility(View.VISIBLE);
            securityBgBtn.setVisibility(View.VISIBLE);
        } else {
            securityBtn.setVisibility(View.GONE);
            securityBgBtn.setVisibility(View.GONE);
        }

        //update realsoft state
        if (LockSettings.getPwdStyle(FingerprintSettingRealSoftActivity.this) == 3) {
            // Only the type is reset here; the toggle flag keeps its value.
            mFPEnablePreferences.edit().putInt("fingerprint_settings_real_soft_type", 3).commit();
        }
        upateFPStatus();

    }
}
