/*
 * Runs the full-screen lock screen that is shown over the system keyguard. It draws one of four
 * wallpaper kinds (panorama, live video, broken-glass or a still image with a blurred copy) behind
 * a two-page pager: an unlock page on the left and the clock and status page on the right.
 * Broadcasts, phone call states, fingerprint callbacks and event-bus events feed into shared flags
 * (isShowing, isCalling, screenOn, wallpaperType). onCreate builds the views once, and show()
 * refreshes the wallpaper and listeners each time the activity resumes. dismiss() stops the
 * listeners and players, and finish() records unlock statistics and may queue an ad or a
 * permission prompt.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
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
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.ScreenLockService;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.Lock.PwdFragment;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.Lock.ScreenLockBlankLayout;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.Lock.ScreenLockDefault;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.SLCustomViewPager;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.CameraSelectDialog;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.PermissionSettingGuideDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ViewPagerAdapter;
import unnamed.ScreenLockEvent;
import unnamed.ScreenLockRefreshEvent;
import unnamed.ShowAlertWindowDialogEvent;
import unnamed.LockRefreshEvent;
import unnamed.ShowAdEvent;
import unnamed.FingerprintProvider;
import unnamed.FingerprintListener;
import unnamed.SystemFingerprintHelper;
import unnamed.ScreenLockMonitor;
import unnamed.WallpaperRepository;
import unnamed.WallpaperUtils;
import unnamed.DeviceInfo;
import unnamed.FlurryStats;
import unnamed.SignalStrengthUtils;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import de.greenrobot.event.EventBus;

public class LockActivity extends BaseActivity implements Handler.Callback {
    /**
     * Root of the inflated layout. initView binds it only while it is still null, so the child
     * lookups and the first wallpaper setup happen once per instance.
     */
    private View rootView = null;
    /**
     * True between a completed show() and the next dismiss(). show() returns early while it is
     * set, and the ringing and off-hook call handlers copy it into resumeAfterCall.
     */
    private boolean isShowing = false;

    /**
     * The pager is public so other lock views can switch pages. Index 0 is the password or blank
     * page and index 1 is the clock page.
     */
    public SLCustomViewPager viewPager = null;

    private List<View> pages = new ArrayList<View>();
    private ViewPagerAdapter pagerAdapter;

    private TelephonyManager telephonyManager;
    /**
     * Whether the lock was showing when a call started. Together with isCalling it keeps the call
     * listener alive in onDestroy, so the idle state can relaunch the lock after the call.
     */
    private boolean resumeAfterCall = false;
    private boolean isCalling = false;

    /**
     * Dark overlay whose alpha tracks the pager swipe together with blurMask: 1 on the unlock page
     * and 0 on the clock page when there are no notifications.
     */
    private View shadowMask;
    private ImageView blurMask;

    private View statusBar;
    /**
     * Camera preview surface from the layout, handed to PwdFragment for the camera it drives on
     * wrong fingerprint attempts.
     */
    private SurfaceView cameraSurface;

    private RelativeLayout vrContainer;

    private VrPanoramaView vrView = null;

    /**
     * Panorama load options, rebuilt by each setVrBg call and read by loadVrImage when it hands
     * the decoded bitmap to the view.
     */
    private VrPanoramaView.Options vrOptions = null;

    /**
     * Set once Settings.System.canWrite reports true. It ends the polling thread started by
     * checkPermission.
     */
    private boolean permissionGranted = false;

    private CameraSelectDialog cameraDialog;

    public boolean permissionGuideShown = false;
    private PermissionSettingGuideDialog permissionGuideDialog;

    private PwdFragment pwdFragment;

    /**
     * Today's refresh count, loaded from local stats in onCreate. It is static so other classes
     * can read it without an instance.
     */
    public static int todayRefreshTimes;

    private WallpaperRepository wallpaperMarketSync;
    private LivePlayer livePlayer;
    /**
     * Path the live player was last given. show() compares it with the stored path to decide
     * whether the video must be reloaded.
     */
    private String livePath;
    private RelativeLayout playerContainer;
    private SurfaceView liveSurface;

    /**
     * Relaunch flags. When any of them is set, the next lock event starts a fresh LockActivity and
     * clears all four. openCamera sets relaunchFlagD; the others are public for outside callers.
     */
    public boolean relaunchFlagD = false;
    public boolean relaunchFlagE = false;
    public boolean relaunchFlagF = false;
    public boolean relaunchFlagG = false;


    private ImageView brokenImage;
    /**
     * Screen state used to decide whether to resume video and start fingerprint listening. It is
     * seeded in onCreate and then kept current by the screen on and off broadcasts.
     */
    private boolean screenOn = false;

    /**
     * Handler on the main looper that uses this activity as its callback. loadVrImage posts the
     * bitmap hand-off through it.
     */
    private Handler handler = new Handler(this);
    private String blurWallpaperPath;
    private String normalWallpaperPath;

    /**
     * Starts as true and is overwritten by the first battery broadcast, which arrives right after
     * registration because that broadcast is sticky.
     */
    public boolean charging = true;
    //interstitial admob

    private List<String> priorityList;

    /**
     * The current instance, set in onCreate and cleared in finish, so getInstance returns null
     * before creation and after finishing.
     */
    private static LockActivity instance;

    private InterstitialAd interstitialAd;

    /**
     * Makes sure the interstitial chain is started only once per activity instance, even if
     * onCreate logic were re-entered.
     */
    private boolean adLoadRequested = false;
    /**
     * True until the first show(). On that first show, fingerprint listening depends only on the
     * screen being on; later shows require the fingerprint toggle instead.
     */
    private boolean firstShow = true;
    private ExecutorService executor;

    private View fingerUnlockBg;

    private View zhenFingerUnlockBg;
    private FingerprintListener fingerprintListener;

    /**
     * Running count of rejected fingerprints for this instance. Every third failure sends the user
     * back to the password.
     */
    private int wrongFingerprintCount = 0;

    private ScreenLockDefault lockView;

    /**
     * Created only when the bright-screen setting is on. lightScreen acquires and releases it at
     * once to wake the display.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Password style from LockSettings: 1 is password, 2 is pattern and 3 is none, as the stats
     * mapping in reportLockStats shows. It decides whether page 0 is a PwdFragment or a blank
     * page.
     */
    private int pwdStyle = 3;

    /**
     * Wallpaper kind that the views are currently built for ("vr_type", "live_type", "broken_type"
     * or anything else for a still image). show() compares it with the stored kind to decide
     * between a light refresh and a rebuild.
     */
    private String wallpaperType;

    /**
     * Decoded panorama bitmap. It is written on a worker thread, read in a main-thread post, and
     * recycled in onDestroy.
     */
    private Bitmap vrBitmap = null;

    private String vrWallpaperPath;

    private Bitmap spareBitmap = null;

    /**
     * Decodes the panorama file off the main thread, then posts to the main handler to load it,
     * because view methods must run there. Any Throwable, including an out-of-memory error while
     * decoding, is swallowed and leaves the previous image in place. setVrBg and show() each start
     * a new thread with this runnable whenever the path changes.
     */
    private Runnable loadVrImage = new Runnable() {
        @Override
        public void run() {
            try {
                vrBitmap = BitmapFactory.decodeFile(vrWallpaperPath);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            vrView.loadImageFromBitmap(vrBitmap, vrOptions);
                        } catch (Throwable e) {
                        }
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

    };

    /**
     * Hides the soft keyboard using the window token of PwdFragment's input field, so the caller
     * must make sure pwdFragment is not null. The back-key handler only calls it in that case.
     */
    private void hideKeyboard(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow((pwdFragment.edit_go_in.getWindowToken()), 0);

    }

    /**
     * Reports the unlock and then shows the success page. That page locks the pager on page 0 and
     * disables the buttons; the actual unlock happens through PwdFragment.
     */
    private void onFingerprintMatched() {
        FlurryStats.flurryUnlockStat("fingerprint");
        FlurryStats.flurryDismissStat("security");
        showFingerprintSuccessPage();
    }

    /**
     * Counts the failure and lets PwdFragment react to the count (its camera call receives it),
     * then shows the error on both the clock view and the real-fingerprint layout. On every third
     * failure it returns to page 0 with the password input. Trace: failures 1 and 2 only show
     * errors; failure 3 gives 3 % 3 == 0, so the pager moves to page 0; failure 6 does the same
     * again.
     */
    private void onFingerprintError() {
        wrongFingerprintCount++;
        if (pwdFragment != null) {
            pwdFragment.TakeCamers(wrongFingerprintCount);
            lockView.showFingerprintError();
            if (pwdFragment.isRealFPLayoutVisible()) {
                pwdFragment.showWrongFPMessage();
            }
        }
        if (wrongFingerprintCount > 0 && wrongFingerprintCount % 3 == 0 && viewPager != null) {
            viewPager.setCurrentItem(0);
            if (pwdFragment != null && pwdFragment.isRealFPLayoutVisible()) {
                pwdFragment.showPassword();
            }
        }
    }

    /**
     * Sends one round of configuration statistics on each resume: lock style, notification access,
     * device admin, fingerprint hardware and toggle, intruder selfie (only when a password or
     * pattern is set), wallpaper kind and overlay permission. Styles other than 1 to 3 send no
     * lock-style statistic.
     */
    private void reportLockStats() {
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
        boolean supportFingerprint;
        // Fingerprint hardware can only be queried from API 23 on; older devices are reported as
        // unsupported without asking.
        if (Build.VERSION.SDK_INT < 23) {
            supportFingerprint = false;
        } else {
            supportFingerprint = ((SystemFingerprintHelper) FingerprintProvider.getFingerprintManager(
                    "com.lionmobi.screenlocker.fingerprint_native")).isHardwareDetected();
        }
        FlurryStats.flurryScreenLockFingerprintSupportStat(supportFingerprint);

        if (PreferenceProvider.getFingerEnableShared(this).getBoolean("fingerprint_toggle_on", false)) {
            FlurryStats.flurryScreenLockFingerprintStat(true);
        } else {
            FlurryStats.flurryScreenLockFingerprintStat(false);
        }
        if (pwdStyle != 3) {
            FlurryStats.flurryScreenLockIntruderSelfieStat(PreferenceProvider.getFingerEnableShared
                    (this).getBoolean("main_setting_intruder_selfie", false));
        }

        FlurryStats.flurryScreenLockWallPaperTypeAllStat(WallpaperUtils.getWallpaperType(this));

        FlurryStats.flurryScreenLockDrawOverAllStat(PermissionUtils.allowAlertWindowPermission(this));

    }

    /**
     * Reads a JSON string shaped like {"day_year":N,"refresh_times":M} and returns M only when N
     * equals today's day of the year. Otherwise it returns 0. Trace: stored day 120 with 5
     * refreshes on day 120 gives 5; on day 121 it gives 0. A missing key or malformed JSON also
     * gives 0, because days is assigned only after both reads succeed.
     */
    private int getTodayRefreshTimes() {
        String supplementary = LocalStatPrefs.getLocalStatShared(this).getString
                ("today_refresh_times", "");
        int days = 0;
        if (!TextUtils.isEmpty(supplementary)) {
            try {
                JSONObject jsonObject = new JSONObject(supplementary);
                if (jsonObject.getInt("day_year") == AppUtils
                        .getTodayDayInYear()) {

                    days = jsonObject.getInt("refresh_times");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return days;
    }

    /**
     * Creates the listener lazily and reuses it. Every start passes the same fingerprintCallback,
     * so results always come back through its filtered handlers.
     */
    private void startFingerprintListen() {
        if (fingerprintListener == null) {
            fingerprintListener = new FingerprintListener(this);
        }
        fingerprintListener.startFingerPrintListen(this, fingerprintCallback);
    }

    /**
     * Fingerprint unlock needs both the user toggle and API 23 or later, the level where the
     * platform fingerprint API exists.
     */
    private boolean isFingerprintEnabled() {
        return PreferenceProvider.getFingerEnableShared(this).getBoolean("fingerprint_toggle_on",
                false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Loads the ordered list of ad sources for the quit interstitial. If the provider fails or
     * returns nothing, it falls back to a single "admob" entry, so loadInterstitialAd always has
     * at least one slot to try.
     */
    private void loadAdPriorityList() {
        try {
            priorityList = PriorityProvider.initInstance(getApplicationContext(), (EZLockerApplication)
                    getApplication())
                    .getPriorityList(getApplicationContext(), "QUIT_INTERSTITIAL_AD");
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (priorityList == null || priorityList.size() == 0) {
            priorityList = new ArrayList<>();
            priorityList.add("admob");
        }

    }

    public static LockActivity getInstance() {
        return instance;
    }


    /**
     * Tries the ad source at index failedAdCount. When an AdMob load fails, adListener increments
     * the index and calls this method again, moving down the list until the index reaches the list
     * size. Trace with ["admob","none"]: AdMob fails, the index becomes 1, and "none" loads
     * nothing, so the chain stops. Any other source name also loads nothing and ends the chain,
     * because no listener is attached.
     */
    private void loadInterstitialAd() {
        try {
            if (failedAdCount >= priorityList.size()) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        String type = "admob";
        try {
            type = priorityList.get(failedAdCount);
        } catch (Exception e) {
        }
        try {
            if ("admob".equalsIgnoreCase(type)) {
                // Uses the application context so the loaded ad can outlive this activity;
                // onAdLoaded stores it on the application for later display.
                interstitialAd = new InterstitialAd(getApplicationContext());
                interstitialAd.setAdUnitId(ServerConfigHelper.getAdmobAdId(LockActivity.this, "QUIT_INTERSTITIAL_AD",
                        "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"));
                interstitialAd.setAdListener(adListener);
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            } else if ("none".equalsIgnoreCase(type)) {
                // no interstitial for this slot
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts a thread that repeats the check until write-settings access is granted, the flag was
     * already set, or the device is below API 23. On success it reopens
     * WriteSettingsPermissionActivity with no-history and clear-top flags and sets
     * permissionGranted. That startActivity also goes through the overriding startActivity below,
     * which calls dismiss().
     */
    public void checkPermission() {
        // poll until the write-settings permission is granted
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    if (!permissionGranted) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (Settings.System.canWrite(LockActivity.this)) {
                                Intent i = new Intent(LockActivity.this, WriteSettingsPermissionActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                                startActivity(i);
                                permissionGranted = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }).start();
    }


    /**
     * Stops everything that runs while the lock is visible: the broadcast receiver, the clock
     * view's event subscription and flashlight, panorama rendering, video playback and fingerprint
     * listening. Each teardown step has its own try block or null check, so one failing step does
     * not stop the rest. Clearing isShowing lets the next show() run fully.
     */
    public void dismiss() {
        try {
            unregisterReceiver(screenReceiver);
        } catch (Exception e) {

        }
        if (lockView != null) {
            try {
                lockView.cancelEventBus();
                lockView.closeFlashLight();
            } catch (Exception e) {
            }
        }

        try {
            if (vrView != null && vrContainer.getVisibility() == View.VISIBLE) {
                vrView.pauseRendering();
            }
        } catch (Exception e) {
        }

        if (livePlayer != null) {
            livePlayer.onPause();
        }

        isShowing = false;
        if (fingerprintListener != null) {
            fingerprintListener.stopsFingerPrintListen();
        }
    }

    /**
     * Counts this unlock, turns off the flashlight and clears the static instance before the
     * activity goes. If an interstitial is cached on the application, the event bus is asked to
     * show it. Otherwise, when the overlay permission is missing, a permission prompt is requested
     * at most once every 3 days; a stored time of 0 means it was never shown.
     */
    @Override
    public void finish() {
        updateUnlockInfo();
        if (lockView != null) {
            lockView.turnOffFlashLight();
        }
        instance = null;
        EZLockerApplication application = (EZLockerApplication) getApplication();
        if (application.getFbInterstitialAdQuit() != null
                || application.getAdmobInterstitialAdQuit() != null) {

            EventBus.getDefault().post(new ShowAdEvent());
        } else {
            if (!PermissionUtils.allowAlertWindowPermission(this)) {

                SharedPreferences statShared = PreferenceProvider.getStatShared(this);
                long time = statShared.getLong("last_show_alert_window_dialog_time", 0);

                // Trace: if the prompt was last shown 2 days ago, days is 2 and nothing is posted;
                // 3 or more days posts the event and stores the current time.
                int days = AppUtils.daysBetween(time, System.currentTimeMillis());
                if (time == 0 || days >= 3) {
                    EventBus.getDefault().post(new ShowAlertWindowDialogEvent());
                    statShared.edit().putLong("last_show_alert_window_dialog_time", System.currentTimeMillis()).commit();
                }
            }
        }

        super.finish();
    }

    /**
     * Returning false lets Handler fall through to its own handleMessage. The handler is used only
     * for posted runnables.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Alpha 0 hides both overlays while leaving them laid out, so showBlurAndShadowMask can bring
     * them back without another layout pass.
     */
    public void hideBlurAndShadowMask() {
        if (blurMask != null) {
            blurMask.setAlpha(0);
        }
        if (shadowMask != null) {
            shadowMask.setAlpha(0);
        }
    }

    /**
     * Applies immersive full-screen flags to the given view. fullscreen is true when the
     * sticky-immersive bit is missing from the value read on the line above, so the flags are only
     * added when that bit is absent. Navigation hiding, full-screen and sticky flags are each
     * added only from the API level that defines them.
     */
    public void hideSystemUiBarFromView(View view) {

        if (view == null) {
            return;
        }

        int fullscreenFlags = view.getWindowVisibility();
        boolean fullscreen = ((fullscreenFlags | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != fullscreenFlags);

        if (fullscreen) {
            fullscreenFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                fullscreenFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                fullscreenFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                fullscreenFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }

            view.setSystemUiVisibility(fullscreenFlags);
        }
    }

    /**
     * One-time setup (guarded by rootView): binds the views, reads the saved wallpaper paths and
     * builds the background for the current wallpaper kind. The pager pages and the back-key
     * handler are rebuilt on every call.
     */
    public void initView() {
        if (rootView == null) {
            LayoutInflater.from(this);

            rootView = findViewById(R.id.rootview);

            normalWallpaperPath = PreferenceProvider.getStatShared
                    (this).getString("current_wallpaper_normal_path", "");
            blurWallpaperPath = PreferenceProvider.getStatShared(this).getString
                    ("current_wallpaper_blur_path", "");

            blurMask = (ImageView) rootView.findViewById(R.id.v_blur_mask);
            shadowMask = rootView.findViewById(R.id.v_shadow_mask);
            fingerUnlockBg = rootView.findViewById(R.id.finger_unlock_bg_img);
            zhenFingerUnlockBg = rootView.findViewById(R.id.zhen_finger_unlock_bg_img);
            playerContainer = (RelativeLayout) rootView.findViewById(R.id.playerContainer);
            vrContainer = (RelativeLayout) rootView.findViewById(R.id.vr_container);

            brokenImage = (ImageView) rootView.findViewById(R.id.img_broken);

            // Picks which background builder runs. The still-image builder is the fallback for any
            // unrecognised kind, including an empty string.
            wallpaperType = WallpaperUtils.getWallpaperType(this);
            if (wallpaperType.equals("vr_type")) {
                setVrBg();
            } else if (TextUtils.equals(wallpaperType, "live_type")) {
                setVideoBg();
            } else if (wallpaperType.equals("broken_type")) {
                setBrokenBg();
            } else {
                setNormalBg();
            }


            // Focusable in touch mode so the root view can receive the back key in the listener
            // below; onBackPressed itself is blocked.
            rootView.setFocusableInTouchMode(true);
            viewPager = (SLCustomViewPager) rootView.findViewById(R.id.viewpager);
            statusBar = rootView.findViewById(R.id.v_status_bar);
        }
        initViewPager();
        // Back key on release, and only while the pager is scrollable. On page 0 it first closes
        // an open question layout and hides the keyboard, and otherwise slides to the clock page.
        // Page 1 consumes the key so the lock cannot be left. Page 2 slides back to page 1. When
        // the pager is not scrollable the key is not consumed.
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (viewPager.getScrollable()) {
                        if (viewPager.getCurrentItem() == 0) {
                            if (pwdFragment != null) {
                                if (pwdFragment.question_layout.getVisibility() == View.VISIBLE) {
                                    pwdFragment.question_layout.setVisibility(View.GONE);
                                    pwdFragment.edit_go_in.clearFocus();
                                    hideKeyboard(LockActivity.this);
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
                }
                return false;
            }
        });
    }

    /**
     * Builds the two pages: a PwdFragment when a password or pattern is set, or a blank layout for
     * style 3, followed by the clock view. The pager starts on page 1, and an offscreen limit of 2
     * keeps both pages alive while swiping.
     */
    public void initViewPager() {
        pages = new ArrayList<View>();
        pwdStyle = LockSettings.getPwdStyle(this);
        if (pwdStyle != 3) {
            pwdFragment = new PwdFragment(this);

            if (pwdFragment != null) {
                pwdFragment.setmSurfaceView(cameraSurface);
            }

            // The fragment reports back here: cancel returns to the clock page, and a verified
            // unlock tears the lock down through dismiss() and then finish().
            pwdFragment.setPwdFragmentCallback(new PwdFragment.PwdFragmentCallback() {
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
            pages.add(pwdFragment);
        } else {
            pages.add(new ScreenLockBlankLayout(this));
        }
        lockView = new ScreenLockDefault(this);
        pages.add(lockView);

        pagerAdapter = new ViewPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(1, true);

        viewPager.setOffscreenPageLimit(2);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            // While dragging between page 0 and page 1 (position 0), the overlays fade with the
            // offset. Trace: halfway across, arg1 is 0.5, so both masks get alpha 0.5; fully on
            // page 0, arg1 is 0 and the alpha is 1.
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                if (arg0 == 0) {
                    if (lockView.notifications.size() <= 0) {
                        blurMask.setAlpha(0);
                        shadowMask.setAlpha(0);
                    }
                    blurMask.setAlpha(1 - arg1);
                    shadowMask.setAlpha(1 - arg1);
                }
            }

            // Reaching page 0 clears the "show unlock text" hint. With no password (style 3), that
            // swipe is the unlock itself, so the lock is dismissed and finished. With a password,
            // page 0 loads the fragment's ad.
            @Override
            public void onPageSelected(int arg0) {
                if (arg0 == 0) {
                    //unlock
                    PreferenceProvider.getStatShared(LockActivity.this).edit().putBoolean("is_show_unlock_text", false).commit();
                    if (pwdStyle == 3) {
                        FlurryStats.flurryDismissStat("common");
                        dismiss();
                        finish();
                    }

                    if (pwdFragment != null) {
                        pwdFragment.loadAd();
                    }

                } else if (pwdFragment != null) {
                    if (fingerUnlockBg != null) {
                        fingerUnlockBg.setVisibility(View.GONE);
                    }
                    if (zhenFingerUnlockBg != null) {
                        zhenFingerUnlockBg.setVisibility(View.GONE);
                    }
                    if (lockView.notifications.size() <= 0) {
                        blurMask.setAlpha(0);
                        shadowMask.setAlpha(0);
                    }

                    pwdFragment.showPasswordView();
                    pwdFragment.releaseCamera();
                }
            }
        });
    }

    /**
     * Chooses the fingerprint background from the stored type: 1 shows fingerUnlockBg, 2 shows
     * zhenFingerUnlockBg, and any other value, including the default 3, leaves both as they were.
     */
    public void isShowFingerprintBg() {
        SharedPreferences sp = PreferenceProvider.getFingerEnableShared(this);
        int realSoftType = sp.getInt("fingerprint_settings_real_soft_type", 3);
        if (realSoftType == 1) {
            if (fingerUnlockBg != null) {
                fingerUnlockBg.setVisibility(View.VISIBLE);
            }
            if (zhenFingerUnlockBg != null) {
                zhenFingerUnlockBg.setVisibility(View.GONE);
            }
        } else if (realSoftType == 2) {
            if (fingerUnlockBg != null) {
                fingerUnlockBg.setVisibility(View.GONE);
            }
            if (zhenFingerUnlockBg != null) {
                zhenFingerUnlockBg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Acquiring the lock with ACQUIRE_CAUSES_WAKEUP turns the screen on, and releasing it at once
     * leaves the normal screen timeout in charge. This only happens when the hour is above 6, so
     * hours 0 to 6 are skipped and 7 onward wakes.
     */
    public void lightScreen() {
        if (AppUtils.getHourInDay() > 6 && wakeLock != null) {
            try {
                wakeLock.acquire();
                wakeLock.release();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Left empty so the system back action cannot close the lock; back handling goes through the
     * root view's key listener instead.
     */
    @Override
    public void onBackPressed() {
        //block it
    }

    /**
     * Orders setup so that state needed by the views exists before setContentView and initView:
     * the screen state, the ad chain, the wallpaper sync, the wake lock, the window bar styling
     * and today's refresh count. The call listener, event bus and executor come after the views
     * exist.
     */
    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        firstShow = true;
        // The lock service's monitor is the live source for the screen state; without a running
        // service, the launching intent's extra is used, and it defaults to false.
        if (ScreenLockService.getInstance() != null) {
            screenOn = ScreenLockMonitor.getInstance(ScreenLockService.getInstance()).isScreenOn();
        } else {
            screenOn = getIntent().getBooleanExtra("is_screen_on", false);
        }

        if (ServerConfigHelper.isLoadUnlockInterstitial(this) && !adLoadRequested) {
            adLoadRequested = true;
            loadAdPriorityList();
            loadInterstitialAd();
        }

        wallpaperMarketSync = new WallpaperRepository(this);
        // Starts a server sync only when the last one is at least four hours old; see
        // syncWallpaperMarket.
        syncWallpaperMarket();

        if (PreferenceProvider.getSettingShared(this).getBoolean("main_setting_bright_screen", false)) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, "ScreenLock");
        }
        // From Lollipop, the bars are drawn transparent by the app; on KitKat, translucent flags
        // are used instead, because setting bar colours needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
            window.setNavigationBarColor(0);
        } else if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        todayRefreshTimes = getTodayRefreshTimes();

        setContentView(R.layout.activity_lock);
        cameraSurface = (SurfaceView) findViewById(R.id.surface_camera);
        // Together these window flags let the activity appear over the system keyguard and ask the
        // system to dismiss an insecure keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        initView();

        registerReceiver();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Only call state is subscribed here. The listener is removed in onDestroy unless a call
        // interrupted a showing lock.
        if (telephonyManager != null)
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        EventBus.getDefault().register(this);
        // A single worker thread that runs the notification-monitor resume from onResume off the
        // main thread. It is shut down in onDestroy.
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Releases native and player resources: the panorama bitmap, the event bus subscription, the
     * clock view, the panorama view, the video player and the wallpaper sync.
     */
    @Override
    protected void onDestroy() {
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
        } catch (Exception e) {
        }

        if (livePlayer != null) {
            livePlayer.onDestroy();
        }
        if (wallpaperMarketSync != null) {
            wallpaperMarketSync.destroy();
        }
        // When a call interrupted a visible lock (isCalling and resumeAfterCall), the call
        // listener stays registered so the idle callback can start a new LockActivity after the
        // call ends.
        if (telephonyManager != null && !(isCalling && resumeAfterCall)) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (executor != null) {
            executor.shutdown();
        }
        super.onDestroy();
    }

    /**
     * The three lock events behave the same way: when a relaunch flag is pending, all four flags
     * are cleared and a fresh LockActivity is started. That start goes through the override below,
     * which also dismisses this one.
     */
    public void onEvent(ScreenLockEvent event) {
        if (relaunchFlagD || relaunchFlagE || relaunchFlagF || relaunchFlagG) {
            relaunchFlagD = false;
            relaunchFlagE = false;
            relaunchFlagF = false;
            relaunchFlagG = false;
            Intent i = new Intent(this, LockActivity.class);
            startActivity(i);
        }
    }

    public void onEvent(ScreenLockRefreshEvent event) {
        if (relaunchFlagD || relaunchFlagE || relaunchFlagF || relaunchFlagG) {
            relaunchFlagD = false;
            relaunchFlagE = false;
            relaunchFlagF = false;
            relaunchFlagG = false;
            Intent i = new Intent(this, LockActivity.class);
            startActivity(i);
        }
    }

    public void onEvent(LockRefreshEvent event) {
        if (relaunchFlagD || relaunchFlagE || relaunchFlagF || relaunchFlagG) {
            relaunchFlagD = false;
            relaunchFlagE = false;
            relaunchFlagF = false;
            relaunchFlagG = false;
            Intent i = new Intent(this, LockActivity.class);
            startActivity(i);

        }
    }

    /**
     * Only isCalling is restored. isShowing is forced false so that the resume after recreation
     * runs show() in full.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isCalling = savedInstanceState.getBoolean("isCalling");
        isShowing = false;
    }

    /**
     * Refreshes the server configuration and shows the lock unless the permission guide dialog is
     * on screen. It then reports statistics and resumes notification monitoring on the executor.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initServerConfigration();
        if (permissionGuideDialog == null || !permissionGuideDialog.isShowing()) {
            show();
        }

        reportLockStats();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                PermissionUtils.resumeNotificationMonitor(LockActivity.this);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isShowing", isShowing);
        outState.putBoolean("isCalling", isCalling);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Opens the camera app saved as "package;activity". Trace: "pkg;pkg.Main" splits into
     * ComponentName("pkg", "pkg.Main"). With no saved choice, or when the launch throws, the saved
     * value is cleared and the chooser dialog is shown instead. relaunchFlagD is set in every
     * case, so the next lock event brings the lock back.
     */
    public void openCamera() {

        SharedPreferences sharedPref = PreferenceProvider.getSettingShared(this);
        String defaultCamera = sharedPref.getString("default_camera", "");

        boolean success = false;
        if (TextUtils.isEmpty(defaultCamera)) {
            if (cameraDialog == null) {
                cameraDialog = new CameraSelectDialog(this);
                cameraDialog.setCancelCallback(cameraCancelCallback);
                cameraDialog.setCancelable(false);
            }
            if (!cameraDialog.isShowing()) {
                cameraDialog.show();
            }
        } else {
            String[] camera = defaultCamera.split(";");
            // launch the chosen camera app
            Intent intent = new Intent();
            // The application context is not an activity, so NEW_TASK is needed for this start.
            // Because the call does not go through this activity's startActivity override,
            // dismiss() is called explicitly below.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(camera[0], camera[1]));
            try {
                getApplicationContext().startActivity(intent);
                success = true;
            } catch (Exception e) {
                sharedPref.edit().putString("default_camera", "").apply();
                if (cameraDialog == null) {
                    cameraDialog = new CameraSelectDialog(this);
                    cameraDialog.setCancelCallback(cameraCancelCallback);
                    cameraDialog.setCancelable(false);
                }
                if (!cameraDialog.isShowing()) {
                    cameraDialog.show();
                }
            }
        }

        relaunchFlagD = true;
        // After a successful launch, dismiss waits 1000 ms so the camera can come up before the
        // lock stops its listeners; on failure, it dismisses at once.
        if (success) {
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
     * Subscribes screenReceiver to screen, user-present, clock tick, battery, Wi-Fi state and
     * signal, and the app's notification actions. The maximum priority only affects ordered
     * broadcasts. dismiss() unregisters it, and show() registers it again.
     */
    public void registerReceiver() {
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
     * Broken-glass background: a black root with only the broken image, loaded by Glide with no
     * animation or placeholder. The video, panorama and blur layers are all hidden.
     */
    public void setBrokenBg() {
        playerContainer.setVisibility(View.GONE);
        vrContainer.setVisibility(View.GONE);
        brokenImage.setVisibility(View.VISIBLE);
        rootView.setBackgroundColor(Color.BLACK);
        blurMask.setVisibility(View.GONE);
        Glide.with(this)
                .load(WallpaperUtils.getBrokenBgPath(this))
                .dontAnimate()
                .placeholder(0)
                .into(brokenImage);
    }

    /**
     * Still-image background. The broken overlay appears only when the broken state is set. The
     * saved wallpaper is used when both paths are non-empty and the normal file exists, and the
     * blur copy is added only if its file exists as well. Otherwise the guide image is used and
     * the blur is hidden. Any Throwable, such as a decode running out of memory, also hides the
     * blur.
     */
    public void setNormalBg() {

        if (WallpaperUtils.getBrokenState(this)) {
            brokenImage.setVisibility(View.VISIBLE);
            try {
                brokenImage.setImageBitmap(BitmapFactory.decodeFile(WallpaperUtils.getBrokenBgPath(this)));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            brokenImage.setVisibility(View.GONE);
        }
        vrContainer.setVisibility(View.GONE);
        playerContainer.setVisibility(View.GONE);
        rootView.setVisibility(View.VISIBLE);
        blurMask.setVisibility(View.VISIBLE);
        try {
            if (!TextUtils.isEmpty(normalWallpaperPath) && !TextUtils.isEmpty(blurWallpaperPath)) {
                if (new File(normalWallpaperPath).exists()) {
                    rootView.setBackground(new BitmapDrawable(BitmapFactory.decodeFile(normalWallpaperPath)));
                    if (new File(blurWallpaperPath).exists()) {
                        blurMask.setBackground(new BitmapDrawable(BitmapFactory.decodeFile(blurWallpaperPath)));
                    } else {
                        blurMask.setVisibility(View.GONE);
                    }
                } else {
                    rootView.setBackground(new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_guide_bg)));
                    blurMask.setVisibility(View.GONE);
                }
            } else {
                rootView.setBackground(new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_guide_bg)));
                blurMask.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            blurMask.setVisibility(View.GONE);
        }
    }

    /**
     * Video background: the blurred frame is shown through Glide with full disk caching when its
     * file exists. A new LivePlayer is bound to the live surface, then given the saved source,
     * started and set to the saved volume choice. It is resumed only while the screen is on, so a
     * lock built with the screen off stays paused until the screen turns on.
     */
    public void setVideoBg() {
        if (WallpaperUtils.getBrokenState(this)) {
            brokenImage.setVisibility(View.VISIBLE);
            try {
                brokenImage.setImageBitmap(BitmapFactory.decodeFile(WallpaperUtils.getBrokenBgPath(this)));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            brokenImage.setVisibility(View.GONE);
        }
        vrContainer.setVisibility(View.GONE);

        try {
            String blurPath = WallpaperUtils.getLiveWallpaperBlurPath(this);
            File blurFile = new File(blurPath);
            if (blurFile.exists()) {
                blurMask.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(blurPath)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .placeholder(0)
                        .into(blurMask);

            } else {
                blurMask.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            blurMask.setVisibility(View.GONE);
            e.printStackTrace();
        }
        liveSurface = (SurfaceView) rootView.findViewById(R.id.live_view);
        livePlayer = new LivePlayer();
        livePlayer.setDisplay(new SurfaceDisplay(liveSurface));
        playerContainer.setVisibility(View.VISIBLE);
        try {
            livePath = WallpaperUtils.getLiveWallpaperPath(this);
            livePlayer.setSource(livePath);
            livePlayer.play();
            if (WallpaperUtils.getLiveWallpaperVoice(this)) {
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
     * Panorama background. The view is created and added to its container only once and then
     * reused. The blur layer follows the blur file's existence. Stereo over-under input is used
     * with the view's buttons disabled, and the image is decoded on a new thread through
     * loadVrImage.
     */
    public void setVrBg() {
        if (vrView == null) {
            vrView = new VrPanoramaView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout
                    .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            vrContainer.addView(vrView, params);
        }
        if (WallpaperUtils.getBrokenState(this)) {
            brokenImage.setVisibility(View.VISIBLE);
            try {
                brokenImage.setImageBitmap(BitmapFactory.decodeFile(WallpaperUtils.getBrokenBgPath(this)));

            } catch (Throwable e) {
                e.printStackTrace();
            }

        } else {
            brokenImage.setVisibility(View.GONE);
        }
        vrContainer.setVisibility(View.VISIBLE);
        playerContainer.setVisibility(View.GONE);
        try {
            String blurPath = WallpaperUtils.getVRWallpaperBlurPath(this);
            File blurFile = new File(blurPath);
            if (blurFile.exists()) {
                blurMask.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(blurPath)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .placeholder(0)
                        .into(blurMask);
            } else {
                blurMask.setImageBitmap(null);
                blurMask.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            blurMask.setImageBitmap(null);
            blurMask.setVisibility(View.GONE);
            e.printStackTrace();
        }


        vrOptions = new VrPanoramaView.Options();
        vrOptions.inputType = VrPanoramaView.Options.TYPE_STEREO_OVER_UNDER;
        vrView.setFullscreenButtonEnabled(false);
        vrView.setInfoButtonEnabled(false);
        vrView.setStereoModeButtonEnabled(false);
        vrView.setEventListener(new VrEventListener());
        vrWallpaperPath = WallpaperUtils.getVRWallpaperPath(this);
        new Thread(loadVrImage).start();
    }

    /**
     * Brings the visible lock in line with the stored settings. Within the same wallpaper kind,
     * only a changed path triggers a reload; otherwise the player or view just resumes. A
     * different kind tears down the panorama view or video player before building the new
     * background. Afterwards it marks the lock as showing and decides whether to start fingerprint
     * listening.
     */
    public void show() {
        // Re-entry guard: while already showing, or during a call, nothing is re-registered or
        // restarted. onRestoreInstanceState restores only isCalling, so a recreated activity keeps
        // honouring a call in progress.
        if (isShowing || isCalling) {
            return;
        }
        // Refreshes the system keyguard state before the clock view updates its fingerprint
        // status, so that status reflects the current state.
        if (lockView != null) {
            FingerprintProvider.getFingerprintManager("com.lionmobi.screenlocker.fingerprint_native")
                    .checkOSKeyGuardState(this);
            lockView.updateFingerprintStatus();
        }

        try {
            registerReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String type = WallpaperUtils.getWallpaperType(this);
        if (type.equals("vr_type")) {
            String path = WallpaperUtils.getVRWallpaperPath(this);
            if (wallpaperType.equals(type)) {
                if (!path.equals(vrWallpaperPath)) {
                    vrWallpaperPath = path;
                    new Thread(loadVrImage).start();
                } else {
                    if (vrView != null) {
                        vrView.resumeRendering();
                    }

                }

            } else {
                // The old video is released only when its container is visible, which is how the
                // code tells that a video background is active.
                if (playerContainer != null && playerContainer.getVisibility() == View.VISIBLE) {
                    try {
                        livePlayer.onDestroy();
                        livePlayer = null;
                    } catch (Exception e) {
                    }
                }
                wallpaperType = type;
                vrWallpaperPath = path;

                setVrBg();
            }
        } else if (type.equals("live_type")) {
            String path = WallpaperUtils.getLiveWallpaperPath(this);
            if (wallpaperType.equals(type)) {
                // A new video path is handled by tearing down the current playback and setting the
                // new source on the same player, then applying the volume choice before resuming
                // and playing.
                if (!path.equals(livePath)) {
                    try {
                        livePath = path;
                        livePlayer.onDestroy();
                        livePlayer.setSource(livePath);
                        if (WallpaperUtils.getLiveWallpaperVoice(this)) {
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
                    } catch (Exception e) {
                    }
                }
            } else {
                wallpaperType = type;
                // Leaving the panorama destroys the view and clears the container; setVrBg will
                // then build a fresh view.
                if (vrView != null) {
                    vrView.pauseRendering();
                    vrView.shutdown();
                    vrView = null;
                    vrContainer.removeAllViews();
                }

                livePath = path;
                setVideoBg();
            }

        } else if (type.equals("broken_type")) {
            // Nothing changes when the broken background is already active, because its image path
            // is read again only by setBrokenBg.
            if (!wallpaperType.equals(type)) {

                wallpaperType = type;
                if (vrView != null && vrContainer.getVisibility() == View.VISIBLE) {
                    vrView.pauseRendering();
                    vrView.shutdown();
                    vrView = null;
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
        } else {
            String normalPath = PreferenceProvider.getStatShared
                    (this).getString("current_wallpaper_normal_path", "");
            String blurPath = PreferenceProvider.getStatShared(this).getString
                    ("current_wallpaper_blur_path", "");
            if (wallpaperType.equals(type)) {
                // Either changed path triggers a redraw, so changing only the blur copy also
                // updates the background.
                if (!normalPath.equals(normalWallpaperPath) || !blurPath.equals(blurWallpaperPath)) {
                    normalWallpaperPath = normalPath;
                    blurWallpaperPath = blurPath;
                    setNormalBg();
                }

            } else {
                wallpaperType = type;
                if (vrView != null) {
                    vrView.pauseRendering();
                    vrView.shutdown();
                    vrView = null;
                    vrContainer.removeAllViews();
                }

                if (playerContainer != null && playerContainer.getVisibility() == View.VISIBLE) {
                    try {
                        livePlayer.onDestroy();
                        livePlayer = null;
                    } catch (Exception e) {
                    }
                }

                normalWallpaperPath = normalPath;
                blurWallpaperPath = blurPath;

                setNormalBg();
            }
        }
        try {
            isShowing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // First show: listening starts only when the screen is on and does not check the toggle.
        // Later shows start only when fingerprint unlock is enabled. Trace: a first show with the
        // screen off starts nothing, and the screen-on or user-present broadcast starts it later.
        if (firstShow) {
            firstShow = false;
            if (screenOn) {
                startFingerprintListen();
            }
        } else {
            if (isFingerprintEnabled()) {
                startFingerprintListen();
            }
        }
    }

    public void showBlurAndShadowMask() {
        if (blurMask != null) {
            blurMask.setAlpha(1);
        }
        if (shadowMask != null) {
            shadowMask.setAlpha(1);
        }
    }

    /**
     * Switches to the fingerprint view on page 0 and starts listening if enabled, reusing the
     * listener that startFingerprintListen keeps.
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
     * Locking scrolling keeps the user on the success view; the back-key handler also ignores the
     * key while the pager is not scrollable.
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


    public void showSystemUiBar(View view) {
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * Every start made through this activity also dismisses the lock, so lock listeners and
     * players stop whenever another screen takes over. This includes the relaunches and the
     * permission screen.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        dismiss();
    }

    /**
     * 4 * 60 * 60 * 1000 is 14,400,000 ms, or four hours. A stored time of 0 always passes, so the
     * first run syncs.
     */
    public void syncWallpaperMarket() {
        long lastSync = PreferenceProvider.getWallpaperShared(this).getLong("stat_last_market_sync_time", 0);
        if (System.currentTimeMillis() - lastSync >= 4 * 60 * 60 * 1000) {
            wallpaperMarketSync.getAllWallPaperFromServer();
        }
    }

    /**
     * Called on every clock-tick broadcast (once a minute) to refresh the clock view.
     */
    public void updateTime() {
        if (lockView != null) {
            lockView.updateTime();
        }
    }


    /**
     * Call handling: ringing mutes a live wallpaper, off-hook hides the lock, and idle restores
     * it. Ringing and off-hook are ignored when the activity is finishing.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            if (lockView != null) {
                int level = SignalStrengthUtils.getSignalLevel(signalStrength);
                lockView.updateSignalStatus(level);
            }
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                // State 0 is idle. When the lock was showing as the call began: if this activity
                // is finishing, a new one is started with the screen marked on and this listener
                // is removed. Otherwise a live wallpaper is reloaded from livePath and played
                // again with the saved volume.
                case 0:
                    isCalling = false;
                    if (resumeAfterCall) {
                        if (isFinishing()) {
                            Intent i = new Intent(LockActivity.this, LockActivity.class);
                            i.putExtra("is_screen_on", true);
                            startActivity(i);
                            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                        } else {
                            String type = WallpaperUtils.getWallpaperType(LockActivity.this);
                            if (type.equals("live_type")) {
                                try {

                                    livePlayer.onDestroy();
                                    livePlayer.setSource(livePath);
                                    if (WallpaperUtils.getLiveWallpaperVoice(LockActivity.this)) {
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
                    if (isFinishing()) {
                        return;
                    } else {
                        isCalling = true;
                        // Remembers whether the lock was visible when the call came in, so the
                        // idle state knows whether to restore it.
                        resumeAfterCall = isShowing;
                        String type = WallpaperUtils.getWallpaperType(LockActivity.this);
                        if (type.equals("live_type")) {
                            livePlayer.CloseVolume();
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:

                    if (isFinishing()) {
                        return;
                    } else {
                        isCalling = true;
                        resumeAfterCall = isShowing;
                        // Answering or dialling hides the lock's listeners and players so the call
                        // screen can take over.
                        dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles all the broadcasts registered in registerReceiver. Battery, screen, user-present,
     * clock tick and Wi-Fi updates each refresh their part of the clock view or pause and resume
     * the wallpaper playback.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();


            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // Percent is level * 100 / scale with integer division. Trace: level 45 and scale
                // 50 give 90. Any plug type (AC, USB or wireless) counts as charging; the default
                // -1 means unplugged.
                int level = intent.getIntExtra("level", 100);
                int total = intent.getIntExtra("scale", 0);
                int realLevel;
                realLevel = level * 100 / total;
                int status = intent.getIntExtra("plugged", -1);
                switch (status) {
                    case BatteryManager.BATTERY_PLUGGED_AC:
                        charging = true;
                        break;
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
                    lockView.updateBatteryStatus(realLevel, charging);
                }
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                // Screen off pauses the panorama and the video and stops fingerprint listening to
                // save power; screen on reverses this.
                screenOn = false;
                try {
                    if (vrView != null && vrContainer.getVisibility() == View.VISIBLE) {
                        vrView.pauseRendering();
                    }
                } catch (Exception e) {
                }

                if (livePlayer != null) {
                    livePlayer.onPause();
                }
                if (fingerprintListener != null) {
                    fingerprintListener.stopsFingerPrintListen();
                }

            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                screenOn = true;
                try {
                    if (vrView != null && vrContainer.getVisibility() == View.VISIBLE) {
                        vrView.resumeRendering();
                    }
                } catch (Exception e) {
                }

                try {
                    if (livePlayer != null && "live_type".equals(wallpaperType)) {
                        livePlayer.onResume();
                    }
                } catch (Exception e) {
                }

                // With the screen on, listening is restarted here only when the lock utility
                // reports that the device is not at the lock screen and fingerprint unlock is
                // enabled. Otherwise it starts on user present.
                if (!LockScreenUtils.isInLockScreen(LockActivity.this) && isFingerprintEnabled
                        ()) {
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
                } catch (Exception e) {
                }
            } else if (action.equals("notification_open")
                    || "galaxy_iphone.lock_screen.screen_lock_wallpaper_live.ACTION_GET_NOTIFICATION_COMPLETE".equals(action)) {
                // notification actions need no handling here
            } else if (action.equals(Intent.ACTION_TIME_TICK)) {
                updateTime();
            } else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION) || action.equals(
                    WifiManager.RSSI_CHANGED_ACTION)) {
                if (lockView != null) {
                    WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    // calculateSignalLevel with 4 levels maps the current RSSI onto 0 to 3 bars
                    // for the Wi-Fi icon.
                    int level = WifiManager.calculateSignalLevel(wifi.getConnectionInfo().getRssi(), 4);
                    lockView.updateWifiStatus(level);
                }
            }
        }


    };
    /**
     * Accepting the permission guide opens the write-settings permission screen, starts polling
     * until access is granted, and records that the guide has been shown.
     */
    public PermissionSettingGuideDialog.DialogCallback permissionCallback = new PermissionSettingGuideDialog.DialogCallback() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onOkClick() {
            startActivity(new Intent(LockActivity.this, WriteSettingsPermissionActivity.class));
            checkPermission();
            permissionGuideShown = true;
        }
    };

    CameraSelectDialog.CancelCallback cameraCancelCallback = new CameraSelectDialog.CancelCallback() {
        @Override
        public void onCancel() {

        }
    };
    /**
     * Fingerprint results are acted on only while the activity is not finishing and the stored
     * type is 2; with types 1 or 3, the callbacks do nothing.
     */
    FingerprintManagerCompat.AuthenticationCallback fingerprintCallback = new FingerprintManagerCompat
            .AuthenticationCallback() {
        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            SharedPreferences sp = PreferenceProvider.getFingerEnableShared(LockActivity.this);
            int realSoftType = sp.getInt("fingerprint_settings_real_soft_type", 3);
            if (!isFinishing() && realSoftType == 2) {
                onFingerprintError();
            }
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            SharedPreferences sp = PreferenceProvider.getFingerEnableShared(LockActivity.this);
            int realSoftType = sp.getInt("fingerprint_settings_real_soft_type", 3);
            if (!isFinishing() && realSoftType == 2) {
                onFingerprintMatched();
            }
        }
    };

    /**
     * Drives the interstitial fallback chain. A failure moves to the next source in priorityList,
     * and a successful load hands the ad to the application, where finish() checks it before
     * posting ShowAdEvent.
     */
    AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int arg0) {
            super.onAdFailedToLoad(arg0);
            failedAdCount++;
            loadInterstitialAd();//load next ad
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
     * Load and click callbacks take no action, so a failed panorama load leaves the container
     * showing whatever was drawn before.
     */
    class VrEventListener extends VrPanoramaEventListener {
        private VrEventListener() {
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

    /**
     * Gesture callbacks that finish the activity on touch: down, show-press, single tap, scroll
     * and long press all call finish(). A fling finishes only when it moves right with a
     * horizontal speed above 4 pixels per second. Every callback returns false, so none of them
     * consumes the event.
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

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            try {
                finish();
            } catch (Exception ex) {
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
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // a fast enough fling to the right finishes the activity
            if (e2.getX() - e1.getX() > 0) {
                if (Math.abs(velocityX) > 4) {
                    try {
                        finish();
                    } catch (Exception ex) {
                    }
                }

            }
            return false;
        }

    };

    /**
     * Increments today's unlock count, stored as {"date":D,"unlock_times":N}. Trace: a stored date
     * equal to today with 4 writes 5; an older date, an empty value or unreadable JSON writes 1.
     * commit() writes synchronously, so the count is saved before finish() returns.
     */
    public void updateUnlockInfo() {
        SharedPreferences pref = PreferenceProvider.getStatShared(this);
        String supplementary = pref.getString("today_unlock_info", "");
        int times = 0;
        if (!TextUtils.isEmpty(supplementary)) {
            try {
                JSONObject jo = new JSONObject(supplementary);
                String date = jo.getString("date");
                String todayDate = AppUtils.getDateStringForToday();
                if (todayDate.equals(date)) {
                    times = jo.getInt("unlock_times");
                }
            } catch (Exception e) {
            }
        }
        try {
            JSONObject jo = new JSONObject();
            jo.put("date", AppUtils.getDateStringForToday());
            times += 1;
            jo.put("unlock_times", times);
            pref.edit().putString("today_unlock_info", jo.toString()).commit();
        } catch (Exception e) {
        }
    }

    /**
     * Index into priorityList of the next ad source to try. Only onAdFailedToLoad raises it, and
     * it is never reset, so each instance walks the list once.
     */
    private int failedAdCount = 0;
}
