/*
 * Security settings screen where the user chooses a number lock, a pattern lock or no lock, and
 * opens the button style picker. The saved mode from LockSettings decides which of three check
 * images shows. The number and pattern rows start their setup screens with request 20. A result
 * code of 1 (number) or 2 (pattern) becomes pwdStyle, moves the check mark, and may set the
 * intruder selfie preference and pendingResult. It then shows the security question prompt. On
 * back, a local broadcast is sent and pendingResult is turned into this activity's result.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import unnamed.LockSettings;
import unnamed.PreferenceProvider;
import unnamed.ToastUtils;
import android.support.v4.content.LocalBroadcastManager;

public class SelectPwdStyleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 0 means no result to return; 1 comes from the real_fingerprint extra and 2 from
     * soft_fingerprint. If both extras are true, 2 wins because it is assigned second.
     */
    private int pendingResult = 0;
    private boolean realFingerprint = false;
    private boolean softFingerprint = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_pwd_style);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.securtiy_number_item).setOnClickListener(this);
        findViewById(R.id.security_pattern_item).setOnClickListener(this);
        findViewById(R.id.rl_select_style).setOnClickListener(this);
        findViewById(R.id.security_null_item).setOnClickListener(this);
        // 2 shows the pattern check, 1 the number check, and any other value the "none" check.
        pwdStyle = LockSettings.getPwdStyle(this);
        if (pwdStyle == 2) {
            findViewById(R.id.img_pattern_select).setVisibility(View.VISIBLE);
            findViewById(R.id.img_number_select).setVisibility(View.GONE);
            findViewById(R.id.img_null_select).setVisibility(View.GONE);
        } else if (pwdStyle == 1) {
            findViewById(R.id.img_pattern_select).setVisibility(View.GONE);
            findViewById(R.id.img_number_select).setVisibility(View.VISIBLE);
            findViewById(R.id.img_null_select).setVisibility(View.GONE);
        } else {
            findViewById(R.id.img_pattern_select).setVisibility(View.GONE);
            findViewById(R.id.img_number_select).setVisibility(View.GONE);
            findViewById(R.id.img_null_select).setVisibility(View.VISIBLE);
        }
        realFingerprint = getIntent().getBooleanExtra("real_fingerprint", false);
        softFingerprint = getIntent().getBooleanExtra("soft_fingerprint", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only positive codes change the style. RESULT_OK is -1 and RESULT_CANCELED is 0, so
        // neither of those overwrites pwdStyle.
        if (resultCode > 0) {
            pwdStyle = resultCode;
        }
        if (resultCode == 2) {
            findViewById(R.id.img_pattern_select).setVisibility(View.VISIBLE);
            findViewById(R.id.img_number_select).setVisibility(View.GONE);
            findViewById(R.id.img_null_select).setVisibility(View.GONE);

            // The intruder selfie setting is switched on only when the screen was opened with that
            // extra.
            if (getIntent().getBooleanExtra("MainActivityIntruderSelfie", false)) {
                PreferenceProvider.getSettingShared(this).edit().putBoolean("main_setting_intruder_selfie", true).commit();
            }

            if (realFingerprint) {
                pendingResult = 1;
            }

            if (softFingerprint) {
                pendingResult = 2;
            }

        } else if (resultCode == 1) {
            findViewById(R.id.img_pattern_select).setVisibility(View.GONE);
            findViewById(R.id.img_number_select).setVisibility(View.VISIBLE);
            findViewById(R.id.img_null_select).setVisibility(View.GONE);

            if (getIntent().getBooleanExtra("MainActivityIntruderSelfie", false)) {
                PreferenceProvider.getSettingShared(this).edit().putBoolean("main_setting_intruder_selfie", true).commit();
            }

            if (realFingerprint) {
                pendingResult = 1;
            }

            if (softFingerprint) {
                pendingResult = 2;
            }
        } else {
            // For request 3, codes other than 1 or 2 show the "none" check. All such results
            // return before the prompt.
            if (requestCode == 3) {
                findViewById(R.id.img_pattern_select).setVisibility(View.GONE);
                findViewById(R.id.img_number_select).setVisibility(View.GONE);
                findViewById(R.id.img_null_select).setVisibility(View.VISIBLE);
            }
            return;
        }
        // Reached only after a number or pattern lock has just been set.
        showSecurityIssuesPrompt();
    }

    private void showSecurityIssuesPrompt() {
        SharedPreferences preferences = PreferenceProvider.getSettingShared(this);
        // A stored, non-empty answer means the security question is already set up, so no dialog
        // is shown.
        String text = preferences.getString("security_issues_edit_content", null);
        if (!TextUtils.isEmpty(text)) // Security issues exist
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.main_security_issues_text));
        builder.setMessage(getString(R.string.retrieve_password_description));
        builder.setNegativeButton(getResources().getString(R.string.securit_email_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.go_to_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(SelectPwdStyleActivity.this, SecurityIssuesActivity.class));
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 3 stands for "no lock"; the style row refuses to open while it holds this value.
     */
    private int pwdStyle = 3;

    @Override
    public void onBackPressed() {

        // The broadcast is sent on every back press, whatever pendingResult is.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.lionmobi.password_settled_ready"));

        // pendingResult 1 becomes result 2 and 2 becomes result 3. With 0, no result is set here.
        switch (pendingResult) {
            case 1:
                setResult(2);
                break;
            case 2:
                setResult(3);
                break;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.securtiy_number_item:
                Intent intent = new Intent(SelectPwdStyleActivity.this, LockPasswordActivity.class);
                intent.putExtra("pwd_type", 1);
                startActivityForResult(intent, 20);
                break;
            case R.id.security_pattern_item:
                Intent p_intent = new Intent(SelectPwdStyleActivity.this, GesturePasswordActivity.class);
                p_intent.putExtra("pwd_type", 1);
                startActivityForResult(p_intent, 20);

                break;
            case R.id.rl_select_style:
                // The button style picker needs a lock mode; pwdStyle is passed as its "type",
                // where 2 means pattern and other values mean number.
                if (pwdStyle == 3) {
                    ToastUtils.showToast(SelectPwdStyleActivity.this, getString(R.string.remind_set_password));
                } else {
                    startActivity(new Intent(SelectPwdStyleActivity.this, SelectPwdBtnStyleActivity.class).putExtra("type", pwdStyle));
                }
                break;

            // Choosing no lock saves 3 at once, with no setup screen. The case then falls through
            // to default, which only breaks.
            case R.id.security_null_item:
                findViewById(R.id.img_pattern_select).setVisibility(View.GONE);
                findViewById(R.id.img_number_select).setVisibility(View.GONE);
                findViewById(R.id.img_null_select).setVisibility(View.VISIBLE);
                LockSettings.setPwdStyle(this, 3);
                pwdStyle = 3;
            default:
                break;
        }
    }
}
