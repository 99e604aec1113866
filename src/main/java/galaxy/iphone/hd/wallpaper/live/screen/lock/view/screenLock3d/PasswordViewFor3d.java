/*
 * Runs the secure unlock panel of the 3D lock screen, showing either a pattern grid or a number
 * pad depending on the stored password style. Both input views report each attempt through
 * listeners here. A match records stats and asks the LockScreenView to unlock, while a miss raises
 * two counters. One counter drives the error prompts, the forgot-password link and a 30-second
 * lockout; the other drives the intruder camera. Lockout countdowns tick on a Timer thread and
 * post to Handlers, which update the prompt on the main thread.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.screenLock3d;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.EZLockerApplication;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.ScreenLock3dActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView.LionLockViewGroup;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView.LionPwView;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.Lock.PwdBaseView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.LockScreenView;
import unnamed.AnimationHelper;
import unnamed.FlurryStats;
import unnamed.IntruderSettings;
import unnamed.PriorityProvider;
import unnamed.LockSettings;
import unnamed.PreferenceProvider;

/**
 * Implements LionPwView.RemoteActions itself, so the number pad reads the stored password and
 * vibrate flag through getNumberPwd() and getVibrateStatu().
 */
public class PasswordViewFor3d extends PwdBaseView implements View.OnClickListener,LionPwView.RemoteActions {

    private LockScreenView mUnlockListener;
    private LionPwView mPasswordView;
    private LionLockViewGroup mPatternView;
    private View btn_cancel;
    private TextView text_forgot_password;
    public TextView propmt_Tv;
    private LinearLayout mRetrieveLy;
    /**
     * Consecutive misses used for the error prompt, the forgot-password link and the lockout; set
     * back to 0 when a countdown ends.
     */
    private int wrongCount;
    /**
     * Misses counted for the intruder camera and compared with getIntruderNum().
     */
    private int intruderCount;
    /**
     * Stored security answer; while it is null or empty the forgot-password link stays hidden.
     */
    private String answer;
    /**
     * Seconds left in a lockout; the Timer thread decrements it once per second and
     * promptTvTobuff() shows it.
     */
    private int delayTime = 30;
    /**
     * One Timer runs the countdown task of whichever input view is locked out.
     */
    private Timer timer = new Timer();
    private int keyType = 3;
    private ScreenLock3dActivity mActivity;


    /**
     * Pattern results: a match unlocks the screen, and a miss of at least four points counts
     * toward the lockout and the intruder camera.
     */
    LionLockViewGroup.LionLockViewListener gestureListener = new LionLockViewGroup.LionLockViewListener() {

        @Override
        public void onGestureEvent(boolean matched) {
            if (matched) {
                FlurryStats.flurryUnlockStat("password");
                FlurryStats.flurryDismissStat("security");
                if (mUnlockListener != null) {
                    mUnlockListener.unlockScreen();
                }

            } else {
                String gessturePwd = mPatternView.patternToString();
                // A pattern under four points counts as too short: the prompt shows for 1.5 s
                // before the grid and prompt reset, and the early return keeps the attempt out of
                // both counters.
                if (gessturePwd.length() < 4 || gessturePwd.equals("")) {
                    propmt_Tv.setText(getResources().getString(R.string.prompt_short_password_name));
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            mPatternView.reset();
                            propmt_Tv.setText(getResources().getString(R.string.enter_pwd));
                        }
                    }, 1500);
                    return;
                }
                wrongCount++;
                intruderCount++;
                // Misses one to four show the error and post message 1, which clears the grid and
                // restores the prompt after 2 s.
                if (wrongCount < 5) {
                    propmt_Tv.setVisibility(View.VISIBLE);
                    propmt_Tv.setText(getResources().getString(R.string.prompt_error_pattern_name));
                    handler.sendEmptyMessageDelayed(1, 2000);
                }
                // The fifth miss sets the view's unmatch boundary to 0 and builds the countdown
                // task; onUnmatchedExceedBoundary schedules it, so the task has to exist before
                // that callback runs.
                if (wrongCount == 5) {
                    delayTime = 30;
                    mPatternView.setUnMatchExceedBoundary(0);
                    patternTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            delayTime--;
                            Message message = new Message();
                            message.what = 1;
                            patternTimeHandler.sendMessage(message);

                        }
                    };
                }
                if (mUnlockListener != null) {
                    // With the default of 3, the second miss calls prepareCamera and the third
                    // calls takeCamera; later misses match neither branch.
                    if (intruderCount == getIntruderNum() - 1) {
                        mUnlockListener.prepareCamera();
                    } else if (intruderCount == getIntruderNum()) {
                        mUnlockListener.takeCamera();
                    }
                }
                forgotPassword();
            }
        }

        @Override
        public void onUnmatchedExceedBoundary() {
            propmt_Tv.setVisibility(View.VISIBLE);
            mPatternView.reset();
            // First tick after 1 s, then one per second; each tick lowers delayTime and posts
            // message 1 to patternTimeHandler.
            timer.schedule(patternTimerTask, 1000, 1000);

        }

        @Override
        public void onBlockSelected(int index) {
        }
    };

    /**
     * Settings lookups for the pattern view; any exception is caught and yields null or false
     * instead of propagating.
     */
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

    /**
     * Returns -1 when the stored password type cannot be read.
     */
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


    /**
     * Number pad results, following the same counting, lockout and camera rules as the pattern
     * listener.
     */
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
            // do nothing
        }

        @Override
        public void onPasswordEvent(boolean matched) {
            if (matched) {
                FlurryStats.flurryUnlockStat("password");
                FlurryStats.flurryDismissStat("security");
                if (mUnlockListener != null) {
                    mUnlockListener.unlockScreen();
                }

            } else {

                wrongCount++;
                intruderCount++;
                if (wrongCount < 5) {
                    propmt_Tv.setVisibility(View.VISIBLE);
                    propmt_Tv.setText(getResources().getString(R.string.prompt_error_name));

                    // The typed digits are cleared before delayPwd(), so message 2 only has to
                    // restore the prompt text.
                    mPasswordView.setmPwdString("");
                    mPasswordView.delayPwd();
                    handler.sendEmptyMessageDelayed(2, 2000);
                }
                // Same 30-second lockout as the pattern, but the boundary is restored to 5 when
                // the countdown ends.
                if (wrongCount == 5) {
                    delayTime = 30;
                    mPasswordView.setMaxUnmatchBoundary(0);
                    numberTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            delayTime--;
                            Message message = new Message();
                            message.what = 1;
                            numberTimeHandler.sendMessage(message);

                        }
                    };

                }
                forgotPassword();
                if (mUnlockListener != null) {
                    if (intruderCount == getIntruderNum() - 1) {
                        mUnlockListener.prepareCamera();
                    } else if (intruderCount == getIntruderNum()) {
                        mUnlockListener.takeCamera();
                    }
                }

            }
        }

        @Override
        public void onUnmatchedExceedBoundary() {
            propmt_Tv.setVisibility(View.VISIBLE);
            mPasswordView.setmPwdString("");
            mPasswordView.updateSecretView();
            // Starts the number pad countdown built at the fifth miss, ticking into
            // numberTimeHandler every second after a 1 s delay.
            timer.schedule(numberTimerTask, 1000, 1000);
        }
    };

    @Override
    public void getPriorityAd() {

    }

    public PasswordViewFor3d(Context context) {
        this(context, null);
    }

    public PasswordViewFor3d(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public PasswordViewFor3d(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context has to be a ScreenLock3dActivity or this cast throws ClassCastException; the
        // activity is then used for inflating, settings reads and the finishing checks in the
        // Handlers.
        mActivity = (ScreenLock3dActivity) context;
        init();
    }

    private void forgotPassword() {
        // Shows the link only on exactly the third miss, only when an answer is stored and only
        // while it is still hidden, fading it in with AnimationHelper.alphaText().
        if (wrongCount == 3) {
            if (!TextUtils.isEmpty(answer) && text_forgot_password.getVisibility() == GONE) {
                text_forgot_password.setAnimation(AnimationHelper.alphaText());
                text_forgot_password.setVisibility(VISIBLE);
            }
        }
    }

    private void init() {


        final LayoutInflater inflater = LayoutInflater.from(mActivity);
        // Inflates the layout into this view, so the findViewById calls below find its children.
        inflater.inflate(R.layout.password_view_layout, this, true);
        SharedPreferences pre = PreferenceProvider.getSettingShared(mActivity);
        answer = pre.getString("security_issues_edit_content", null);
        mPatternView = (LionLockViewGroup) findViewById(R.id.gestureLockViewGroup);

        String unlockGestureBtnType = LockSettings.getGestureBtnType(getContext());
        mPatternView.initUnlockBtnParams(unlockGestureBtnType);
        mPatternView.setOnLionLockViewListener(gestureListener);
        mPatternView.setRemoteActions(remoteActions);
        // init password view
        mPasswordView = (LionPwView) findViewById(R.id.pwd_layout);
        String unlockNumberBtnType = LockSettings.getNumberBtnType(getContext());
        mPasswordView.initUnlockBtnParams(unlockNumberBtnType);
        mPasswordView.setmPwdListener(mPwdListener);
        mPasswordView.setmRemoteActions(this);
        String numberPwd = LockSettings.getNumberPwd(getContext());
        // One secret circle per digit of the stored number password, for example four circles for
        // a four-digit code.
        mPasswordView.initSecretCircles(numberPwd.length());

        btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);

        propmt_Tv = (TextView) findViewById(R.id.unlock_tips);

        propmt_Tv.setTextSize(16f);
        text_forgot_password = (TextView) findViewById(R.id.text_forgot_password);
        text_forgot_password.setOnClickListener(this);
        int pwdStyle = LockSettings.getPwdStyle(mActivity);
        // Style 2 shows the pattern grid and style 1 the number pad; any other value leaves both
        // at their layout defaults.
        if (pwdStyle == 2) {
            mPatternView.setVisibility(View.VISIBLE);
            mPasswordView.setVisibility(View.GONE);
            findViewById(R.id.pwd_layout_shadow).setVisibility(GONE);
        } else if (pwdStyle == 1) {
            mPatternView.setVisibility(View.GONE);
            mPasswordView.setVisibility(View.VISIBLE);
            // The pad's shadow is shown only with the normal number button type.
            if ("lionmobi.ezlocker.unlock_type_number_normal".equals(unlockNumberBtnType)) {
                findViewById(R.id.pwd_layout_shadow).setVisibility(VISIBLE);
            } else {
                findViewById(R.id.pwd_layout_shadow).setVisibility(GONE);
            }
        }

        initAdModel();


    }


    TimerTask numberTimerTask;

    /**
     * Runs each number pad countdown tick on the main thread; once the activity is null or
     * finishing it returns false and leaves the views alone.
     */
    private Handler numberTimeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (mActivity == null || mActivity.isFinishing()) {
                return false;
            }
            if (message.what == 1) {
                promptTvTobuff();
                // With delayTime starting at 30, the 29th tick brings it to 1, so input is enabled
                // again with wrongCount at 0 and a boundary of 5; the 31st tick brings it to -1
                // and cancels the task.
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


    TimerTask patternTimerTask;
    /**
     * Delayed resets after a miss: message 1 also clears the pattern grid, while message 2 only
     * restores the prompt text.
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
                // The pattern countdown ends the same way as the number pad's, but it restores an
                // unmatch boundary of 4.
                if (delayTime < 2) {
                    propmt_Tv.setText(R.string.enter_pwd);
                    wrongCount = 0;
                    mPatternView.setUnMatchExceedBoundary(4);

                }
                if (delayTime < 0) {
                    patternTimerTask.cancel();
                }
            }
            return true;
        }
    });

    public void promptTvTobuff() {
        // Formats the lockout prompt with the seconds left, for example 29 after the first tick.
        propmt_Tv.setText(getContext().getString(R.string.disable_enable_input, delayTime));
    }

    /**
     * Maps the stored setting index 0 to 3 onto 3, 5, 7 or 10 misses; a failed read or an index
     * outside 0 to 3 throws inside the try and yields 3.
     */
    public int getIntruderNum() {
        try {
            int numType = IntruderSettings.getSecurityNumber(getContext());
            int[] typeArray = {3, 5, 7, 10};
            return typeArray[numType];
        } catch (Exception e) {
            e.printStackTrace();
            return 3;
        }

    }

    @Override
    public void setUnlockListener(LockScreenView mLockScreenView) {
        this.mUnlockListener = mLockScreenView;

    }

    private List<String> priorityList;

    /**
     * initialize the ad which is supposed to be shown.
     */
    private void initAd() {
        // Reads the ad order for the key SCREEN_LOCK_PASSWORD_AD; a failed, null or empty result
        // becomes a one-entry default list, and nothing runs when there is no context.
        if (getContext() != null) {
            try {
                priorityList = PriorityProvider.initInstance(getContext(), (EZLockerApplication) ((Activity) getContext()).getApplication()).getPriorityList(getContext(), "SCREEN_LOCK_PASSWORD_AD");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("cpm_sdk", "initAd: priorityList:" + priorityList);
            if (priorityList == null || priorityList.size() == 0) {
                priorityList = new ArrayList<>();
                priorityList.add("admob");
            }
        }
    }

    private void initAdModel() {
        unlockAdLayout = (RelativeLayout) findViewById(R.id.unlock_ad_layout);
        initAd();

    }

    private int currentIndex = 0;
    private RelativeLayout unlockAdLayout = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Cancel clears both inputs before goBack, so neither view keeps a partial entry
                // when the panel is shown again.
                mPasswordView.resetPwd();
                mPatternView.reset();
                if (mUnlockListener != null) {
                    mUnlockListener.goBack();
                }
                break;
            case R.id.text_forgot_password:
                if (mUnlockListener != null) {
                    // Forgot-password opens only through the listener; nothing happens if
                    // setUnlockListener was not called.
                    mUnlockListener.showForget();
                }
                break;
        }

    }

    public void release() {
    }

}
