/*
 * Lets the user pick a number password, a pattern password or none, with pwdStyle holding the
 * choice as 1, 2 or 3, loaded from LockSettings on create. Picking a different type opens
 * SelectPwdBtnStyleActivity for a result. onActivityResult then takes a positive result code as
 * the new style, redraws the rows and may prompt for a security question. Choosing none is applied
 * and saved immediately. lockType, set from the fingerprint extras once a password type comes
 * back, becomes the result code on back, and every back press also sends a local broadcast.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import unnamed.LockSettings;
import unnamed.PreferenceProvider;
import android.support.v4.content.LocalBroadcastManager;

public class PasswordSettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView selectedIcon;
    private View numberClickView;
    private View numberSelectIcon;
    private View patternClickView;
    private View patternSelectIcon;
    /**
     * 0 leaves the result untouched on back; 1 and 2 map to result codes 2 and 3.
     */
    private int lockType = 0;
    // 实体指纹
    private boolean realFingerprint = false;
    /**
     * 软指纹
     */
    private boolean softFingerprint = false;
    /**
     * 1 number, 2 pattern, 3 none; 3 until onCreate reads the stored style.
     */
    private int pwdStyle = 3;

    /**
     * Shows the dialog only when the "security_issues_edit_content" setting is null or empty. Its
     * positive button opens SecurityIssuesActivity; nothing is saved here.
     */
    private void remindSecurityQuestion() {
        String email = PreferenceProvider.getSettingShared(this).getString("security_issues_edit_content",null);

        if (TextUtils.isEmpty(email)) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.main_security_issues_text))
                    .setMessage(getString(R.string.retrieve_password_description))
                    .setNegativeButton(getResources().getString(R.string.securit_email_dialog_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .setPositiveButton(getResources().getString(R.string.go_to_settings), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(PasswordSettingActivity.this, SecurityIssuesActivity.class));
                            dialog.dismiss();
                        }
                    }).create().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any positive code replaces the style; 0 and negative codes, such as RESULT_CANCELED (0)
        // and RESULT_OK (-1), keep the old one.
        if (resultCode > 0) {
            pwdStyle = resultCode;
        }
        // Code 2: the pattern row is drawn as chosen and the number and none rows as not chosen.
        if (resultCode == 2) {

            selectedIcon.setImageResource(R.drawable.select_false_icon);
            numberClickView.setVisibility(View.GONE);
            numberSelectIcon.setVisibility(View.VISIBLE);
            patternClickView.setVisibility(View.VISIBLE);
            patternSelectIcon.setVisibility(View.GONE);
            // Intruder selfie is switched on only when this screen was opened with the
            // "MainActivityIntruderSelfie" extra set.
            if (getIntent().getBooleanExtra("MainActivityIntruderSelfie", false))
                PreferenceProvider.getSettingShared(this).edit()
                        .putBoolean("main_setting_intruder_selfie", true)
                        .commit();

            // Checked in this order, so when both fingerprint extras are true lockType ends as 2.
            if (realFingerprint)
                lockType = 1;
            if (softFingerprint)
                lockType = 2;
        } else {
            if (resultCode == 1) {
                selectedIcon.setImageResource(R.drawable.select_false_icon);
                numberClickView.setVisibility(View.VISIBLE);
                numberSelectIcon.setVisibility(View.GONE);
                patternClickView.setVisibility(View.GONE);
                patternSelectIcon.setVisibility(View.VISIBLE);
                if (getIntent().getBooleanExtra("MainActivityIntruderSelfie", false))
                    PreferenceProvider.getSettingShared(this).edit()
                            .putBoolean("main_setting_intruder_selfie", true)
                            .commit();

                if (realFingerprint)
                    lockType = 1;
                if (softFingerprint)
                    lockType = 2;
            } else {
                // Codes other than 1 or 2 skip the security prompt; only for request code 3 is the
                // display reset to the none state.
                if (requestCode == 3) {
                    selectedIcon.setImageResource(R.drawable.select_true_icon);
                    numberClickView.setVisibility(View.GONE);
                    numberSelectIcon.setVisibility(View.VISIBLE);
                    patternClickView.setVisibility(View.GONE);
                    patternSelectIcon.setVisibility(View.VISIBLE);
                }
                // A positive code other than 1 or 2, such as 3, has already been stored in
                // pwdStyle above but changes nothing on screen.
                return;
            }

        }
        // Reached only for result codes 1 and 2.
        remindSecurityQuestion();
    }

    @Override
    public void onBackPressed() {
        // Sent on every back press, whether or not anything changed.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.lionmobi.password_settled_ready"));
        // For example, lockType 2 sets result 3, while lockType 0 sets none, so the caller sees
        // RESULT_CANCELED.
        switch (lockType) {
            case 1:
                setResult(2);
                break;
            case 2:
                setResult(3);
                break;
            default:
                break;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.back) {
            int id = v.getId();
            Intent intent;
            if (id != R.id.ll_no_password) {
                if (id != R.id.ll_number_password) {
                    // Any other view ends here without effect.
                    if (id != R.id.ll_pattern_password)
                        return;

                    // Tapping a type other than the current one goes through the style picker with
                    // fromPSA true and request code 20, whose answer arrives in onActivityResult.
                    // Tapping the current type opens its detail screen instead, without a result.
                    if (this.pwdStyle != 2) {
                        startActivityForResult(new Intent(this, SelectPwdBtnStyleActivity.class)
                                .putExtra("type", 2).putExtra("fromPSA", true), 20);
                    } else {
                        startActivity(new Intent(this, PasswordDetailSettingSelectActivity.class)
                                .putExtra("type", 2));
                    }

                } else {
                    if (this.pwdStyle != 1) {
                        intent = new Intent(this, SelectPwdBtnStyleActivity.class);
                        startActivityForResult(intent.putExtra("type", 1).putExtra("fromPSA", true), 20);
                    } else {
                        startActivity(new Intent(this, PasswordDetailSettingSelectActivity.class)
                                .putExtra("type", 1));
                    }
                }
            } else {
                // None takes effect at once: the style is saved as 3 and intruder selfie is turned
                // off, with no picker or prompt.
                pwdStyle = 3;
                selectedIcon.setImageResource(R.drawable.select_true_icon);
                numberClickView.setVisibility(View.GONE);
                numberSelectIcon.setVisibility(View.VISIBLE);
                patternClickView.setVisibility(View.GONE);
                patternSelectIcon.setVisibility(View.VISIBLE);
                LockSettings.setPwdStyle(this, 3);
                PreferenceProvider.getSettingShared(this).edit().putBoolean("main_setting_intruder_selfie", false).commit();
            }
        } else {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_setting);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.ll_number_password).setOnClickListener(this);
        findViewById(R.id.ll_pattern_password).setOnClickListener(this);
        findViewById(R.id.ll_no_password).setOnClickListener(this);

        selectedIcon = (ImageView) findViewById(R.id.img_null_select);
        numberClickView = findViewById(R.id.ll_number_click);
        numberSelectIcon = findViewById(R.id.rl_number_select_icon);
        patternClickView = findViewById(R.id.ll_pattern_click);
        patternSelectIcon = findViewById(R.id.rl_pattern_select_icon);

        // Draws the stored choice: for 1 or 2 that type's click view is shown and its select icon
        // hidden; otherwise the none icon is checked and both types show their select icons.
        pwdStyle = LockSettings.getPwdStyle(this);
        if (pwdStyle == 2) {
            selectedIcon.setImageResource(R.drawable.select_false_icon);
            numberClickView.setVisibility(View.GONE);
            numberSelectIcon.setVisibility(View.VISIBLE);
            patternClickView.setVisibility(View.VISIBLE);
            patternSelectIcon.setVisibility(View.GONE);
        } else {
            if (pwdStyle == 1) {
                selectedIcon.setImageResource(R.drawable.select_false_icon);
                numberClickView.setVisibility(View.VISIBLE);
                numberSelectIcon.setVisibility(View.GONE);
            } else {
                selectedIcon.setImageResource(R.drawable.select_true_icon);
                numberClickView.setVisibility(View.GONE);
                numberSelectIcon.setVisibility(View.VISIBLE);
            }
            patternClickView.setVisibility(View.GONE);
            patternSelectIcon.setVisibility(View.VISIBLE);
        }
        // Read after the views are set up; they matter only once a password type comes back in
        // onActivityResult.
        realFingerprint = getIntent().getBooleanExtra("real_fingerprint", false);
        softFingerprint = getIntent().getBooleanExtra("soft_fingerprint", false);
    }
}
