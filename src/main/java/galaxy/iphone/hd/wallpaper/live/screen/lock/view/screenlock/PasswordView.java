package galaxy.iphone.hd.wallpaper.live.screen.lock.view.screenlock;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.ScreenLockActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView.LionLockViewGroup;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView.LionPwView;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.Lock.PwdBaseView;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AnimationHelper;
import unnamed.FlurryStats;
import unnamed.IntruderSettings;
import unnamed.LockScreenView;
import unnamed.LockSettings;
import unnamed.PreferenceProvider;

/**
 * Unlock panel of the overlay lock screen: the pattern grid or the number pad, as the saved
 * password style says. It counts wrong tries, locks input for a 30 second countdown after five,
 * and asks the listener to ready and then fire the intruder camera. The constructor casts its
 * context to ScreenLockActivity, so it can only be built by that activity.
 */
public class PasswordView extends PwdBaseView implements View.OnClickListener, LionPwView.RemoteActions {

    private ScreenLockActivity mActivity;
    private LockScreenView mUnlockListener;
    private LionPwView mPasswordView;
    private LionLockViewGroup mPatternView;
    private TextView text_forgot_password;
    private TextView propmt_Tv;
    private String answer;
    /**
     * Wrong tries, shared by the pattern and the number pad; patterns shorter than 4 points are
     * not counted.
     */
    private int wrongCount;
    /**
     * Wrong tries counted for the intruder camera; not reset by the lockout.
     */
    private int intruderWrongCount;
    /**
     * Seconds left in the lockout; reset to 30 on the fifth wrong try.
     */
    private int delayTime = 30;
    private Timer timer = new Timer();
    TimerTask patternTimerTask;
    TimerTask numberTimerTask;

    public PasswordView(Context context) {
        super(context);
        mActivity = (ScreenLockActivity) context;
        init();
    }

    private void init() {
        LayoutInflater.from(mActivity).inflate(R.layout.password_view_layout, this, true);
        // Null when no security question was set, which keeps the forgot password link hidden.
        answer = PreferenceProvider.getSettingShared(mActivity).getString("security_issues_edit_content", null);

        mPatternView = (LionLockViewGroup) findViewById(R.id.gestureLockViewGroup);
        mPatternView.initUnlockBtnParams(LockSettings.getGestureBtnType(getContext()));
        mPatternView.setOnLionLockViewListener(gestureListener);
        mPatternView.setRemoteActions(remoteActions);

        mPasswordView = (LionPwView) findViewById(R.id.pwd_layout);
        String unlockNumberBtnType = LockSettings.getNumberBtnType(getContext());
        mPasswordView.initUnlockBtnParams(unlockNumberBtnType);
        mPasswordView.setmPwdListener(mPwdListener);
        mPasswordView.setmRemoteActions(this);
        // One secret circle is drawn per digit of the stored number password.
        mPasswordView.initSecretCircles(LockSettings.getNumberPwd(getContext()).length());

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        propmt_Tv = (TextView) findViewById(R.id.unlock_tips);
        propmt_Tv.setTextSize(16f);
        text_forgot_password = (TextView) findViewById(R.id.text_forgot_password);
        text_forgot_password.setOnClickListener(this);

        // Style 2 shows the pattern and style 1 the number pad, whose normal button style has a
        // shadow; any other value leaves the layout's default visibility.
        int pwdStyle = LockSettings.getPwdStyle(mActivity);
        if (pwdStyle == 2) {
            mPatternView.setVisibility(View.VISIBLE);
            mPasswordView.setVisibility(View.GONE);
            findViewById(R.id.pwd_layout_shadow).setVisibility(GONE);
        } else if (pwdStyle == 1) {
            mPatternView.setVisibility(View.GONE);
            mPasswordView.setVisibility(View.VISIBLE);
            if ("lionmobi.ezlocker.unlock_type_number_normal".equals(unlockNumberBtnType)) {
                findViewById(R.id.pwd_layout_shadow).setVisibility(VISIBLE);
            } else {
                findViewById(R.id.pwd_layout_shadow).setVisibility(GONE);
            }
        }
    }

    LionLockViewGroup.LionLockViewListener gestureListener = new LionLockViewGroup.LionLockViewListener() {

        @Override
        public void onGestureEvent(boolean matched) {
            if (matched) {
                FlurryStats.flurryUnlockStat("password");
                FlurryStats.flurryDismissStat("security");
                if (mUnlockListener != null) {
                    mUnlockListener.unlockScreen();
                }
                return;
            }
            String gesturePwd = mPatternView.patternToString();
            // A pattern shorter than four points is too short rather than wrong: it clears itself
            // after 1.5 seconds and is not counted.
            if (gesturePwd.length() < 4) {
                propmt_Tv.setText(getResources().getString(R.string.prompt_short_password_name));
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mPatternView.reset();
                        propmt_Tv.setText(getResources().getString(R.string.enter_pwd));
                    }
                }, 1500);
                return;
            }
            wrongCount++;
            if (wrongCount < 5) {
                propmt_Tv.setVisibility(View.VISIBLE);
                propmt_Tv.setText(getResources().getString(R.string.prompt_error_pattern_name));
                handler.sendEmptyMessageDelayed(1, 2000);
            }
            // Boundary 0 makes the pattern view call onUnmatchedExceedBoundary, which schedules
            // the task built here.
            if (wrongCount == 5) {
                delayTime = 30;
                mPatternView.setUnMatchExceedBoundary(0);
                patternTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        delayTime--;
                        patternTimeHandler.sendEmptyMessage(1);
                    }
                };
            }
            takeCameraIfNeeded();
            forgotPassword();
        }

        @Override
        public void onUnmatchedExceedBoundary() {
            propmt_Tv.setVisibility(View.VISIBLE);
            mPatternView.reset();
            timer.schedule(patternTimerTask, 1000, 1000);
        }

        @Override
        public void onBlockSelected(int index) {
        }
    };

    LionLockViewGroup.RemoteActions remoteActions = new LionLockViewGroup.RemoteActions() {
        @Override
        public String getGesturePwd() {
            try {
                return LockSettings.getGesturePwd(getContext());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public boolean getVibrateStatu() {
            try {
                return LockSettings.getVibrateStatus(getContext());
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public boolean isHideTrackPath() {
            try {
                return LockSettings.isHideTrackPath(getContext());
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    };

    LionPwView.OnPasswordLockViewListener mPwdListener = new LionPwView.OnPasswordLockViewListener() {

        @Override
        public int chageType() {
            return 0;
        }

        @Override
        public void changePwdAgain() {
        }

        @Override
        public void onNumberSelected(int index) {
        }

        @Override
        public void onPasswordEvent(boolean matched) {
            if (matched) {
                FlurryStats.flurryUnlockStat("password");
                FlurryStats.flurryDismissStat("security");
                if (mUnlockListener != null) {
                    mUnlockListener.unlockScreen();
                }
                return;
            }
            wrongCount++;
            if (wrongCount < 5) {
                propmt_Tv.setVisibility(View.VISIBLE);
                propmt_Tv.setText(getResources().getString(R.string.prompt_error_name));
                mPasswordView.setmPwdString("");
                mPasswordView.delayPwd();
                handler.sendEmptyMessageDelayed(2, 2000);
            }
            if (wrongCount == 5) {
                delayTime = 30;
                mPasswordView.setMaxUnmatchBoundary(0);
                numberTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        delayTime--;
                        numberTimeHandler.sendEmptyMessage(1);
                    }
                };
            }
            forgotPassword();
            takeCameraIfNeeded();
        }

        @Override
        public void onUnmatchedExceedBoundary() {
            propmt_Tv.setVisibility(View.VISIBLE);
            mPasswordView.setmPwdString("");
            mPasswordView.updateSecretView();
            timer.schedule(numberTimerTask, 1000, 1000);
        }
    };

    /**
     * The camera is readied one try before the intruder threshold and fires on it; with the
     * default threshold of 3, tries 2 and 3.
     */
    private void takeCameraIfNeeded() {
        intruderWrongCount++;
        if (mUnlockListener != null) {
            if (intruderWrongCount == getIntruderNum() - 1) {
                mUnlockListener.prepareCamera();
            } else if (intruderWrongCount == getIntruderNum()) {
                mUnlockListener.takeCamera();
            }
        }
    }

    private void forgotPassword() {
        // The link appears on exactly the third wrong try, and only when an answer is saved.
        if (wrongCount == 3 && !TextUtils.isEmpty(answer) && text_forgot_password.getVisibility() == GONE) {
            text_forgot_password.setAnimation(AnimationHelper.alphaText());
            text_forgot_password.setVisibility(VISIBLE);
        }
    }

    /**
     * Counts the number pad lockout down; input reopens with a limit of 5 once fewer than 2
     * seconds are left, and the task stops when the count passes zero.
     */
    private Handler numberTimeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (mActivity == null || mActivity.isFinishing()) {
                return false;
            }
            if (message.what == 1) {
                promptTvTobuff();
                if (delayTime < 2) {
                    propmt_Tv.setText(R.string.enter_pwd);
                    wrongCount = 0;
                    mPasswordView.setMaxUnmatchBoundary(5);
                }
                if (delayTime < 0) {
                    numberTimerTask.cancel();
                }
            }
            return true;
        }
    });

    /**
     * what 1 resets the pattern after a wrong one; what 2 only restores the prompt.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (mActivity == null || mActivity.isFinishing()) {
                return false;
            }
            if (message.what == 1) {
                propmt_Tv.setText(R.string.enter_pwd);
                mPatternView.reset();
            }
            if (message.what == 2) {
                propmt_Tv.setText(R.string.enter_pwd);
            }
            return true;
        }
    });

    private Handler patternTimeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (mActivity == null || mActivity.isFinishing()) {
                return false;
            }
            if (message.what == 1) {
                promptTvTobuff();
                if (delayTime < 2) {
                    propmt_Tv.setText(R.string.enter_pwd);
                    wrongCount = 0;
                    // The pattern boundary is restored to 4, while the number pad gets 5.
                    mPatternView.setUnMatchExceedBoundary(4);
                }
                if (delayTime < 0) {
                    patternTimerTask.cancel();
                }
            }
            return true;
        }
    });

    private void promptTvTobuff() {
        propmt_Tv.setText(getContext().getString(R.string.disable_enable_input, delayTime));
    }

    /**
     * Maps the saved setting 0 to 3 onto 3, 5, 7 or 10 tries; anything else falls back to 3.
     */
    private int getIntruderNum() {
        try {
            return new int[]{3, 5, 7, 10}[IntruderSettings.getSecurityNumber(getContext())];
        } catch (Exception e) {
            e.printStackTrace();
            return 3;
        }
    }

    @Override
    public int getPwdType() {
        try {
            return LockSettings.getPwdType(getContext());
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public boolean getVibrateStatu() {
        return LockSettings.getVibrateStatus(mActivity);
    }

    @Override
    public String getNumberPwd() {
        try {
            return LockSettings.getNumberPwd(getContext());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void getPriorityAd() {
    }

    @Override
    public void setUnlockListener(LockScreenView mLockScreenView) {
        this.mUnlockListener = mLockScreenView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Cancel clears both inputs before handing control back to the listener.
                mPasswordView.resetPwd();
                mPatternView.reset();
                if (mUnlockListener != null) {
                    mUnlockListener.goBack();
                }
                break;
            case R.id.text_forgot_password:
                if (mUnlockListener != null) {
                    mUnlockListener.showForget();
                }
                break;
        }
    }
}
