/*
 * Numeric password screen whose mode comes from the "pwd_type" extra. Mode 0 checks the stored
 * password, and a correct entry either turns the locker off (when the "close" extra is true) or
 * opens PasswordSettingActivity. Mode 1 sets a new password, which is saved through LockSettings
 * and returned with setResult. LionPwView2 handles input and reports through passwordListener, and
 * it reads the stored settings back through the RemoteActions methods. After a wrong entry, a
 * forgot-password link can show the saved security question, and its answer from preferences also
 * opens PasswordSettingActivity.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.ScreenLockService;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView.LionPwView2;

import unnamed.AnimationHelper;
import unnamed.LockScreenUtils;
import unnamed.LockSettings;
import unnamed.PreferenceProvider;

public class LockPasswordActivity extends BaseActivity implements View.OnClickListener,
        LionPwView2.RemoteActions {
    private TextView questionText;
    private TextView forgotPasswordText;
    private LinearLayout questionLayout;
    private String savedAnswer;
    private String[] securityQuestions;
    private EditText answerEdit;
    private View cancelButton;
    private View okButton;
    private int spinnerPosition;
    private RelativeLayout numLockBack;
    private Intent intent;
    private TextView titleText;
    private TextView tipsText;
    private LionPwView2 pwdView;

    /**
     * Holds 0 to verify or 1 to set, and -1 when the extra is missing.
     */
    private int pwdType = 0;
    private String pwdString = null;

    private void confirmNewPassword() {
        // Disables the back control during the save; resetPwd re-enables it.
        numLockBack.setClickable(false);
        modifyPwd();
    }

    /**
     * Runs in order: turn the locker setting off, stop ScreenLockService, open the splash screen,
     * re-enable the keyguard, then finish. A failure in the first step is logged and the other
     * steps still run.
     */
    private void closeLockAndExit(Context context) {
        try {
            LockSettings.switchLocker(LockPasswordActivity.this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent it = new Intent(context, ScreenLockService.class);
        context.stopService(it);
        startActivity(new Intent(this, SplashActivity.class));
        LockScreenUtils.reenableKeyguard(context);
        finish();
    }

    private void showAgainPrompt() {
        CharSequence cs = tipsText.getText();
        tipsText.setText(getResources().getString(
                R.string.prompt_again_pwd_name));
    }

    /**
     * The mismatch message shows for 500 ms, then resetPwd replaces it with the input prompt and
     * clears the entry for a fresh attempt.
     */
    private void showDifferentPrompt() {

        tipsText.setText(getResources().getString(
                R.string.prompt_different_name));
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetPwd();
            }

        }, 500);
    }

    /**
     * Each RemoteActions getter logs errors and returns a fallback instead: null here, -1 for the
     * type and false for vibration.
     */
    @Override
    public String getNumberPwd() {
        try {
            return LockSettings.getNumberPwd(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getPwdType() {
        try {
            return LockSettings.getPwdType(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public int getType() {
        // Rereads the extra on every call and overwrites pwdType, so the mode always follows the
        // launching intent.
        intent = getIntent();
        pwdType = intent.getIntExtra("pwd_type", -1);
        return pwdType;
    }

    @Override
    public boolean getVibrateStatu() {
        try {
            return LockSettings.getVibrateStatus(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    LionPwView2.OnPasswordLockViewListener passwordListener = new LionPwView2.OnPasswordLockViewListener() {

        @Override
        public int chageType() {
            return getType();
        }

        @Override
        public void changePwdAgain() {
            showAgainPrompt();
        }

        @Override
        public void onNumberSelected(int num) {
            // Restores the input prompt when the entry is empty, replacing any error or retry
            // message.
            if (pwdView.getPwdString().length() == 0) {
                tipsText.setText(getResources().getString(
                        R.string.prompt_input_password_name));
            }

        }

        @Override
        public void onUnmatchedExceedBoundary() {

        }

        @Override
        public void onPasswordEvent(boolean isCorrect) {
            if (isCorrect) {
                int type = getType();
                // With no mode given, the result is ignored.
                if (-1 == type) {
                    return;
                }
                switch (type) {
                    case 0:
                        Boolean isClose = getIntent().getBooleanExtra("close",
                                false);
                        // Reads the "close" extra, which defaults to false, to choose between
                        // turning the locker off and opening the settings.
                        if (isClose) {
                            closeLockAndExit(LockPasswordActivity.this);
                        } else {
                            Intent intent = new Intent(
                                    LockPasswordActivity.this, PasswordSettingActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        break;
                    case 1:
                        confirmNewPassword();
                        break;
                }

            } else {
                int type = getType();
                if (-1 == type) {
                    return;
                }
                switch (type) {
                    case 0:
                        tipsText.setText(getResources().getString(
                                R.string.prompt_error_name));
                        // The link appears only when a security answer is saved, and only the
                        // first time, so its fade animation does not replay.
                        if (!TextUtils.isEmpty(savedAnswer) && forgotPasswordText.getVisibility() == View.GONE) {
                            forgotPasswordText.setAnimation(AnimationHelper.alphaText());
                            forgotPasswordText.setVisibility(View.VISIBLE);
                        }
                        // Clears the wrong entry so the next attempt starts empty.
                        pwdView.setmPwdString("");
                        pwdView.delayPwd();
                        break;
                    case 1:
                        // In setting mode, a false result means the confirmation did not match the
                        // first entry.
                        showDifferentPrompt();
                        break;
                }

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_number_pwd);
        // Read before initView, because the view setup branches on the mode.
        pwdType = getIntent().getIntExtra("pwd_type", -1);
        initView();
    }

    public void initView() {
        questionText = (TextView) findViewById(R.id.text_question);
        tipsText = (TextView) findViewById(R.id.unlock_tips);
        tipsText.setText(R.string.prompt_input_pwd_name);
        pwdView = (LionPwView2) findViewById(R.id.pwd_layout);
        pwdView.setmPwdListener(passwordListener);
        pwdView.setmRemoteActions(this);
        // In verify mode the circles match the stored password's length; setting mode passes -1.
        if (pwdType == 0) {
            String number = LockSettings.getNumberPwd(this);
            pwdView.initSecretCircles(number.length());
        } else {
            pwdView.initSecretCircles(-1);
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        numLockBack = (RelativeLayout) pwdView.findViewById(R.id.numlock_back);
        pwdView.setVisibility(View.VISIBLE);
        findViewById(R.id.gestureLockViewGroup).setVisibility(View.GONE);

        String btntype = getIntent().getStringExtra("btn_type");

        pwdView.initUnlockBtnParams("lionmobi.ezlocker.unlock_type_number_normal");
        pwdView.setFontColor(0x88000000);

        titleText = (TextView) findViewById(R.id.setting_pwd_title_anim);

        // Setting mode shows a hint and the submit and reset buttons. Verify mode hides the
        // buttons with INVISIBLE, so they still take up their space.
        if (pwdType == 1) {
            EditText e = (EditText) pwdView.findViewById(R.id.secret_edit);
            e.setHint(R.string.fragment_number_tips_hint);
            findViewById(R.id.btns_ly).setVisibility(View.VISIBLE);
        } else {
            EditText e = (EditText) pwdView.findViewById(R.id.secret_edit);
            e.setHint("");
            findViewById(R.id.btns_ly).setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_reset).setOnClickListener(this);

        forgotPasswordText = (TextView) findViewById(R.id.text_forgot_password);
        questionLayout = (LinearLayout) findViewById(R.id.question_layout);
        forgotPasswordText.setOnClickListener(this);
        answerEdit = (EditText) findViewById(R.id.edit_go_in);
        cancelButton = findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(this);
        okButton = findViewById(R.id.ok_btn);
        okButton.setOnClickListener(this);
        SharedPreferences sp = PreferenceProvider.getSettingShared(this);
        // Null when no answer was saved, which keeps the forgot-password link hidden.
        savedAnswer = sp.getString("security_issues_edit_content", null);
        securityQuestions = new String[]{getString(R.string.security_issues_0),
                getString(R.string.security_issues_1),
                getString(R.string.security_issues_2),
                getString(R.string.security_issues_3),
                getString(R.string.security_issues_4),
                getString(R.string.security_issues_5),
                getString(R.string.security_issues_6)};

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                pwdView.doSubmit();
                break;

            case R.id.btn_reset:
                resetPwd();
                break;
            case R.id.security_set_pwd_back:
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.ok_btn:
                // Compares the text contents; with no saved answer this is false, so the field
                // only shakes.
                if (TextUtils.equals(savedAnswer, answerEdit.getText())) {
                    startActivity(new Intent(this, PasswordSettingActivity.class));
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.edit_shake);
                    answerEdit.startAnimation(animation);
                }
                break;

            case R.id.text_forgot_password:
                // The position is loaded in onResume and indexes the seven questions, so it must
                // stay between 0 and 6.
                questionText.setText(securityQuestions[spinnerPosition]);
                questionLayout.setVisibility(View.VISIBLE);
                LayoutAnimationController lac = AnimationHelper.getAnimationController();
                questionLayout.setLayoutAnimation(lac);
                break;

            default:
                break;
        }

    }

    public void modifyPwd() {
        pwdString = pwdView.getPwdString();
        // A null entry returns without saving or finishing.
        if (pwdString == null) {
            return;
        }
        pwdType = 1;
        try {
            LockSettings.updateNumberPwd(this, pwdString);
            LockSettings.setPwdStyle(LockPasswordActivity.this, pwdType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Result code 1 reports the new numeric password, and the launching intent is sent back as
        // the result data.
        setResult(pwdType, getIntent());
        finish();
    }
    public void resetPwd() {
        // Puts the view back in setting mode with empty input and cleared circles, and makes the
        // back control clickable again after confirmNewPassword disabled it.
        pwdView.setIsSetting(true);
        pwdView.setmPwdString("");
        pwdView.updateSecretView();
        tipsText.setText(getResources().getString(
                R.string.prompt_input_pwd_name));
        numLockBack.setClickable(true);
        pwdView.cancelAllCircle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each resume, so a question changed elsewhere takes effect when the user
        // returns.
        spinnerPosition = PreferenceProvider.getSettingShared(this).getInt("security_issues_spinner_position", 0);
    }

}
