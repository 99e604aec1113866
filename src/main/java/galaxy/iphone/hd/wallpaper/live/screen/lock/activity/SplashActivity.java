/*
 * Splash screen that tries ad networks in a server-supplied priority order, shows the first ad
 * that loads, and then forwards to a screen chosen from the launch intent's extras. onCreate
 * records launch stats, builds priorityList and starts loading at index 0. Each load failure bumps
 * failedAdCount and tries the next entry. A loaded ad is shown at once, or parked in pendingShowAd
 * while the device is still locked. Several delayed checks call launchNextScreen once no ad state
 * flag is set, and intentStarted makes sure that navigation happens only once.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.EZLockerApplication;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.ArcProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdConfig;
import unnamed.PhotoAdItem;
import unnamed.Section;
import unnamed.FingerprintProvider;
import unnamed.FingerprintAuthHelper;
import unnamed.WallpaperRepository;
import unnamed.AdUtils;
import unnamed.WallpaperUtils;
import unnamed.FlurryStats;
import unnamed.PriorityProvider;
import unnamed.ServerConfigHelper;
import unnamed.PreferenceProvider;
import unnamed.LockScreenUtils;

public class SplashActivity extends BaseActivity {
    /**
     * Source tag read from the "from" extra, which picks the routing branch in launchNextScreen.
     */
    private String from;
    private long startTime = 0;
    private AdConfig config;
    /**
     * Set in onCreate when the activity opens over the lock screen; in that case the timeout
     * checks wait for the unlock broadcast and onResume instead of starting right away.
     */
    private boolean inLockScreen = false;
    private boolean userPresent = false;
    private boolean resumedFromLock = false;
    /**
     * Set when an ad loads while the device is locked and the user has not unlocked; the ad is
     * shown later, from the unlock receiver or onResume.
     */
    private boolean pendingShowAd = false;
    private boolean skipped = false;
    /**
     * Once true, the ad load callbacks ignore any ad that arrives later, because they all require
     * !timedOut before populating or showing.
     */
    private boolean timedOut = false;

    PhotoAdItem wallpaperInfo = null;

    Section themeInfo = null;
    List<String> priorityList;
    private boolean newUser = false;
    private FrameLayout admobLayout;
    private View topAdLayout;
    private TextView skipSecText;
    private View loadingLayout;
    private ProgressBar loadingProgressBar;

    /**
     * Both this receiver and onResume need userPresent and resumedFromLock to be true, so
     * whichever event comes second (unlock broadcast or resume) either starts the 3.5 second
     * fallback or shows the ad that was parked while locked.
     */
    private BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                userPresent = true;
                if (!clickedAd && resumedFromLock) {
                    // With no ad state flag set yet, this waits 3500 ms for an ad before giving
                    // up.
                    if (!nativeAdLoaded && !interstitialLoaded && !secondaryAdLoaded && !tertiaryAdLoaded && !adLoadPending && !interstitialMode) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // If an ad arrived during the wait, the activity stays on screen,
                                // but timedOut is still set so any later ad callbacks are ignored.
                                if (!nativeAdLoaded && !adLoadPending && !secondaryAdLoaded && !tertiaryAdLoaded && !interstitialLoaded && !interstitialMode) {
                                    timedOut = true;
                                    launchNextScreen();
                                } else
                                    timedOut = true;
                            }
                        }, 3500);
                    } else if (pendingShowAd)
                        showAdOrLaunch();
                }
            }
        }
    };

    private LinearLayout linearAdView;

    /**
     * Routes to the destination screen from the launch intent's extras. The extras are re-read on
     * each call, and intentStarted limits navigation to one time, because timers, the skip button,
     * ad callbacks and onResume can all call this. For example, from="swipe" with toWhere="upload"
     * opens UploadActivity with CLEAR_TOP and from="swipe", while an unknown toWhere only finishes
     * this activity.
     */
    private void launchNextScreen() {
        this.wallpaperInfo = (PhotoAdItem) getIntent().getSerializableExtra("ScreenLockPhotoInfo");
        themeInfo = (Section) getIntent().getSerializableExtra("ScreenLockThemeInfo");
        from = getIntent().getStringExtra("from");
        if (!intentStarted) {
            intentStarted = true;
            String toWhere = "";
            Intent intent = new Intent();
            if ("swipe".equals(from)) {
                toWhere = this.getIntent().getStringExtra("toWhere");
                if ("main".equals(toWhere)) {
                    intent = new Intent(this, Main2Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("toWhere", "toWhere");
                } else if ("upload".equals(toWhere)) {
                    intent = new Intent(this, UploadActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("from", "swipe");
                } else if ("recommend".equals(toWhere)) {
                    intent = new Intent(this, DailyWallpaperRecommend.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else if ("user".equals(toWhere)) {
                    intent = new Intent(this, Main2Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("toWhere", "user");
                } else if ("make_3d".equals(toWhere)) {
                    intent = new Intent(this, Custom3dActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("from", "swipe");
                } else {
                    finish();
                    return;
                }
            } else if ("hot_notification".equals(from) || "new_notification".equals(from)) {
                intent = new Intent(this, DailyWallpaperRecommend.class);
                intent.putExtra("from", from);
            } else if ("recommend_notification".equals(from)) {
                FlurryStats.flurryRecommendNotification("click");
                PhotoAdItem item = (PhotoAdItem) getIntent().getSerializableExtra("RecommendWallpaper");
                // The preview activity is picked from the item's progress value: 104 selects
                // ThridimenPreviewActivity and any other value selects WallpaperPerviewActivity.
                intent.setClass(this, item.progress == 104 ? ThridimenPreviewActivity.class : WallpaperPerviewActivity.class);
                intent.putExtra("wallpaper_info", item);
                intent.putExtra("from", "recommend_notification");
                // This branch and the theme-notification branch start the activity and return
                // early instead of falling through to the shared start below.
                startActivity(intent);
                finish();
                return;
            } else if ("new_theme_notification".equals(from)) {
                Section b = (Section) getIntent().getSerializableExtra("wallpaper_theme");
                intent = new Intent(this, EventActivity.class);
                intent.putExtra("wallpaper_theme", b);
                intent.putExtra("from", "notification");
                startActivity(intent);
                finish();
                return;
            } else if (wallpaperInfo != null) {
                intent.setClass(this, wallpaperInfo.progress == 104 ? ThridimenPreviewActivity.class : WallpaperPerviewActivity.class);
                intent.putExtra("wallpaper_info", wallpaperInfo);
                intent.putExtra("from", "ScreenLockRecommendAdapter");
            } else if (themeInfo != null) {
                intent.setClass(this, EventActivity.class);
                intent.putExtra("wallpaper_theme", themeInfo);
                intent.putExtra("from", "ScreenLockRecommendAdapter");
            } else {
                // When no extras match: below API 23 the main screen always opens. Otherwise the
                // guide opens until the "launch_guide" flag in the stat preferences is true.
                if (Build.VERSION.SDK_INT < 23) {
                    intent = new Intent(this, Main2Activity.class);
                } else if (PreferenceProvider.getStatShared(this).getBoolean("launch_guide", false)) {
                    intent = new Intent(this, Main2Activity.class);
                } else {
                    intent = new Intent(this, GuideStartActivity.class);
                }
            }

            Intent finalIntent = intent;

            startActivity(finalIntent);
            finish();
        }
    }

    /**
     * Guard so that only one destination activity is started, even when several paths race to
     * launchNextScreen.
     */
    boolean intentStarted = false;

    /**
     * Set when an ad is clicked or an interstitial is shown, so that onResume, which runs when the
     * user comes back from the ad, moves on to the next screen.
     */
    private boolean clickedAd = false;
    private boolean nativeAdLoaded = false;
    private boolean interstitialLoaded = false;
    private boolean adLoadPending = false;
    private boolean secondaryAdLoaded = false;
    private boolean tertiaryAdLoaded = false;
    private boolean adDisplayed = false;
    private boolean adFinished = false;


    /**
     * Number of failed loads so far; it is also the index of the next priorityList entry to try.
     */
    private int failedAdCount = 0;

    /**
     * Starts loading the ad type stored at this priority index. An index past the end, or a null
     * list, stops the chain; the timeout paths then handle navigation. Example with the default
     * list [admob, admob_interstitial]: index 0 loads a native ad; if that fails, index 1 loads an
     * interstitial; if that also fails, index 2 is out of range and nothing more is loaded.
     */
    private void loadAdAtIndex(int index) {
        try {
            if (index >= priorityList.size())
                return;
        } catch (Exception e) {
            return;
        }
        try {
            String currentAdType = "admob";
            try {
                // If the lookup throws, currentAdType keeps its "admob" default.
                currentAdType = priorityList.get(index);
            } catch (Exception e) {
            }
            if ("admob".equalsIgnoreCase(currentAdType)) {
                // New users get the alternative native layout and ad unit, returning users get the
                // regular one.
                if (newUser) {
                    loadNewNativeAd();
                } else
                    loadNativeAd();
            } else if ("none".equalsIgnoreCase(currentAdType)) {
                // A "none" entry hides the container and does not advance the chain.
                hideAdContainer();
            } else if ("admob_interstitial".equalsIgnoreCase(currentAdType)) {
                // A fresh InterstitialAd is created for each attempt; its results come back
                // through interstitialListener.
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
                interstitialAd.setAdListener(interstitialListener);
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            } else {
                // Unknown type names fall back to the regular native ad.
                loadNativeAd();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Inflates the splash native ad layout, fills it from the loaded ad, and replaces any earlier
     * content of layout_admob. The container stays hidden while linearAdView is showing.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd) {
        admobLayout = (FrameLayout) findViewById(R.id.layout_admob);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.admob_splash_native_ad, null);
        AdUtils.populateUnifiedNativeAdView(nativeAd, adView);
        admobLayout.removeAllViews();
        admobLayout.addView(adView);
        admobLayout.setVisibility(linearAdView != null && linearAdView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Reveals the skip control with its arc fully drawn (100), unless the user has already
     * skipped. Errors are only printed, so a missing view cannot block the ad display that called
     * this.
     */
    private void showSkipButton() {
        try {
            if (!skipped) {
                findViewById(R.id.skip_layout).setVisibility(View.VISIBLE);
                skipSecText.setVisibility(View.VISIBLE);
                ArcProgressBar arcProgressBar = (ArcProgressBar) findViewById(R.id.arc_skip);
                arcProgressBar.setProgress(100.0F);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private InterstitialAd interstitialAd;
    private boolean interstitialMode = false;
    private InterstitialAd pendingInterstitial = null;

    /**
     * Listener for the interstitial entry of the priority chain; only failure and load carry any
     * logic.
     */
    AdListener interstitialListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            // On failure, the next priority entry is tried, as the native listeners do.
            failedAdCount++;
            loadAdAtIndex(failedAdCount);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // An interstitial that finishes loading after navigation or a timeout is dropped.
            if (interstitialAd != null && !intentStarted && !timedOut) {
                interstitialLoaded = true;
                if (inLockScreen && !userPresent)
                    pendingShowAd = true;
                else {
                    showAdOrLaunch();
                }
            }

        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }
    };

    /**
     * Shows the loading bar for new users and fills it over the given duration. The animator runs
     * from 0 to 10000, the same range as the bar's max, so the bar is full when the animation
     * ends. At the end, navigation happens only if no ad state flag was set. Otherwise the loaded
     * ad stays up until it is skipped or clicked.
     */
    private void startLoadingAnimation(int duration) {
        loadingLayout = findViewById(R.id.rl_loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingProgressBar = findViewById(R.id.loading_progress_bar);
        loadingProgressBar.setMax(10000);

        ValueAnimator va = ValueAnimator.ofInt(0, 10000);
        va.setDuration(duration);

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                loadingProgressBar.setProgress((int) animation.getAnimatedValue());
            }
        });
        va.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                loadingLayout.setVisibility(View.INVISIBLE);

                if (!nativeAdLoaded && !adLoadPending && !secondaryAdLoaded && !tertiaryAdLoaded && !interstitialLoaded && !interstitialMode) {
                    timedOut = true;
                    launchNextScreen();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        va.start();
    }

    /**
     * Same as populateNativeAd, but uses the new-user native layout.
     */
    private void populateNewNativeAd(UnifiedNativeAd nativeAd) {
        admobLayout = (FrameLayout) findViewById(R.id.layout_admob);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.admob_splash_new_native_ad, null);
        AdUtils.populateUnifiedNativeAdView(nativeAd, adView);
        admobLayout.removeAllViews();
        admobLayout.addView(adView);
        admobLayout.setVisibility(linearAdView != null && linearAdView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Back presses are swallowed while the splash is up, so the user cannot leave before the
     * routing runs.
     */
    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //检测是否支持系统的指纹解锁
        FingerprintAuthHelper fingerPrintManager = FingerprintProvider.getFingerprintManager("com.lionmobi.screenlocker.fingerprint_native");
        fingerPrintManager.setupFPApi(this);
        // The hardware check result is saved in the finger-enable preferences under
        // "is_hardware_detected" for use elsewhere.
        boolean fingerprintEnable = fingerPrintManager.isHardwareDetected();

        // The new-user check runs before the first-launch time is updated, so it reflects the
        // state before this launch.
        newUser = WallpaperUtils.isNewUser(this);
        WallpaperUtils.updateUserFirstLaunchTime(this);
        PreferenceProvider.getFingerEnableShared(this).edit().putBoolean("is_hardware_detected", fingerprintEnable).apply();
        // On API 21 and up, the layout is drawn under transparent status and navigation bars. On
        // API 19 and 20, the translucent window flags give a similar full-screen look.
        if (Build.VERSION.SDK_INT >= 21) {
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
            w.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Over the lock screen, an ACTION_USER_PRESENT receiver with the highest priority is
        // registered to learn when the user unlocks; onDestroy unregisters it.
        if (LockScreenUtils.isInLockScreen(this)) {
            inLockScreen = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            intentFilter.setPriority(Integer.MAX_VALUE);
            registerReceiver(unlockReceiver, intentFilter);
        } else
            inLockScreen = false;

        SharedPreferences statShared = PreferenceProvider.getStatShared(this);
        int lanuchTimes = statShared.getInt("lanuch_times", 0);
        lanuchTimes++;
        // commit() writes the incremented launch count synchronously.
        statShared.edit().putInt("lanuch_times", lanuchTimes).commit();


        // If the server config has no ad section, a default AdConfig is used, so later reads of
        // autoSkipEnabled and autoSkipDelay do not hit null.
        config = ServerConfigHelper.getServerConfigration(this).adConfig;
        if (config == null) {
            config = new AdConfig();
        }
        setContentView(R.layout.activity_splash);
        topAdLayout = findViewById(R.id.top_ad_layout);

        WallpaperUtils.setUpDailyRecommendShortCut(this);

        // The priority list must exist before restartAdLoading reads index 0.
        loadPriorityList();

        initAds();

        restartAdLoading();

        skipSecText = (TextView) findViewById(R.id.skip_sec_text);
        // Skipping marks skipped, which stops showSkipButton from re-showing the control, and then
        // navigates right away.
        findViewById(R.id.skip_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipped = true;
                findViewById(R.id.skip_layout).setVisibility(View.GONE);
                launchNextScreen();
            }
        });

        startTime = System.currentTimeMillis();
        timedOut = false;
        // The timeout starts here only when not on the lock screen. There, onResume or the unlock
        // receiver starts a shorter 3.5 second wait after unlock.
        if (!inLockScreen) {
            if (newUser) {
                // New users see the 10 second loading bar, which also works as their timeout.
                startLoadingAnimation(10000);
            } else {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // After 6.5 seconds, a returning user with no ad loaded is sent on. If an
                        // ad loaded, the splash stays until skip or click.
                        if (!nativeAdLoaded && !adLoadPending && !secondaryAdLoaded && !tertiaryAdLoaded && !interstitialLoaded && !interstitialMode) {
                            timedOut = true;
                            launchNextScreen();
                        }
                    }
                }, 6500);

            }
        }

        // Records the first time this screen was shown; later launches keep the original value.
        if (!PreferenceProvider.getStatShared(this).contains("screen_lock_showed")) {
            PreferenceProvider.getStatShared(this).edit().putLong("screen_lock_showed", System.currentTimeMillis()).commit();
        }

        String s = WallpaperUtils.getAllBlackPaperPath(this);
        File file = new File(s);
        // Creates a small all-black wallpaper file once, on a background thread, so the bitmap
        // work and file write stay off the main thread.
        if (!file.exists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bm = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_4444);
                    Canvas canvas = new Canvas(bm);
                    canvas.drawColor(Color.BLACK);
                    String s = WallpaperUtils.getAllBlackPaperPath(SplashActivity.this);
                    WallpaperUtils.saveBitmapAsFile(bm, s);
                    bm.recycle();
                }
            }).start();
        }

        updateHotKeys();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered only when opened over the lock screen, and unregistering a
        // receiver that was never registered throws IllegalArgumentException, so the failure is
        // swallowed.
        try {
            unregisterReceiver(unlockReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back after an ad was clicked or an interstitial was shown continues to the
        // destination.
        if (clickedAd) {
            launchNextScreen();
        } else {
            if (inLockScreen) {
                // Marks that the activity has resumed while locked. The unlock receiver needs this
                // to be true before it acts.
                resumedFromLock = true;
                if (userPresent) {
                    if (!adLoadPending && !nativeAdLoaded && !secondaryAdLoaded && !tertiaryAdLoaded && !interstitialLoaded && !interstitialMode) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!nativeAdLoaded && !adLoadPending && !secondaryAdLoaded && !tertiaryAdLoaded && !interstitialLoaded && !interstitialMode) {
                                    timedOut = true;
                                    launchNextScreen();
                                } else
                                    timedOut = true;
                            }
                        }, 3500);
                    } else if (pendingShowAd) {
                        // Returns early so that clickedAd is not reset after the interstitial path
                        // of showAdOrLaunch sets it.
                        showAdOrLaunch();
                        return;
                    }
                }
            }
        }

        // Clears the click flag for this resume; intentStarted still prevents a second navigation.
        clickedAd = false;

    }

    /**
     * Re-runs the priority list setup.
     */
    private void initAds() {
        loadPriorityList();
    }

    /**
     * Only returning users get the server-side "SPLASH_AD" priority list. New users, a failed
     * fetch, or an empty list all fall back to [admob, admob_interstitial].
     */
    private void loadPriorityList() {
        if (!newUser)
            try {
                priorityList = PriorityProvider.initInstance(getApplicationContext(), (EZLockerApplication) getApplication()).getPriorityList(getApplicationContext(), "SPLASH_AD");
            } catch (Exception e) {
                e.printStackTrace();
            }
        if (priorityList == null || priorityList.size() == 0) {
            priorityList = new ArrayList<String>();
            priorityList.add("admob");
            priorityList.add("admob_interstitial");
        }
    }

    /**
     * Resets the failure counter so the chain starts again from the top priority entry.
     */
    private void restartAdLoading() {
        failedAdCount = 0;
        loadAdAtIndex(failedAdCount);
    }

    /**
     * Hides only linearAdView; layout_admob keeps its visibility.
     */
    private void hideAdContainer() {
        if (linearAdView != null) {
            linearAdView.setVisibility(View.GONE);
            return;
        }
    }


    /**
     * Shows whichever ad is ready. A loaded interstitial is shown full screen and sets clickedAd,
     * so the next onResume navigates. Otherwise the top ad area and skip button appear, and the
     * method returns without setting clickedAd, leaving the user on the splash. Any Throwable
     * while showing falls back to navigating.
     */
    private void showAdOrLaunch() {
        try {

            try {
                if (interstitialLoaded) {
                    interstitialAd.show();
                } else if (!interstitialMode) {
                    topAdLayout.setVisibility(View.VISIBLE);
                    showSkipButton();
                    if (adLoadPending) {
                        // If auto-skip is enabled, navigation is scheduled after autoSkipDelay
                        // milliseconds, unless the ad was clicked first.
                        if (config.autoSkipEnabled) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!clickedAd)
                                        launchNextScreen();
                                }
                            }, config.autoSkipDelay);
                        }
                    }
                    return;
                } else {
                    pendingInterstitial.show();
                }
                clickedAd = true;
            } catch (Throwable t) {
                launchNextScreen();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loads the regular native ad using the server-configured "SPLASH_AD" ad unit id, falling back
     * to the default id. A loaded ad is shown or parked, a click sets clickedAd, and a failure
     * moves to the next priority entry.
     */
    private void loadNativeAd() {
        String adId = ServerConfigHelper.getAdmobAdId(this, "SPLASH_AD", "YOUR_ADMOB_NATIVE_AD_UNIT_ID");
        AdLoader.Builder builder = new AdLoader.Builder(this, adId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {

                try {
                    // Ads that arrive after navigation or a timeout are ignored; nativeAdLoaded is
                    // set only after the view is filled.
                    if (nativeAd != null && !intentStarted && !timedOut) {
                        populateNativeAd(nativeAd);
                        nativeAdLoaded = true;

                        if (inLockScreen && !userPresent)
                            pendingShowAd = true;
                        else {
                            showAdOrLaunch();
                        }
                    }

                } catch (Exception e) {
                }
            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();

                clickedAd = true;
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The chain only advances while the activity is still alive, which avoids starting
                // new loads for a finishing splash.
                if (!SplashActivity.this.isFinishing()) {
                    failedAdCount++;
                    loadAdAtIndex(failedAdCount);
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Same flow as loadNativeAd, but for new users: it uses a fixed ad unit id and fills the
     * new-user layout.
     */
    private void loadNewNativeAd() {
        String adId = "YOUR_ADMOB_NEW_NATIVE_AD_UNIT_ID";
        AdLoader.Builder builder = new AdLoader.Builder(this, adId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {

                try {
                    // The same late-arrival guard as the regular native ad; the lock-screen
                    // deferral is identical too.
                    if (nativeAd != null && !intentStarted && !timedOut) {
                        populateNewNativeAd(nativeAd);
                        nativeAdLoaded = true;

                        if (inLockScreen && !userPresent)
                            pendingShowAd = true;
                        else {
                            showAdOrLaunch();
                        }
                    }

                } catch (Exception e) {
                }
            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();

                clickedAd = true;
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The failure handling matches loadNativeAd, so both native variants share one
                // failedAdCount index.
                if (!SplashActivity.this.isFinishing()) {
                    failedAdCount++;
                    loadAdAtIndex(failedAdCount);
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Asks WallpaperRepository for hot keys during startup; the result is not used here.
     */
    public void updateHotKeys() {
        new WallpaperRepository(this).getHotKeys();
    }

}
