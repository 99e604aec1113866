/*
 * Runs the lock screen as a full-screen overlay. The activity inflates its own content view and
 * adds it to the WindowManager in show(), then removes it in dismiss(); the activity's own layout
 * sits underneath that window. The overlay holds a three-page ViewPager: page 0 is the unlock page
 * (PwdFragment, or a blank layout when pwdStyle is 3), page 1 is the main lock page, and page 2 is
 * the recommend page. The background is rebuilt from the stored wallpaper type as a VR panorama, a
 * looping live video, a broken-glass image, or a plain image under a blur mask. Screen, battery
 * and wifi broadcasts, call states, EventBus events and fingerprint callbacks all drive show,
 * dismiss and finish. finish() also advances the wallpaper carousel and launches any follow-up
 * screens.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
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
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.vr.sdk.widgets.pano.VrPanoramaEventListener;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.EZLockerApplication;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.fragment.WriteSettingsPermissionActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.autosaver.AutoSavingActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.ScreenLockService;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.SLCustomViewPager;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.CameraSelectDialog;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.PermissionSettingGuideDialog;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.screenlock.PwdFragment;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.Lock.ScreenLockBlankLayout;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.screenlock.ScreenLockDefault;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.screenlock.ScreenLockRecommendView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FaceidService;
import unnamed.ServiceRestarter;
import unnamed.ViewPagerAdapter;
import unnamed.CarouselItem;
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
import unnamed.WallpaperRepository;
import unnamed.WallpaperUtils;
import unnamed.DeviceInfo;
import unnamed.FaceIdHelper;
import unnamed.FlurryStats;
import unnamed.SignalStrengthUtils;
import unnamed.LoopStateUtils;
import unnamed.LivePlayer;
import unnamed.LivePlayerException;
import unnamed.SurfaceDisplay;
import unnamed.LocalStatPrefs;
import unnamed.PermissionUtils;
import unnamed.PriorityProvider;
import unnamed.LockSettings;
import unnamed.ServerConfigHelper;
import unnamed.PreferenceProvider;
import unnamed.AppUtils;
import unnamed.LockScreenUtils;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.view.ViewCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import de.greenrobot.event.EventBus;

/**
 * Implements Handler.Callback only so that both Handlers can be built with this activity as their
 * callback. handleMessage returns false, and only Runnables are posted to them, which run as
 * usual.
 */
public class ScreenLockActivity extends BaseActivity implements Handler.Callback {

    /**
     * Loaded in onCreate by loadTodayRefreshTimes. It is 0 unless the stored record belongs to the
     * current day of the year.
     */
    public static int todayRefreshTimes = 0;
    /**
     * Set in onCreate and cleared in finish, so getInstance returns null once the activity has
     * started finishing.
     */
    private static ScreenLockActivity instance = null;
    /**
     * Built once by setupWindowParams in onCreate and reused by every addView in show.
     */
    private WindowManager.LayoutParams windowParams;
    private GestureDetector gestureDetector;
    public WindowManager windowManager = null;
    public View contentView = null;
    /**
     * Becomes true only after windowManager.addView succeeds, and is cleared by dismiss. show
     * checks it so the same view is never added twice.
     */
    private boolean isShowing = false;
    public SLCustomViewPager viewPager = null;
    private List<View> pageViews = new ArrayList();
    /**
     * Snapshot of isShowing taken when a call rings or goes off-hook. When the call returns to
     * idle, this decides whether the overlay comes back.
     */
    private boolean wasShowingBeforeCall = false;
    /**
     * While true, show does nothing except hide the system bars, so the call screen stays
     * reachable.
     */
    private boolean isInCall = false;
    /**
     * Loop flag for the polling thread in checkPermission; it is set once permission has been
     * seen.
     */
    private boolean writeSettingsGranted = false;
    private TelephonyManager telephonyManager;
    private ScreenLockDefault screenLockDefault;
    private ViewPagerAdapter pagerAdapter;
    private PowerManager.WakeLock wakeLock;
    private PwdFragment pwdFragment;
    private ScreenLockRecommendView recommendView;
    private View nativeBarView;
    private View statusBarView;
    private View shadowMaskView;
    private RelativeLayout layout3d;
    private ImageView blurMaskView;
    private PermissionSettingGuideDialog permissionGuideDialog;
    private ImageView fingerUnlockBgImage;
    private View realFingerUnlockBgView;
    private ImageView brokenImage;
    private ImageView backgroundImage;
    private RelativeLayout vrContainer;
    private LivePlayer livePlayer;
    private SurfaceView liveSurfaceView;
    private RelativeLayout playerContainer;
    private FingerprintListener fingerprintListener;
    /**
     * Cache of the wallpaper last applied to the overlay. show compares the stored preferences
     * against these values to choose between rebuilding the background and only resuming it.
     */
    private String normalWallpaperPath, blurWallpaperPath, wallpaperType, vrWallpaperPath, liveWallpaperPath;
    private ExecutorService executor;
    private List<String> adPriorityList;
    private InterstitialAd interstitialAd;
    private WallpaperRepository wallpaperRepository;
    private FaceidService faceIdService;
    private VrPanoramaView vrPanoramaView = null;
    private VrPanoramaView.Options vrOptions = null;

    /**
     * Each of the three onEvent handlers does the same thing: if any of the four needReshow flags
     * is set, it clears all of them, shows the overlay and brings this activity to the front. The
     * overridden startActivity then calls dismiss, so the overlay comes back through show in
     * onResume once the activity is resumed.
     */
    public void onEvent(ScreenLockEvent event) {
        if (needReshowFirst || needReshowSecond || needReshowThird || needReshowFourth) {
            needReshowFirst = false;
            needReshowSecond = false;
            needReshowThird = false;
            needReshowFourth = false;
            show();
            startActivity(new Intent(ScreenLockActivity.this, ScreenLockActivity.class));
        }
    }

    public void onEvent(ScreenLockRefreshEvent event) {
        if (needReshowFirst || needReshowSecond || needReshowThird || needReshowFourth) {
            needReshowFirst = false;
            needReshowSecond = false;
            needReshowThird = false;
            needReshowFourth = false;
            show();
            startActivity(new Intent(ScreenLockActivity.this, ScreenLockActivity.class));
        }
    }

    public void onEvent(LockRefreshEvent event) {
        if (needReshowFirst || needReshowSecond || needReshowThird || needReshowFourth) {
            needReshowFirst = false;
            needReshowSecond = false;
            needReshowThird = false;
            needReshowFourth = false;
            show();
            startActivity(new Intent(ScreenLockActivity.this, ScreenLockActivity.class));
        }
    }

    /**
     * Delivered on the main thread. The unlock is always counted, but the success UI is only
     * applied if the 4-second face ID timeout has not already fired. Stopping the timeout first
     * keeps it from reporting a failure later.
     */
    public void onEventMainThread(FaceIdUnlockEvent event) {
        FlurryStats.flurryFaceUnlock(true);
        if (!faceIdTimedOut) {
            stopCheckFaceIdOutTime();
            faceIdCheckSuccess();
        }
    }

    /**
     * Panorama callbacks that take no action; the listener is attached in setVrBg.
     */
    class VrEventListener extends VrPanoramaEventListener {

        private VrEventListener() {
        }

        public void onClick() {
        }

        public void onLoadError(String errorMessage) {
        }

        public void onLoadSuccess() {
        }

        public void onDisplayModeChanged(int newDisplayMode) {
            super.onDisplayModeChanged(newDisplayMode);
        }
    }

    /**
     * Decoded on a worker thread in loadVrImageRunnable and recycled in onDestroy.
     */
    private Bitmap vrBitmap = null;
    private Runnable loadVrImageRunnable = new Runnable() {
        public void run() {
            try {
                // The decode runs off the main thread; the result is handed to the view through
                // handler, which runs on the main thread. The handler field is read only when this
                // runs, after construction has set it.
                vrBitmap = BitmapFactory.decodeFile(ScreenLockActivity.this.vrWallpaperPath);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Any error while loading the bitmap into the panorama, including a
                            // null bitmap from an unreadable file, is swallowed, and the view is
                            // left as it was.
                            vrPanoramaView.loadImageFromBitmap(vrBitmap, vrOptions);
                        } catch (Throwable e) {
                        }
                    }
                });
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    };
    /**
     * Created while the activity is constructed, so it runs on the main thread. It carries
     * pauseVideoRunnable and the VR image post.
     */
    private Handler handler = new Handler(this);
    /**
     * Position in adPriorityList of the network currently being tried. quitAdListener advances it
     * when a load fails.
     */
    private int adPriorityIndex = 0;
    private boolean isAdLoadStarted = false;
    /**
     * Starts true and is reset to true whenever page 1 is selected. showFingerprintPage and
     * showFingerprintSuccessPage clear it so that page 0 stays on fingerprint, and
     * fingerprintCallback reads it to decide whether a success on page 0 unlocks.
     */
    private boolean canShowFaceId = true;
    /**
     * Cached from FaceIdHelper in onCreate and again in each onResume; the pager listener reads
     * it.
     */
    private boolean faceIdState = false;
    /**
     * Reset to false each time page 0 is selected. faceIdTimeoutRunnable reads it to choose
     * between success and failure.
     */
    private boolean faceIdVerified = false;
    public boolean permissionGuideOkClicked = false;
    private boolean isFlashLightingOpen = false;
    /**
     * Posted 4000 ms after page 0 is selected. If face ID is verified by then, it reports success.
     * Otherwise it marks faceIdTimedOut, so a late FaceIdUnlockEvent is ignored until page 1
     * clears the flag; reports the failure; and cancels validation in the bound service.
     */
    private Runnable faceIdTimeoutRunnable = new Runnable() {
        public void run() {
            if (pwdFragment != null) {
                if (faceIdVerified) {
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
    private Handler faceIdHandler = new Handler(this);
    private boolean faceIdTimedOut = false;
    private boolean isScreenOn = false;
    private boolean isFirstShow = true;
    public boolean isCharging = false;
    /**
     * Posted by autoCloseVideo. It pauses the live video unless the activity is already finishing.
     */
    private Runnable pauseVideoRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (livePlayer != null && !isFinishing()) {
                    livePlayer.onPause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Working copy of the persisted stat_lock_number_carousel value, used only inside finish.
     */
    private int carouselIndex = 0;

    /**
     * With a secure system keyguard, the overlay is removed and the activity finished at once.
     * Otherwise page 0 switches to the fingerprint success view and paging is locked.
     */
    private void onFingerprintSuccess() {
        FlurryStats.flurryUnlockStat("fingerprint");
        FlurryStats.flurryDismissStat("security");

        if (LockScreenUtils.isKeyguardSecure(ScreenLockActivity.this)) {
            dismiss();
            finish();
        } else {
            showFingerprintSuccessPage();
        }
    }

    /**
     * Resizes the spacer above the navigation bar; does nothing before the view is bound.
     */
    private void setNativeBarHeight(int height) {
        if (nativeBarView != null) {
            ViewGroup.LayoutParams dLayoutParams = nativeBarView.getLayoutParams();
            dLayoutParams.height = height;
            nativeBarView.setLayoutParams(dLayoutParams);
        }
    }

    /**
     * Dereferences pwdFragment, so it must only be called when a password page exists, as the
     * back-key handler checks.
     */
    private void hideKeyboard(Activity mContext) {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(pwdFragment.edit_go_in.getWindowToken(), 0);
    }

    /**
     * Called only for fingerprint type 2. The counter only ever grows here. Every third failure
     * jumps to page 0 and, if the real-fingerprint layout is showing, swaps in the password view.
     * For example, failures 1 and 2 only show error messages, while failures 3 and 6 move to page
     * 0.
     */
    private void onFingerprintFailed() {
        fingerprintFailCount++;
        if (pwdFragment != null) {

            pwdFragment.TakeCamers(fingerprintFailCount);
            screenLockDefault.showFingerprintError();

            if (pwdFragment.isRealFPLayoutVisible()) {
                pwdFragment.showWrongFPMessage();
            }
        }

        if (fingerprintFailCount > 0 && fingerprintFailCount % 3 == 0) {
            if (viewPager != null) {
                viewPager.setCurrentItem(0);
                if (pwdFragment != null && pwdFragment.isRealFPLayoutVisible()) {
                    pwdFragment.showPassword();
                }
            }

        }
    }

    /**
     * Time the activity was created; finish passes it to ServerConfigHelper.isAutoSaveBattery.
     */
    private long createTime = 0;
    private int daysSinceInstall = 0;
    /**
     * Set in onCreate from Random.nextInt(100), so it lies in 0..99.
     */
    private int randomValue = -1;
    /**
     * Public flags read and cleared together by the onEvent handlers; any one of them being true
     * triggers a reshow.
     */
    public boolean needReshowFirst;
    public boolean needReshowSecond;
    public boolean needReshowThird;
    public boolean needReshowFourth;
    public Timer timer;
    public boolean extraState = false;
    /**
     * Taken from the launching intent's "from" extra in onCreate and onNewIntent; null when the
     * extra is absent.
     */
    public String from = "";
    private int fingerprintFailCount = 0;
    /**
     * 3 is the style with no password: page 0 is a blank layout, and selecting it finishes the
     * activity. The value stays 3 until initViewPager reads LockSettings.
     */
    private int pwdStyle = 3;
    /**
     * Attached to whole_view, the activity's own layout beneath the overlay. onDown fires at the
     * start of every touch, so any touch that reaches this layout finishes the activity; the other
     * callbacks repeat the same call. Exceptions from finish are swallowed.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {

            try {
                finish();
            } catch (Exception ex) {
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            // A fling counts only when it ends to the right of where it started and its horizontal
            // speed exceeds 4 px/s.
            if (e2.getX() - e1.getX() > 0 && Math.abs(velocityX) > 4) {
                try {
                    finish();
                } catch (Exception ex) {
                }
            }

            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            try {
                finish();
            } catch (Exception ex) {
            }
        }


        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            try {
                finish();
            } catch (Exception ex) {
            }
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            try {
                finish();
            } catch (Exception ex) {
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            try {
                finish();
            } catch (Exception ex) {
            }
            return false;
        }
    };

    /**
     * Registered in onCreate for call-state changes and removed in onDestroy. It hides the overlay
     * during a call and restores it afterwards.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    isInCall = false;
                    // Only an overlay that was visible when the call started is restored. If the
                    // activity is already finishing, a new one is launched with is_screen_on=true,
                    // which onCreate uses when the lock service instance is unavailable.
                    if (wasShowingBeforeCall) {
                        if (isFinishing()) {
                            Intent i = new Intent(ScreenLockActivity.this, ScreenLockActivity.class);
                            i.putExtra("is_screen_on", true);
                            startActivity(i);
                        } else {
                            // A live wallpaper is reloaded from the start (destroy, then
                            // setSource) with the stored volume setting, and plays only if the
                            // screen is on, which restarts the 2-minute auto-pause.
                            if (WallpaperUtils.getWallpaperType(ScreenLockActivity.this).equals("live_type")) {
                                try {
                                    livePlayer.onDestroy();
                                    livePlayer.setSource(liveWallpaperPath);
                                    if (WallpaperUtils.getLiveWallpaperVoice(ScreenLockActivity.this) == true) {
                                        livePlayer.OpenVolume();
                                    } else {
                                        livePlayer.CloseVolume();
                                    }
                                    if (isScreenOn) {
                                        livePlayer.onResume();
                                        livePlayer.play();
                                        autoCloseVideo();
                                    }
                                } catch (LivePlayerException e) {
                                    e.printStackTrace();
                                }
                            }
                            show();
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    if (isFinishing()) {
                        return;
                    }
                    isInCall = true;
                    // Remember whether the overlay was up before removing it. The live video is
                    // muted on ringing only; the off-hook case below only removes the overlay.
                    wasShowingBeforeCall = isShowing;
                    dismiss();
                    if (WallpaperUtils.getWallpaperType(ScreenLockActivity.this).equals("live_type")) {
                        livePlayer.CloseVolume();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (isFinishing()) {
                        return;
                    }
                    isInCall = true;
                    wasShowingBeforeCall = isShowing;
                    dismiss();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            if (screenLockDefault != null) {
                // SignalStrengthUtils maps the raw strength to the level that the main lock page
                // draws.
                int x = SignalStrengthUtils.getSignalLevel(signalStrength);
                screenLockDefault.updateSignalStatus(x);
            }
        }

    };

    /**
     * Registered by show() and unregistered by dismiss(), so it only receives broadcasts while the
     * overlay is up. Because ACTION_BATTERY_CHANGED is sticky, each registration delivers the
     * current battery state at once.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();

            if (intentAction.equals(Intent.ACTION_SCREEN_OFF)) {
                // screen off
                isScreenOn = false;
                try {
                    // Rendering pauses only when the VR container is visible. The player is paused
                    // and the fingerprint listener is stopped while the screen is off.
                    if (vrPanoramaView != null && vrContainer.getVisibility() == View.VISIBLE) {
                        vrPanoramaView.pauseRendering();
                    }
                } catch (Exception e) {
                }
                if (livePlayer != null) {
                    livePlayer.onPause();
                }
                if (fingerprintListener != null) {
                    fingerprintListener.stopsFingerPrintListen();
                }
            } else if (intentAction.equals(Intent.ACTION_SCREEN_ON)) {

                // Screen On state
                isScreenOn = true;
                try {
                    if (vrPanoramaView != null && vrContainer.getVisibility() == View.VISIBLE) {
                        vrPanoramaView.resumeRendering();
                    }
                } catch (Exception e) {
                }
                try {
                    // Resume only applies to the live wallpaper type and restarts the 2-minute
                    // auto-pause countdown.
                    if (livePlayer != null && "live_type".equals(wallpaperType) && isScreenOn) {
                        livePlayer.onResume();
                        autoCloseVideo();
                    }
                } catch (Exception e) {
                }
                // Fingerprint listening is restarted on API 23 and above each time the screen
                // turns on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    startFingerprintListen();
                }
            } else if (intentAction.equals(Intent.ACTION_USER_PRESENT)) {
                try {
                    if (livePlayer != null && "live_type".equals(wallpaperType) && isScreenOn) {
                        livePlayer.onResume();
                        autoCloseVideo();
                    }
                } catch (Exception e) {
                }
                // A user-present broadcast while the system keyguard is secure means the keyguard
                // has been passed. After 1000 ms the overlay is removed and the activity finished.
                // The Handler is bound to the main thread, where receivers run.
                if (LockScreenUtils.isKeyguardSecure(ScreenLockActivity.this)) {
                    android.os.Handler handler = new android.os.Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            dismiss();
                            finish();
                        }
                    }, 1000);
                }
            } else if (intentAction.equals(Intent.ACTION_TIME_TICK)) {
                updateTime();
            } else if (intentAction.equals(Intent.ACTION_BATTERY_CHANGED)) {
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
                // Converts to a percentage. For example, level 57 with scale 100 gives 57, and
                // level 180 with scale 200 gives 90. The missing-extra defaults are 0 for scale
                // and 100 for level.
                int energy = ((level * 100) / scale);
                // AC, USB and wireless all count as charging. An unplugged value or the -1 default
                // counts as not charging.
                switch (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)) {
                    case BatteryManager.BATTERY_PLUGGED_AC:
                    case BatteryManager.BATTERY_PLUGGED_USB:
                        isCharging = true;
                        break;
                    case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                        isCharging = true;
                        break;
                    default:
                        isCharging = false;
                        break;
                }
                if (screenLockDefault != null) {
                    screenLockDefault.updateBatteryStatus(energy, isCharging);
                }
                // The percentage is stored synchronously with commit under the key current_enery.
                PreferenceProvider.getStatShared(ScreenLockActivity.this).edit().putInt("current_enery", energy).commit();
            } else if (intentAction.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)
                    || intentAction.equals(WifiManager.RSSI_CHANGED_ACTION)) {
                if (screenLockDefault != null) {
                    WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo info = mWifiManager.getConnectionInfo();
                    int rssi = info.getRssi();
                    // calculateSignalLevel with 4 levels yields 0..3: -100 dBm or weaker gives 0,
                    // and -55 dBm or stronger gives 3.
                    int level = WifiManager.calculateSignalLevel(rssi, 4);
                    screenLockDefault.updateWifiStatus(level);
                }
            }
        }

    };

    /**
     * Cancel brings the overlay back. OK opens the write-settings screen (the overridden
     * startActivity also dismisses the overlay), starts polling for the permission, and records
     * that OK was pressed.
     */
    public PermissionSettingGuideDialog.DialogCallback permissionDialogCallback = new PermissionSettingGuideDialog.DialogCallback() {
        @Override
        public void onCancel() {
            show();
        }

        @Override
        public void onOkClick() {
            startActivity(new Intent(ScreenLockActivity.this, WriteSettingsPermissionActivity.class));
            checkPermission();
            permissionGuideOkClicked = true;
        }
    };

    /**
     * Cancelling the camera dialog brings the overlay back.
     */
    CameraSelectDialog.CancelCallback cameraCancelCallback = new CameraSelectDialog.CancelCallback() {
        @Override
        public void onCancel() {
            show();
        }
    };

    /**
     * Polls on a new thread. On API 23 and above it checks Settings.System.canWrite in a tight
     * loop until it returns true. It then launches WriteSettingsPermissionActivity with the given
     * flags, sets writeSettingsGranted and leaves the loop.
     */
    public void checkPermission() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // poll until the write settings permission has been granted
                while (!writeSettingsGranted) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !Settings.System.canWrite(ScreenLockActivity.this)) {
                        continue;
                    }
                    Intent intent = new Intent(ScreenLockActivity.this, WriteSettingsPermissionActivity.class);
                    intent.addFlags(1141899264);
                    startActivity(intent);
                    writeSettingsGranted = true;
                    break;
                }
            }
        }).start();
    }

    /**
     * Undoes show in the reverse direction: stop the broadcasts and the main page's EventBus, turn
     * off the flashlight, pause the VR and video, remove the window, stop the fingerprint listener
     * and make the system bars visible again. On a second call the receiver and view are already
     * gone, and those exceptions are swallowed.
     */
    public void dismiss() {
        try {
            unregisterReceiver(screenReceiver);
        } catch (Exception e) {
        }
        if (screenLockDefault != null) {
            screenLockDefault.cancelEventBus();
            screenLockDefault.closeFlashLight();
        }

        try {
            if (vrPanoramaView != null && vrContainer.getVisibility() == View.VISIBLE) {
                vrPanoramaView.pauseRendering();
            }
        } catch (Exception e) {
        }

        if (livePlayer != null) {
            livePlayer.onPause();
        }
        if (windowManager != null) {
            try {
                windowManager.removeViewImmediate(contentView);
            } catch (Exception e) {

            }
        }
        isShowing = false;

        if (fingerprintListener != null) {
            fingerprintListener.stopsFingerPrintListen();
        }
        showSystemUiBar(contentView);
    }

    /**
     * Does nothing while the overlay is already showing or during a call, apart from hiding the
     * system bars. Otherwise it prepares the fingerprint helper, registers for broadcasts and
     * events, reconciles the background with the stored wallpaper, adds the window, and starts
     * fingerprint listening.
     */
    public void show() {
        if (isShowing != true && isInCall != true) {
            if (screenLockDefault != null) {
                // The helper reads the sensor only once set up; a process started by the lock
                // service has not run the splash, which sets it up otherwise.
                FingerprintProvider.getFingerprintManager("com.lionmobi.screenlocker.fingerprint_native").setupFPApi(this);
                FingerprintProvider.getFingerprintManager("com.lionmobi.screenlocker.fingerprint_native")
                        .checkOSKeyGuardState(this);
                screenLockDefault.updateFingerprintStatus();
                screenLockDefault.refreshDDV();
            }
            try {
                registerReceiver();
            } catch (Exception e) {
                e.printStackTrace();
            }
            screenLockDefault.registerEventBus();
            // Each branch compares the stored type with the cached wallpaperType. With the same
            // type, it reloads only if the path changed, and otherwise resumes. With a new type,
            // it tears down the previous VR view or player and builds the new background. Types
            // other than these four leave the current background unchanged.
            String wpType = WallpaperUtils.getWallpaperType(ScreenLockActivity.this);
            if (wpType.equals("vr_type")) {
                String vrPath = WallpaperUtils.getVRWallpaperPath(ScreenLockActivity.this);
                // Same VR type: a new path decodes again on a worker thread, while the same path
                // only resumes rendering.
                if (wallpaperType.equals(wpType)) {
                    //判断VR路径是否有变化
                    if (!vrPath.equals(vrWallpaperPath)) {
                        vrWallpaperPath = vrPath;
                        new Thread(loadVrImageRunnable).start();
                    } else {
                        if (vrPanoramaView != null)
                            vrPanoramaView.resumeRendering();
                    }
                } else {
                    // Switching to VR from live video destroys the player first, so its surface
                    // stops before the panorama view is built.
                    if (playerContainer != null && playerContainer.getVisibility() == View.VISIBLE) {
                        try {
                            livePlayer.onDestroy();
                            livePlayer = null;
                        } catch (Exception e) {

                        }
                    }
                    wallpaperType = wpType;
                    vrWallpaperPath = vrPath;
                    setVrBg();
                }
            } else if (wpType.equals("live_type")) {
                String videoPath = WallpaperUtils.getLiveWallpaperPath(ScreenLockActivity.this);
                // Same live type with a new path: the player is reset to the new source, its
                // volume is taken from the stored setting, and it plays only if the screen is on.
                if (wallpaperType.equals(wpType)) {
                    //重新加载下最新的数据
                    if (!videoPath.equals(liveWallpaperPath)) {
                        try {
                            liveWallpaperPath = videoPath;
                            livePlayer.onDestroy();
                            livePlayer.setSource(liveWallpaperPath);
                            if (WallpaperUtils.getLiveWallpaperVoice(ScreenLockActivity.this) == true) {
                                livePlayer.OpenVolume();
                            } else {
                                livePlayer.CloseVolume();
                            }
                            if (isScreenOn) {
                                livePlayer.onResume();
                                livePlayer.play();
                                autoCloseVideo();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            if (livePlayer != null && isScreenOn) {
                                livePlayer.onResume();

                                // sound stays off between 23:00 and 07:00
                                boolean isOpen = WallpaperUtils.getLiveWallpaperVoice(ScreenLockActivity.this);
                                long curTime = System.currentTimeMillis();
                                @SuppressLint("SimpleDateFormat")
                                SimpleDateFormat format2_tmp = new SimpleDateFormat("HH", Locale.ENGLISH);
                                Date date = new Date(Long.parseLong(String.valueOf(curTime)));
                                int time = Integer.valueOf(format2_tmp.format(date));
                                // The hour comes from the device clock in 24-hour form. Hours 23
                                // and 0..6 force mute regardless of the setting, so 06:59 is muted
                                // and 07:00 follows the setting.
                                if (time == 23 || time < 7) {
                                    isOpen = false;
                                }
                                if (isOpen == true) {
                                    livePlayer.OpenVolume();
                                    screenLockDefault.updateVolumeIcon(true);
                                } else {
                                    livePlayer.CloseVolume();
                                    screenLockDefault.updateVolumeIcon(false);
                                }
                                autoCloseVideo();
                            }
                        } catch (Exception e) {

                        }


                    }
                } else {
                    // Switching to live video shuts down the panorama view and empties its
                    // container before setVideoBg creates a fresh player.
                    wallpaperType = wpType;
                    if (vrPanoramaView != null) {
                        vrPanoramaView.pauseRendering();
                        vrPanoramaView.shutdown();
                        vrPanoramaView = null;
                        vrContainer.removeAllViews();
                    }
                    liveWallpaperPath = videoPath;
                    setVideoBg();
                }
            } else if (wpType.equals("broken_type")) {
                // The broken-glass background is rebuilt only when switching to it from another
                // type.
                if (!wallpaperType.equals(wpType)) {
                    wallpaperType = wpType;
                    if (vrPanoramaView != null && vrContainer.getVisibility() == View.VISIBLE) {
                        vrPanoramaView.pauseRendering();
                        vrPanoramaView.shutdown();
                        vrPanoramaView = null;
                        vrContainer.removeAllViews();
                    }
                    if (playerContainer != null && playerContainer.getVisibility() == View.VISIBLE) {
                        try {
                            livePlayer.onDestroy();
                            livePlayer = null;
                        } catch (Exception e) {

                        }
                    }
                    setBrokenBg();
                }
            } else if (wpType.equals("common_type")) {
                String normal = PreferenceProvider.getStatShared(ScreenLockActivity.this).getString("current_wallpaper_normal_path", "");
                String blur = PreferenceProvider.getStatShared(ScreenLockActivity.this).getString("current_wallpaper_blur_path", "");
                if (wallpaperType.equals(wpType)) {
                    // With the plain image type, a change to either the normal path or the blur
                    // path triggers a reload.
                    if (!normal.equals(normalWallpaperPath) || !blur.equals(blurWallpaperPath)) {
                        normalWallpaperPath = normal;
                        blurWallpaperPath = blur;
                        setNormalBg();
                    }
                } else {
                    wallpaperType = wpType;
                    if (vrPanoramaView != null) {
                        vrPanoramaView.pauseRendering();
                        vrPanoramaView.shutdown();
                        vrPanoramaView = null;
                        vrContainer.removeAllViews();
                    }
                    if (playerContainer != null && playerContainer.getVisibility() == View.VISIBLE) {
                        try {
                            livePlayer.onDestroy();
                            livePlayer = null;
                        } catch (Exception e) {

                        }
                    }
                    normalWallpaperPath = normal;
                    blurWallpaperPath = blur;
                    setNormalBg();
                }
            }

            try {
                // isShowing is set only on success, so a failed addView leaves the next show free
                // to try again.
                windowManager.addView(contentView, windowParams);
                isShowing = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // On the very first show, listening starts only if the screen is on, since the
            // activity may have been created while it was off. Later shows always start listening
            // on API 23 and above.
            if (isFirstShow) {
                isFirstShow = false;
                if (isScreenOn) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        startFingerprintListen();
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    startFingerprintListen();
                }
            }
        }
        // Runs even when show skipped everything, so returning to the activity re-applies
        // immersive mode.
        hideSystemUiBarFromView(contentView);
    }

    /**
     * Restarts a 120000 ms countdown to pauseVideoRunnable. Removing the pending post first means
     * only the latest call counts: a resume at 0 s followed by a touch at 90 s pauses the video at
     * 210 s.
     */
    public void autoCloseVideo() {
        if (handler != null && !isFinishing()) {
            handler.removeCallbacks(pauseVideoRunnable);
            handler.postDelayed(pauseVideoRunnable, 2 * 60 * 1000);
        }
    }

    /**
     * The window covers the full physical height from getPhoneHeight, the width from
     * getPhoneWidth, and is fixed to portrait. The type comes from LockScreenUtils.getWindowType.
     */
    @SuppressWarnings("deprecation")
    private void setupWindowParams(int type) {
        windowParams = new WindowManager.LayoutParams();
        windowParams.type = type;
        windowParams.format = PixelFormat.TRANSPARENT;
        windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        windowParams.width = getPhoneWidth(this);
        windowParams.height = getPhoneHeight(this);
        windowParams.gravity = Gravity.TOP;

        // full screen overlay shown above the keyguard with translucent system bars
        windowParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    /**
     * With no password, only the overlay is removed and the activity stays alive. Otherwise the
     * pager moves to page 0, the unlock page.
     */
    public void openNotification() {
        if (pwdStyle == 3) {
            dismiss();
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * This no-argument method shares the name of the Context method; the call inside it resolves
     * to Context.registerReceiver(receiver, filter). The maximum priority is requested for the
     * filter.
     */
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();

        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(screenReceiver, filter);
    }

    /**
     * Startup order matters. The screen state is read from the lock service's monitor when that
     * service is running, and from the is_screen_on extra otherwise. Window params and the window
     * manager are set before initView. initView must finish before EventBus registration, because
     * the event handlers call show, which needs screenLockDefault and contentView.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        from = getIntent().getStringExtra("from");
        instance = this;
        isFirstShow = true;
        randomValue = new Random().nextInt(100);

        daysSinceInstall = AppUtils.daysBetween(WallpaperUtils.getInstallTimeByPackageName(this, getPackageName(), getPackageManager()), System.currentTimeMillis());
        createTime = System.currentTimeMillis();

        if (ScreenLockService.getInstance() != null) {
            isScreenOn = ScreenLockMonitor.getInstance(ScreenLockService.getInstance()).isScreenOn();
        } else {
            isScreenOn = getIntent().getBooleanExtra("is_screen_on", false);
        }

        // The quit interstitial is preloaded only when the server config allows it, and only once
        // per activity.
        if (ServerConfigHelper.isLoadUnlockInterstitial(this)) {
            if (!isAdLoadStarted) {
                isAdLoadStarted = true;
                loadAdPriority();
                loadNextInterstitialAd();
            }
        }

        // The wake lock is created only when the bright-screen setting is on, and it combines a
        // dim screen with wake-up on acquire.
        if (PreferenceProvider.getSettingShared(this).getBoolean("main_setting_bright_screen", false)) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, "ScreenLock");
        }

        todayRefreshTimes = loadTodayRefreshTimes();

        setContentView(R.layout.activity_screen_lock);
        gestureDetector = new GestureDetector(this, gestureListener);
        findViewById(R.id.whole_view).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setupWindowParams(LockScreenUtils.getWindowType(ScreenLockActivity.this));
        // The application context is used, so the overlay window is not tied to this activity's
        // window token.
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        faceIdState = FaceIdHelper.getFaceIdState(ScreenLockActivity.this);
        initView();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        EventBus.getDefault().register(this);
        // A single background thread; onResume uses it for the notification monitor call, and
        // onDestroy shuts it down.
        executor = Executors.newSingleThreadExecutor();

        if (PreferenceProvider.getSettingShared(ScreenLockActivity.this).getBoolean("swipe_status", false)) {
            ServiceRestarter.restartService26();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only "from" is refreshed for a reused activity; other extras such as is_screen_on are
        // not read here.
        from = intent.getStringExtra("from");
    }

    /**
     * contentView is inflated and bound only once; a later call reuses those views but always
     * rebuilds the pager and the key listener.
     */
    @SuppressWarnings("deprecation")
    public void initView() {
        if (contentView == null) {
            contentView = LayoutInflater.from(this).inflate(R.layout.screen_lock_main_view, null);
            // A TYPE_SYSTEM_ERROR window draws under the system bars itself, so the content must
            // not fit them; every other window type fits them.
            if (LockScreenUtils.getWindowType(ScreenLockActivity.this) == WindowManager.LayoutParams.TYPE_SYSTEM_ERROR) {
                ViewCompat.setFitsSystemWindows(contentView, false);
            } else {
                ViewCompat.setFitsSystemWindows(contentView, true);
            }

            normalWallpaperPath = PreferenceProvider.getStatShared(ScreenLockActivity.this).getString("current_wallpaper_normal_path", "");
            blurWallpaperPath = PreferenceProvider.getStatShared(ScreenLockActivity.this).getString("current_wallpaper_blur_path", "");
            blurMaskView = (ImageView) contentView.findViewById(R.id.v_blur_mask);
            shadowMaskView = contentView.findViewById(R.id.v_shadow_mask);
            layout3d = (RelativeLayout) contentView.findViewById(R.id.rl_3d);
            fingerUnlockBgImage = (ImageView) contentView.findViewById(R.id.finger_unlock_bg_img);
            realFingerUnlockBgView = contentView.findViewById(R.id.zhen_finger_unlock_bg_img);
            playerContainer = (RelativeLayout) contentView.findViewById(R.id.playerContainer);
            vrContainer = (RelativeLayout) contentView.findViewById(R.id.vr_container);
            backgroundImage = (ImageView) contentView.findViewById(R.id.img_bg);
            brokenImage = (ImageView) contentView.findViewById(R.id.img_broken);
            wallpaperType = WallpaperUtils.getWallpaperType(this);
            // Any type other than vr, live or broken, including common_type, falls through to
            // setNormalBg.
            if (wallpaperType.equals("vr_type")) {
                setVrBg();
            } else if (TextUtils.equals(wallpaperType, "live_type")) {
                setVideoBg();
            } else if (wallpaperType.equals("broken_type")) {
                setBrokenBg();
            } else {
                setNormalBg();
            }
            contentView.setFocusableInTouchMode(true);
            viewPager = (SLCustomViewPager) contentView.findViewById(R.id.viewpager);
            statusBarView = contentView.findViewById(R.id.v_status_bar);
            nativeBarView = contentView.findViewById(R.id.v_native_bar);
        }
        initViewPager();
        // Back is handled only on key-up and only while the pager can scroll, which stops after a
        // fingerprint success. Page 0 first closes the question layout and keyboard, and otherwise
        // returns to page 1. Page 1 swallows back, page 2 returns to page 1, and other keys pass
        // through.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //捕获返回事件
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && viewPager.getScrollable()) {
                    if (viewPager.getCurrentItem() == 0) {
                        if (pwdFragment != null) {
                            if (pwdFragment.question_layout.getVisibility() == View.VISIBLE) {
                                pwdFragment.question_layout.setVisibility(View.GONE);
                                pwdFragment.edit_go_in.clearFocus();
                                hideKeyboard(ScreenLockActivity.this);
                            } else {
                                viewPager.setCurrentItem(1, true);
                            }
                        }
                        return true;
                    } else if (viewPager.getCurrentItem() == 1) {
                        return true;
                    }  else if (viewPager.getCurrentItem() == 2) {
                        viewPager.setCurrentItem(1, true);
                        return true;
                    }
                }
                return false;
            }
        });

        if (LockScreenUtils.hasNavBar(this)) {
            setNativeBarHeight(LockScreenUtils.getNavigationBarHeight(this));
            // Recomputes the navigation-bar spacer on each layout. For example, a real height of
            // 2340 and a usable height of 2214 give 126. A layout reaching the full real height
            // means no bar, so the height is 0. A bottom of 0 means not yet laid out and is
            // ignored.
            findViewById(R.id.whole_view).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right,
                                           int bottom, int oldLeft, int oldTop, int oldRight,
                                           int oldBottom) {
                    try {
                        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                        Display display = wm.getDefaultDisplay();
                        if (display != null) {
                            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
                            display.getRealMetrics(realDisplayMetrics);
                            int realHeight = realDisplayMetrics.heightPixels;
                            if (bottom != 0) {
                                if (bottom < realHeight) {
                                    DisplayMetrics displayMetrics = new DisplayMetrics();
                                    display.getMetrics(displayMetrics);

                                    int barH = realHeight - displayMetrics.heightPixels;
                                    if (barH < 0) {
                                        barH = 0;
                                    }

                                    setNativeBarHeight(barH);
                                } else {
                                    setNativeBarHeight(0);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }

    }

    @SuppressWarnings("deprecation")
    public void initViewPager() {
        // Rebuilt on each call. Index 0 is the unlock page, or a blank when pwdStyle is 3; index 1
        // is the main page; index 2 is the recommend page.
        pageViews = new ArrayList<View>();

        pwdStyle = LockSettings.getPwdStyle(this);

        if (pwdStyle != 3) {
            pwdFragment = new PwdFragment(this);
            pwdFragment.setPwdFragmentCallback(new PwdFragment.PwdFragmentCallback() {

                @Override
                public void unlockScreen() {
                    dismiss();
                    finish();
                }

                @Override
                public void onCancelClick() {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(1);
                    }
                }
            });
            pageViews.add(pwdFragment);
        } else {
            pageViews.add(new ScreenLockBlankLayout(this));
        }

        // A fresh Timer for the pages to use; finish cancels it.
        timer = new Timer();
        screenLockDefault = new ScreenLockDefault(this);
        pageViews.add(screenLockDefault);

        recommendView = new ScreenLockRecommendView(this);
        pageViews.add(recommendView);

        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(1, true);
        // A limit of 3 keeps all three pages alive, so the unlock page keeps its state while the
        // user is on the other pages.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Between pages 0 and 1, the blur and shadow masks fade as 1 - offset: fully
                // opaque on page 0, clear on page 1, 0.75 at a quarter of the way. Between pages 1
                // and 2 they return as the offset itself.
                if (position == 0)
                    if (screenLockDefault != null) {
                        blurMaskView.setAlpha(1 - positionOffset);
                        shadowMaskView.setAlpha(1 - positionOffset);
                    }
                // Once page 1 has fully settled (a pixel offset of 0), the unlock page is reset:
                // hidden when face ID is on, and back to the password view otherwise.
                if (position == 1 && positionOffsetPixels == 0) {
                    if (pwdFragment != null) {
                        if (faceIdState) {
                            pwdFragment.hideAllView();
                        } else {
                            pwdFragment.showPasswordView();
                        }
                    }
                }
                if (position == 1) {
                    if (screenLockDefault != null) {
                        blurMaskView.setAlpha(positionOffset);
                        shadowMaskView.setAlpha(positionOffset);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting page 0 starts face ID when it is enabled and not overridden by
                // fingerprint. Validation is skipped while the flashlight is on, but the 4-second
                // timeout and the scan animation still start. With no password, reaching page 0
                // finishes at once.
                if (position == 0) {
                    if (faceIdState) {
                        if (canShowFaceId) {
                            if (pwdFragment != null) {
                                faceIdVerified = false;
                                pwdFragment.showFaceIdView();
                                if (!isFlashLightingOpen) {
                                    validateFaceid();
                                }

                                startCheckFaceIdOutTime();
                                startFaceIdScanAnimation();

                                fingerUnlockBgImage.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    PreferenceProvider.getStatShared(ScreenLockActivity.this).edit().putBoolean("is_show_unlock_text", false)
                            .commit();
                    if (pwdStyle == 3) {
                        FlurryStats.flurryDismissStat("common");
                        dismiss();
                        finish();
                    }
                    if (pwdFragment != null) {
                        pwdFragment.loadAd();
                    }
                } else if (position == 2) {

                    FlurryStats.flurryScreenLockPage("recommend_page");
                    if (screenLockDefault != null) {
                        blurMaskView.setAlpha(1);
                        shadowMaskView.setAlpha(1);
                    }
                    recommendView.getPriorityAd();
                } else {
                    // Returning to page 1 drops any pending wallpaper or theme, so finish will not
                    // open them. It also resets the face ID state, cancels the timeout and the
                    // remote validation, hides the fingerprint backgrounds and releases the
                    // camera.
                    photoInfo = null;
                    themeInfo = null;
                    faceIdTimedOut = false;
                    canShowFaceId = true;
                    stopCheckFaceIdOutTime();
                    cancelFaceId();
                    if (pwdFragment != null) {
                        if (fingerUnlockBgImage != null) {
                            fingerUnlockBgImage.setVisibility(View.GONE);
                        }
                        if (realFingerUnlockBgView != null) {
                            realFingerUnlockBgView.setVisibility(View.GONE);
                        }
                        pwdFragment.releaseCamera();
                    }
                    screenLockDefault.getPriorityAd();
                }
            }
        });
    }

    /**
     * Type 1 shows fingerUnlockBgImage, type 2 shows realFingerUnlockBgView, and any other value,
     * including the default 3, leaves both as they are.
     */
    public void isShowFingerprintBg() {
        int fingerType = PreferenceProvider.getFingerEnableShared(ScreenLockActivity.this).getInt("fingerprint_settings_real_soft_type", 3);
        if (fingerType == 1) {
            if (fingerUnlockBgImage != null) {
                fingerUnlockBgImage.setVisibility(View.VISIBLE);
            }
            if (realFingerUnlockBgView != null) {
                realFingerUnlockBgView.setVisibility(View.GONE);
            }
        } else if (fingerType == 2) {
            if (fingerUnlockBgImage != null) {
                fingerUnlockBgImage.setVisibility(View.GONE);
            }
            if (realFingerUnlockBgView != null) {
                realFingerUnlockBgView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Read in finish; when true, the main screen is opened after the lock closes.
     */
    private boolean openMainOnFinish = false;

    public void goToFeaturesView() {
        if (viewPager != null) {
            viewPager.setCurrentItem(2);
        }
    }

    /**
     * Empty so the back key never closes the lock; back inside the overlay is handled by its own
     * key listener.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * A wallpaper chosen on the lock screen, handed to SplashActivity by finish.
     */
    private PhotoAdItem photoInfo = null;

    /**
     * With no password, finishing at once forwards the item. Otherwise the user is sent to page 0
     * so that the unlock callback's finish forwards it, unless they return to page 1, which clears
     * it.
     */
    public void openWallpaper(PhotoAdItem item) {
        this.photoInfo = item;
        if (pwdStyle == 3) {
            dismiss();
            finish();
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    private Section themeInfo = null;

    public void openHeaderTheme(Section item) {
        this.themeInfo = item;
        if (pwdStyle == 3) {
            dismiss();
            finish();
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Each startActivity here goes through the override and also dismisses the overlay.
     * super.finish is called last, so every follow-up screen is started while the activity is
     * still alive.
     */
    @Override
    public void finish() {
        sendBroadcast(new Intent("com.lionmobi.faceid.ACTION_STOP_FACE_DETECT"));

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        int fingertype = PreferenceProvider.getFingerEnableShared(this).getInt("fingerprint_settings_real_soft_type", 3);
        boolean isfaceidguide = PreferenceProvider.getStatShared(this).getBoolean("un_locke_dialog_guide_face_id", false);

        // The face ID guide appears only on API 23 and above, for fingerprint type 1, when the
        // guide has not been seen, face ID is off and the server config allows it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingertype == 1 && !isfaceidguide && !FaceIdHelper.getFaceIdState(this) && ServerConfigHelper.isShowFaceIdRemind(this)) {
            Intent intent = new Intent(this, QuitGuideActivity.class);
            intent.putExtra("quit_guide_layout_id", R.layout.dialog_go_face_id);
            startActivity(intent);
        }

        if (photoInfo != null) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("ScreenLockPhotoInfo", photoInfo);
            startActivity(intent);
        }
        if (themeInfo != null) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("ScreenLockThemeInfo", themeInfo);
            startActivity(intent);
        }
        if (openMainOnFinish) {
            startActivity(new Intent(this, Main2Activity.class));
        }
        try {
            if (faceIdService != null) {
                faceIdService.closeSelf();
            }
        } catch (Exception e) {

        }

        try {
            // Unbinding without a prior bind throws; that exception is caught and logged.
            unbindService(faceIdConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateUnlockInfo();
        if (screenLockDefault != null) {
            screenLockDefault.turnOffFlashLight();
        }
        instance = null;
        EZLockerApplication app = (EZLockerApplication) getApplication();
        // A cached quit interstitial takes precedence. Without one, and with a secure keyguard,
        // the disable-password notice is posted only while no dialog date is stored, and only if
        // more than 259200000 ms (3 days) have passed since the last notify time. The int product
        // fits within int range.
        if (app.getFbInterstitialAdQuit() != null || app.getAdmobInterstitialAdQuit() != null) {
            EventBus.getDefault().post(new ShowAdEvent());
        } else {
            if (LockScreenUtils.isKeyguardSecure(this)) {
                SharedPreferences sp = PreferenceProvider.getStatShared(this);
                String lastShowDialogDate = sp.getString("last_show_disable_sys_pwd_dialog_date", "");
                long lastNotifyShowTime = sp.getLong("last_disable_sys_pwd_notify_show_time", 0);
                if (TextUtils.isEmpty(lastShowDialogDate) && (System.currentTimeMillis() - lastNotifyShowTime) > 3 * 24 * 60 * 60 * 1000) {
                    EventBus.getDefault().post(new DisableSysPwdNotifyEvent());
                    sp.edit().putString("last_show_disable_sys_pwd_dialog_date", AppUtils.getDateStringForToday()).commit();
                }

            }
        }

        //处理轮播的数据源问题
        if (PreferenceProvider.getSettingShared(ScreenLockActivity.this).getBoolean("setting_wallpaper_carousel_switch", false)
                && !WallpaperRepository.getCarouselList(ScreenLockActivity.this).isEmpty()) {
            //处理轮播的逻辑
            List<CarouselItem> data = WallpaperRepository.getCarouselList(ScreenLockActivity.this);
            // Applies the item at the stored index, then stores the next index, wrapping to 0.
            // With 3 items and a stored value of 2, item 2 is applied and 0 is saved. A stale
            // value of 5 resets to 0, applies item 0 and saves 1.
            carouselIndex = PreferenceProvider.getStatShared(this).getInt("stat_lock_number_carousel", 0);
            if (carouselIndex >= data.size()) {
                carouselIndex = 0;
            }
            String currentPath = data.get(carouselIndex).getPath();
            // Keeps the text after the last slash, or the whole path when there is none, since
            // lastIndexOf returns -1. For example, /a/b/c.jpg gives c.jpg, which names the blurred
            // copy under the blur directory.
            String fileName = currentPath.substring(currentPath.lastIndexOf("/") + 1);
            String fitPath = WallpaperUtils.OnlineImagesDir(this) + File.separator + "blur/" + fileName;
            // progress selects the wallpaper kind: 100 is a plain image with its blurred copy, 102
            // is VR (with the blurred copy if that file exists), 103 is a live video with its
            // voice flags, and 104 is 3d. Any other value applies nothing but still advances the
            // index.
            if (data.get(carouselIndex).progress == 100) {
                WallpaperUtils.setScreenLockWallpaper(ScreenLockActivity.this, data.get(carouselIndex).getPath(), fitPath);
                WallpaperUtils.setWallpaperType(this, "common_type");
            } else if (data.get(carouselIndex).progress == 102) {
                if (new File(fitPath).exists()) {
                    WallpaperUtils.setVRWallpaperPath(ScreenLockActivity.this, currentPath, fitPath);
                } else {
                    WallpaperUtils.setVRWallpaperPath(ScreenLockActivity.this, data.get(carouselIndex).getPath());
                }
                WallpaperUtils.setWallpaperType(this, "vr_type");
            } else if (data.get(carouselIndex).progress == 103) {
                WallpaperUtils.setLiveWallpaperPath(ScreenLockActivity.this, data.get(carouselIndex).getPath());
                LoopStateUtils.setLockScreenLoopState(this, false);
                WallpaperUtils.setWallpaperType(this, "live_type");
                WallpaperUtils.setLiveWallpaperVoice(this, data.get(carouselIndex).hidden);
                WallpaperUtils.setCurrentVideoHasVoice(this, data.get(carouselIndex).isHasVoice());
            } else if (data.get(carouselIndex).progress == 104) {
                WallpaperUtils.setWallpaperType(this, "3d_type");
                WallpaperUtils.set3dWallpaperPath(this, currentPath);
            }
            if (carouselIndex < data.size() - 1) {
                carouselIndex = carouselIndex + 1;
            } else {
                carouselIndex = 0;
            }
            PreferenceProvider.getStatShared(ScreenLockActivity.this).edit().putInt("stat_lock_number_carousel", carouselIndex).commit();
        }


        // auto power saving is on by default for Japanese and Korean
        Locale locale2 = new Locale(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
        boolean autoSaver;
        // The auto-saver setting defaults to on when the language code contains "ja" or "ko", and
        // to off for every other language.
        if (locale2.getLanguage().toLowerCase().contains("ja")
                || locale2.getLanguage().toLowerCase().contains("ko")) {
            autoSaver = PreferenceProvider.getSettingShared(ScreenLockActivity.this).getBoolean("auto_saver_status", true);

        } else {
            autoSaver = PreferenceProvider.getSettingShared(ScreenLockActivity.this).getBoolean("auto_saver_status", false);
        }
        boolean isInstallBattery = WallpaperUtils.isAppInstalled(this, "com.lionmobi.battery");
        if (!isInstallBattery && autoSaver && ServerConfigHelper.isAutoSaveBattery(this, createTime)
        ) {
            // The auto-saving screen opens 2000 ms later in a new task, and the server-side
            // counter of shown times is updated. The Handler is bound to the thread finish runs
            // on.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ScreenLockActivity.this, AutoSavingActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    ServerConfigHelper.updateAutoSaveBatteryTimes(ScreenLockActivity.this);
                }
            }, 2000);
        }

        super.finish();
    }

    /**
     * Stores {"date", "unlock_times"} as JSON. A record from today is incremented (4 becomes 5),
     * while a missing, malformed or older record restarts the count at 1.
     */
    public void updateUnlockInfo() {
        SharedPreferences statP = PreferenceProvider.getStatShared(this);
        String infoStr = statP.getString("today_unlock_info", "");
        int timesToday = 0;
        if (!TextUtils.isEmpty(infoStr)) {
            try {
                JSONObject jsonobj = new JSONObject(infoStr);
                String date = jsonobj.getString("date");
                String dateForToday = AppUtils.getDateStringForToday();
                if (dateForToday.equals(date)) {
                    timesToday = jsonobj.getInt("unlock_times");
                }
            } catch (Exception e) {
                //ignore, for format exception
            }
        }

        try {
            JSONObject jsonobj = new JSONObject();
            jsonobj.put("date", AppUtils.getDateStringForToday());
            jsonobj.put("unlock_times", ++timesToday);
            statP.edit().putString("today_unlock_info", jsonobj.toString()).commit();

        } catch (Exception e) {
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public static ScreenLockActivity getInstance() {
        return instance;
    }

    /**
     * Tries the networks in priority order. "admob" starts an interstitial load, and a failed load
     * advances the index and calls this again. "none" or any unknown name stops the chain. For
     * example, with ["admob", "none"], an AdMob failure moves to "none" and the chain ends.
     */
    private void loadNextInterstitialAd() {
        try {
            if (adPriorityIndex >= adPriorityList.size()) {
                return;
            } else {
                String type;
                try {
                    type = adPriorityList.get(adPriorityIndex);
                } catch (Exception ex) {
                    type = "admob";
                }
                if ("admob".equalsIgnoreCase(type)) {
                    interstitialAd = new InterstitialAd(getApplicationContext());
                    // The ad unit ID comes from the server config under QUIT_INTERSTITIAL_AD, with
                    // the literal as the fallback.
                    String admobAdId = ServerConfigHelper.getAdmobAdId(this, "QUIT_INTERSTITIAL_AD", "ca-app-pub-0000000000000000/0000000000");
                    interstitialAd.setAdUnitId(admobAdId);
                    interstitialAd.setAdListener(quitAdListener);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);

                } else if ("none".equalsIgnoreCase(type)) {
                }
            }
        } catch (Exception e) {
        }
    }

    AdListener quitAdListener = new AdListener() {
        public void onAdClosed() {
            super.onAdClosed();
        }

        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            adPriorityIndex++;
            loadNextInterstitialAd();
        }

        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        public void onAdLoaded() {
            super.onAdLoaded();
            ((EZLockerApplication) getApplication()).setAdmobInterstitialAdQuit(interstitialAd);
        }

        public void onAdOpened() {
            super.onAdOpened();
        }
    };

    /**
     * Every activity launch from here also removes the overlay. This covers the launches in
     * finish, the event handlers and the permission dialog.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        dismiss();
    }

    /**
     * Has no effect unless a live wallpaper player exists.
     */
    public void updateVolume(boolean sound) {
        if (livePlayer != null) {
            if (sound) {
                livePlayer.OpenVolume();
            } else {
                livePlayer.CloseVolume();
            }
        }
    }

    /**
     * While set, selecting page 0 skips starting face validation.
     */
    public void setIsFlashLightingOpen(boolean state) {
        isFlashLightingOpen = state;
    }

    public void updateTime() {
        if (screenLockDefault != null) {
            screenLockDefault.updateTime();
        }
    }

    /**
     * A broken-glass layer is drawn over the image when that state is on. The bundled guide image
     * is used when the normal path is empty or its file is missing. The blur mask is shown only
     * when the blurred file exists, and any decode error hides the mask.
     */
    public void setNormalBg() {
        if (WallpaperUtils.getBrokenState(this)) {
            brokenImage.setVisibility(View.VISIBLE);
            try {
                brokenImage.setImageBitmap(BitmapFactory.decodeFile(WallpaperUtils.getBrokenBgPath(this)));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            brokenImage.setVisibility(View.GONE);
        }
        vrContainer.setVisibility(View.GONE);
        playerContainer.setVisibility(View.GONE);
        blurMaskView.setVisibility(View.VISIBLE);
        backgroundImage.setVisibility(View.VISIBLE);
        try {
            if (!TextUtils.isEmpty(normalWallpaperPath)) {
                if (new File(normalWallpaperPath).exists()) {
                    backgroundImage.setImageBitmap(BitmapFactory.decodeFile(normalWallpaperPath));
                    if (!TextUtils.isEmpty(blurWallpaperPath) && new File(blurWallpaperPath).exists()) {
                        blurMaskView.setBackground(new BitmapDrawable(BitmapFactory.decodeFile(blurWallpaperPath)));
                    } else {
                        blurMaskView.setVisibility(View.GONE);
                    }
                } else {
                    backgroundImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_guide_bg));
                    blurMaskView.setVisibility(View.GONE);
                }
            } else {
                backgroundImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_guide_bg));
                blurMaskView.setVisibility(View.GONE);
            }
        } catch (Throwable t) {
            blurMaskView.setVisibility(View.GONE);
        }
    }

    /**
     * A new LivePlayer is attached to the surface on each call. Playback follows the night-mute
     * rule, resumes only while the screen is on, and loops according to the main-screen loop
     * setting. The touch view restarts a paused video and returns false so the touch still reaches
     * the views behind it.
     */
    public void setVideoBg() {
        if (WallpaperUtils.getBrokenState(this)) {
            brokenImage.setVisibility(View.VISIBLE);
            try {
                brokenImage.setImageBitmap(BitmapFactory.decodeFile(WallpaperUtils.getBrokenBgPath(this)));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            brokenImage.setVisibility(View.GONE);
        }
        layout3d.setVisibility(View.GONE);
        vrContainer.setVisibility(View.GONE);
        backgroundImage.setVisibility(View.GONE);
        try {
            String videoBgPath = WallpaperUtils.getLiveWallpaperBlurPath(this);
            if (new File(videoBgPath).exists()) {
                blurMaskView.setVisibility(View.VISIBLE);
                Glide.with(this).load(videoBgPath).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().placeholder(0).into(blurMaskView);
            } else {
                blurMaskView.setVisibility(View.GONE);
            }
        } catch (Throwable t) {
            blurMaskView.setVisibility(View.GONE);
            t.printStackTrace();
        }


        liveSurfaceView = (SurfaceView) contentView.findViewById(R.id.live_view);
        livePlayer = new LivePlayer();
        livePlayer.setDisplay(new SurfaceDisplay(liveSurfaceView));

        playerContainer.setVisibility(View.VISIBLE);

        try {
            liveWallpaperPath = WallpaperUtils.getLiveWallpaperPath(this);
            livePlayer.setSource(liveWallpaperPath);
            livePlayer.play();

            boolean isOpen = WallpaperUtils.getLiveWallpaperVoice(ScreenLockActivity.this);

            long curTime = System.currentTimeMillis();
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat formatTime = new SimpleDateFormat("HH", Locale.ENGLISH);
            Date date = new Date(Long.parseLong(String.valueOf(curTime)));
            int timeNew = Integer.valueOf(formatTime.format(date));

            // sound stays off between 23:00 and 07:00
            if (timeNew == 23 || timeNew < 7) {
                isOpen = false;
            }
            if (isOpen == true) {
                livePlayer.OpenVolume();
            } else {
                livePlayer.CloseVolume();
            }

            //播放逻辑调用
            if (isScreenOn && livePlayer != null) {
                livePlayer.onResume();
                autoCloseVideo();
            }


            boolean mState = LoopStateUtils.getMainScreenLoopState(ScreenLockActivity.this);
            livePlayer.setLopping(mState);
            View touchView = contentView.findViewById(R.id.v_video_touch);
            touchView.setVisibility(View.VISIBLE);
            //重新启动播放
            touchView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (livePlayer != null && !livePlayer.isPlaying()) {
                            livePlayer.onResume();
                            autoCloseVideo();
                        }
                        return false;
                    }
                    return false;
                }
            });
            livePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Seeks back to the first frame when playback completes.
                    mp.seekTo(0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The panorama view is created once and kept until a type switch shuts it down. The image is
     * treated as stereo over-under, the on-screen buttons are disabled, and decoding runs on a new
     * thread.
     */
    public void setVrBg() {
        if (vrPanoramaView == null) {
            vrPanoramaView = new VrPanoramaView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            vrContainer.addView(vrPanoramaView, params);
        }
        if (WallpaperUtils.getBrokenState(this)) {
            brokenImage.setVisibility(View.VISIBLE);
            try {
                brokenImage.setImageBitmap(BitmapFactory.decodeFile(WallpaperUtils.getBrokenBgPath(this)));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            brokenImage.setVisibility(View.GONE);
        }
        layout3d.setVisibility(View.GONE);
        vrContainer.setVisibility(View.VISIBLE);
        playerContainer.setVisibility(View.GONE);
        backgroundImage.setVisibility(View.GONE);
        try {
            String vrBgPath = WallpaperUtils.getVRWallpaperBlurPath(this);
            if (new File(vrBgPath).exists()) {
                blurMaskView.setVisibility(View.VISIBLE);
                Glide.with(this).load(vrBgPath).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().placeholder(0).into(blurMaskView);
            } else {
                blurMaskView.setImageBitmap(null);
                blurMaskView.setVisibility(View.GONE);
            }
        } catch (Throwable t) {
            blurMaskView.setImageBitmap(null);
            blurMaskView.setVisibility(View.GONE);
            t.printStackTrace();
        }


        vrOptions = new VrPanoramaView.Options();
        vrOptions.inputType = VrPanoramaView.Options.TYPE_STEREO_OVER_UNDER;
        vrPanoramaView.setFullscreenButtonEnabled(false);
        vrPanoramaView.setInfoButtonEnabled(false);
        vrPanoramaView.setStereoModeButtonEnabled(false);
        vrPanoramaView.setEventListener(new VrEventListener());
        vrWallpaperPath = WallpaperUtils.getVRWallpaperPath(this);
        new Thread(loadVrImageRunnable).start();
    }

    /**
     * Clears canShowFaceId so that moving to page 0 does not start face ID, then shows the
     * fingerprint view and starts listening.
     */
    public void showFingerprintPage() {
        isShowFingerprintBg();
        canShowFaceId = false;
        if (pwdFragment != null) {
            pwdFragment.showFingerprintView();
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startFingerprintListen();
        }
    }

    public void showFingerprintSuccessPage() {
        isShowFingerprintBg();
        canShowFaceId = false;
        if (pwdFragment != null) {
            pwdFragment.showFingerprintSuccessView();
            pwdFragment.disableButtons();
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
            // Disabling paging also makes the overlay's back-key handler ignore back.
            viewPager.setScrollable(false);
        }
    }

    /**
     * The listener is created lazily and reused; dismiss and screen-off stop it.
     */
    private void startFingerprintListen() {
        if (fingerprintListener == null) {
            fingerprintListener = new FingerprintListener(this);
        }
        fingerprintListener.startFingerPrintListen(this, fingerprintCallback);
    }

    FingerprintManagerCompat.AuthenticationCallback fingerprintCallback = new FingerprintManagerCompat.AuthenticationCallback() {

        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            int fingertype = PreferenceProvider.getFingerEnableShared(ScreenLockActivity.this).getInt("fingerprint_settings_real_soft_type", 3);

            // Failures count only for fingerprint type 2 and not while finishing.
            if (!isFinishing() && fingertype == 2) {
                onFingerprintFailed();
            }
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            int fingertype = PreferenceProvider.getFingerEnableShared(ScreenLockActivity.this).getInt("fingerprint_settings_real_soft_type", 3);

            // On page 0, a match unlocks only when face ID is not allowed and the type is not 1;
            // on other pages, any type except 1 unlocks. For example, page 1 with type 2 unlocks,
            // while page 0 with canShowFaceId still true is ignored.
            if (viewPager.getCurrentItem() == 0) {
                if (canShowFaceId || fingertype == 1) {
                } else {
                    onFingerprintSuccess();
                }
            } else {
                if (fingertype != 1) {
                    onFingerprintSuccess();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        faceIdState = FaceIdHelper.getFaceIdState(ScreenLockActivity.this);
        // The overlay is shown unless the permission guide dialog is currently up, since showing
        // it would cover that dialog.
        if (permissionGuideDialog == null) {
            show();
        } else if (!permissionGuideDialog.isShowing()) {
            show();
        }
        reportLockStats();
        // Runs on the single-thread executor created in onCreate, off the main thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                PermissionUtils.resumeNotificationMonitor(ScreenLockActivity.this);
            }
        });
        hideSystemUiBarFromView(contentView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The VR bitmap is released first; dismiss then removes the window and listeners before
        // the player and panorama are shut down.
        if (vrBitmap != null) {
            vrBitmap.recycle();
        }
        dismiss();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (screenLockDefault != null) {
            screenLockDefault.release();
        }
        try {
            if (vrPanoramaView != null && vrContainer.getVisibility() == View.VISIBLE) {
                vrPanoramaView.shutdown();
            }
        } catch (Exception e) {
        }

        if (livePlayer != null) {
            livePlayer.onDestroy();
        }

        if (wallpaperRepository != null) {
            wallpaperRepository.destroy();
        }
        if (telephonyManager != null) {
            // LISTEN_NONE removes the call-state listener registered in onCreate.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (executor != null) {
            executor.shutdown();
        }
        interstitialAd = null;
        super.onDestroy();
    }

    /**
     * The broken-glass image is drawn over a black background with no blur mask, and the VR and
     * video containers are hidden.
     */
    public void setBrokenBg() {
        vrContainer.setVisibility(View.GONE);
        playerContainer.setVisibility(View.GONE);
        brokenImage.setVisibility(View.VISIBLE);
        contentView.setBackgroundColor(Color.BLACK);
        blurMaskView.setVisibility(View.GONE);
        try {
            brokenImage.setImageBitmap(BitmapFactory.decodeFile(WallpaperUtils.getBrokenBgPath(this)));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void loadAdPriority() {
        try {
            // Reads the network order for QUIT_INTERSTITIAL_AD. A failure or an empty list falls
            // back to a single "admob" entry.
            adPriorityList = PriorityProvider.initInstance(getApplicationContext(), (EZLockerApplication) getApplication()).getPriorityList(getApplicationContext(), "QUIT_INTERSTITIAL_AD");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adPriorityList == null || adPriorityList.size() == 0) {
            adPriorityList = new ArrayList<String>();
            adPriorityList.add("admob");
        }
    }

    public void startCheckFaceIdOutTime() {
        try {
            // Schedules faceIdTimeoutRunnable 4000 ms ahead on faceIdHandler, which
            // stopCheckFaceIdOutTime cancels.
            faceIdHandler.postDelayed(faceIdTimeoutRunnable, 4000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void faceIdCheckSuccess() {
        // The result is applied only while the unlock page is current, so a late success after
        // leaving page 0 is dropped.
        if (viewPager.getCurrentItem() == 0) {
            if (pwdFragment != null) {
                pwdFragment.faceIdCheckSuccess();
            }
        }
    }

    public void startFaceIdScanAnimation() {
        // Requires pwdFragment; the only caller checks it first.
        pwdFragment.startFaceIdScanAnima();
    }

    public void stopCheckFaceIdOutTime() {
        try {
            faceIdHandler.removeCallbacks(faceIdTimeoutRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelFaceId() {
        if (faceIdService != null) {
            try {
                faceIdService.cancelValidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showSystemUiBar(View contentView) {
        contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * Adds the immersive, fullscreen, hide-navigation and low-profile flags on top of the value
     * read from the view. They are applied only when the sticky-immersive bit is not already set,
     * and each version check adds only the flags that API level knows.
     */
    public void hideSystemUiBarFromView(View contentView) {
        if (contentView == null) {
            return;
        }

        int existingVisibility = contentView.getWindowVisibility();
        if ((existingVisibility | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != existingVisibility) {
            int visibility = existingVisibility | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                visibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                visibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                visibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }

            contentView.setSystemUiVisibility(visibility);
        }
    }

    /**
     * On API 17 and above, returns the larger of the metrics height and the real display height,
     * so the navigation bar is included: 2214 against 2340 gives 2340. Below that, the bar height
     * is added only if the result is a multiple of 10: 1184 + 96 = 1280 is kept, while 1184 + 100
     * gives back 1184.
     */
    public static int getPhoneHeight(Context mContext) {
        int height = 0;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        height = dm.heightPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager windowManager = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            Display display = windowManager.getDefaultDisplay();
            display.getRealSize(point);
            int hasNav = point.y;
            if (hasNav > height) {
                height = hasNav;
            }
        } else {
            //<4.2版本兼容
            int navHeight = LockScreenUtils.getNavigationBarHeight(mContext);
            if (navHeight != 0 && height % 10 != 0) {
                height = height + navHeight;
                if (height % 10 != 0) {
                    return dm.heightPixels;
                }
            }
        }

        int h = height;
        return h;
    }

    /**
     * Width comes from getMetrics on the default display.
     */
    public static int getPhoneWidth(Context mContext) {

        int width = 0;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;

        return width;
    }

    /**
     * On connect, the remote face ID status is read and cached through FaceIdHelper. The reference
     * is cleared on disconnect, and finish unbinds.
     */
    private ServiceConnection faceIdConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName cn, IBinder iBinder) {
            faceIdService = FaceidService.FaceidServiceStub.asInterface(iBinder);
            try {
                boolean b = faceIdService.getFaceIdStatus();
                FaceIdHelper.setFaceIdState(ScreenLockActivity.this, b);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName cn) {
            faceIdService = null;
        }
    };

    /**
     * When the service is not bound yet, this call only launches the companion activity and binds,
     * so validation starts on a later page-0 selection. If launching fails and the package is
     * absent, face ID is switched off in the settings.
     */
    public void validateFaceid() {
        try {
            if (faceIdService == null) {
                // bind faceid service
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
            if (!WallpaperUtils.isAppInstalled(ScreenLockActivity.this, "com.lionmobi.faceid")) {
                FaceIdHelper.setFaceIdState(ScreenLockActivity.this, false);
            }
        }
    }

    public void bindFaceIdService() {
        Intent i = new Intent();
        ComponentName comp = new ComponentName("com.lionmobi.faceid", "com.lionmobi.faceid.service.FaceIdRemoteService");
        i.setComponent(comp);
        bindService(i, faceIdConnection, BIND_AUTO_CREATE);
    }

    /**
     * Refreshes pwdStyle and reports the lock settings. Style 1 is password, 2 is pattern and 3 is
     * none; face ID is reported as an extra type when it is on.
     */
    private void reportLockStats() {
        pwdStyle = LockSettings.getPwdStyle(this);

        String screenLockType = "";

        switch (pwdStyle) {

            case 1:
                screenLockType = "password";
                FlurryStats.flurryScreenLockPasswordStat(screenLockType);
                break;

            case 2:
                screenLockType = "pattern";
                FlurryStats.flurryScreenLockPasswordStat(screenLockType);
                break;

            case 3:
                screenLockType = "none";
                FlurryStats.flurryScreenLockPasswordStat(screenLockType);
                break;
        }

        if (FaceIdHelper.getFaceIdState(this)) {
            screenLockType = "faceid";
            FlurryStats.flurryScreenLockPasswordStat(screenLockType);
        }

        if (PermissionUtils.isEnabledNotification(this)) {
            FlurryStats.flurryScreenLockNotificationStat(true);
        } else {
            FlurryStats.flurryScreenLockNotificationStat(false);
        }

        if (DeviceInfo.isActiveDeviceAdmin(this)) {
            FlurryStats.flurryScreenLockDeviceAdminStat(true);
        } else {
            FlurryStats.flurryScreenLockDeviceAdminStat(false);
        }

        // The cast to SystemFingerprintHelper is reached only on API 23 and above, because of the
        // short-circuit &&.
        FlurryStats.flurryScreenLockFingerprintSupportStat(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ((SystemFingerprintHelper) FingerprintProvider.getFingerprintManager("com.lionmobi.screenlocker.fingerprint_native"))
                .isHardwareDetected());

        if (PreferenceProvider.getFingerEnableShared(this).getBoolean("fingerprint_toggle_on", false)) {
            FlurryStats.flurryScreenLockFingerprintStat(true);
        } else {
            FlurryStats.flurryScreenLockFingerprintStat(false);
        }

        if (pwdStyle != 3) {
            // Intruder-selfie usage is reported only when a password style is set.
            boolean intruderseloff = PreferenceProvider.getFingerEnableShared(ScreenLockActivity.this).getBoolean("main_setting_intruder_selfie", false);
            FlurryStats.flurryScreenLockIntruderSelfieStat(intruderseloff);
        }

        FlurryStats.flurryScreenLockWallPaperTypeAllStat(WallpaperUtils.getWallpaperType(ScreenLockActivity.this));
        FlurryStats.flurryScreenLockBrokenScreenTypeAllStat(WallpaperUtils.getBrokenState(ScreenLockActivity.this));
        FlurryStats.flurryScreenLockDrawOverAllStat(PermissionUtils.allowAlertWindowPermission(ScreenLockActivity.this));
    }

    /**
     * Reads {"day_year", "refresh_times"} from the local stat prefs. It returns the count only
     * when day_year equals today's day of the year, and 0 when the record is missing, malformed or
     * from another day.
     */
    private int loadTodayRefreshTimes() {
        int ret = 0;

        SharedPreferences stat = LocalStatPrefs.getLocalStatShared(this);
        String  timesInfo = stat.getString("today_refresh_times", "") ;
        JSONObject jObj;
        if(!TextUtils.isEmpty(timesInfo)){
            try {
                jObj = new JSONObject(timesInfo);
                if(jObj.getInt("day_year") == AppUtils.getTodayDayInYear()){
                    //still today
                    ret = jObj.getInt("refresh_times");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

}
