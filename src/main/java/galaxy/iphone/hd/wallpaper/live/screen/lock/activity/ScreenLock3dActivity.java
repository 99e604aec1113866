/*
 * Shows a lock screen as a full-screen overlay view added through WindowManager, on top of a
 * libGDX-rendered 3D or ripple wallpaper. A three-page pager holds a password (or blank) page, the
 * main clock and status page, and a recommendation page. onCreate builds the view tree and
 * wallpaper; onResume calls show, which registers the broadcast receiver, attaches the overlay and
 * starts fingerprint listening, and dismiss undoes those steps. Swiping to page 0 with no
 * password, fingerprint, face ID and the password callback each unlock, mostly through the same
 * delayed dismiss-then-finish pair. Motion sensor readings are smoothed into tilt values that
 * shift the wallpaper's actors for a parallax effect.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidApplicationLogger;
import com.badlogic.gdx.backends.android.AndroidAudio;
import com.badlogic.gdx.backends.android.AndroidClipboard;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidInputFactory;
import com.badlogic.gdx.backends.android.AndroidNet;
import com.badlogic.gdx.backends.android.surfaceview.FillResolutionStrategy;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import galaxy.iphone.hd.wallpaper.live.screen.lock.EZLockerApplication;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.autosaver.AutoSavingActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.ScreenLockService;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.SLCustomViewPager;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.CameraSelectDialog;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.screenLock3d.PwdFragmentFor3d;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.screenLock3d.ScreenLockDefaultFor3d;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.screenLock3d.ScreenLockRecommendViewFor3d;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.Lock.ScreenLockBlankLayout;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import unnamed.FaceidService;
import unnamed.ServiceRestarter;
import unnamed.ViewPagerAdapter;
import unnamed.PhotoAdItem;
import unnamed.Section;
import unnamed.ScreenLockEvent;
import unnamed.DisableSysPwdNotifyEvent;
import unnamed.FaceIdUnlockEvent;
import unnamed.ScreenLockRefreshEvent;
import unnamed.LockRefreshEvent;
import unnamed.ShowAdEvent;
import unnamed.FingerprintProvider;
import unnamed.FingerprintListener;
import unnamed.SystemFingerprintHelper;
import unnamed.ScreenLockMonitor;
import unnamed.SceneData;
import unnamed.PreviewRenderer;
import unnamed.RippleWallpaper;
import unnamed.WallpaperUtils;
import unnamed.FaceIdHelper;
import unnamed.FlurryStats;
import unnamed.SignalStrengthUtils;
import unnamed.PermissionUtils;
import unnamed.PriorityProvider;
import unnamed.LockSettings;
import unnamed.ServerConfigHelper;
import unnamed.PreferenceProvider;
import unnamed.AppUtils;
import unnamed.LockScreenUtils;
import unnamed.TridimenResourceHelper;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.view.ViewCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import de.greenrobot.event.EventBus;

/**
 * @类名 ScreenLock3dActivity
 */

public class ScreenLock3dActivity extends BaseActivityFor3D implements Handler.Callback {

    /**
     * Static handle to the live activity, set in onCreate and cleared in finish, so getInstance
     * returns null once finish has started.
     */
    private static ScreenLock3dActivity instance;
    /**
     * Obtained from the application context in onCreate; show and dismiss use it to add and remove
     * rootView as an overlay window, separate from the activity's own content view.
     */
    public WindowManager windowManager = null;
    /**
     * Inflated once in initView and never replaced, so later initView calls only rebuild the pager
     * and listeners on the same tree.
     */
    public View rootView = null;
    public SLCustomViewPager viewPager = null;
    /**
     * Written only by the battery branch of screenReceiver; true for AC, USB and wireless
     * charging.
     */
    public boolean isCharging = false;
    /**
     * When any of these is true, each of the three refresh event handlers clears all four,
     * re-shows the overlay and starts this activity again.
     */
    public boolean pendingEventOne, pendingEventTwo, pendingEventThree, pendingEventFour;
    public boolean pendingFlag = false;
    public boolean keepAliveFlag = false;
    /**
     * Taken from the "from" extra in onCreate and replaced on each onNewIntent; null when the
     * extra is absent.
     */
    public String fromSource = "";
    /**
     * Created in initViewPager and cancelled and nulled in finish.
     */
    public Timer faceIdTimer;
    public static int sessionCount = 0;
    /**
     * Created in onCreate with this activity as its callback; handleMessage returns false, so only
     * posted Runnables matter, such as the 500 ms delayed dismiss and finish calls.
     */
    private Handler mainHandler;
    /**
     * Created lazily by startFingerPrintListen and reused; stopped on screen-off and in dismiss.
     */
    private FingerprintListener fingerPrintHelper;
    /**
     * Replaced by every load attempt in loadInterstitialAd; once loaded it is handed to the
     * application, where finish looks for it.
     */
    private InterstitialAd interstitialAd;
    /**
     * Set when the remote face-ID service connects and cleared when it disconnects; while null,
     * validateFaceid launches the helper activity and binds instead of validating.
     */
    private FaceidService faceIdService;
    private ExecutorService executor;
    /**
     * Built by initWindowParams in onCreate before initView, so show always has params when it
     * adds rootView.
     */
    private WindowManager.LayoutParams windowParams;
    /**
     * Page order is fixed: index 0 is the password or blank page, 1 the default page, 2 the
     * recommendation page; the page listener, the back-key handler and every setCurrentItem call
     * rely on these indexes.
     */
    private List<View> pageViews = new ArrayList<>();
    private ViewPagerAdapter pagerAdapter;
    private ScreenLockDefaultFor3d defaultView;
    private ScreenLockRecommendViewFor3d recommendView;
    private PwdFragmentFor3d pwdFragment;
    private View nativeBarView;
    /**
     * This image and zhenFingerUnlockBg are shown alternately by isShowFingerprintBg according to
     * the stored fingerprint mode; both are hidden again when page 1 is selected.
     */
    private ImageView fingerUnlockBg;
    private View zhenFingerUnlockBg;
    /**
     * Holds the libGDX surface view that initializeGdx adds when called through initialize.
     */
    private RelativeLayout container3d;
    /**
     * blurMask and shadowMask get their alpha from the pager scroll offset, so they fade in as the
     * user leaves page 1.
     */
    private ImageView blurMask;
    private View shadowMask;
    /**
     * Either a PreviewRenderer (3D) or a RippleWallpaper; updateUI and updateUI2 cast it to
     * PreviewRenderer and the ripple touch listener casts it to RippleWallpaper, so the sensor
     * path and the ripple path each expect their own type here.
     */
    private ApplicationListener wallpaperListener;
    /**
     * Keeps show from adding rootView twice; set only after addView succeeds and reset by dismiss.
     */
    private boolean isViewAdded = false;
    private boolean resumeAfterCall = false;
    /**
     * show attaches nothing while this is true; the idle call state sets it back to false.
     */
    private boolean inCall = false;
    /**
     * On the first show fingerprint listening starts only if the screen is on; on later shows it
     * starts whenever the API level allows.
     */
    private boolean firstShow = true;
    private GestureDetector gestureDetector;
    private Bitmap blurBitmap = null;
    /**
     * Initial value comes from the service's screen monitor or the "is_screen_on" extra;
     * screenReceiver keeps it current afterwards.
     */
    private boolean isScreenOn = false;
    /**
     * Ordered ad sources for the quit interstitial; adFailCount is the index of the source tried
     * next.
     */
    private List<String> priorityList;
    private int adFailCount = 0;
    private boolean adInitStarted = false;
    /**
     * Set false when the fingerprint or fingerprint-success page is shown and true again when page
     * 1 is selected; it gates face ID on page 0 and whether a fingerprint match on page 0 unlocks.
     */
    private boolean fingerprintAllowed = true;
    /**
     * Read from FaceIdHelper in onCreate and again in every onResume, so a change made in settings
     * applies on the next resume.
     */
    private boolean faceIdEnabled = false;
    /**
     * Cleared each time face ID starts on page 0; the timeout task reads it to choose between
     * success and failure.
     */
    private boolean faceIdSucceeded = false;
    /**
     * While true, selecting page 0 skips starting face validation, though the timeout and scan
     * animation still run.
     */
    private boolean flashLightOpen = false;

    private TelephonyManager telephonyManager;

    /**
     * Posted 4000 ms after face ID starts and removed by stopCheckFaceIdOutTime. If it runs, it
     * either completes the unlock when faceIdSucceeded is set, or marks the timeout, reports
     * failure to the password page and cancels validation; faceIdTimedOut then makes a late
     * FaceIdUnlockEvent be ignored.
     */
    private Runnable faceIdTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (pwdFragment != null) {
                if (faceIdSucceeded) {
                    FlurryStats.flurryFaceUnlock(true);
                    faceIdCheckSuccess();
                } else {
                    faceIdTimedOut = true;
                    FlurryStats.flurryFaceUnlock(false);
                    pwdFragment.faceIdCheckFail();
                    cancelFaceId();
                }
            }
        }
    };
    /**
     * Kept separate from mainHandler so removeCallbacks on it affects only the face-ID timeout
     * task.
     */
    private Handler faceIdHandler = new Handler(this);
    private boolean faceIdTimedOut = false;
    private SensorManager sensorManager;
    private Sensor sensor;
    private SensorEventListener sensorListener;

    /**
     * Multiplier applied after the per-actor scale in updateUI and updateUI2.
     */
    private float tiltSensitivity = 10;
    /**
     * Exponential smoothing weight: each reading keeps 80% of the old smoothed tilt and takes 20%
     * of the target. With target 5 from a smoothed 0, the value goes 1.0, then 1.8, then 2.44.
     */
    private final float smoothFactor = 0.8f;
    /**
     * Index 0 is driven by sensor values[1] and index 1 by values[0]; only the first two slots are
     * used.
     */
    private float[] tiltTarget = new float[]{0, 0, 0, 0};
    private float[] tiltSmoothed = new float[]{0, 0, 0, 0};
    /**
     * Timestamp of the previous sensor event in nanoseconds; 0 marks the first reading, which only
     * records the time and leaves the target unchanged.
     */
    private long lastSensorTime;
    private float baseX = 0;
    private float baseY = 0;
    private float currentX = 0;
    private float currentY = 0;
    private float lastX = 0;
    private float lastY = 0;
    private boolean wallpaperReady = true;
    private float[] parallaxSteps = new float[]{0.6f, 1f, 1.4f, 1.8f, 2.2f, 2.6f};
    /**
     * Per-actor parallax scale, indexed by the actor's position in the renderer: actor i moves by
     * tilt × parallaxScales[i] × tiltSensitivity, and the array holds entries for actor indexes 0
     * to 5. With tilt 0.5, actor 0 moves 0.5 × 3.4 × 10 = 17.
     */
    private float[] parallaxScales = new float[]{3.4f, 3.0f, 2.6f, 2.2f, 1.8f, 1.4f};
    private float[] parallaxSpeeds = new float[]{2f, 3f, 4f, 5f, 6f, 7f};

    /**
     * Unlock paths call moveTaskToBack(true) only while this is true; the open* methods set it
     * false before launching another screen, and selecting page 1 or 2 restores it.
     */
    private boolean canMoveToBack = true;

    private int loadState = 0;

    /**
     * Passed to the auto-battery-saver check in finish.
     */
    private long activityStartTime = 0;
    /**
     * Whole days between the package install time and onCreate.
     */
    private int daysSinceInstall = 0;
    /**
     * Random value from 0 to 99, drawn once per onCreate.
     */
    private int randomSeed = -1;

    /**
     * Counts fingerprint failures for the lifetime of the activity; every third failure moves the
     * pager back to page 0.
     */
    private int fingerprintFailCount = 0;
    /**
     * 1 is password, 2 pattern, 3 none, going by the labels in reportUnlockStats; with 3, page 0
     * is a blank page and selecting it unlocks.
     */
    private int pwdStyle = 3;

    /**
     * Attached to the activity's own whole_view, not the overlay. Down, scroll, long press, show
     * press and single tap all call finish, and fling does so only for a rightward motion. Because
     * onDown fires at the start of every gesture, any touch on that view already reaches finish.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {


        @Override
        public boolean onDown(MotionEvent event) {
            try {
                finish();
            } catch (Exception e) {
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
            // Requires the end point to lie right of the start and a horizontal speed above 4
            // pixels per second.
            if (end.getX() - start.getX() > 0 && Math.abs(velocityX) > 4) {
                try {
                    finish();
                } catch (Exception e) {
                }
            }

            return false;
        }


        @Override
        public void onLongPress(MotionEvent e) {
            try {
                finish();
            } catch (Exception e1) {
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            try {
                finish();
            } catch (Exception e) {
            }
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            try {
                finish();
            } catch (Exception e1) {
            }
        }


        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            try {
                finish();
            } catch (Exception e1) {
            }
            return false;
        }

    };

    /**
     * Registered for call-state changes in onCreate and removed in onDestroy; the signal-strength
     * override forwards a computed bar level to the default page.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                // When a call ends and resumeAfterCall is set, a finishing activity is started
                // again with "is_screen_on" true, otherwise onResume is called directly to re-show
                // the overlay.
                case TelephonyManager.CALL_STATE_IDLE:
                    inCall = false;
                    if (resumeAfterCall) {
                        if (isFinishing()) {
                            Intent intent = new Intent(ScreenLock3dActivity.this, ScreenLock3dActivity.class);
                            intent.putExtra("is_screen_on", true);
                            startActivity(intent);
                        } else {
                            onResume();
                        }
                    }
                    break;
                // Ringing and off-hook both remove the overlay and finish 500 ms later, unless the
                // activity is already finishing.
                case TelephonyManager.CALL_STATE_RINGING:
                    if (isFinishing())
                        return;
                    mainHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            dismiss();
                            finish();

                        }
                    }, 500);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (isFinishing())
                        return;
                    mainHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            dismiss();
                            finish();


                        }
                    }, 500);
                    break;
            }
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            if (defaultView != null) {
                int level = SignalStrengthUtils.getSignalLevel(signalStrength);
                defaultView.updateSignalStatus(level);
            }

        }
    };
    /**
     * Registered by show and unregistered by dismiss, so it only runs while the overlay is up.
     * Screen-off stops fingerprint listening and screen-on restarts it on API 23+. User-present
     * with a secure system keyguard closes the lock 1 s later, time ticks refresh the clock, and
     * battery and Wi-Fi changes update the status icons.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {

                isScreenOn = false;
                if (fingerPrintHelper != null) {
                    fingerPrintHelper.stopsFingerPrintListen();
                }

            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {

                isScreenOn = true;

                if (isFingerprintSupported()) {
                    startFingerPrintListen();
                }
            } else if (action.equals(Intent.ACTION_USER_PRESENT)) {


                // Only when the system keyguard is secure does unlocking it also close this lock
                // screen; otherwise the overlay stays.
                if (LockScreenUtils.isKeyguardSecure(ScreenLock3dActivity.this)) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            dismiss();
                            finish();

                        }
                    }, 1000);

                }

            } else if (action.equals(Intent.ACTION_TIME_TICK)) {

                updateTime();
            } else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                // Battery percent is level × 100 / scale with integer division, for example level
                // 45 with scale 50 gives 90.
                int maxLevel = intent.getIntExtra("scale", 0);
                int level = intent.getIntExtra("level", 100);
                int battery = level * 100 / maxLevel;
                // The "plugged" extra is -1 when absent; any value other than AC, USB or wireless
                // counts as not charging.
                int status = intent.getIntExtra("plugged", -1);
                switch (status) {
                    case BatteryManager.BATTERY_PLUGGED_AC:
                    case BatteryManager.BATTERY_PLUGGED_USB:
                        isCharging = true;
                        break;
                    case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                        isCharging = true;
                        break;
                    default:
                        isCharging = false;

                }
                if (defaultView != null) {
                    defaultView.updateBatteryStatus(battery, isCharging);
                }
                // Saved under the key "current_enery" in the stat preferences; commit writes
                // synchronously on the main thread.
                PreferenceProvider.getStatShared(ScreenLock3dActivity.this).edit().putInt("current_enery", battery).commit();

            } else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION) || action.equals(WifiManager.RSSI_CHANGED_ACTION)) {
                if (defaultView != null) {
                    WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    // calculateSignalLevel with 4 levels maps the RSSI onto a bar count from 0 to
                    // 3.
                    int wifi = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 4);
                    defaultView.updateWifiStatus(wifi);
                }
            }
        }
    };
    /**
     * Puts the overlay back when the camera selection dialog is cancelled.
     */
    CameraSelectDialog.CancelCallback cancelCallback = new CameraSelectDialog.CancelCallback() {
        @Override
        public void onCancel() {
            show();
        }
    };
    /**
     * Both callbacks read the stored fingerprint mode, defaulting to 3. Failures count only in
     * mode 2 while not finishing. A match on page 0 unlocks only when fingerprintAllowed is false
     * and the mode is not 1; on other pages any mode except 1 unlocks, so mode 1 never unlocks
     * from this callback.
     */
    FingerprintManagerCompat.AuthenticationCallback fingerprintCallback = new FingerprintManagerCompat.AuthenticationCallback() {
        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();

            int way = PreferenceProvider.getFingerEnableShared(ScreenLock3dActivity.this).getInt("fingerprint_settings_real_soft_type", 3);

            if (!isFinishing() && way == 2) {
                onFingerprintFail();
            }

        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);

            int way = PreferenceProvider.getFingerEnableShared(ScreenLock3dActivity.this).getInt("fingerprint_settings_real_soft_type", 3);
            if (viewPager.getCurrentItem() == 0 ? (!fingerprintAllowed && way != 1) : (way != 1)) {
                onFingerprintMatched();
            }


        }
    };
    /**
     * Each load failure advances adFailCount and tries the next source in priorityList, and
     * loadInterstitialAd stops once the count reaches the list size. A loaded ad is stored in the
     * application so that finish posts ShowAdEvent.
     */
    AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();

        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            adFailCount++;
            loadInterstitialAd();
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();

            ((EZLockerApplication) getApplication()).setAdmobInterstitialAdQuit(interstitialAd);
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }
    };

    /**
     * Checks only the API level (23 or higher), not whether fingerprint hardware or enrolled
     * prints exist.
     */
    private boolean isFingerprintSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        }
        return false;
    }

    /**
     * With a secure system keyguard the task goes back if allowed, and 500 ms later the overlay is
     * removed and the activity finishes. Without one, the success page is shown instead, and it
     * locks pager scrolling.
     */
    private void onFingerprintMatched() {
        FlurryStats.flurryUnlockStat("fingerprint");
        FlurryStats.flurryDismissStat("security");

        if (LockScreenUtils.isKeyguardSecure(ScreenLock3dActivity.this)) {

            if (canMoveToBack)
                moveTaskToBack(true);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                    finish();
                }
            }, 500);
        } else {
            showFingerprintSuccessPage();
        }
    }


    /**
     * Resizes the placeholder view reserved for the navigation bar; does nothing before initView
     * has found it.
     */
    private void setNavBarHeight(int height) {
        if (nativeBarView != null) {
            ViewGroup.LayoutParams layoutParams = nativeBarView.getLayoutParams();
            layoutParams.height = height;
            nativeBarView.setLayoutParams(layoutParams);
        }
    }

    /**
     * method to hide keyboard*
     */
    private void hideSoftKeyboard(Activity activity) {
        // Uses the password field's window token, so pwdFragment must exist; the back-key handler
        // checks that before calling.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(pwdFragment.edit_go_in.getWindowToken(), 0);
    }

    /**
     * Wires the libGDX Android backend objects (graphics, input, audio, files, net, clipboard)
     * into this activity and publishes them through the Gdx statics. With the flag false the GL
     * view is added into container3d, so initView must have found that container first. With true
     * the caller embeds the returned view itself.
     */
    private void initializeGdx(ApplicationListener listener, AndroidApplicationConfiguration config, boolean width) {
        if (this.getVersion() < 8) {
            throw new GdxRuntimeException("LibGDX requires Android API Level 8 or later.");
        } else {
            this.setApplicationLogger(new AndroidApplicationLogger());
            // Falls back to FillResolutionStrategy when the configuration supplies none.
            this.graphics = new AndroidGraphics(this, config, config.resolutionStrategy == null ? new FillResolutionStrategy() : config.resolutionStrategy);
            this.input = AndroidInputFactory.newAndroidInput(this, this, graphics.getView(), config);
            this.audio = new AndroidAudio(this, config);
            this.getFilesDir();
            this.files = new AndroidFiles(this.getAssets(), this.getFilesDir().getAbsolutePath());
            this.net = new AndroidNet(this);
            this.listener = listener;
            this.handler = new Handler();
            this.useImmersiveMode = config.useImmersiveMode;
            this.hideStatusBar = config.hideStatusBar;
            this.clipboard = new AndroidClipboard(this);
            // Only dispose does work, releasing the audio backend created just above.
            this.addLifecycleListener(new LifecycleListener() {
                public void pause() {
                }

                public void resume() {
                }

                public void dispose() {
                    audio.dispose();
                }
            });
            // The Gdx statics are global, so they point at whichever activity initialized last.
            Gdx.app = this;
            Gdx.input = this.getInput();
            Gdx.audio = this.getAudio();
            Gdx.files = this.getFiles();
            Gdx.graphics = this.getGraphics();
            Gdx.net = this.getNet();
            if (!width) {
                // Called from onCreate after setContentView, where requesting a window feature
                // throws; the catch logs it and setup continues.
                try {
                    this.requestWindowFeature(1);
                } catch (Exception ex) {
                    this.log("AndroidApplication", "Content already displayed, cannot request FEATURE_NO_TITLE", ex);
                }

                this.getWindow().setFlags(1024, 1024);
                this.getWindow().clearFlags(2048);
                // The surface goes into container3d rather than the content view so the wallpaper
                // renders inside the overlay layout.
                container3d.addView(graphics.getView());
            }

            this.createWakeLock(config.useWakelock);
            this.hideStatusBar(this.hideStatusBar);
            this.useImmersiveMode(this.useImmersiveMode);
            // On API 19+ with immersive mode, the backend's visibility listener is created by
            // reflection; any failure is only logged.
            if (this.useImmersiveMode && this.getVersion() >= 19) {
                try {
                    Class<?> e = Class.forName("com.badlogic.gdx.backends.android.AndroidVisibilityListener");
                    Object v = e.newInstance();
                    Method createListener = e.getDeclaredMethod("createListener", AndroidApplicationBase.class);
                    createListener.invoke(v, this);
                } catch (Exception ex) {
                    this.log("AndroidApplication", "Failed to create AndroidVisibilityListener", ex);
                }
            }

        }
    }

    /**
     * Each failure is passed to the password page's camera hook along with the running count, and
     * an error shows on the default page. On the 3rd, 6th, 9th and so on, the pager returns to
     * page 0 and, if the real-fingerprint layout is up, the password entry replaces it.
     */
    private void onFingerprintFail() {
        fingerprintFailCount++;
        if (pwdFragment != null) {
            pwdFragment.TakeCamers(fingerprintFailCount);
            defaultView.showFingerprintError();
            if (pwdFragment.isRealFPLayoutVisible()) {
                pwdFragment.showWrongFPMessage();
            }
        }
        if (fingerprintFailCount > 0 && fingerprintFailCount % 3 == 0 && viewPager != null) {
            viewPager.setCurrentItem(0);
            if (pwdFragment != null && pwdFragment.isRealFPLayoutVisible()) {
                pwdFragment.showPassword();
            }
        }
    }


    /**
     * Overlay layout covering the full physical screen in portrait, of the window type chosen by
     * LockScreenUtils, with translucent bars and flags to show over and dismiss the system
     * keyguard.
     */
    private void initWindowParams(final int windowsType) {
        windowParams = new WindowManager.LayoutParams();
        windowParams.type = windowsType;
        windowParams.format = PixelFormat.TRANSPARENT;
        windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        windowParams.width = getPhoneWidth(this);
        windowParams.height = getPhoneHeight(this);
        windowParams.gravity = Gravity.TOP;
        windowParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    /**
     * Runs on every onResume and sends one event per setting. These cover the password type, face
     * ID, notification access, fingerprint hardware (on API 23+), the fingerprint toggle, intruder
     * selfie (only when a password is set), the wallpaper type and overlay permission.
     */
    private void reportUnlockStats() {
        pwdStyle = LockSettings.getPwdStyle(this);
        switch (pwdStyle) {
            case 1:
                FlurryStats.flurryScreenLockPasswordStat("password");
                break;
            case 2:
                FlurryStats.flurryScreenLockPasswordStat("pattern");
                break;
            case 3:
                FlurryStats.flurryScreenLockPasswordStat("none");
                break;
        }
        if (FaceIdHelper.getFaceIdState(this)) {
            FlurryStats.flurryScreenLockPasswordStat("faceid");
        }
        if (PermissionUtils.isEnabledNotification(this)) {
            FlurryStats.flurryScreenLockNotificationStat(true);
        } else {
            FlurryStats.flurryScreenLockNotificationStat(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The cast expects the provider to return a SystemFingerprintHelper for this key.
            if (((SystemFingerprintHelper) FingerprintProvider.getFingerprintManager("com.lionmobi.screenlocker.fingerprint_native")).isHardwareDetected()) {
                FlurryStats.flurryScreenLockFingerprintSupportStat(true);
            } else {
                FlurryStats.flurryScreenLockFingerprintSupportStat(false);
            }
        } else {
            FlurryStats.flurryScreenLockFingerprintSupportStat(false);
        }

        if (PreferenceProvider.getFingerEnableShared(this).getBoolean("fingerprint_toggle_on", false)) {
            FlurryStats.flurryScreenLockFingerprintStat(true);
        } else {
            FlurryStats.flurryScreenLockFingerprintStat(false);
        }
        if (pwdStyle != 3) {
            if (PreferenceProvider.getFingerEnableShared(this).getBoolean("main_setting_intruder_selfie", false)) {
                FlurryStats.flurryScreenLockIntruderSelfieStat(true);
            } else {
                FlurryStats.flurryScreenLockIntruderSelfieStat(false);
            }
        }
        String wallpaperType = WallpaperUtils.getWallpaperType(this);
        FlurryStats.flurryScreenLockWallPaperTypeAllStat(wallpaperType);
        boolean isOverDrawAllowed = PermissionUtils.allowAlertWindowPermission(this);
        FlurryStats.flurryScreenLockDrawOverAllStat(isOverDrawAllowed);

    }


    /**
     * Reuses one helper across calls, creating it on first use.
     */
    private void startFingerPrintListen() {
        if (fingerPrintHelper == null) {
            fingerPrintHelper = new FingerprintListener(this);
        }
        fingerPrintHelper.startFingerPrintListen(this, fingerprintCallback);
    }

    /**
     * Any exception or an empty result leaves a one-item list of "admob", so loadInterstitialAd
     * always has at least one source.
     */
    private void loadPriorityList() {
        try {
            EZLockerApplication application = (EZLockerApplication) getApplication();
            PriorityProvider priorityProvider = PriorityProvider.initInstance(getApplicationContext(), application);
            priorityList = priorityProvider.getPriorityList(getApplicationContext(), "QUIT_INTERSTITIAL_AD");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (priorityList == null || priorityList.size() == 0) {
            priorityList = new ArrayList<String>();
            priorityList.add("admob");
        }
    }

    /**
     * Chooses the source at index adFailCount. "admob" builds a fresh InterstitialAd with the unit
     * id from server config, while "none" or any other value loads nothing, which ends the retry
     * chain. For a list of admob then none, one failure moves to "none" and stops. All exceptions
     * are swallowed.
     */
    private void loadInterstitialAd() {
        try {
            if (adFailCount >= priorityList.size()) return;
            String adSource = "admob";
            try {
                adSource = priorityList.get(adFailCount);
            } catch (Exception e) {
            }
            if ("admob".equalsIgnoreCase(adSource)) {
                interstitialAd = new InterstitialAd(getApplicationContext());
                String adUnitId = ServerConfigHelper.getAdmobAdId(this, "QUIT_INTERSTITIAL_AD", "ca-app-pub-0000000000000000/0000000000");
                interstitialAd.setAdUnitId(adUnitId);
                interstitialAd.setAdListener(adListener);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                interstitialAd.loadAd(adRequest);


            } else if ("none".equalsIgnoreCase(adSource)) {

            }
        } catch (Exception e) {

        }

    }

    public static ScreenLock3dActivity getInstance() {
        return instance;
    }


    /**
     * On API 17+ it uses the real display height when that exceeds the metrics height, which
     * counts the navigation bar. Below 17 it adds the navigation bar height only when the metrics
     * height is not a multiple of 10 but the sum is, e.g. 1184 + 96 = 1280 gives 1280.
     */
    public static int getPhoneHeight(Context context) {
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        int heightPixels = 0;

        int osVersion = Build.VERSION.SDK_INT;
        if (osVersion >= 17) {
            // Take into account soft navbar, if available
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point realSize = new Point();
            display.getRealSize(realSize);

            if (realSize.y > screenHeight) // Sanity check
            {
                heightPixels = realSize.y;
            } else {
                heightPixels = screenHeight;
            }
        } else {
            heightPixels = screenHeight;

            // Take into account soft navbar, if available
            int navigationBarHeight = LockScreenUtils.getNavigationBarHeight(context);
            if (navigationBarHeight != 0) {
                if (heightPixels % 10 != 0) {

                    if ((heightPixels + navigationBarHeight) % 10 == 0) {
                        heightPixels = heightPixels + navigationBarHeight;

                    }

                }
            }
        }
        return heightPixels;
    }

    /**
     * Width from the default display's metrics, used for the overlay width.
     */
    public static int getPhoneWidth(Context ctx) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


    /**
     * Acts only while the password page is current and exists; otherwise the success is dropped.
     */
    public void faceIdCheckSuccess() {
        if (viewPager.getCurrentItem() == 0 && pwdFragment != null)
            pwdFragment.faceIdCheckSuccessNoDelay();
    }

    /**
     * Stops face detection and the timer, may start the face-ID guide, closes and unbinds the
     * remote service and bumps today's unlock count. It then turns off the flashlight, clears the
     * static instance and posts an ad or password-notice event before scheduling the battery
     * saver. Starting activities here goes through the overridden startActivity, which also queues
     * a delayed dismiss.
     */
    @Override
    public void finish() {

        // finish 的时候，相当于手机使用结束了，这个时候需要停止面部解锁的监测
        Intent intent = new Intent("com.lionmobi.faceid.ACTION_STOP_FACE_DETECT");
        sendBroadcast(intent);

        if (faceIdTimer != null) {
            faceIdTimer.cancel();
            faceIdTimer = null;
        }
        int way = PreferenceProvider.getFingerEnableShared(this).getInt("fingerprint_settings_real_soft_type", 3);
        boolean isShown = PreferenceProvider.getStatShared(this).getBoolean("un_locke_dialog_guide_face_id", false);
        boolean isFaceIdOn = FaceIdHelper.getFaceIdState(this);
        // The guide appears only on API 23+, in fingerprint mode 1, when it has not been shown
        // before, face ID is off and server config allows it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && way == 1 && !isShown && !isFaceIdOn && ServerConfigHelper.isShowFaceIdRemind(ScreenLock3dActivity.this)) {
            Intent guideIntent = new Intent(ScreenLock3dActivity.this, QuitGuideActivity.class);
            guideIntent.putExtra("quit_guide_layout_id", R.layout.dialog_go_face_id);
            startActivity(guideIntent);
        }


        try {
            if (faceIdService != null) {
                faceIdService.closeSelf();
            }
        } catch (Exception e1) {

        }
        try {
            // Unbinding when nothing is bound throws; the catch makes this safe to reach without a
            // prior bind.
            unbindService(faceIdConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateUnlockInfo();

        if (defaultView != null) {
            defaultView.turnOffFlashLight();
        }
        ScreenLock3dActivity.instance = null;
        EZLockerApplication ezLockerApplication = (EZLockerApplication) getApplication();
        // A ready ad takes precedence. Otherwise, with a secure system keyguard, the notice event
        // fires only while no dialog date is stored and more than 3 days have passed since the
        // last notice time. 3 × 24 × 60 × 60 × 1000 is 259,200,000 ms, which fits in an int. Once
        // a date is stored, the empty check blocks any later notice.
        if (ezLockerApplication.getFbInterstitialAdQuit() != null || ezLockerApplication.getAdmobInterstitialAdQuit() != null) {
            EventBus.getDefault().post(new ShowAdEvent());
        } else {
            if (LockScreenUtils.isKeyguardSecure(ScreenLock3dActivity.this)) {

                SharedPreferences sharedPreferences = PreferenceProvider.getStatShared(this);
                String lastDate = sharedPreferences.getString("last_show_disable_sys_pwd_dialog_date", "");
                long lastNotifyTime = sharedPreferences.getLong("last_disable_sys_pwd_notify_show_time", 0);
                if (TextUtils.isEmpty(lastDate)) {
                    if (System.currentTimeMillis() - lastNotifyTime > 3 * 24 * 60 * 60 * 1000) {
                        EventBus.getDefault().post(new DisableSysPwdNotifyEvent());
                        sharedPreferences.edit().putString("last_show_disable_sys_pwd_dialog_date", AppUtils.getDateStringForToday()).commit();
                    }
                }

            }
        }
        // The auto-saver setting defaults to true for languages containing "ja" or "ko" and false
        // otherwise; a stored value overrides either default.
        Locale locale = new Locale(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
            /*excluding Japanese/japan and Korean/Korea*/

        boolean isAutoOpen = false;
        if (!locale.getLanguage().toLowerCase().contains("ja") && !locale.getLanguage().toLowerCase().contains("ko")) {
            isAutoOpen = PreferenceProvider.getSettingShared(ScreenLock3dActivity.this).getBoolean("auto_saver_status", false);
        } else {
            isAutoOpen = PreferenceProvider.getSettingShared(ScreenLock3dActivity.this).getBoolean("auto_saver_status", true);
        }

        // Runs only when a specific companion package is absent; the launch waits 2 s and uses
        // NEW_TASK because this activity is finishing, and the server counter is updated each
        // time.
        if (!WallpaperUtils.isAppInstalled(this, "com.lionmobi.battery")) {

            if (isAutoOpen && ServerConfigHelper.isAutoSaveBattery(this, activityStartTime)) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(ScreenLock3dActivity.this,
                                AutoSavingActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        ServerConfigHelper.updateAutoSaveBatteryTimes(ScreenLock3dActivity.this);
                    }
                }, 2000);


            }
        }

        super.finish();
    }

    /**
     * Index 2 is the recommendation page.
     */
    public void goToFeaturesView() {
        if (viewPager != null) {
            viewPager.setCurrentItem(2);
        }
    }

    /**
     * No messages are handled; both handlers built with this callback only run posted Runnables.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }


    /**
     * Starts from the value returned by getWindowVisibility and applies the new flags only when
     * that value lacks the sticky-immersive bit. It adds low profile, stable full-screen layout
     * and immersive mode, then hides the navigation bar (API 14+), the status bar (API 16+) and
     * makes it sticky (API 18+).
     */
    public void hideSystemUiBarFromView(View view) {
        if (view == null) {
            return;
        }

        int currentVisibility = view.getWindowVisibility();
        boolean hideSystemBarFlagsSet = ((currentVisibility | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != currentVisibility);

        if (hideSystemBarFlagsSet) {
            int newVis = currentVisibility;

            newVis |= View.SYSTEM_UI_FLAG_LOW_PROFILE;

            // Lays the content out behind the system bars and keeps the immersive state.
            newVis |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;

            // Hides the navigation bar.
            /*
             * Build.VERSION_CODES.ICE_CREAM_SANDWICH API14 以上才支持
			 */
            if (android.os.Build.VERSION.SDK_INT >= 14) {
                newVis |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            // Hides the status bar.
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                newVis |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            }

            if (android.os.Build.VERSION.SDK_INT >= 18) {
                newVis |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }

            view.setSystemUiVisibility(newVis);
        }
    }


    /**
     * Inflates the overlay only on the first call and picks the ripple or 3D background by
     * wallpaper type. Each call rebuilds the pager, the back-key handler and, when a navigation
     * bar exists, the listener that sizes its placeholder.
     */
    public void initView() {
        if (rootView == null) {
            rootView = LayoutInflater.from(this).inflate(R.layout.screen_lock_main_view, null);
            rootView.setFocusableInTouchMode(true);
            viewPager = (SLCustomViewPager) rootView.findViewById(R.id.viewpager);
            nativeBarView = rootView.findViewById(R.id.v_native_bar);
            // Content fits system windows except when the overlay uses TYPE_SYSTEM_ERROR.
            ViewCompat.setFitsSystemWindows(rootView, !(LockScreenUtils.getWindowType(this) == WindowManager.LayoutParams.TYPE_SYSTEM_ERROR));
            blurMask = (ImageView) rootView.findViewById(R.id.v_blur_mask);
            shadowMask = rootView.findViewById(R.id.v_shadow_mask);
            container3d = (RelativeLayout) rootView.findViewById(R.id.rl_3d);
            fingerUnlockBg = (ImageView) rootView.findViewById(R.id.finger_unlock_bg_img);
            zhenFingerUnlockBg = rootView.findViewById(R.id.zhen_finger_unlock_bg_img);
            rootView.findViewById(R.id.playerContainer).setVisibility(View.GONE);
            rootView.findViewById(R.id.vr_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.img_broken).setVisibility(View.GONE);

            if ("ripple_type".equals(WallpaperUtils.getWallpaperType(this))) {
                setRippleBg();
            } else {
                set3dBg();
            }
        }
        initViewPager();
        rootView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on back-key release only while the pager can scroll. On page 0 it closes
                // the open question panel, or else returns to page 1. Page 1 swallows the key, and
                // page 2 returns to page 1. Returning false lets other keys pass.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && viewPager.getScrollable()) {
                    if (viewPager.getCurrentItem() == 0) {
                        if (pwdFragment != null) {
                            if (pwdFragment.question_layout.getVisibility() == View.VISIBLE) {
                                pwdFragment.question_layout.setVisibility(View.GONE);
                                pwdFragment.edit_go_in.clearFocus();
                                hideSoftKeyboard(ScreenLock3dActivity.this);

                            } else {

                                viewPager.setCurrentItem(1, true);
                            }

                        }

                        return true;
                    } else if (viewPager.getCurrentItem() == 1) {
                        return true;
                    } else if (viewPager.getCurrentItem() == 2) {
                        viewPager.setCurrentItem(1, true);
                        return true;

                    }
                }
                return false;
            }

        });


        // whole_view belongs to the activity's content view, so setContentView must run before
        // initView.
        if (LockScreenUtils.hasNavBar(this)) {

            setNavBarHeight(LockScreenUtils.getNavigationBarHeight(this));

            findViewById(R.id.whole_view).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    try {
                        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                        Display display = wm.getDefaultDisplay();
                        if (display != null) {
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            int realHeight;
                            display.getRealMetrics(displayMetrics);
                            realHeight = displayMetrics.heightPixels;

                            // A bottom edge short of the real height means part of the screen is
                            // taken by the navigation bar. The gap is the real height minus the
                            // usable height, so 2340 real and 2214 usable gives 126, clamped at 0.
                            // A full-height layout sets 0.
                            if (bottom != 0) {
                                if (bottom < realHeight) {
                                    DisplayMetrics displayMetrics2 = new DisplayMetrics();
                                    display.getMetrics(displayMetrics2);
                                    int statusbar = realHeight - displayMetrics2.heightPixels;
                                    statusbar = statusbar < 0 ? 0 : statusbar;
                                    setNavBarHeight(statusbar);
                                } else {
                                    setNavBarHeight(0);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }

    }

    /**
     * Builds the three pages and starts on page 1. The offscreen limit of 3 keeps all pages alive,
     * and the listener drives face ID, mask alpha and unlocking from page changes.
     */
    public void initViewPager() {
        this.pageViews = new ArrayList<View>();
        pwdStyle = LockSettings.getPwdStyle(ScreenLock3dActivity.this);
        // With a password style set, page 0 is the password page, whose callback either returns to
        // page 1 or unlocks with the usual 500 ms dismiss and finish.
        if (pwdStyle != 3) {
            pwdFragment = new PwdFragmentFor3d(this);
            pwdFragment.setPwdFragmentCallback(new PwdFragmentFor3d.PwdFragmentCallback() {
                @Override
                public void onCancelClick() {
                    if (viewPager != null)
                        viewPager.setCurrentItem(1);
                }

                @Override
                public void unlockScreen() {
                    if (canMoveToBack)
                        moveTaskToBack(true);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            finish();
                        }
                    }, 500);
                }
            });
            this.pageViews.add(pwdFragment);
        } else {
            ScreenLockBlankLayout blankLayout = new ScreenLockBlankLayout(this);

            this.pageViews.add(blankLayout);
        }


        faceIdTimer = new Timer();

        defaultView = new ScreenLockDefaultFor3d(this);
        this.pageViews.add(defaultView);

        recommendView = new ScreenLockRecommendViewFor3d(this);
        this.pageViews.add(recommendView);

        this.pagerAdapter = new ViewPagerAdapter(pageViews);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(1, true);
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {


            }

            @Override
            public void onPageScrolled(int index, float luck, int piexlIndex) {
                // Page index 0 with offset f gives mask alpha 1 − f, and index 1 gives alpha f, so
                // the masks are clear only on page 1. Halfway between pages 1 and 0 the alpha is
                // 0.5.
                if (index == 0) {
                    if (defaultView != null) {
                        blurMask.setAlpha(1.0f - luck);
                        shadowMask.setAlpha(1.0f - luck);
                    }

                }
                // Page 1 exactly at rest resets the password page: hidden when face ID is on,
                // otherwise the password entry is shown.
                if (index == 1 && piexlIndex == 0 && pwdFragment != null) {
                    if (faceIdEnabled) {

                        pwdFragment.hideAllView();
                    } else {
                        pwdFragment.showPasswordView();

                    }
                }
                if (index == 1) {
                    if (defaultView != null) {
                        blurMask.setAlpha(luck);
                        shadowMask.setAlpha(luck);

                    }

                }

            }

            @Override
            public void onPageSelected(int index) {
                // Page 0 starts face ID when enabled and fingerprint has not taken over.
                // Validation is skipped while the flashlight is on, but the 4 s timeout and scan
                // animation start anyway. With no password the lock closes after 500 ms, and the
                // password page's ad is loaded.
                if (index == 0) {
                    if (faceIdEnabled && fingerprintAllowed) {
                        if (pwdFragment != null) {
                            faceIdSucceeded = false;
                            pwdFragment.showFaceIdView();

                            if (!flashLightOpen)
                                validateFaceid();
                            startCheckFaceIdOutTime();
                            startFaceIdScanAnimation();
                            fingerUnlockBg.setVisibility(View.VISIBLE);
                        }
                    }
                    PreferenceProvider.getStatShared(ScreenLock3dActivity.this).edit().putBoolean("is_show_unlock_text", false).commit();

                    if (pwdStyle == 3) {
                        FlurryStats.flurryDismissStat("common");
                        if (canMoveToBack)
                            moveTaskToBack(true);
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                                finish();
                            }
                        }, 500);
                    }
                    if (pwdFragment != null) {
                        pwdFragment.loadAd();
                    }

                } else if (index == 2) {
                    FlurryStats.flurryScreenLockPage("recommend_page");
                    canMoveToBack = true;
                    if (defaultView != null) {
                        blurMask.setAlpha(1.0f);
                        shadowMask.setAlpha(1.0f);

                    }
                    recommendView.getPriorityAd();
                } else {
                    canMoveToBack = true;
                    faceIdTimedOut = false;
                    fingerprintAllowed = true;
                    stopCheckFaceIdOutTime();
                    cancelFaceId();
                    if (pwdFragment != null) {
                        if (fingerUnlockBg != null) {
                            fingerUnlockBg.setVisibility(View.GONE);
                        }
                        if (zhenFingerUnlockBg != null) {
                            zhenFingerUnlockBg.setVisibility(View.GONE);
                        }

                        pwdFragment.releaseCamera();
                    }

                    defaultView.getPriorityAd();
                }

            }

        });

    }


    /**
     * Embeds the GL surface into container3d.
     */
    @Override
    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
        this.initializeGdx(listener, config, false);

    }


    /**
     * This pair returns the surface view without adding it to any layout.
     */
    @Override
    public View initializeForView(ApplicationListener listener) {
        return this.initializeForView(listener, new AndroidApplicationConfiguration());
    }


    @Override
    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        this.initializeGdx(listener, config, true);
        return this.graphics.getView();
    }

    /**
     * Mode 1 shows the first fingerprint background and mode 2 the other; any other mode leaves
     * both unchanged.
     */
    public void isShowFingerprintBg() {
        int way = PreferenceProvider.getFingerEnableShared(this).getInt("fingerprint_settings_real_soft_type", 3);
        if (way == 1) {
            if (fingerUnlockBg != null) {
                fingerUnlockBg.setVisibility(View.VISIBLE);
            }
            if (zhenFingerUnlockBg != null) {
                zhenFingerUnlockBg.setVisibility(View.GONE);
            }
        } else if (way == 2) {
            if (fingerUnlockBg != null) {
                fingerUnlockBg.setVisibility(View.GONE);
            }
            if (zhenFingerUnlockBg != null) {
                zhenFingerUnlockBg.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Left empty so back never closes the activity; the overlay's key listener handles back
     * instead.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * The order matters. mainHandler and instance come first, then screen state and ads, then the
     * content view and touch handling. Window params must exist before initView and show, and the
     * executor must exist before onResume uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainHandler = new Handler(this);
        fromSource = getIntent().getStringExtra("from");
        instance = this;
        firstShow = true;
        Random random = new Random();
        randomSeed = random.nextInt(100);
        long activityCreationTime = System.currentTimeMillis();
        long installTimeByPackage = WallpaperUtils.getInstallTimeByPackageName(this, getPackageName(), getPackageManager());
        daysSinceInstall = AppUtils.daysBetween(installTimeByPackage, activityCreationTime);
        activityStartTime = System.currentTimeMillis();
        // The service's screen monitor is preferred; without a running service the "is_screen_on"
        // extra is used.
        if (ScreenLockService.getInstance() != null) {
            isScreenOn = ScreenLockMonitor.getInstance(ScreenLockService.getInstance()).isScreenOn();
        } else {
            isScreenOn = getIntent().getBooleanExtra("is_screen_on", false);
        }

        // adInitStarted keeps the ad chain from starting twice for the same activity.
        if (ServerConfigHelper.isLoadUnlockInterstitial(this) && !adInitStarted) {
            adInitStarted = true;
            loadPriorityList();

            loadInterstitialAd();
        }

        setContentView(R.layout.activity_screen_lock);

        gestureDetector = new GestureDetector(this, gestureListener);
        // Feeds every touch to the gesture detector and returns true, so whole_view consumes all
        // touches itself.
        findViewById(R.id.whole_view).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        initWindowParams(LockScreenUtils.getWindowType(this));
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        faceIdEnabled = FaceIdHelper.getFaceIdState(this);
        initView();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        EventBus.getDefault().register(this);
        executor = Executors.newSingleThreadExecutor();
        SharedPreferences preference = PreferenceProvider.getSettingShared(this);
        // When the "swipe_status" setting is on, the service restart helper is invoked.
        boolean enabled = preference.getBoolean("swipe_status", false);
        if (enabled)
            ServiceRestarter.restartService26();
    }

    /**
     * dismiss runs first so the overlay and receiver are gone before listeners, sensors and the
     * executor are released.
     */
    @Override
    public void onDestroy() {
        if (blurBitmap != null) {
            blurBitmap.recycle();
        }
        dismiss();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (defaultView != null) {
            defaultView.release();
        }
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (sensorManager != null && sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        if (executor != null) {
            executor.shutdown();
        }
        interstitialAd = null;

        super.onDestroy();
    }

    /**
     * EventBus calls onEvent methods on the posting thread. Each of these three handlers does
     * nothing unless a pending flag is set.
     */
    public void onEvent(ScreenLockEvent event) {
        if (this.pendingEventOne || this.pendingEventTwo || this.pendingEventThree || this.pendingEventFour) {
            this.pendingEventOne = false;
            this.pendingEventTwo = false;
            this.pendingEventThree = false;
            this.pendingEventFour = false;
            show();
            startActivity(new Intent(this, ScreenLock3dActivity.class));
        }
    }

    public void onEvent(ScreenLockRefreshEvent event) {
        if (this.pendingEventOne || this.pendingEventTwo || this.pendingEventThree || this.pendingEventFour) {
            this.pendingEventOne = false;
            this.pendingEventTwo = false;
            this.pendingEventThree = false;
            this.pendingEventFour = false;
            this.show();
            startActivity(new Intent(this, ScreenLock3dActivity.class));

        }

    }

    public void onEvent(LockRefreshEvent event) {
        if (this.pendingEventOne || this.pendingEventTwo || this.pendingEventThree || this.pendingEventFour) {
            this.pendingEventOne = false;
            this.pendingEventTwo = false;
            this.pendingEventThree = false;
            this.pendingEventFour = false;
            this.show();
            startActivity(new Intent(this, ScreenLock3dActivity.class));

        }
    }


    /**
     * Delivered on the main thread. The success is always reported, but the unlock proceeds only
     * if the 4 s timeout has not already fired.
     */
    public void onEventMainThread(FaceIdUnlockEvent event) {
        FlurryStats.flurryFaceUnlock(true);
        if (!faceIdTimedOut) {
            stopCheckFaceIdOutTime();
            faceIdCheckSuccess();
        }
    }


    /**
     * Only the source extra is refreshed; the pager and overlay stay as they are.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        fromSource = intent.getStringExtra("from");
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    /**
     * Each resume refreshes face-ID state, re-attaches the overlay through show and sends
     * statistics. The notification monitor resumes on the single-thread executor so it runs off
     * the main thread.
     */
    @Override
    public void onResume() {
        super.onResume();
        faceIdEnabled = FaceIdHelper.getFaceIdState(this);
        show();
        reportUnlockStats();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                PermissionUtils.resumeNotificationMonitor(ScreenLock3dActivity.this);
            }
        });
        hideSystemUiBarFromView(rootView);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Launches the theme screen through super.startActivity, which skips this class's delayed
     * dismiss. With no password the lock closes after 500 ms; otherwise the pager goes to the
     * password page so the user unlocks first.
     */
    public void openHeaderTheme(Section info) {
        canMoveToBack = false;
        Intent intent2 = new Intent(this, SplashActivity.class);
        intent2.putExtra("ScreenLockThemeInfo", info);
        super.startActivity(intent2);

        if (pwdStyle == 3) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                    finish();
                }
            }, 500);

        } else {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Launches nothing itself; with no password only the overlay is removed after 500 ms and the
     * activity is not finished, otherwise the password page is shown.
     */
    public void openNotification() {
        canMoveToBack = false;
        if (pwdStyle == 3) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    dismiss();
                }
            }, 500);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Same flow as openHeaderTheme, carrying photo info instead of theme info.
     */
    public void openWallpaper(PhotoAdItem info) {
        canMoveToBack = false;
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("ScreenLockPhotoInfo", info);
        super.startActivity(intent);
        if (pwdStyle == 3) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                    finish();
                }
            }, 500);

        } else {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Called from show on every attach and undone by dismiss. Battery-changed is sticky, so
     * registering delivers the current battery state at once.
     */
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);            //開關螢幕
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);        //解鎖
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);                //監聽電池狀況
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.setPriority(Integer.MAX_VALUE);            //改變優先權
        registerReceiver(screenReceiver, filter);
    }


    /**
     * Builds a PreviewRenderer from the preset path for "3d_type" or from the stored custom JSON
     * otherwise, and embeds it. Gyroscope readings are used when the device has one, gravity
     * otherwise.
     */
    public void set3dBg() {
        blurMask.setVisibility(View.GONE);
        container3d.setVisibility(View.VISIBLE);

        if (WallpaperUtils.getWallpaperType(this).equals("3d_type")) {
            String wallpaper = PreferenceProvider.getSettingShared(this).getString("settings_3d_path", "");
            wallpaperListener = new PreviewRenderer(this, TridimenResourceHelper.creatTridimenFromRegularResource(wallpaper, this));
        } else {

            String json = PreferenceProvider.getSettingShared(this).getString("settings_custom_3d_json", "");
            SceneData model = new SceneData(TridimenResourceHelper.createSrcListFromJson(json));
            wallpaperListener = new PreviewRenderer(this, model);
        }
        initialize(wallpaperListener);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            // Create a gyro listener.
            sensorListener = new SensorEventListener() {
                @Override
                public void onAccuracyChanged(Sensor sensor, int i) {
                }

                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (lastSensorTime != 0) {
                        // The nanosecond gap times 0.00000001 gives the step; 20 ms (20,000,000
                        // ns) gives 0.2, so a rate of 1.0 on values[1] adds 0.2.
                        final float dT = (event.timestamp - lastSensorTime) * 0.00000001f;
                        tiltTarget[0] += event.values[1] * dT;
                        tiltTarget[1] += event.values[0] * dT;

                        // Gyro targets accumulate, so they are clamped to ±6.5 on index 0 and ±3.5
                        // on index 1.
                        if (tiltTarget[0] > 6.5f) tiltTarget[0] = 6.5f;
                        if (tiltTarget[0] < -6.5f) tiltTarget[0] = -6.5f;
                        if (tiltTarget[1] > 3.5f) tiltTarget[1] = 3.5f;
                        if (tiltTarget[1] < -3.5f) tiltTarget[1] = -3.5f;
                    }
                    lastSensorTime = event.timestamp;
                    tiltSmoothed[0] = tiltSmoothed[0] * smoothFactor + tiltTarget[0] * (1.0f - smoothFactor);
                    tiltSmoothed[1] = tiltSmoothed[1] * smoothFactor + tiltTarget[1] * (1.0f - smoothFactor);
                    updateUI2();
                }
            };
        } else {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            // Create a gravity listener.
            sensorListener = new SensorEventListener() {
                @Override
                public void onAccuracyChanged(Sensor sensor, int i) {
                }

                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (lastSensorTime != 0) {
                        final float dT = (event.timestamp - lastSensorTime) * 0.00000001f;
                        // Gravity targets are recomputed each event, not accumulated: 9.8 × 0.2 ×
                        // 6 is 11.76, clamped to ±40 on index 0 and ±60 on index 1.
                        tiltTarget[0] = event.values[1] * dT * 6;
                        tiltTarget[1] = event.values[0] * dT * 6;
                        if (tiltTarget[0] > 40) tiltTarget[0] = 40;
                        if (tiltTarget[0] < -40) tiltTarget[0] = -40;
                        if (tiltTarget[1] > 60) tiltTarget[1] = 60;
                        if (tiltTarget[1] < -60) tiltTarget[1] = -60;
                    }
                    lastSensorTime = event.timestamp;
                    tiltSmoothed[0] = tiltSmoothed[0] * smoothFactor + tiltTarget[0] * (1.0f - smoothFactor);
                    tiltSmoothed[1] = tiltSmoothed[1] * smoothFactor + tiltTarget[1] * (1.0f - smoothFactor);
                    updateUI();
                }
            };
        }

        // Sampling period in microseconds.
        sensorManager.registerListener(sensorListener, sensor, 100);


    }

    public void setIsFlashLightingOpen(boolean isFlashLightingOpen) {
        flashLightOpen = isFlashLightingOpen;
    }

    /**
     * Sends pager touches to the ripple wallpaper's touchDown. When the stored blur image file
     * exists, Glide loads it into blurMask, which is shown. The wallpaper uses the stored path or
     * its own default when the path is empty.
     */
    public void setRippleBg() {
        ApplicationListener rippleWallpaper = null;
        String wallpaper = PreferenceProvider.getSettingShared(this).getString("settings_3d_path", "");
        String blur = PreferenceProvider.getSettingShared(this).getString("settings_ripple_blur_path", "");
        viewPager.setOnTouchEventHappenListener(new SLCustomViewPager.OnTouchEventHappenListener() {
            @Override
            public void fenfaEvent(MotionEvent event) {
                ((RippleWallpaper) wallpaperListener).touchDown((int) event.getX(), (int) event.getY(), 0, 0);
            }
        });
        if (!TextUtils.isEmpty(blur) && new File(blur).exists()) {
            Glide.with(this)
                    .load(blur)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(0)
                    .into(blurMask);
            blurMask.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(wallpaper)) {
            rippleWallpaper = new RippleWallpaper(wallpaper);
        } else {
            rippleWallpaper = new RippleWallpaper();
        }
        wallpaperListener = rippleWallpaper;
        initialize(wallpaperListener);
    }

    /**
     * Does nothing while the overlay is attached or a call is active. It refreshes fingerprint
     * state, registers the receiver and the default page's EventBus, then adds the overlay;
     * isViewAdded is set only if addView succeeds. System bars are hidden on every call.
     */
    public void show() {
        if (!isViewAdded && !inCall) {
            if (defaultView != null) {
                FingerprintProvider.getFingerprintManager("com.lionmobi.screenlocker.fingerprint_native").checkOSKeyGuardState(this);
                defaultView.updateFingerprintStatus();
                defaultView.refreshDDV();
            }
            try {
                registerReceiver();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Called outside the null check above, so defaultView must already exist.
            defaultView.registerEventBus();
            try {
                windowManager.addView(rootView, windowParams);
                isViewAdded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (firstShow) {
                firstShow = false;
                if (isScreenOn) {
                    startFingerPrintListen();
                }
            } else {
                if (isFingerprintSupported()) {
                    startFingerPrintListen();
                }
            }
        }


        hideSystemUiBarFromView(rootView);
    }

    /**
     * Shows the fingerprint page on page 0 and clears fingerprintAllowed, so a match there unlocks
     * through fingerprintCallback.
     */
    public void showFingerprintPage() {
        isShowFingerprintBg();
        fingerprintAllowed = false;
        if (pwdFragment != null) {
            pwdFragment.showFingerprintView();
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
        if (isFingerprintSupported()) {
            startFingerPrintListen();
        }
    }

    /**
     * Disables scrolling so the user cannot swipe away from the success view; the lock stays on it
     * until something finishes the activity.
     */
    public void showFingerprintSuccessPage() {
        isShowFingerprintBg();
        fingerprintAllowed = false;
        if (pwdFragment != null) {
            pwdFragment.showFingerprintSuccessView();
            pwdFragment.disableButtons();
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
            viewPager.setScrollable(false);
        }
    }

    public void showSystemUiBar(View view) {
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * Every launch through this class removes the overlay 500 ms later so the new screen is
     * visible; the next show re-adds it. The open* methods call super.startActivity to avoid this.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 500);
    }

    /**
     * On connect it stores the interface and copies the remote face-ID status into FaceIdHelper;
     * exceptions from the remote call are only logged.
     */
    private ServiceConnection faceIdConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            faceIdService = FaceidService.FaceidServiceStub.asInterface(service);
            try {
                boolean result = faceIdService.getFaceIdStatus();
                FaceIdHelper.setFaceIdState(ScreenLock3dActivity.this, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            faceIdService = null;
        }
    };

    /**
     * Binds by explicit component in the external face-ID package with BIND_AUTO_CREATE; the
     * result arrives later in faceIdConnection.
     */
    public void bindFaceIdService() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.lionmobi.faceid", "com.lionmobi.faceid.service.FaceIdRemoteService"));
        bindService(intent, faceIdConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Posting twice queues two copies; stopCheckFaceIdOutTime removes all pending copies at once.
     */
    public void startCheckFaceIdOutTime() {
        try {
            faceIdHandler.postDelayed(faceIdTimeoutTask, 4000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopCheckFaceIdOutTime() {
        try {
            faceIdHandler.removeCallbacks(faceIdTimeoutTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateTime() {
        if (defaultView != null) {
            defaultView.updateTime();
        }
    }

    /**
     * Gravity path: actor i gets x = tilt[1] × scale[i] × 10 and y = tilt[0] × scale[i] × 10. With
     * tilt[1] = 2, actor 2 (scale 2.6) gets x = 52.
     */
    public void updateUI() {

        if (wallpaperListener != null) {
            int count = parallaxSteps.length;

            for (int i = 0; i < ((PreviewRenderer) wallpaperListener).actors.size(); i++) {
                ((PreviewRenderer) wallpaperListener).actors.get(i).setThisPosition(
                        tiltSmoothed[1] * parallaxScales[i] * tiltSensitivity, tiltSmoothed[0] * parallaxScales[i] * tiltSensitivity);
            }

        }
    }

    /**
     * Gyro path: x uses negated tilt[0] and y uses tilt[1]. With tilt[0] = 1, actor 0 (scale 3.4)
     * gets x = −34.
     */
    public void updateUI2() {

        if (wallpaperListener != null) {

            for (int i = 0; i < ((PreviewRenderer) wallpaperListener).actors.size(); i++) {
                ((PreviewRenderer) wallpaperListener).actors.get(i).setThisPosition(
                        -tiltSmoothed[0] * parallaxScales[i] * tiltSensitivity, tiltSmoothed[1] * parallaxScales[i] * tiltSensitivity);
            }

        }
    }

    /**
     * Stores a JSON object with "date" and "unlock_times". A stored date of today increments the
     * count, so 4 becomes 5. A different date, missing data or a parse error restarts at 1.
     */
    public void updateUnlockInfo() {
        SharedPreferences pre = PreferenceProvider.getStatShared(this);
        String unlockInfoStr = pre.getString("today_unlock_info", "");
        int times = 0;
        if (!TextUtils.isEmpty(unlockInfoStr)) {
            try {
                JSONObject unlockInfo = new JSONObject(unlockInfoStr);
                String date = unlockInfo.getString("date");
                String todayStr = AppUtils.getDateStringForToday();
                if (todayStr.equals(date)) {
                    times = unlockInfo.getInt("unlock_times");
                }
            } catch (Exception ex) {
            }
        }
        try {
            JSONObject unLockInfo = new JSONObject();
            unLockInfo.put("date", AppUtils.getDateStringForToday());
            unLockInfo.put("unlock_times", times + 1);
            pre.edit().putString("today_unlock_info", unLockInfo.toString()).commit();
        } catch (Exception ex) {
        }
    }

    /**
     * Without a connection it starts the external helper activity from the application context and
     * binds, so validation does not begin on this call. With a connection it starts validation. On
     * failure, face ID is switched off if that package is not installed.
     */
    public void validateFaceid() {
        try {
            if (faceIdService == null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setClassName("com.lionmobi.faceid", "com.lionmobi.faceid.activity.BlankActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
                bindFaceIdService();
            } else {
                faceIdService.startValidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!WallpaperUtils.isAppInstalled(ScreenLock3dActivity.this, "com.lionmobi.faceid")) {
                FaceIdHelper.setFaceIdState(ScreenLock3dActivity.this, false);
            }
        }
    }

    /**
     * Assumes the password page exists; its only caller checks that first.
     */
    public void startFaceIdScanAnimation() {
        pwdFragment.startFaceIdScanAnima();
    }

    /**
     * Does nothing until the remote service has connected.
     */
    public void cancelFaceId() {
        if (faceIdService == null) {
            return;
        }
        try {
            faceIdService.cancelValidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each step tolerates repetition: unregistering an unregistered receiver and removing a
     * detached view are caught. isViewAdded is reset so the next show re-adds the overlay, and
     * fingerprint listening stops before the system bars are restored.
     */
    public void dismiss() {
        try {
            unregisterReceiver(screenReceiver);
        } catch (Exception e) {
        }
        if (defaultView != null) {
            defaultView.cancelEventBus();
            defaultView.closeFlashLight();
        }
        if (windowManager != null) {
            try {
                windowManager.removeViewImmediate(rootView);
            } catch (Exception ex) {
            }
        }
        isViewAdded = false;
        if (fingerPrintHelper != null) {
            fingerPrintHelper.stopsFingerPrintListen();
        }

        showSystemUiBar(rootView);
    }

}
