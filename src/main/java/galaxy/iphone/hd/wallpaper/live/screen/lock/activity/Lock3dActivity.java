/*
 * Runs a full-screen lock screen whose background is a libGDX 3D parallax scene, with an optional
 * live-video, VR panorama, cracked-glass or still-image layer chosen from the stored wallpaper
 * settings. onCreate sets up the window, the views and a two-page pager: page 0 holds the password
 * page or a blank page, and page 1 holds the lock view. It also registers a broadcast receiver, a
 * call-state listener and EventBus. onResume calls show(), which rebuilds the background only when
 * the wallpaper type or path differs from what it last showed. dismiss() stops what show() started
 * and clears isShowing so the next show() runs again, while finish() counts the unlock and posts
 * an ad event or an overlay-permission prompt. A gyroscope listener integrates device tilt and
 * moves each renderer actor to give the parallax effect.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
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
import com.google.vr.sdk.widgets.pano.VrPanoramaEventListener;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.EZLockerApplication;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.fragment.WriteSettingsPermissionActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.ScreenLockService;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.Lock.PwdFragmentFor3d;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.Lock.ScreenLock3dDefault;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.Lock.ScreenLockBlankLayout;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.SLCustomViewPager;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.CameraSelectDialog;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.PermissionSettingGuideDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.DeviceInfo;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import unnamed.FingerprintListener;
import unnamed.SystemFingerprintHelper;
import unnamed.FingerprintProvider;
import unnamed.FlurryStats;
import unnamed.LivePlayer;
import unnamed.LivePlayerException;
import unnamed.LocalStatPrefs;
import unnamed.LockRefreshEvent;
import unnamed.LockScreenUtils;
import unnamed.LockSettings;
import unnamed.PermissionUtils;
import unnamed.PreferenceProvider;
import unnamed.PreviewRenderer;
import unnamed.PriorityProvider;
import unnamed.ScreenLockEvent;
import unnamed.ScreenLockMonitor;
import unnamed.ScreenLockRefreshEvent;
import unnamed.SceneData;
import unnamed.ServerConfigHelper;
import unnamed.ShowAdEvent;
import unnamed.ShowAlertWindowDialogEvent;
import unnamed.SignalStrengthUtils;
import unnamed.SurfaceDisplay;
import unnamed.TridimenResourceHelper;
import unnamed.ViewPagerAdapter;
import unnamed.WallpaperRepository;
import unnamed.WallpaperUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import de.greenrobot.event.EventBus;

public class Lock3dActivity extends BaseActivityFor3D implements Handler.Callback {

    /**
     * Filled from readRefreshTimes() in onCreate; it holds today's stored refresh count, or 0 when
     * the stored day differs.
     */
    public static int refreshTimes = 0;
    /**
     * Set to the newest activity in onCreate and cleared in finish(), so getInstance() returns
     * null once the lock screen has been finished.
     */
    private static Lock3dActivity instance = null;
    // root view
    private View rootView = null;
    // the flag shows whether the lock screen has been shown
    private boolean isShowing = false;

    private View shadowMaskView;
    private RelativeLayout container3d;
    private ImageView blurMaskView;
    private SurfaceView cameraSurface;
    private ImageView brokenImage;

    private PwdFragmentFor3d pwdFragment;
    private CameraSelectDialog cameraSelectDialog;
    private PermissionSettingGuideDialog permissionGuideDialog;

    // view pager
    public SLCustomViewPager viewPager = null;
    private View statusBarView;
    private View fingerprintBg;
    private View zhenFingerprintBg;
    /**
     * Page views for the pager, rebuilt on each initViewPager call: index 0 is the password page
     * or a blank page, and index 1 is the lock view.
     */
    private List<View> pageList = new ArrayList<View>();
    private ViewPagerAdapter pagerAdapter;

    // the flag shows whether the lock screen was showing when the call began
    private boolean wasShowingBeforeCall = false;
    // the flag shows whether phone is calling
    private boolean isCalling = false;

    /**
     * Becomes true only inside the checkPermission polling thread, which ends its loop once this
     * is set.
     */
    private boolean permissionGranted = false;

    /**
     * Written by the battery branch of screenReceiver: true for AC, USB or wireless plugs and
     * false for any other EXTRA_PLUGGED value.
     */
    public boolean charging = true;
    private TelephonyManager telephonyManager;

    // screen on
    private boolean screenOn = false;
    /**
     * Makes the first show() after onCreate start fingerprint listening only when the screen is
     * on, whatever the fingerprint toggle says.
     */
    private boolean firstShow = true;

    private ScreenLock3dDefault lockView;

    // wake lock
    private PowerManager.WakeLock wakeLock;

    private LivePlayer livePlayer;
    private RelativeLayout livePlayerContainer;
    private SurfaceView liveSurface;

    private RelativeLayout vrContainer;
    private VrPanoramaView vrView = null;
    private VrPanoramaView.Options vrOptions = null;
    private Bitmap vrBitmap = null;
    private String vrWallpaperPath;
    private String livePath;
    private String normalWallpaperPath;
    private String blurWallpaperPath;
    private String wallpaperType;

    private Bitmap tempBitmap = null;

    private WallpaperRepository wallpaperMarketSync;
    /**
     * Decodes the VR image on the thread that runs it, then posts loadImageFromBitmap to
     * mainHandler so the view is touched on the main thread. Decode and load failures are both
     * swallowed, which leaves the panorama empty instead of crashing. Both setVrBg and show()
     * start it on a new Thread after they update vrWallpaperPath.
     */
    private Runnable loadVrBitmapTask = new Runnable() {
        @Override
        public void run() {
            try {
                vrBitmap = BitmapFactory.decodeFile(vrWallpaperPath);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            vrView.loadImageFromBitmap(vrBitmap, vrOptions);
                        } catch (Throwable ignored) {
                        }
                    }
                });
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
    };

    /**
     * Bound to the main looper because it is created during construction. handleMessage returns
     * false, so it only runs posted Runnables such as the VR bitmap load.
     */
    private Handler mainHandler = new Handler(this);

    /**
     * Single-thread executor created at the end of onCreate, so onResume can use it. onDestroy
     * shuts it down.
     */
    private ExecutorService executor;

    private InterstitialAd interstitialAd;
    /**
     * Ad network names tried in order. failedAdCount indexes into this list, so each load failure
     * moves on to the next entry.
     */
    private List<String> priorityList;

    private int failedAdCount = 0;

    /**
     * Stops onCreate from starting a second interstitial load on the same instance.
     */
    private boolean adRequested = false;

    private ApplicationListener gdxListener;

    private SensorManager sensorManager;
    private Sensor gyroSensor;
    private SensorEventListener gyroListener;

    /**
     * Nanosecond timestamp of the previous gyroscope event. A value of 0 means no event yet, so
     * the first event records time without integrating.
     */
    private long lastTimestamp;

    /**
     * Multiplier from smoothed tilt to actor offset in updateUI2. For example, a tilt of 0.5 on
     * layer 0 moves the actor by 0.5 × 2.6 × 10 = 13 units.
     */
    private float sensitivity = 10f;
    /**
     * Smoothing weight. Each sensor event keeps 80% of the old smoothed angle and adds 20% of the
     * new raw angle.
     */
    private final float damping = 0.8f;
    /**
     * Raw integrated tilt. Index 0 integrates the y-axis rotation rate and is clamped to ±4.5;
     * index 1 integrates the x-axis rate and is clamped to ±2.5. The shown code writes only
     * indices 0 and 1.
     */
    private float[] tiltAngle = {0, 0, 0, 0};
    /**
     * Low-pass copy of tiltAngle that updateUI2 reads. With damping 0.8 and a raw angle held at 2,
     * it goes 0 → 0.4 → 0.72 → 0.976 over successive events.
     */
    private float[] smoothedTiltAngle = {0, 0, 0, 0};
    private float initialOffsetA = 0;
    private float initialOffsetB = 0;
    private float initialOffsetC = 0;
    private float initialOffsetD = 0;
    private float initialOffsetE = 0;
    private float initialOffsetF = 0;
    private boolean parallaxEnabled = true;

    private float[] layerScaleUp = {0.6f, 1.0f, 1.4f, 1.8f, 2.2f, 2.6f};
    /**
     * Per-actor factors used by updateUI2: actor i is scaled by entry i, so the first actor moves
     * most (2.6) and the sixth least (0.6).
     */
    private float[] layerScaleDown = {2.6f, 2.2f, 1.8f, 1.4f, 1.0f, 0.6f};
    private float[] layerDepths = {2f, 3f, 4f, 5f, 6f, 7f};
    /**
     * Created lazily by startFingerprintListen and reused for every later listen. dismiss and
     * screen-off stop it.
     */
    private FingerprintListener fingerprintHelper;
    /**
     * Counts failed fingerprint attempts for this activity instance and is never reset here.
     * onFingerprintFailed passes it to the camera capture and uses each multiple of 3 to fall back
     * to the password page.
     */
    private int fingerprintFailCount = 0;
    /**
     * Lock style code from LockSettings. reportLockStats maps 1 to password, 2 to pattern and 3 to
     * none, and 3 makes page 0 a blank page that unlocks on arrival.
     */
    private int pwdStyle = 3;

    // finishes the lock screen on any gesture
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent event) {
            try {
                finish();
            } catch (Exception ignored) {
            }
            return false;
        }

        // Finishes only on a rightward fling (end x greater than start x) whose horizontal speed
        // exceeds 4 pixels per second in either direction. Every other fling is ignored.
        @Override
        public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
            if (end.getX() - start.getX() > 0 && Math.abs(velocityX) > 4) {
                try {
                    finish();
                } catch (Exception ignored) {
                }
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            try {
                finish();
            } catch (Exception ignored) {
            }
        }

        @Override
        public boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
            try {
                finish();
            } catch (Exception ignored) {
            }
            return false;
        }

        @Override
        public void onShowPress(MotionEvent event) {
            try {
                finish();
            } catch (Exception ignored) {
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            try {
                finish();
            } catch (Exception ignored) {
            }
            return false;
        }
    };

    /**
     * Returns the activity recorded in onCreate, or null after finish() or before any instance has
     * been created.
     */
    public static Lock3dActivity getInstance() {
        return instance;
    }

    /**
     * Logs the unlock as fingerprint and the dismissal as security, then shows the success page.
     * That page locks the pager on page 0 and does not call finish itself.
     */
    private void onFingerprintMatched() {
        String unlockWay = "fingerprint";
        FlurryStats.flurryUnlockStat(unlockWay);
        FlurryStats.flurryDismissStat("security");
        showFingerprintSuccessPage();
    }

    /**
     * Hides the soft keyboard using the password field's window token. The caller must make sure
     * pwdFragment is non-null; the back-key handler does.
     */
    private void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(pwdFragment.edit_go_in.getWindowToken(), 0);
    }

    /**
     * Builds the libGDX backend objects (graphics, input, audio, files, network, clipboard) on
     * this activity and publishes them through the static Gdx fields, so the renderer can reach
     * them. When isForView is false, the graphics view is added to container3d, so container3d
     * must already be assigned. When true, the caller gets the view from initializeForView
     * instead. The lifecycle listener disposes audio when the app is disposed.
     */
    private void initGdx(ApplicationListener listener, AndroidApplicationConfiguration config, boolean isForView) {
        int sdkVersion = getVersion();
        if (sdkVersion < Build.VERSION_CODES.FROYO) {
            throw new GdxRuntimeException("LibGDX requires Android API Level 8 or later.");
        }

        setApplicationLogger(new AndroidApplicationLogger());
        this.graphics = new AndroidGraphics(this, config,
                config.resolutionStrategy == null ? new FillResolutionStrategy() : config.resolutionStrategy);
        this.input = AndroidInputFactory.newAndroidInput(this, this, this.graphics.getView(), config);
        this.audio = new AndroidAudio(this, config);
        getFilesDir();
        this.files = new AndroidFiles(getAssets(), getFilesDir().getAbsolutePath());
        this.net = new AndroidNet(this);
        this.listener = listener;
        this.handler = new Handler();
        this.useImmersiveMode = config.useImmersiveMode;
        this.hideStatusBar = config.hideStatusBar;
        this.clipboard = new AndroidClipboard(this);

        // Add a specialized audio lifecycle listener
        addLifecycleListener(new LifecycleListener() {

            @Override
            public void resume() {
            }

            @Override
            public void pause() {
            }

            @Override
            public void dispose() {
                audio.dispose();
            }
        });

        Gdx.app = this;
        Gdx.input = this.getInput();
        Gdx.audio = this.getAudio();
        Gdx.files = this.getFiles();
        Gdx.graphics = this.getGraphics();
        Gdx.net = this.getNet();

        // requestWindowFeature throws once content has been set, which is the case when this runs
        // from initView after setContentView. The catch logs that case and the fullscreen flags
        // are still applied.
        if (!isForView) {
            try {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
            } catch (Exception ex) {
                log("AndroidApplication", "Content already displayed, cannot request FEATURE_NO_TITLE", ex);
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            container3d.addView(graphics.getView());

        }

        createWakeLock(config.useWakelock);
        hideStatusBar(this.hideStatusBar);
        useImmersiveMode(this.useImmersiveMode);

        // The visibility listener class is loaded by name through reflection and, with immersive
        // mode on, is created on KitKat and later. Any lookup or invocation failure is logged and
        // setup continues.
        if (this.useImmersiveMode && getVersion() >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> clazz = Class.forName("com.badlogic.gdx.backends.android.AndroidVisibilityListener");
                Object v23Listener = clazz.newInstance();
                Method m = clazz.getDeclaredMethod("createListener", AndroidApplicationBase.class);
                m.invoke(v23Listener, this);
            } catch (Exception e) {
                log("AndroidApplication", "Failed to create AndroidVisibilityListener", e);
            }
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the two flags that show() checks before it does anything. Restoring them keeps a
        // recreated activity from showing twice or showing during a call.
        super.onSaveInstanceState(outState);
        outState.putBoolean("isShowing", isShowing);
        outState.putBoolean("isCalling", isCalling);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the flags back with getBoolean, which returns false for missing keys.
        super.onRestoreInstanceState(savedInstanceState);
        isCalling = savedInstanceState.getBoolean("isCalling");
        isShowing = savedInstanceState.getBoolean("isShowing");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * @see Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        // Releases resources in a fixed order: the VR bitmap, EventBus, the lock view, the VR
        // renderer (shut down only while its container is visible), the live player, the wallpaper
        // repository, the call listener, the executor and the gyroscope listener.
        if (vrBitmap != null) {
            vrBitmap.recycle();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (lockView != null) {
            lockView.release();
        }
        try {
            if (vrView != null && vrContainer.getVisibility() == View.VISIBLE) {
                vrView.shutdown();
            }
        } catch (Exception ignored) {
        }
        if (livePlayer != null)
            livePlayer.onDestroy();

        if (wallpaperMarketSync != null) {
            wallpaperMarketSync.destroy();
        }
        // The call listener stays registered when a call is in progress and the lock screen was up
        // when it began. That way the IDLE branch of phoneStateListener can still start a new lock
        // screen after this instance is gone.
        if (telephonyManager != null && !(isCalling && wasShowingBeforeCall)) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (executor != null) {
            executor.shutdown();
        }
        if (sensorManager != null && gyroListener != null) {
            sensorManager.unregisterListener(gyroListener);
        }

        super.onDestroy();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        // Refreshes server settings, then shows the lock screen unless the permission guide dialog
        // is on screen. It reports stats and resumes notification monitoring on the background
        // executor, so that work stays off the main thread.
        super.onResume();
        initServerConfigration();

        if (permissionGuideDialog == null || !permissionGuideDialog.isShowing()) {
            show();
        }

        reportLockStats();

        // resume notification monitor
        executor.execute(new Runnable() {

            @Override
            public void run() {
                PermissionUtils.resumeNotificationMonitor(Lock3dActivity.this);
            }
        });
    }

    /**
     * Sends usage stats for the lock style, notification access, device admin, fingerprint
     * hardware and toggle, intruder selfie (only when a password style is set), wallpaper type and
     * draw-over-apps permission. Style codes other than 1, 2 or 3 send no password stat.
     */
    private void reportLockStats() {
        pwdStyle = LockSettings
                .getPwdStyle(Lock3dActivity.this);
        String scene;
        switch (pwdStyle) {
            case 3:
                scene = "none";
                FlurryStats.flurryScreenLockPasswordStat(scene);
                break;
            case 1:
                scene = "password";
                FlurryStats.flurryScreenLockPasswordStat(scene);
                break;
            case 2:
                scene = "pattern";
                FlurryStats.flurryScreenLockPasswordStat(scene);
                break;
        }
        if (PermissionUtils.isEnabledNotification(Lock3dActivity.this)) {
            FlurryStats.flurryScreenLockNotificationStat(true);
        } else {
            FlurryStats.flurryScreenLockNotificationStat(false);
        }

        if (DeviceInfo.isActiveDeviceAdmin(Lock3dActivity.this)) {
            FlurryStats.flurryScreenLockDeviceAdminStat(true);
        } else {
            FlurryStats.flurryScreenLockDeviceAdminStat(false);
        }
        // Hardware support counts only on Android M or later. The provider returned for the native
        // key is cast to SystemFingerprintHelper before isHardwareDetected is asked.
        boolean isFingerprintProvided = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ((SystemFingerprintHelper) FingerprintProvider.getFingerprintManager("com.lionmobi.screenlocker.fingerprint_native")).isHardwareDetected();
        FlurryStats.flurryScreenLockFingerprintSupportStat(isFingerprintProvided);
        if (PreferenceProvider.getFingerEnableShared(Lock3dActivity.this).getBoolean("fingerprint_toggle_on", false)) {
            FlurryStats.flurryScreenLockFingerprintStat(true);
        } else {
            FlurryStats.flurryScreenLockFingerprintStat(false);
        }
        if (pwdStyle != 3) {
            FlurryStats.flurryScreenLockIntruderSelfieStat(PreferenceProvider.getFingerEnableShared(Lock3dActivity.this).getBoolean("main_setting_intruder_selfie", false));
        }

        FlurryStats.flurryScreenLockWallPaperTypeAllStat(WallpaperUtils.getWallpaperType(Lock3dActivity.this));
        FlurryStats.flurryScreenLockDrawOverAllStat(PermissionUtils.allowAlertWindowPermission(Lock3dActivity.this));
    }

    /**
     * Parses a JSON string such as {"day_year":120,"refresh_times":4}. It returns 4 only when
     * today's day of year is also 120, and returns 0 for an empty string, another day or a JSON
     * error.
     */
    private int readRefreshTimes() {
        String todayLockInfoStr = LocalStatPrefs.getLocalStatShared(Lock3dActivity.this).getString("today_refresh_times", "");
        int refreshTimes = 0;
        if (!TextUtils.isEmpty(todayLockInfoStr)) {
            try {
                JSONObject lockInfoJsonObj = new JSONObject(todayLockInfoStr);
                int lastLockDate = lockInfoJsonObj.getInt("day_year");
                int nowDate = AppUtils.getTodayDayInYear();
                if (lastLockDate == nowDate) {
                    refreshTimes = lockInfoJsonObj.getInt("refresh_times");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return refreshTimes;
    }

    /**
     * Reuses one FingerprintListener and starts it with fingerprintCallback. Callers decide
     * whether fingerprint use is enabled.
     */
    private void startFingerprintListen() {
        if (fingerprintHelper == null) {
            fingerprintHelper = new FingerprintListener(this);
        }
        fingerprintHelper.startFingerPrintListen(Lock3dActivity.this, fingerprintCallback);
    }

    /**
     * Both callbacks act only while the activity is not finishing and the stored soft type is 2; a
     * missing type reads as 3. Any other type makes successes and failures both do nothing.
     */
    FingerprintManagerCompat.AuthenticationCallback fingerprintCallback = new FingerprintManagerCompat.AuthenticationCallback() {
        @Override
        public void onAuthenticationSucceeded(final FingerprintManagerCompat.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            int fingerEnable = PreferenceProvider.getFingerEnableShared(Lock3dActivity.this).getInt("fingerprint_settings_real_soft_type", 3);
            if (!isFinishing() && fingerEnable == 2) {
                onFingerprintMatched();
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();

            int fingerEnable = PreferenceProvider.getFingerEnableShared(Lock3dActivity.this).getInt("fingerprint_settings_real_soft_type", 3);
            if (!isFinishing() && fingerEnable == 2) {
                onFingerprintFailed();
            }
        }
    };

    /**
     * Each failure passes the running count to the password page's camera capture and shows the
     * error on the lock view. On the 3rd, 6th, 9th and later multiples of 3, it moves the pager to
     * page 0 and switches from the fingerprint layout to the password entry if that layout is
     * showing.
     */
    private void onFingerprintFailed() {
        fingerprintFailCount++;
        if (pwdFragment != null) {
            pwdFragment.TakeCamers(fingerprintFailCount);
            lockView.showFingerprintError();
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
     * Needs both the stored fingerprint toggle and Android M or later. If either is false, the
     * show, screen-on and page paths skip fingerprint listening.
     */
    private boolean isFingerprintEnabled() {
        return PreferenceProvider.getFingerEnableShared(this).getBoolean("fingerprint_toggle_on", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Asks the priority provider for the quit-interstitial order. If the provider throws or
     * returns null or an empty list, it falls back to a list with the single entry admob, so
     * loadQuitInterstitialAd always has an index 0.
     */
    private void loadAdPriorityList() {
        try {
            PriorityProvider provider = PriorityProvider.initInstance(this.getApplicationContext(), (EZLockerApplication) getApplication());
            priorityList = provider.getPriorityList(this.getApplicationContext(), "QUIT_INTERSTITIAL_AD");
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        if (priorityList == null || priorityList.size() == 0) {
            priorityList = new ArrayList<>();
            priorityList.add("admob");
        }
    }

    /**
     * Loads the entry at index failedAdCount, so with the list [admob, none] a failed admob load
     * moves on to none, which loads nothing. It returns once every entry has been tried. Only
     * admob builds a request, and its ad unit id comes from server config with a default.
     * onAdLoaded stores the result in the application, where finish() checks for it.
     */
    private void loadQuitInterstitialAd() {
        try {
            if (failedAdCount >= priorityList.size()) {
                return;
            }
            String adType = "admob";
            try {
                adType = priorityList.get(failedAdCount);
            } catch (Exception ignore) {

            }
            if ("admob".equalsIgnoreCase(adType)) {
                interstitialAd = new InterstitialAd(getApplicationContext());
                interstitialAd.setAdUnitId(ServerConfigHelper.getAdmobAdId(this, "QUIT_INTERSTITIAL_AD", "ca-app-pub-0000000000000000/0000000000"));
                interstitialAd.setAdListener(adListener);
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            } else if ("none".equalsIgnoreCase(adType)) {

            }
        } catch (Exception ignored) {

        }
    }

    /**
     * 权限申请
     */
    public void checkPermission() {
        // Starts a thread that polls Settings.System.canWrite in a tight loop without sleeping.
        // Once it returns true on API 23 or later, it opens WriteSettingsPermissionActivity, sets
        // permissionGranted and exits. On older versions the condition is never true, so the loop
        // keeps running.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!permissionGranted) {
                    if (Build.VERSION.SDK_INT >= 23 && Settings.System.canWrite(Lock3dActivity.this)) {
                        Intent intent = new Intent(Lock3dActivity.this, WriteSettingsPermissionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                        startActivity(intent);
                        permissionGranted = true;
                        break;
                    }
                }
            }
        }).start();
    }

    /**
     * dismiss lock screen
     */
    public void dismiss() {
        // unregister the screen receiver
        try {
            // Unregistering throws when the receiver is not registered, for example when dismiss
            // runs twice. The exception is ignored so the rest of the teardown still runs.
            unregisterReceiver(screenReceiver);
        } catch (Exception ignored) {
        }

        if (lockView != null) {
            try {
                lockView.cancelEventBus();
                lockView.closeFlashLight();
            } catch (Exception ignored) {
            }
        }

        try {
            if (vrView != null && vrContainer.getVisibility() == View.VISIBLE) {
                vrView.pauseRendering();
            }
        } catch (Exception ignored) {
        }

        if (livePlayer != null) {
            livePlayer.onPause();
        }

        // reset the showing flag
        isShowing = false;

        if (fingerprintHelper != null) {
            fingerprintHelper.stopsFingerPrintListen();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void finish() {
        // Counts the unlock, turns off the flashlight and clears the static instance before the
        // base finish. If the application holds neither a Facebook nor an AdMob quit interstitial,
        // it may post an overlay-permission dialog event instead of an ad event.
        updateUnlockInfo();

        if (lockView != null) {
            lockView.turnOffFlashLight();
        }
        instance = null;
        EZLockerApplication application = (EZLockerApplication) getApplication();

        if (application.getFbInterstitialAdQuit() == null && application.getAdmobInterstitialAdQuit() == null) {
            if (!PermissionUtils.allowAlertWindowPermission(this)) {
                SharedPreferences statShared = PreferenceProvider.getStatShared(this);
                long lastShowTime = statShared.getLong("last_show_alert_window_dialog_time", 0);
                int intervals = AppUtils.daysBetween(lastShowTime, System.currentTimeMillis());
                // The dialog event is posted when the permission is missing and either it has
                // never been posted (stored time 0) or at least 3 days have passed. For example, 2
                // days since the last post skips it, and 3 days posts it and stores the current
                // time.
                if (lastShowTime == 0 || intervals >= 3) {
                    EventBus.getDefault().post(new ShowAlertWindowDialogEvent());
                    statShared.edit().putLong("last_show_alert_window_dialog_time", System.currentTimeMillis()).commit();
                }
            }
        } else {
            EventBus.getDefault().post(new ShowAdEvent());
        }
        super.finish();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves messages unhandled. Runnables posted to mainHandler still run,
        // because the Handler runs their callbacks itself.
        return false;
    }

    /**
     * Makes both overlays fully transparent without changing their visibility, so
     * showBlurAndShadowMask can restore them by setting alpha back to 1.
     */
    public void hideBlurAndShadowMask() {
        if (blurMaskView != null) {
            blurMaskView.setAlpha(0);
        }
        if (shadowMaskView != null) {
            shadowMaskView.setAlpha(0);
        }
    }

    /**
     * Sets new flags only when the IMMERSIVE_STICKY bit is missing from the value it reads: (v |
     * STICKY) differs from v exactly when that bit is clear. The new value keeps the existing bits
     * and adds low-profile, layout and immersive flags, plus hide-navigation, fullscreen and
     * sticky on API 14, 16 and 18 and later.
     */
    public void hideSystemUiBarFromView(View view) {
        if (view == null)
            return;
        int currentVisibility = view.getWindowVisibility();
        boolean notImmersiveSticky = (currentVisibility | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != currentVisibility;
        if (notImmersiveSticky) {
            int newVisibility = currentVisibility | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            if (Build.VERSION.SDK_INT >= 14) {
                newVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            if (Build.VERSION.SDK_INT >= 16) {
                newVisibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            if (Build.VERSION.SDK_INT >= 18) {
                newVisibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            view.setSystemUiVisibility(newVisibility);
        }
    }

    /**
     * initializes view
     */
    public void initView() {
        // Finds views and reads wallpaper paths only on the first call, when rootView is null.
        // container3d must be found before set3dBg, because initGdx adds the GL view to it. The
        // pager and key listener are rebuilt on every call.
        if (rootView == null) {
            rootView = findViewById(R.id.rootview);
            normalWallpaperPath = PreferenceProvider.getStatShared(this).getString("current_wallpaper_normal_path", "");
            blurWallpaperPath = PreferenceProvider.getStatShared(this).getString("current_wallpaper_blur_path", "");
            blurMaskView = (ImageView) rootView.findViewById(R.id.v_blur_mask);
            shadowMaskView = rootView.findViewById(R.id.v_shadow_mask);
            fingerprintBg = rootView.findViewById(R.id.finger_unlock_bg_img);
            zhenFingerprintBg = rootView.findViewById(R.id.zhen_finger_unlock_bg_img);
            livePlayerContainer = (RelativeLayout) rootView.findViewById(R.id.playerContainer);
            vrContainer = (RelativeLayout) rootView.findViewById(R.id.vr_container);
            brokenImage = (ImageView) rootView.findViewById(R.id.img_broken);
            wallpaperType = WallpaperUtils.getWallpaperType(Lock3dActivity.this);
            container3d = (RelativeLayout) rootView.findViewById(R.id.rl_3d);
            set3dBg();
            rootView.setFocusableInTouchMode(true);
            viewPager = (SLCustomViewPager) rootView.findViewById(R.id.viewpager);
            statusBarView = rootView.findViewById(R.id.v_status_bar);
        }

        initViewPager();

        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On back-key release while the pager can scroll: page 0 closes an open
                // security-question panel and its keyboard, otherwise it returns to page 1, and
                // page 1 swallows the key. When the pager is locked, for example after a
                // fingerprint success, the method returns false and the key is not consumed here.
                if (keyCode == KeyEvent.KEYCODE_BACK) { //监听按键
                    switch (event.getAction()) {
                        case KeyEvent.ACTION_UP:
                            if (viewPager.getScrollable()) {
                                if (viewPager.getCurrentItem() == 0) {
                                    if (pwdFragment != null) {
                                        if (pwdFragment.question_layout.getVisibility() == View.VISIBLE) {
                                            pwdFragment.question_layout.setVisibility(View.GONE);
                                            pwdFragment.edit_go_in.clearFocus();
                                            hideKeyboard(Lock3dActivity.this);
                                        } else {
                                            viewPager.setCurrentItem(1, true);
                                        }
                                    }
                                } else if (viewPager.getCurrentItem() == 1) {
                                    // the lock page consumes the back key
                                } else if (viewPager.getCurrentItem() == 2) {
                                    viewPager.setCurrentItem(1, true);
                                }
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Builds the two pages and opens on page 1, the lock view. With an offscreen limit of 2, both
     * pages stay attached. A non-3 lock style puts the password fragment on page 0, with callbacks
     * that return to page 1 on cancel or dismiss and finish on unlock.
     */
    public void initViewPager() {
        pageList = new ArrayList<>();
        pwdStyle = LockSettings.getPwdStyle(Lock3dActivity.this);
        if (pwdStyle != 3) {
            pwdFragment = new PwdFragmentFor3d(this);

            if (pwdFragment != null) {
                pwdFragment.setmSurfaceView(cameraSurface);
            }

            pwdFragment.setPwdFragmentCallback(new PwdFragmentFor3d.PwdFragmentCallback() {
                @Override
                public void onCancelClick() {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(1);
                    }
                }

                @Override
                public void unlockScreen() {
                    dismiss();
                    finish();
                }
            });
            pageList.add(pwdFragment);
        } else {
            pageList.add(new ScreenLockBlankLayout(this));

        }

        lockView = new ScreenLock3dDefault(Lock3dActivity.this);
        pageList.add(lockView);
        pagerAdapter = new ViewPagerAdapter(pageList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(1, true);
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * This method will be invoked when the current page is scrolled,
             * either as part of a programmatically initiated smooth scroll or a
             * user initiated touch scroll.
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While dragging between page 0 and page 1, both overlays fade with the offset.
                // For example, an offset of 0.25 gives alpha 0.75, so they are fully opaque on the
                // password page and clear at the lock view.
                if (position == 0) {
                    if (lockView.notifications.size() <= 0) {
                        blurMaskView.setAlpha(0);
                        shadowMaskView.setAlpha(0);
                    }
                    blurMaskView.setAlpha(1 - positionOffset);
                    shadowMaskView.setAlpha(1 - positionOffset);
                }
            }

            /**
             * This method will be invoked when a new page becomes selected.
             * */
            @Override
            public void onPageSelected(int position) {
                // Reaching page 0 clears the unlock-hint flag. With no password style (3), it logs
                // a plain dismissal and unlocks at once. With a password fragment, it loads that
                // fragment's ad.
                if (position == 0) {
                    PreferenceProvider.getStatShared(Lock3dActivity.this).edit().putBoolean("is_show_unlock_text", false).commit();
                    if (pwdStyle == 3) {
                        FlurryStats.flurryDismissStat("common");
                        dismiss();
                        finish();
                    }

                    if (pwdFragment != null) {
                        pwdFragment.loadAd();
                    }

                } else {
                    // Leaving page 0 hides both fingerprint backgrounds, resets the password page
                    // to its input view and releases the camera it may hold. The overlays are
                    // cleared only when the lock view has no notifications.
                    if (pwdFragment != null) {
                        if (fingerprintBg != null) {
                            fingerprintBg.setVisibility(View.GONE);
                        }
                        if (zhenFingerprintBg != null) {
                            zhenFingerprintBg.setVisibility(View.GONE);
                        }
                        if (lockView.notifications.size() <= 0) {
                            blurMaskView.setAlpha(0);
                            shadowMaskView.setAlpha(0);
                        }
                        pwdFragment.showPasswordView();
                        pwdFragment.releaseCamera();
                    }
                }
            }

            /**
             * Called when the scroll state changes. Useful for discovering when
             * the user begins dragging, when the pager is automatically settling
             * to the current page, or when it is fully stopped/idle.
             */
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Full-activity form: runs initGdx with isForView false, so the GL view is put into
     * container3d.
     */
    @Override
    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
        initGdx(listener, config, false);
    }

    @Override
    public View initializeForView(ApplicationListener listener) {
        return initializeForView(listener, new AndroidApplicationConfiguration());
    }

    /**
     * View form: initGdx leaves the graphics view for the caller to place and returns it.
     */
    @Override
    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        initGdx(listener, config, true);
        return graphics.getView();
    }

    /**
     * Soft type 1 shows the plain fingerprint background and type 2 shows the other one. Any other
     * value, including the default 3, leaves both backgrounds as they were.
     */
    public void isShowFingerprintBg() {
        int fingerEnable = PreferenceProvider.getFingerEnableShared(Lock3dActivity.this).getInt("fingerprint_settings_real_soft_type", 3);
        if (fingerEnable == 1) {
            if (fingerprintBg != null) {
                fingerprintBg.setVisibility(View.VISIBLE);
            }
            if (zhenFingerprintBg != null) {
                zhenFingerprintBg.setVisibility(View.GONE);
            }
        } else if (fingerEnable == 2) {
            if (fingerprintBg != null) {
                fingerprintBg.setVisibility(View.GONE);
            }
            if (zhenFingerprintBg != null) {
                zhenFingerprintBg.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Does nothing when the hour value is 6 or less, or when the bright-screen setting was off in
     * onCreate and no wake lock exists. Otherwise it acquires and releases the wake lock at once;
     * the ACQUIRE_CAUSES_WAKEUP flag turns the screen on.
     */
    public void lightScreen() {

        if (AppUtils.getHourInDay() <= 6 || wakeLock == null) {
            return;
        }

        try {
            wakeLock.acquire();
            wakeLock.release();
        } catch (Exception ignored) {
        }
    }

    /**
     * Left empty so the system back action never closes the lock screen. Back handling happens
     * only in the root view's key listener.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * called when create activity
     */
    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The screen state is read before show() can use it, refreshTimes is
        // read before layout, and cameraSurface is found before initView so initViewPager can pass
        // it to the password page. The receiver, call listener, EventBus and executor come last,
        // after the views they update exist.
        super.onCreate(savedInstanceState);
        instance = this;
        firstShow = true;
        // if ScreenLockService.getInstance() == null, take the screen state from the intent
        if (ScreenLockService.getInstance() != null) {
            screenOn = ScreenLockMonitor.getInstance(ScreenLockService.getInstance()).isScreenOn();
        } else {
            Intent intent = getIntent();
            screenOn = intent.getBooleanExtra("is_screen_on", false);
        }

        // load AD
        if (ServerConfigHelper.isLoadUnlockInterstitial(this) && !adRequested) {
            adRequested = true;
            loadAdPriorityList();
            loadQuitInterstitialAd();
        }

        // download wallpaper from server
        wallpaperMarketSync = new WallpaperRepository(this);
        syncWallpaperMarket();

        // wake lock used to light the screen
        if (PreferenceProvider.getSettingShared(Lock3dActivity.this).getBoolean("main_setting_bright_screen", false)) {
            wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                    PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "ScreenLock");
        }
        // setup window's style and layout
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        refreshTimes = readRefreshTimes();
        setContentView(R.layout.activity_lock);
        cameraSurface = (SurfaceView) findViewById(R.id.surface_camera);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // init view
        initView();

        // register receiver
        registerReceiver();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        EventBus.getDefault().register(this);
        executor = Executors.newSingleThreadExecutor();

    }

    /**
     * Each of the three refresh events relaunches the lock screen only if a restart flag is set;
     * openCamera sets flag D. All four flags are cleared first, so one launch happens per flag
     * set. The startActivity override then dismisses this instance.
     */
    public void onEvent(ScreenLockEvent event) {
        if (restartOnEventD || restartOnEventE || restartOnEventF || restartOnEventG) {
            restartOnEventD = false;
            restartOnEventE = false;
            restartOnEventF = false;
            restartOnEventG = false;
            startActivity(new Intent(this, Lock3dActivity.class));
        }
    }

    public void onEvent(ScreenLockRefreshEvent event) {
        if (restartOnEventD || restartOnEventE || restartOnEventF || restartOnEventG) {
            restartOnEventD = false;
            restartOnEventE = false;
            restartOnEventF = false;
            restartOnEventG = false;
            startActivity(new Intent(this, Lock3dActivity.class));
        }
    }

    public void onEvent(LockRefreshEvent event) {
        if (restartOnEventD || restartOnEventE || restartOnEventF || restartOnEventG) {
            restartOnEventD = false;
            restartOnEventE = false;
            restartOnEventF = false;
            restartOnEventG = false;
            startActivity(new Intent(this, Lock3dActivity.class));
        }
    }

    /**
     * Restart requests checked by the onEvent handlers. Only restartOnEventD is set by the code
     * shown here.
     */
    public boolean restartOnEventD, restartOnEventE, restartOnEventF, restartOnEventG;

    /**
     * Tracks calls so the lock screen steps aside during one. RINGING and OFFHOOK store whether it
     * was showing. IDLE either relaunches a new instance, if this one is finishing, or restarts
     * the live wallpaper with its saved path and volume setting. The relaunch uses is_screen_on
     * true and then stops listening, so the old listener does not fire again.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        // the call status has changed
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    isCalling = false;
                    if (wasShowingBeforeCall) {
                        if (isFinishing()) {
                            Intent intent = new Intent(Lock3dActivity.this, Lock3dActivity.class);
                            intent.putExtra("is_screen_on", true);
                            Lock3dActivity.this.startActivity(intent);
                            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                        } else {
                            if (WallpaperUtils.getWallpaperType(Lock3dActivity.this).equals("live_type")) {
                                try {
                                    livePlayer.onDestroy();
                                    livePlayer.setSource(livePath);
                                    if (WallpaperUtils.getLiveWallpaperVoice(Lock3dActivity.this)) {
                                        livePlayer.OpenVolume();
                                    } else {
                                        livePlayer.CloseVolume();
                                    }
                                    livePlayer.onResume();
                                    livePlayer.play();
                                } catch (LivePlayerException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // A finishing instance ignores ringing, so wasShowingBeforeCall keeps the
                    // value it had when that instance was still active.
                    if (isFinishing()) {
                        return;
                    }
                    isCalling = true;
                    wasShowingBeforeCall = isShowing;
                    if (WallpaperUtils.getWallpaperType(Lock3dActivity.this).equals("live_type")) {
                        livePlayer.CloseVolume();
                    }
                    break;
                // Answering or placing a call dismisses the lock screen. isCalling stays true
                // until IDLE, and while it is true show() returns early.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (isFinishing()) {
                        return;
                    }
                    isCalling = true;
                    wasShowingBeforeCall = isShowing;
                    dismiss();
                    break;
            }
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            if (lockView != null) {
                // The signal strength is turned into a bar level by SignalStrengthUtils and
                // forwarded to the lock view, if one exists.
                int level = SignalStrengthUtils.getSignalLevel(signalStrength);
                lockView.updateSignalStatus(level);
            }
        }
    };

    /**
     * receiver for screen, battery, time and wifi changes
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        // Routes each registered broadcast. Battery updates the level and charging icon. Screen
        // off pauses the VR view, live player and fingerprint listening, and screen on resumes
        // them. User present restarts fingerprint listening and the live player. Time ticks
        // refresh the clock, and Wi-Fi changes update the Wi-Fi bars.
        @Override
        public void onReceive(Context context, final Intent intent) {
            final String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                final int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                // Converts the raw level to a percentage using the reported scale. For example,
                // level 3 on scale 5 gives 3 × 100 / 5 = 60. Integer division truncates, so 2 on
                // scale 3 gives 66.
                int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100) * 100 / scale;
                int status = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                switch (status) {
                    case BatteryManager.BATTERY_PLUGGED_AC:
                    case BatteryManager.BATTERY_PLUGGED_USB:
                        charging = true;
                        break;
                    case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                        charging = true;
                        break;
                    default:
                        charging = false;
                        break;
                }
                if (lockView != null) {
                    lockView.updateBatteryStatus(batteryLevel, charging);
                }
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                screenOn = false;
                try {
                    if (vrView != null && vrContainer.getVisibility() == View.VISIBLE) {
                        vrView.pauseRendering();
                    }
                } catch (Exception ignored) {
                }
                if (livePlayer != null) {
                    livePlayer.onPause();
                }
                if (fingerprintHelper != null) {
                    fingerprintHelper.stopsFingerPrintListen();
                }
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                screenOn = true;
                try {
                    if (vrView != null && vrContainer.getVisibility() == View.VISIBLE) {
                        vrView.resumeRendering();
                    }
                } catch (Exception ignored) {
                }
                try {
                    if (livePlayer != null && "live_type".equals(wallpaperType)) {
                        livePlayer.onResume();
                    }
                } catch (Exception ignored) {

                }

                // On screen on, fingerprint listening starts only when LockScreenUtils says the
                // lock screen is not showing and the fingerprint toggle is on.
                if (!LockScreenUtils.isInLockScreen(Lock3dActivity.this) && isFingerprintEnabled()) {
                    startFingerprintListen();
                }
            } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
                if (isFingerprintEnabled()) {
                    startFingerprintListen();
                }
                try {
                    if (livePlayer != null && "live_type".equals(wallpaperType)) {
                        livePlayer.onResume();
                    }
                } catch (Exception ignored) {

                }
            } else if (action.equals("notification_open") || "galaxy_iphone.lock_screen.screen_lock_wallpaper_live.ACTION_GET_NOTIFICATION_COMPLETE".equals(action)) {
                // notification updates need no handling here
            } else if (action.equals(Intent.ACTION_TIME_TICK)) {
                updateTime();
            } else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)
                    || action.equals(WifiManager.RSSI_CHANGED_ACTION)) {
                if (lockView != null) {
                    WifiManager wManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wManager.getConnectionInfo();
                    // calculateSignalLevel with 4 levels maps the current RSSI to a bar count from
                    // 0 to 3.
                    int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 4);
                    lockView.updateWifiStatus(level);
                }
            }
        }
    };

    /**
     * Cancelling does nothing. Confirming opens the write-settings screen, starts the polling
     * thread that waits for the grant and records that a request was made.
     */
    public PermissionSettingGuideDialog.DialogCallback dialogCallback = new PermissionSettingGuideDialog.DialogCallback() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onOkClick() {
            startActivity(new Intent(Lock3dActivity.this, WriteSettingsPermissionActivity.class));
            checkPermission();
            permissionRequested = true;
        }
    };

    public boolean permissionRequested = false;

    /**
     * The stored default_camera value has the form package;class. The first two parts form the
     * component to launch, in a new task. When no camera is stored or the launch throws, the
     * stored value is cleared and the non-cancelable chooser dialog is shown instead. In every
     * case restartOnEventD is set so a later refresh event brings the lock screen back. After a
     * successful launch, dismiss waits 1000 ms.
     */
    public void openCamera() {
        SharedPreferences statShared = PreferenceProvider.getSettingShared(Lock3dActivity.this);
        String camera = statShared.getString("default_camera", "");

        boolean cameraStarted = false;
        if (TextUtils.isEmpty(camera)) {
            if (cameraSelectDialog == null) {
                cameraSelectDialog = new CameraSelectDialog(Lock3dActivity.this);
                cameraSelectDialog.setCancelCallback(cancelCallback);
                cameraSelectDialog.setCancelable(false);
            }
            if (!cameraSelectDialog.isShowing()) {
                cameraSelectDialog.show();
            }
        } else {
            String[] cameras = camera.split(";");
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName(cameras[0], cameras[1]);
            intent.setComponent(comp);
            try {
                getApplicationContext().startActivity(intent);
                cameraStarted = true;
            } catch (Exception e) {
                statShared.edit().putString("default_camera", "").apply();
                if (cameraSelectDialog == null) {
                    cameraSelectDialog = new CameraSelectDialog(Lock3dActivity.this);
                    cameraSelectDialog.setCancelCallback(cancelCallback);
                    cameraSelectDialog.setCancelable(false);
                }
                if (!cameraSelectDialog.isShowing()) {
                    cameraSelectDialog.show();
                }
            }
        }

        restartOnEventD = true;
        if (cameraStarted) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 1000);
        } else {
            dismiss();
        }
    }

    /**
     * Cancelling the camera chooser does nothing here; the dialog's own handling decides what
     * happens next.
     */
    CameraSelectDialog.CancelCallback cancelCallback = new CameraSelectDialog.CancelCallback() {
        @Override
        public void onCancel() {

        }
    };

    /**
     * register receiver
     */
    public void registerReceiver() {
        // Registers every action that screenReceiver handles at the highest priority. show() calls
        // this again on each show, and dismiss unregisters it, so the two are meant to alternate.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction("notification_open");
        filter.addAction("galaxy_iphone.lock_screen.screen_lock_wallpaper_live.ACTION_GET_NOTIFICATION_COMPLETE");
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.setPriority(Integer.MAX_VALUE);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        registerReceiver(screenReceiver, filter);
    }

    /**
     * Hides the blur overlay and builds the renderer from either the stored 3D resource path or a
     * custom JSON layer list, then hands it to initialize. Gyroscope parallax is set up only when
     * the device reports a gyroscope.
     */
    public void set3dBg() {
        blurMaskView.setVisibility(View.GONE);
        container3d.setVisibility(View.VISIBLE);
        if (WallpaperUtils.getWallpaperType(Lock3dActivity.this).equals("3d_type")) {
            gdxListener = new PreviewRenderer(this, TridimenResourceHelper.creatTridimenFromRegularResource(PreferenceProvider.getSettingShared(this).getString("settings_3d_path", ""), this));
        } else {
            gdxListener = new PreviewRenderer(this, new SceneData(TridimenResourceHelper.createSrcListFromJson(PreferenceProvider.getSettingShared(this).getString("settings_custom_3d_json", ""))));
        }
        initialize(gdxListener);

        // Get an instance of the SensorManager
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)) {
            // Get the reference of the default gyroscope sensor
            gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            // Create the sensor event listener
            gyroListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (lastTimestamp != 0) {
                        // Scales the nanosecond gap between events by 1e-8 before integrating the
                        // rotation rate. For example, a 20,000,000 ns gap gives dT = 0.2, so a
                        // rate of 1.5 adds 0.3 to the angle.
                        final float dT = (event.timestamp - lastTimestamp) * 0.00000001f;
                        tiltAngle[0] += event.values[1] * dT;
                        tiltAngle[1] += event.values[0] * dT;
                        // Clamp the tilt values to prevent going too far
                        if (tiltAngle[0] > 4.5f) {
                            tiltAngle[0] = 4.5f;
                        }
                        if (tiltAngle[0] < -4.5f) {
                            tiltAngle[0] = -4.5f;
                        }
                        if (tiltAngle[1] > 2.5f) {
                            tiltAngle[1] = 2.5f;
                        }
                        if (tiltAngle[1] < -2.5f) {
                            tiltAngle[1] = -2.5f;
                        }
                    }
                    // The timestamp is stored after the first event too, so integration starts
                    // from the second event. Smoothing and the actor update still run on the first
                    // event.
                    lastTimestamp = event.timestamp;
                    // Apply damping and smoothing to the tilt angle
                    smoothedTiltAngle[0] = smoothedTiltAngle[0] * damping + tiltAngle[0] * (1f - damping);
                    smoothedTiltAngle[1] = smoothedTiltAngle[1] * damping + tiltAngle[1] * (1f - damping);
                    updateUI2();
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            };
            // Register the listener with a 100 microsecond sampling period
            sensorManager.registerListener(gyroListener, gyroSensor, 100);
        }
    }

    /**
     * Shows only the cracked-glass image over a black background. The live and VR layers and the
     * blur overlay are hidden, and Glide loads the image with no placeholder or animation.
     */
    public void setBrokenBg() {
        livePlayerContainer.setVisibility(View.GONE);
        vrContainer.setVisibility(View.GONE);
        brokenImage.setVisibility(View.VISIBLE);
        rootView.setBackgroundColor(Color.BLACK);
        blurMaskView.setVisibility(View.GONE);
        Glide.with(this)
                .load(WallpaperUtils.getBrokenBgPath(Lock3dActivity.this))
                .dontAnimate()
                .placeholder(0)
                .into(brokenImage);

    }

    /**
     * set normal bg
     */
    public void setNormalBg() {
        // A still wallpaper needs both the normal and blur paths. If either path is empty or the
        // normal file is missing, the bundled guide image is used with no blur layer. If only the
        // blur file is missing, the blur layer is hidden. Any decode failure, including
        // out-of-memory errors, hides the blur layer and keeps whatever background was set. The
        // cracked-glass image is layered on top when that state is on.
        if (WallpaperUtils.getBrokenState(Lock3dActivity.this)) {
            brokenImage.setVisibility(View.VISIBLE);
            try {
                brokenImage.setImageBitmap(BitmapFactory.decodeFile(WallpaperUtils.getBrokenBgPath(Lock3dActivity.this)));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            brokenImage.setVisibility(View.GONE);
        }
        vrContainer.setVisibility(View.GONE);
        livePlayerContainer.setVisibility(View.GONE);
        rootView.setVisibility(View.VISIBLE);
        blurMaskView.setVisibility(View.VISIBLE);

        try {
            if (TextUtils.isEmpty(normalWallpaperPath) || TextUtils.isEmpty(blurWallpaperPath)) {
                rootView.setBackground(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_guide_bg)));
                blurMaskView.setVisibility(View.GONE);
            } else {
                if (new File(normalWallpaperPath).exists()) {
                    rootView.setBackground(new BitmapDrawable(BitmapFactory.decodeFile(normalWallpaperPath)));
                    if (new File(blurWallpaperPath).exists()) {
                        blurMaskView.setBackground(new BitmapDrawable(BitmapFactory.decodeFile(blurWallpaperPath)));
                    } else {
                        blurMaskView.setVisibility(View.GONE);
                    }
                } else {
                    rootView.setBackground(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_guide_bg)));
                    blurMaskView.setVisibility(View.GONE);
                }
            }
        } catch (Throwable e) {
            blurMaskView.setVisibility(View.GONE);
        }
    }

    /**
     * set the video bg
     */
    public void setVideoBg() {
        // Creates a new LivePlayer on the live surface each time it is called. The player starts
        // with the stored path and volume setting, but resumes only when the screen is on, so a
        // screen-off show waits for the screen-on broadcast. A blur image is shown only if its
        // file exists.
        if (WallpaperUtils.getBrokenState(Lock3dActivity.this)) {
            brokenImage.setVisibility(View.VISIBLE);
            try {
                brokenImage.setImageBitmap(BitmapFactory.decodeFile(WallpaperUtils.getBrokenBgPath(Lock3dActivity.this)));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            brokenImage.setVisibility(View.GONE);
        }
        vrContainer.setVisibility(View.GONE);
        try {
            String liveWallpaperBlurPath = WallpaperUtils.getLiveWallpaperBlurPath(Lock3dActivity.this);
            if (new File(liveWallpaperBlurPath).exists()) {
                blurMaskView.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(liveWallpaperBlurPath)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .placeholder(0)
                        .into(blurMaskView);
            } else {
                blurMaskView.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            blurMaskView.setVisibility(View.GONE);
            e.printStackTrace();
        }

        liveSurface = (SurfaceView) rootView.findViewById(R.id.live_view);
        livePlayer = new LivePlayer();
        livePlayer.setDisplay(new SurfaceDisplay(liveSurface));
        livePlayerContainer.setVisibility(View.VISIBLE);
        try {
            livePath = WallpaperUtils.getLiveWallpaperPath(Lock3dActivity.this);
            livePlayer.setSource(livePath);
            livePlayer.play();
            if (WallpaperUtils.getLiveWallpaperVoice(Lock3dActivity.this)) {
                livePlayer.OpenVolume();
            } else {
                livePlayer.CloseVolume();
            }

            if (screenOn && livePlayer != null) {
                livePlayer.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the panorama view once and keeps it until show() switches to another wallpaper type,
     * which shuts it down and removes it. The options use stereo over-under input with every
     * on-screen button off. The image itself is decoded on a new thread by loadVrBitmapTask from
     * the stored VR path.
     */
    public void setVrBg() {
        if (vrView == null) {
            vrView = new VrPanoramaView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            vrContainer.addView(vrView, params);
        }
        if (WallpaperUtils.getBrokenState(Lock3dActivity.this)) {
            brokenImage.setVisibility(View.VISIBLE);
            try {
                brokenImage.setImageBitmap(BitmapFactory.decodeFile(WallpaperUtils.getBrokenBgPath(Lock3dActivity.this)));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            brokenImage.setVisibility(View.GONE);
        }
        vrContainer.setVisibility(View.VISIBLE);
        livePlayerContainer.setVisibility(View.GONE);
        try {
            final String vrWallpaperBlurPath = WallpaperUtils.getVRWallpaperBlurPath(Lock3dActivity.this);
            if (new File(vrWallpaperBlurPath).exists()) {
                blurMaskView.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(vrWallpaperBlurPath)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .placeholder(0)
                        .into(blurMaskView);
            } else {
                blurMaskView.setImageBitmap(null);
                blurMaskView.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            blurMaskView.setImageBitmap(null);
            blurMaskView.setVisibility(View.GONE);
            e.printStackTrace();
        }

        vrOptions = new VrPanoramaView.Options();
        vrOptions.inputType = VrPanoramaView.Options.TYPE_STEREO_OVER_UNDER;
        vrView.setFullscreenButtonEnabled(false);
        vrView.setInfoButtonEnabled(false);
        vrView.setStereoModeButtonEnabled(false);
        vrView.setEventListener(new PanoramaEventListener());
        vrWallpaperPath = WallpaperUtils.getVRWallpaperPath(Lock3dActivity.this);
        new Thread(loadVrBitmapTask).start();
    }

    /**
     * Does nothing while already showing or during a call. Otherwise it refreshes the fingerprint
     * state, re-registers the receiver and compares the stored wallpaper type with the one last
     * shown. A matching type only reloads on a changed path or resumes playback. A different type
     * tears down the VR view and live player before building the new background. isShowing is set
     * afterwards, and fingerprint listening starts according to firstShow.
     */
    public void show() {
        if (isShowing || isCalling) {
            return;
        }

        if (lockView != null) {
            FingerprintProvider.getFingerprintManager("com.lionmobi.screenlocker.fingerprint_native").checkOSKeyGuardState(this);
            lockView.updateFingerprintStatus();
        }
        try {
            registerReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String wallpaperType = WallpaperUtils.getWallpaperType(Lock3dActivity.this);
        if (wallpaperType.equals("vr_type")) {
            String updateVrWallpaperPath = WallpaperUtils.getVRWallpaperPath(Lock3dActivity.this);
            // Same VR type: a new path reloads the bitmap in the background, and an unchanged path
            // only resumes rendering.
            if (this.wallpaperType.equals(wallpaperType)) {
                if (!updateVrWallpaperPath.equals(vrWallpaperPath)) {
                    vrWallpaperPath = updateVrWallpaperPath;
                    new Thread(loadVrBitmapTask).start();
                } else {
                    if (vrView != null) {
                        vrView.resumeRendering();
                    }
                }
            } else {
                if (livePlayerContainer != null && livePlayerContainer.getVisibility() == View.VISIBLE) {
                    try {
                        livePlayer.onDestroy();
                        livePlayer = null;
                    } catch (Exception ignored) {
                    }
                }

                this.wallpaperType = wallpaperType;
                vrWallpaperPath = updateVrWallpaperPath;
                setVrBg();
            }
        } else if (wallpaperType.equals("live_type")) {
            String updateLiveWallpaperPath = WallpaperUtils.getLiveWallpaperPath(Lock3dActivity.this);
            // Same live type: a changed path restarts the existing player with the new source and
            // volume setting. Otherwise the player resumes only if it exists and the screen is on.
            if (this.wallpaperType.equals(wallpaperType)) {
                if (!updateLiveWallpaperPath.equals(livePath)) {
                    try {
                        livePath = updateLiveWallpaperPath;
                        livePlayer.onDestroy();
                        livePlayer.setSource(livePath);
                        if (WallpaperUtils.getLiveWallpaperVoice(Lock3dActivity.this)) {
                            livePlayer.OpenVolume();
                        } else {
                            livePlayer.CloseVolume();
                        }
                        livePlayer.onResume();
                        livePlayer.play();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if (livePlayer != null && screenOn) {
                            livePlayer.onResume();
                        }
                    } catch (Exception ignored) {

                    }
                }
            } else {
                this.wallpaperType = wallpaperType;
                if (vrView != null) {
                    vrView.pauseRendering();
                    vrView.shutdown();
                    vrView = null;
                    vrContainer.removeAllViews();
                }
                livePath = updateLiveWallpaperPath;
                setVideoBg();
            }
        } else if (wallpaperType.equals("broken_type")) {
            // The broken type rebuilds only on a change of type; while the type stays broken, the
            // image is not reloaded.
            if (!this.wallpaperType.equals(wallpaperType)) {
                this.wallpaperType = wallpaperType;
                if (vrView != null && vrContainer.getVisibility() == View.VISIBLE) {
                    vrView.pauseRendering();
                    vrView.shutdown();
                    vrView = null;
                    vrContainer.removeAllViews();
                }
                if (livePlayerContainer != null && livePlayerContainer.getVisibility() == View.VISIBLE) {
                    try {
                        livePlayer.onDestroy();
                        livePlayer = null;
                    } catch (Exception ignored) {
                    }
                }
                setBrokenBg();
            }
        } else {
            String updateNormalWallpaperPath = PreferenceProvider.getStatShared(this).getString("current_wallpaper_normal_path", "");
            String updateBlurWallpaperPath = PreferenceProvider.getStatShared(this).getString("current_wallpaper_blur_path", "");
            // Any other type counts as a still image. When the type is unchanged, it reloads only
            // if the normal or blur path differs from the paths last used.
            if (this.wallpaperType.equals(wallpaperType)) {
                if (!updateNormalWallpaperPath.equals(normalWallpaperPath) || !updateBlurWallpaperPath.equals(blurWallpaperPath)) {
                    normalWallpaperPath = updateNormalWallpaperPath;
                    blurWallpaperPath = updateBlurWallpaperPath;
                    setNormalBg();
                }
            } else {
                this.wallpaperType = wallpaperType;
                if (vrView != null) {
                    vrView.pauseRendering();
                    vrView.shutdown();
                    vrView = null;
                    vrContainer.removeAllViews();
                }
                if (livePlayerContainer != null && livePlayerContainer.getVisibility() == View.VISIBLE) {
                    try {
                        livePlayer.onDestroy();
                        livePlayer = null;
                    } catch (Exception ignored) {
                    }
                }
                this.normalWallpaperPath = updateNormalWallpaperPath;
                this.blurWallpaperPath = updateBlurWallpaperPath;
                setNormalBg();
            }
        }

        try {
            isShowing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The first show after creation starts fingerprint listening only when the screen is on,
        // without checking the toggle. Later shows start it only when isFingerprintEnabled is
        // true.
        if (firstShow) {
            firstShow = false;
            if (!screenOn) {
                return;
            }
            startFingerprintListen();
        } else if (isFingerprintEnabled()) {
            startFingerprintListen();
        }

    }

    /**
     * Restores both overlays to full opacity, reversing hideBlurAndShadowMask.
     */
    public void showBlurAndShadowMask() {
        if (blurMaskView != null) {
            blurMaskView.setAlpha(1);
        }
        if (shadowMaskView != null) {
            shadowMaskView.setAlpha(1);
        }
    }

    /**
     * Picks the fingerprint background for the stored soft type, switches page 0 to its
     * fingerprint view and moves there, then listens if fingerprint use is enabled.
     */
    public void showFingerprintPage() {
        isShowFingerprintBg();
        if (pwdFragment != null) {
            pwdFragment.showFingerprintView();
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
        if (isFingerprintEnabled()) {
            startFingerprintListen();
        }
    }

    /**
     * Shows the success state on page 0 and disables its buttons. The pager is made unscrollable,
     * so the user cannot swipe back to the lock view.
     */
    public void showFingerprintSuccessPage() {
        isShowFingerprintBg();
        if (pwdFragment != null) {
            pwdFragment.showFingerprintSuccessView();
            pwdFragment.disableButtons();
        }

        if (viewPager != null) {
            viewPager.setCurrentItem(0);
            viewPager.setScrollable(false);
        }
    }

    /**
     * show the system bar when the lock view dimiss
     *
     * @param view the active view
     */
    public void showSystemUiBar(View view) {
        // Resets the given view's system UI flags to visible. The view must not be null.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startActivity(Intent intent) {
        // Every launch from this activity, including relaunches by the call listener and refresh
        // events, also runs dismiss(). That clears isShowing, so this instance shows again on its
        // next onResume.
        super.startActivity(intent);
        dismiss();
    }

    /**
     * Contacts the server only when at least 4 × 60 × 60 × 1000 = 14,400,000 ms (four hours) have
     * passed since the stored sync time. A missing time reads as 0, which always triggers a sync.
     */
    public void syncWallpaperMarket() {
        // synchronize the wallpaper market information
        SharedPreferences wallpaperPrefs = PreferenceProvider.getWallpaperShared(Lock3dActivity.this);
        final long lastSyncTime = wallpaperPrefs.getLong("stat_last_market_sync_time", 0);
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastSyncTime >= 4 * 60 * 60 * 1000) {
            wallpaperMarketSync.getAllWallPaperFromServer();
        }
    }

    /**
     * update the time shown on the lock view
     */
    public void updateTime() {
        if (lockView != null) {
            lockView.updateTime();
        }
    }

    /**
     * Moves actor i by the smoothed tilt times layer factor i times sensitivity, with the x offset
     * negated. For example, a tilt of (1, 0.5) on the first actor gives (-26, 13). Actor indices
     * share layerScaleDown, which has six entries.
     */
    public void updateUI2() {
        if (gdxListener != null) {
            for (int i = 0; i < ((PreviewRenderer) gdxListener).actors.size(); i++) {
                ((PreviewRenderer) gdxListener).actors.get(i).setThisPosition(-smoothedTiltAngle[0] * layerScaleDown[i] * sensitivity,
                        smoothedTiltAngle[1] * layerScaleDown[i] * sensitivity
                );
            }
        }
    }

    /**
     * Reads a JSON string such as {"date":D,"unlock_times":4}. If D is today, it writes 5 back;
     * for another date, an empty string or unreadable data, the count restarts and 1 is written.
     * commit() writes synchronously, before finish continues.
     */
    public void updateUnlockInfo() {
        SharedPreferences statShared = PreferenceProvider.getStatShared(Lock3dActivity.this);
        String todayUnlockInfoStr = statShared.getString("today_unlock_info", "");
        int phoneUnlockTimes = 0;
        if (!TextUtils.isEmpty(todayUnlockInfoStr)) {
            try {
                JSONObject unlockInfoJsonObj = new JSONObject(todayUnlockInfoStr);
                String lastUnlockDate = unlockInfoJsonObj.getString("date");
                if (AppUtils.getDateStringForToday().equals(lastUnlockDate)) {
                    phoneUnlockTimes = unlockInfoJsonObj.getInt("unlock_times");
                }
            } catch (Exception ignored) {
            }
        }
        try {
            JSONObject todayUnlockInfo = new JSONObject();
            todayUnlockInfo.put("date", AppUtils.getDateStringForToday());
            phoneUnlockTimes++;
            todayUnlockInfo.put("unlock_times", phoneUnlockTimes);
            statShared.edit().putString("today_unlock_info", todayUnlockInfo.toString()).commit();
        } catch (Exception ignored) {

        }
    }

    /**
     * A load failure increments failedAdCount and immediately tries the next entry in
     * priorityList. A successful load stores the interstitial in the application, so a later
     * finish() posts ShowAdEvent instead of the permission prompt.
     */
    AdListener adListener = new AdListener() {

        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            failedAdCount++;
            loadQuitInterstitialAd();
            super.onAdFailedToLoad(errorCode);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdLoaded() {
            ((EZLockerApplication) getApplication()).setAdmobInterstitialAdQuit(interstitialAd);
            super.onAdLoaded();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }
    };

    /**
     * Receives VR panorama events. The shown handlers do nothing, apart from passing display-mode
     * changes to the base class, so load errors leave the panorama blank.
     */
    class PanoramaEventListener extends VrPanoramaEventListener {
        private PanoramaEventListener() {
        }

        @Override
        public void onClick() {
        }

        @Override
        public void onDisplayModeChanged(int newDisplayMode) {
            super.onDisplayModeChanged(newDisplayMode);
        }

        @Override
        public void onLoadError(String errorMessage) {
        }

        @Override
        public void onLoadSuccess() {
        }
    }
}
