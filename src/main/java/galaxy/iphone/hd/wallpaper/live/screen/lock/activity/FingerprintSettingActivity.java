/*
 * Turns how long the user holds a press on one view, counted in whole seconds, into a small number
 * that serves as a soft fingerprint password. The activity runs either a verify flow or an enroll
 * flow around that number. A touch-down starts a one-second timer runnable and several rotation
 * and scan animations. Touch-up stops them and passes the elapsed seconds to validatePwd, which
 * checks the count against the stored value or, for a new value, asks for the same count twice. A
 * matching second hold opens a reminder dialog whose save callback writes preferences, starts
 * native and interstitial ad loading from server-ordered priority lists, and after five seconds a
 * Handler message moves on to the result screen.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import galaxy.iphone.hd.wallpaper.live.screen.lock.EZLockerApplication;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.InauthenticFingerprintAnimatorView;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.TextNumberSizeAnimator;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.SavePicProgressDialog;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.SoftFingerprintRemindDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.AdRequestFactory;
import unnamed.PreferenceProvider;
import unnamed.PriorityProvider;
import unnamed.ServerConfigHelper;

public class FingerprintSettingActivity extends BaseActivity implements Handler.Callback {
    /**
     * The only message handleMessage acts on; savePwd sends it with a delay to leave this screen.
     */
    private static final int MESSAGE_CHECK_RESULT_TO_NEXT = 67;
    /**
     * Read from preferences in onCreate, where -1 means nothing is stored. Any value above -1 puts
     * the screen in verify mode. A successful verification sets it back to -1, so the following
     * holds go through enrollment.
     */
    private int savedPassword = -1;
    /**
     * Wall-clock milliseconds at touch-down. Both timerRunnable and validatePwd divide the elapsed
     * time by 1000 and truncate, so a 3999 ms hold counts as 3.
     */
    private long touchStartTime = 0L;
    private View descLayout;
    private View pwdLayout;
    private TextView promptText;
    private TextView timeText;
    private ImageView statusImg;
    private ImageView reverseTimeImg;
    private ImageView scanningImg;
    private TextNumberSizeAnimator numberSizeAnimator;
    private ImageView clockwiseImg;
    private ObjectAnimator clockwiseAnimator;
    private ObjectAnimator scanningAnimator;
    private Handler handler;
    /**
     * Ordered ad source names for the SAVE_RESULT slot; saveAdIndex advances through it each time
     * a native ad fails to load.
     */
    private List<String> saveResultPriorityList;
    private int saveAdIndex = 0;
    /**
     * Upper bound in seconds for a hold in first-set mode, from 2 to 5 once initRandomPwd has run;
     * it stays -1 until then.
     */
    private int randomPwdLimit = -1;
    private SavePicProgressDialog savingDialog;

    /**
     * Returns true unconditionally, so savePwd starts the interstitial load every time.
     */
    private boolean canUseSoftFingerprint(){
        return true;
    }

    /**
     * An exception from the provider is printed and the list stays null or empty, so the fallback
     * below leaves a single "admob" entry and the index checks later always see a non-empty list.
     */
    private void loadPriorityList() {
        try {
            saveResultPriorityList = PriorityProvider.initInstance(getApplicationContext(), (EZLockerApplication)getApplication()).getPriorityList(getApplicationContext(), "SAVE_RESULT");
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        if ((saveResultPriorityList == null) || (saveResultPriorityList.size() == 0)) {
            saveResultPriorityList = new ArrayList();
            saveResultPriorityList.add("admob");
        }
    }

    /**
     * An index past the end stops the chain without error. If reading the entry throws, the
     * default "admob" is used. The condition loads the native ad for every name except "none"
     * (case-insensitive), so unknown names also reach loadSaveNativeAd. All exceptions are
     * swallowed.
     */
    private void tryLoadSaveAdAt(int paramInt) {
        try {
            if (paramInt >= saveResultPriorityList.size()) {
                return;
            }
            String str = "admob";
            try {
                str = saveResultPriorityList.get(paramInt);
            } catch (Exception localException) {
            }
            if (("admob".equalsIgnoreCase(str)) || (!"none".equalsIgnoreCase(str))) {
                loadSaveNativeAd();
            }
        } catch (Exception localException1) {
        }
    }

    /**
     * Starts again from the first entry, so each save walks the list from the top.
     */
    private void restartSaveAdLoading() {
        saveAdIndex = 0;
        tryLoadSaveAdAt(saveAdIndex);
    }

    /**
     * The ad unit id comes from server config, with the literal string as the default. A loaded ad
     * is stored on the application object rather than in this activity, so it stays available
     * after this screen finishes. On failure the listener increments saveAdIndex and tries the
     * next entry; with the list [admob, admob] there are at most two attempts, and the chain stops
     * when the index reaches 2.
     */
    private void loadSaveNativeAd() {
        AdLoader.Builder localBuilder = new AdLoader.Builder(this, ServerConfigHelper.getAdmobAdId(this, "SAVE_RESULT", "YOUR_SAVE_RESULT_AD_UNIT_ID"));
        localBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd paramAnonymousUnifiedNativeAd) {
                if (paramAnonymousUnifiedNativeAd == null) {
                    return;
                }
                ((EZLockerApplication)FingerprintSettingActivity.this.getApplication()).setAdmobFingerprintResultNativeAd(paramAnonymousUnifiedNativeAd);
            }
        });
        localBuilder.withAdListener(new AdListener() {
            public void onAdFailedToLoad(int paramAnonymousInt) {
                FingerprintSettingActivity.this.saveAdIndex++;
                FingerprintSettingActivity.this.tryLoadSaveAdAt(FingerprintSettingActivity.this.saveAdIndex);
            }

            public void onAdOpened() {
                super.onAdOpened();
            }
        }).build().loadAd(AdRequestFactory.getAdRequestBuilder().build());
    }

    /**
     * Interstitial chain state: interstitialIndex is the position in interstitialPriorityList, and
     * interstitialLoaded becomes true only in the listener's onAdLoaded.
     */
    private List<String> interstitialPriorityList;
    private int interstitialIndex = 0;
    private InterstitialAd interstitialCache = null;
    private boolean interstitialLoading = false;
    private boolean interstitialLoaded = false;
    private InterstitialAd interstitialAd;

    private void loadInterstitialPriority() {
        try {
            interstitialPriorityList = PriorityProvider.initInstance(getApplicationContext(), (EZLockerApplication)getApplication()).getPriorityList(getApplicationContext(), "RESULT_INTERSTITIAL");
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        // The same fallback as loadPriorityList, so the interstitial chain always has at least one
        // entry.
        if ((interstitialPriorityList == null) || (interstitialPriorityList.size() == 0)) {
            interstitialPriorityList = new ArrayList();
            interstitialPriorityList.add("admob");
        }
    }

    /**
     * Clears the loaded flag, then tries the entry at interstitialIndex. Only "admob" creates and
     * loads a new InterstitialAd. "none", any other name, or an index past the end returns without
     * loading, unlike the native chain, which treats unknown names as loadable.
     */
    private void loadInterstitialAd() {
        interstitialLoading = false;
        interstitialLoaded = false;
        try {
            if (interstitialIndex >= interstitialPriorityList.size()) {
                return;
            }
            String str = "admob";
            try {
                str = interstitialPriorityList.get(interstitialIndex);
            } catch (Exception localException) {
            }
            if ("admob".equalsIgnoreCase(str)) {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(ServerConfigHelper.getAdmobAdId(this, "RESULT_INTERSTITIAL", "YOUR_RESULT_INTERSTITIAL_AD_UNIT_ID"));
                interstitialAd.setAdListener(interstitialAdListener);
                AdRequest localAdRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(localAdRequest);
            } else if ("none".equalsIgnoreCase(str)) {
                return;
            }
        } catch (Exception localException1) {
        }
    }

    /**
     * One listener is shared by every InterstitialAd that loadInterstitialAd creates. A failure
     * moves to the next list entry and calls loadInterstitialAd again. A successful load sets the
     * flag and hands the ad to the application object.
     */
    AdListener interstitialAdListener = new AdListener() {
        public void onAdClosed() {
            super.onAdClosed();
        }

        public void onAdFailedToLoad(int paramAnonymousInt) {
            super.onAdFailedToLoad(paramAnonymousInt);
            FingerprintSettingActivity.this.interstitialIndex++;
            FingerprintSettingActivity.this.loadInterstitialAd();
        }

        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        public void onAdLoaded() {
            super.onAdLoaded();
            FingerprintSettingActivity.this.interstitialLoaded = true;
            ((EZLockerApplication)FingerprintSettingActivity.this.getApplication()).setAdmobFingerprintInterstitialAd(interstitialAd);
        }

        public void onAdOpened() {
            super.onAdOpened();
        }
    };

    /**
     * If the saving dialog is still showing and the activity is not finishing, it is dismissed
     * first, and any exception from that is ignored. The method then opens the result activity and
     * finishes this one. It returns false for every message.
     */
    public boolean handleMessage(Message paramMessage) {
        if (paramMessage.what == MESSAGE_CHECK_RESULT_TO_NEXT) {
            try {
                if ((!isFinishing()) && (savingDialog != null) && (savingDialog.isShowing())) {
                    savingDialog.dismiss();
                }
            } catch (Exception e) {
            }
            // The jump happens after the fixed delay whether or not the ad loads have finished.
            Intent localIntent = new Intent(this, FingerprintSettingResultActivity.class);
            startActivity(localIntent);
            this.finish();
        }
        return false;
    }

    /**
     * Receives the user's choice from the reminder dialog shown after two matching holds.
     */
    private SoftFingerprintRemindDialog.SoftFingerprintRemindDialogCallback remindDialogCallback = new SoftFingerprintRemindDialog.SoftFingerprintRemindDialogCallback() {
        @Override
        public void savePwd() {
            // Writes the soft type in one commit, then the toggle, the password and the cleared
            // first-set flag in a second commit. commit is synchronous, so these values are on
            // disk before the delayed navigation runs.
            PreferenceProvider.getFingerEnableShared(FingerprintSettingActivity.this)
                    .edit().putInt("fingerprint_settings_real_soft_type", 1).commit();
            SharedPreferences.Editor localEditor = PreferenceProvider.getFingerEnableShared(
                    FingerprintSettingActivity.this).edit();
            localEditor.putBoolean("fingerprint_toggle_on", true);
            localEditor.putInt("fingerprint_password", inputPassword);
            localEditor.putBoolean("is_first_set_soft_fingerprint", false);
            localEditor.commit();
            // The dialog is created on first use and reused on later saves.
            if (savingDialog == null) {
                savingDialog = new SavePicProgressDialog(FingerprintSettingActivity.this);
                savingDialog.setContent(getString(R.string.saving_process));
            }
            savingDialog.show();
            if (canUseSoftFingerprint()) {
                loadInterstitialAd();
            }
            restartSaveAdLoading();
            // Five seconds of saving dialog, then handleMessage moves to the result screen.
            handler.sendEmptyMessageDelayed(MESSAGE_CHECK_RESULT_TO_NEXT, 5000L);
        }

        @Override
        public void resetPwd() {
            // Clearing the first hold means the next touch-up starts enrollment over. Because
            // validatePwd has already cleared firstSetMode, the new holds use the 8-second cap
            // instead of randomPwdLimit.
            inputPassword = -1;
            promptText.setText(getString(R.string.begin_input_fingerprint));
            statusImg.setVisibility(View.GONE);
            descLayout.setBackgroundResource(R.drawable.prompt_blue_bg);
        }
    };
    private boolean firstSetMode = false;
    private int inputPassword = -1;

    public void initRandomPwd() {
        // nextInt(4) yields 0 to 3; adding 2 gives a limit from 2 to 5 seconds.
        randomPwdLimit = new Random().nextInt(4) + 2;
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_fingerprint_setting);
        savedPassword = PreferenceProvider.getFingerEnableShared(this).getInt("fingerprint_password", -1);
        // First-set mode applies only while the flag is still true (it defaults to true) and no
        // password is stored.
        if (PreferenceProvider.getFingerEnableShared(this).
                getBoolean("is_first_set_soft_fingerprint", true) && savedPassword == -1) {
            firstSetMode = true;
        }
        if (firstSetMode) {
            initRandomPwd();
        }
        handler = new Handler(this);
        ImageView backImg = (ImageView)findViewById(R.id.ic_gf_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                finish();
            }
        });
        exampleView = (InauthenticFingerprintAnimatorView)findViewById(R.id.example_view);
        timeText = (TextView)findViewById(R.id.time_text);
        descLayout = findViewById(R.id.desc_layout);
        promptText = (TextView)findViewById(R.id.fingerprint_prompt_text);
        // Equivalent to checking savedPassword != -1, since both read the same preference.
        if (PreferenceProvider.getFingerEnableShared(this).getInt("fingerprint_password", -1) != -1) {
            promptText.setText(R.string.fingerprint_touch_long_authenticate);
        }
        clockwiseImg = (ImageView)findViewById(R.id.clockwise_img);
        reverseTimeImg = (ImageView)findViewById(R.id.reverse_time_img);
        scanningImg = (ImageView)findViewById(R.id.scanning_img);
        pwdLayout = findViewById(R.id.pwd_layout);
        flagLayout = findViewById(R.id.rl_flag);
        reverseTimeImg = (ImageView)findViewById(R.id.reverse_time_img);
        statusImg = (ImageView)findViewById(R.id.status_img);
        // Action 0 is ACTION_DOWN and action 1 is ACTION_UP. On down, the start time is recorded
        // and the timer is posted at once so "0" shows, then the prompt and the three animations
        // start. On up, the timer is removed and validatePwd runs. Animations are stopped here
        // only if numberSizeAnimator is still non-null, meaning stopScanWhenMaxNum has not already
        // stopped them. Returning true consumes the down event, so the up event is delivered.
        reverseTimeImg.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == 0) {
                    touchStartTime = System.currentTimeMillis();
                    handler.post(timerRunnable);
                    descLayout.setVisibility(View.VISIBLE);
                    timeText.setVisibility(View.VISIBLE);
                    exampleView.setVisibility(View.GONE);
                    statusImg.setVisibility(View.GONE);
                    descLayout.setBackgroundResource(R.drawable.prompt_blue_bg);
                    promptText.setText(getString(R.string.fingerprint_touch_long_item_text));
                    startReverseRotate(clockwiseImg);
                    startClockwiseRotate(reverseTimeImg);
                    startScanningRotate(scanningImg);
                    numberSizeAnimator = new TextNumberSizeAnimator();
                    numberSizeAnimator.startAnimator(timeText);
                } else if (motionEvent.getAction() == 1) {
                    handler.removeCallbacks(timerRunnable);
                    statusImg.setVisibility(View.VISIBLE);
                    validatePwd();
                    if (numberSizeAnimator != null) {
                        numberSizeAnimator.pauseAnimator();
                        numberSizeAnimator.cancelAnimmator();
                        numberSizeAnimator = null;
                        stopReversRotate(clockwiseImg);
                        stopClockWiseRotate();
                        stopScanningRotate();
                    }
                }
                return true;
            }
        });
        // Verify mode shows the prompt area; enroll mode shows the example view animating three
        // presses.
        if (savedPassword > -1) {
            descLayout.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.GONE);
            exampleView.setVisibility(View.GONE);
        } else {
            descLayout.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            exampleView.setVisibility(View.VISIBLE);
            exampleView.setPressNumberTimes(3);
        }
        // Both priority lists are loaded at creation, so they exist before savePwd walks them.
        loadInterstitialPriority();
        loadPriorityList();
    }

    private View flagLayout;

    @Override
    protected void onDestroy() {
        try {
            if (savingDialog != null && savingDialog.isShowing()) {
                savingDialog.dismiss();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
        // The clockwise animator is released only if it is running at destroy time.
        if (clockwiseAnimator != null && clockwiseAnimator.isRunning()) {
            clockwiseAnimator.end();
            clockwiseAnimator.cancel();
            clockwiseAnimator = null;
        }
        if (numberSizeAnimator != null) {
            numberSizeAnimator.cancelAnimmator();
            numberSizeAnimator = null;
        }
        if (scanningAnimator != null) {
            scanningAnimator.end();
            scanningAnimator.cancel();
            scanningAnimator = null;
        }
        interstitialAd = null;
    }

    /**
     * The animator is built once on the first call and later calls only resume it, so the view
     * passed on those calls is ignored. It makes one full turn every 1500 ms and repeats
     * indefinitely (-1 is INFINITE).
     */
    public void startClockwiseRotate(View paramView) {
        if (clockwiseAnimator == null) {
            clockwiseAnimator = ObjectAnimator.ofFloat(paramView, "rotation", new float[]{0.0F, 360.0F});
            clockwiseAnimator.setDuration(1500L);
            clockwiseAnimator.setInterpolator(new LinearInterpolator());
            clockwiseAnimator.setRepeatCount(-1);
            clockwiseAnimator.start();
        } else {
            clockwiseAnimator.resume();
        }
    }

    /**
     * Loads a view animation from resources. Fill-after keeps its final pose until
     * stopReversRotate calls clearAnimation.
     */
    public void startReverseRotate(View paramView) {
        Animation localAnimation = AnimationUtils.loadAnimation(this, R.anim.reverse_image_rotate);
        LinearInterpolator localLinearInterpolator = new LinearInterpolator();
        localAnimation.setFillAfter(true);
        localAnimation.setInterpolator(localLinearInterpolator);
        if (localAnimation != null) {
            paramView.startAnimation(localAnimation);
        }
    }

    /**
     * Moves the view's Y from its current position to flagLayout's Y and back every 1500 ms,
     * repeating indefinitely. The start Y is captured only when the animator is first built; later
     * calls resume it.
     */
    public void startScanningRotate(View paramView) {
        if (this.scanningAnimator == null) {
            float currY = paramView.getY();
            scanningAnimator = ObjectAnimator.ofFloat(paramView, "Y", new float[]{currY, flagLayout.getY(), currY});
            scanningAnimator.setDuration(1500L);
            scanningAnimator.setInterpolator(new LinearInterpolator());
            scanningAnimator.setRepeatCount(-1);
            scanningAnimator.start();
        } else {
            scanningAnimator.resume();
        }
    }

    public void stopClockWiseRotate() {
        if (clockwiseAnimator != null) {
            clockwiseAnimator.pause();
        }
    }

    public void stopReversRotate(View paramView) {
        paramView.clearAnimation();
    }

    /**
     * Called by the timer once the cap is reached. It vibrates for 500 ms and stops all
     * animations. It also nulls numberSizeAnimator, so the ACTION_UP branch skips stopping them
     * again. Exceptions are printed.
     */
    public void stopScanWhenMaxNum() {
        try {
            // "vibrator" is the value of Context.VIBRATOR_SERVICE.
            Vibrator localVibrator = (Vibrator)getSystemService("vibrator");
            localVibrator.vibrate(500L);
            if (numberSizeAnimator != null) {
                numberSizeAnimator.pauseAnimator();
                numberSizeAnimator.cancelAnimmator();
                numberSizeAnimator = null;
            }
            stopReversRotate(clockwiseImg);
            stopClockWiseRotate();
            stopScanningRotate();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    public void stopScanningRotate() {
        if (scanningAnimator != null) {
            scanningAnimator.pause();
            // Parks the scanner at the bottom of pwdLayout: the layout's measured height minus the
            // image's, e.g. 400 - 40 = 360.
            scanningImg.setY(pwdLayout.getMeasuredHeight() - scanningImg.getMeasuredHeight());
        }
    }

    /**
     * Runs on the handler once per second while the finger is down and shows the whole seconds
     * elapsed. It stops at randomPwdLimit in first-set mode and at 8 otherwise; it then stops
     * rescheduling and asks the user to lift. With a limit of 3, the text shows 0, 1, 2, 3 and
     * then stops.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            int timeStamp = (int)((currentTime - touchStartTime) / 1000L);
            timeText.setText(String.valueOf(timeStamp));
            boolean needStop = false;
            if (firstSetMode) {
                if (timeStamp >= randomPwdLimit) {
                    needStop = true;
                }
            } else if (timeStamp >= 8) {
                needStop = true;
            }
            if (needStop) {
                stopScanWhenMaxNum();
                promptText.setText(getString(R.string.up_finger));
            } else {
                handler.postDelayed(this, 1000L);
            }
        }
    };

    /**
     * Uses the same truncating seconds count as the timer. In verify mode the uncapped count must
     * equal savedPassword exactly; otherwise the hold is enrollment.
     */
    public void validatePwd() {
        long currentTime = System.currentTimeMillis();
        int displayNum = (int)((currentTime - touchStartTime) / 1000L);
        if (savedPassword > -1) {
            if (displayNum != savedPassword) {
                statusImg.setImageResource(R.drawable.fail_red_frame_img);
                descLayout.setBackgroundResource(R.drawable.fail_red_prompt_img);
                promptText.setText(getString(R.string.fingerprint_fail));
            } else {
                statusImg.setImageResource(R.drawable.success_green_frame_img);
                descLayout.setBackgroundResource(R.drawable.success_green_prompt_img);
                promptText.setText(getString(R.string.fingerprint_success));
                timeText.setVisibility(View.GONE);
                // Resetting savedPassword sends the next holds into the enrollment branch. After
                // 500 ms the example view returns.
                savedPassword = -1;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        descLayout.setVisibility(View.GONE);
                        statusImg.setVisibility(View.GONE);
                        exampleView.setVisibility(View.VISIBLE);
                        exampleView.setPressNumberTimes(3);
                    }
                }, 500L);
            }
        } else {
            // The first enrollment hold is capped at randomPwdLimit in first-set mode and at 8
            // otherwise. With a limit of 4, a 6-second hold stores 4.
            if (inputPassword == -1) {
                //判断是第一次输入密码，如果大于随机密码，实际输入密码就等于随机密码
                if (firstSetMode) {
                    displayNum = displayNum >= this.randomPwdLimit ? randomPwdLimit : displayNum;
                } else {
                    displayNum = displayNum >= 8 ? 8 : displayNum;
                }
                inputPassword = displayNum;
                statusImg.setImageResource(R.drawable.success_green_frame_img);
                promptText.setText(getString(R.string.scan_fingerprint_again));
            } else {
                // In first-set mode, any second hold at or past the limit is treated as the first
                // value. With a limit of 3 and a first value of 3, a 7-second second hold becomes
                // 3 and matches. Outside first-set mode the second count is compared uncapped.
                int tempPwd = displayNum;
                if (firstSetMode && displayNum >= randomPwdLimit) {
                    tempPwd = inputPassword;
                }
                if (inputPassword == tempPwd) {
                    statusImg.setImageResource(R.drawable.success_green_frame_img);
                    descLayout.setBackgroundResource(R.drawable.success_green_prompt_img);
                    timeText.setVisibility(View.GONE);
                    promptText.setText(getString(R.string.fingerprint_success));
                    PreferenceProvider.getFingerEnableShared(this)
                            .edit()
                            .putBoolean("is_first_set_soft_fingerprint", false);
                    // Later rounds on this screen use the 8-second cap.
                    firstSetMode = false;
                    //validate pwd is success
                    SoftFingerprintRemindDialog softFingerprintRemindDialog = new SoftFingerprintRemindDialog(this, inputPassword, remindDialogCallback);
                    // Not cancelable, so the user must pick save or reset in the dialog.
                    softFingerprintRemindDialog.setCancelable(false);
                    softFingerprintRemindDialog.show();
                } else {
                    statusImg.setImageResource(R.drawable.fail_red_frame_img);
                    descLayout.setBackgroundResource(R.drawable.fail_red_prompt_img);
                    promptText.setText(getString(R.string.fingerprint_fail));
                    // A mismatch discards the first hold, so the next touch-up starts enrollment
                    // again. After 500 ms the error prompt is shown.
                    inputPassword = -1;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            statusImg.setVisibility(View.GONE);
                            timeText.setVisibility(View.GONE);
                            promptText.setText(getString(R.string.fingerprint_input_error));
                        }
                    }, 500L);
                }
            }
        }
    }

    /**
     * Animated hint view, shown when a new value is to be entered and set to show three presses.
     */
    private InauthenticFingerprintAnimatorView exampleView;
}
