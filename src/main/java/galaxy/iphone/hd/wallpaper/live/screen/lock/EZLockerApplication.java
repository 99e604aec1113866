/*
 * Application for the lock-screen app that hands its base context to a DaemonManager in every
 * process, does full setup only in the main process, and keeps ad objects and cached lists that
 * other code stores and reads through its getters and setters on the shared instance.
 * attachBaseContext builds the manager from two process configurations before onCreate runs.
 * onCreate starts analytics, stops early outside the main process, and otherwise sets the static
 * instance, first-launch preferences, a throttled background fetch of server configuration,
 * EventBus registration and ad priority data. Freshness checks decide when held result ads must be
 * replaced, and a ShowAdEvent triggers a delayed quit interstitial.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.mopub.test.manager.TestManager;

import galaxy.iphone.hd.wallpaper.live.screen.lock.broadcast.KeepDaemonReciverC;
import galaxy.iphone.hd.wallpaper.live.screen.lock.broadcast.KeepDaemonReciverM;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.DaemonService;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.ScreenLockService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AdPriorityManager;
import unnamed.AppTypeface;
import unnamed.WallpaperUtils;
import unnamed.DaemonConfigurations;
import unnamed.DaemonManager;
import unnamed.DbManager;
import unnamed.GroupInfo;
import unnamed.ItemDetail;
import android.support.v4.util.LongSparseArray;
import unnamed.PreferenceProvider;
import unnamed.WallpaperApi;
import unnamed.ServerConfigHelper;
import unnamed.ShowAdEvent;
import unnamed.SwipeAdManager;
import unnamed.TaskManager;
import unnamed.UnlockInterstitialConfig;
import de.greenrobot.event.EventBus;

public class EZLockerApplication extends MultiDexApplication {

    // Hold currently running interstitial ad instance
    private InterstitialAd admobInterstitialAdQuit;
    // Hold currently running native ad instance
    private UnifiedNativeAd admobWallpaperResultNativeAd = null;
    private UnifiedNativeAd admobFingerprintResultNativeAd = null;
    private InterstitialAd admobResultInterstitialAd = null;
    /**
     * Compared against SystemClock.elapsedRealtime by FiRefreshResultInterstitialAdLoaded, so
     * callers must store a value from that clock for the age to mean anything.
     */
    private long resultInterstitialAdLoadedTime = 0;
    /**
     * These flags force the next freshness check of the result interstitial (this one) or the
     * result native ad (next line) to report a refresh regardless of age.
     */
    private boolean resultInterstitialAdDirty = false;
    private boolean resultAdDirty = false;
    private InterstitialAd admobFingerprintInterstitialAd = null;
    private InterstitialAd saveResultAdmobInterstitialAd = null;


    /**
     * elapsedRealtime of the last setAdmobWallpaperResultNativeAd call; stays 0 until then, so the
     * first age check measures from boot.
     */
    public long lastAdLoadTime = 0;

    private ArrayList<ItemDetail> batterySaverAppBeans;
    private ArrayList<GroupInfo> batterySaverItemBeans;
    /**
     * Assigned only in the main process in onCreate; in other processes getInstance returns null.
     */
    private static EZLockerApplication instance;

    /**
     * Matches this process's pid against the running-process list; returns an empty string when
     * the manager is missing, no entry matches or the lookup throws, which onCreate treats as not
     * the main process.
     */
    private String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            if (null == am) {
                return "";
            }
            for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        } catch (Exception e) {
        }

        return "";
    }

    private DaemonManager daemonManager;

    /**
     * Receives the daemon's lifecycle callbacks; each one is empty, so the app is not notified of
     * them.
     */
    class DaemonEventListener implements DaemonConfigurations.DaemonListener {
        public DaemonEventListener() {

        }

        @Override
        public void onPersistentStart(Context context) {

        }

        @Override
        public void onDaemonAssistantStart(Context context) {

        }

        @Override
        public void onWatchDaemonDaed() {


        }
    }

    /**
     * Runs in every process, before onCreate and its main-process check, so the manager is created
     * and attached wherever the app starts.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        daemonManager = new DaemonManager(createDaemonConfigurations());
        daemonManager.onAttachBaseContext(base);

    }

    private InterstitialAd fbInterstitialAdQuit;


    /**
     * Each ProcessConfig pairs a process name with a service class and a receiver class: the
     * screen lock service process with KeepDaemonReciverM, and the daemon service's ':wallpaper3d'
     * process with KeepDaemonReciverC.
     */
    private DaemonConfigurations createDaemonConfigurations() {
        DaemonConfigurations.ProcessConfig configuration1 = new DaemonConfigurations.ProcessConfig("galaxy.iphone.hd.wallpaper.live.screen.lock.service.ScreenLockService",
                ScreenLockService.class.getCanonicalName(),
                KeepDaemonReciverM.class.getCanonicalName());

        DaemonConfigurations.ProcessConfig configuration2 = new DaemonConfigurations.ProcessConfig("galaxy.iphone.hd.wallpaper.live.screen.lock.service.DaemonService:wallpaper3d",
                DaemonService.class.getCanonicalName(),
                KeepDaemonReciverC.class.getCanonicalName());

        DaemonConfigurations.DaemonListener listener = new DaemonEventListener();

        return new DaemonConfigurations(configuration1, configuration2, listener);
    }


    public InterstitialAd getAdmobFingerprintInterstitialAd() {
        return admobFingerprintInterstitialAd;
    }

    public UnifiedNativeAd getAdmobFingerprintResultNativeAd() {
        return admobFingerprintResultNativeAd;
    }

    public InterstitialAd getAdmobInterstitialAdQuit() {
        return admobInterstitialAdQuit;
    }

    public UnifiedNativeAd getAdmobNativeInterstitialAd() {
        return admobNativeInterstitialAd;
    }

    public InterstitialAd getAdmobResultInterstitialAd() {
        return admobResultInterstitialAd;
    }

    public UnifiedNativeAd getAdmobWallpaperResultNativeAd() {
        return admobWallpaperResultNativeAd;
    }

    public ArrayList<ItemDetail> getBatterySaverAppBeans() {
        return batterySaverAppBeans;
    }

    public ArrayList<GroupInfo> getBatterySaverItemBeans() {
        return batterySaverItemBeans;
    }

    public InterstitialAd getFbInterstitialAdQuit() {
        return fbInterstitialAdQuit;
    }

    public boolean getResultInterstitialAdDirty() {
        return resultInterstitialAdDirty;
    }

    public InterstitialAd getSaveResultAdmobInterstitialAd() {
        return saveResultAdmobInterstitialAd;
    }

    public long getSwipeAdRefreshTime() {
        return swipeAdRefreshTime;
    }

    public UnifiedNativeAd getSwipeAdmobNativeAd() {
        return swipeAdmobNativeAd;
    }


    private UnifiedNativeAd admobNativeInterstitialAd = null;


    /**
     * Package-name lists keyed by the second they were saved.
     */
    private LongSparseArray<List<String>> savePkgNames = new LongSparseArray<>();


    /**
     * Initializes the singleton test manager, then gives it the app channel, the stored
     * sub-channel (empty when unset) and two stats URLs.
     */
    private void initTestManager(Context context) {
        TestManager.getInstance(context).init();
        TestManager.getInstance(context).setIntentExpress(true);
        TestManager.getInstance(context).updateData(50, WallpaperUtils.getChannel(this), PreferenceProvider.getStatShared(this).getString("sub_ch", ""), "http://info.stats.example", "http://param.stats.example");
    }

    public static EZLockerApplication getInstance() {
        return instance;
    }


    /**
     * On API 9 and above opens ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI; below that
     * an explicit Settings component whose extra key is "pkg" on API 8 and the longer key
     * otherwise. NEW_TASK lets a non-activity context start it. Returns false for a null context
     * or when starting throws, e.g. no matching activity.
     */
    public static boolean showInstalledAppDetails(Context context, String packageName, int bestType) {
        Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction(
                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", packageName, null));
        } else {
            final String appPkgName = (apiLevel == 8 ? "pkg" : "com.android.settings.ApplicationPkgName");
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra(appPkgName, packageName);
        }

        try {
            if(null!=context) {
                context.startActivity(intent);
                return true;
            }else{
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
    }

    /**
     * Reports that the wallpaper result native ad must be reloaded when none is held, the dirty
     * flag is set, or 3,000,000 ms (300 * 10000, 50 minutes) have passed since the last set, and
     * then also drops the held ad. Example: an ad set 20 minutes ago with the flag clear gives
     * false and is kept; at 50 minutes it gives true and is cleared.
     */
    public boolean FiRefreshResultAdLoaded() {
        boolean isAdLoaded = admobWallpaperResultNativeAd == null;
        if (resultAdDirty || SystemClock.elapsedRealtime() - lastAdLoadTime >= 300 * 10000) {
            isAdLoaded = true;
        }
        if (isAdLoaded) {
            resetResultAd();
        }
        return isAdLoaded;
    }

    /**
     * Same test for the result interstitial with a 30-minute (1,800,000 ms) window, but it neither
     * checks nor clears the held interstitial; the flag and stamp change only through their
     * setters.
     */
    public Boolean FiRefreshResultInterstitialAdLoaded() {
        Boolean isAdLoaded = false;
        if (resultInterstitialAdDirty || SystemClock.elapsedRealtime() - resultInterstitialAdLoadedTime >= 30 * 60 * 1000) {
            isAdLoaded = true;
        }
        return isAdLoaded;
    }

    private long swipeAdRefreshTime = 0;
    private UnifiedNativeAd swipeAdmobNativeAd = null;


    /**
     * Keys are whole seconds, so a second list saved within the same second replaces the first.
     */
    public void addSavePkgNameList(List<String> pkgNames) {
        long time = System.currentTimeMillis() / 1000L;
        savePkgNames.put(time, pkgNames);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before the process check, so every process of the app starts Flurry.
        FlurryAgent.Builder builder = new FlurryAgent.Builder();
        builder.withLogEnabled(true).build(this, "YOUR_FLURRY_API_KEY");

        // Full setup happens only in the process named after the package; any other name,
        // including the empty string from a failed lookup, stops here.
        if (!"galaxy.iphone.hd.wallpaper.live.screen.lock".equals(getCurrentProcessName(this))) {

            return;
        }

        // Must come before initServerConfigration and the ad code, which read instance.
        instance = this;
        TaskManager.getInstance().init();
        DbManager.init(this);

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        // Both keys are written only on the first launch; later launches find first_launch_time
        // present.
        if (!PreferenceProvider.getStatShared(this).contains("first_launch_time")) {
            PreferenceProvider.getStatShared(this).edit().putLong("first_launch_time", System.currentTimeMillis()).commit();
            PreferenceProvider.getStatShared(this).edit().putBoolean("is_new_user", true).commit();
        }
        // A daily post cut off by the process's death leaves its in-progress flag set, which would
        // block every later post; no post has started yet at this point.
        PreferenceProvider.getStatShared(this).edit().putBoolean("isPostingBaseData_no15", false).commit();

        initServerConfigration();
        // Lets onEventMainThread receive posted ShowAdEvents.
        EventBus.getDefault().register(this);


        // The manager gets install time, channels and the first server sync time (0 if never
        // stored) before loading its data.
        adPriorityManager = AdPriorityManager.getInstance(this);
        long time = WallpaperUtils.getInstallTimeByPackageName(this, getPackageName(), getPackageManager());
        adPriorityManager.setFirstLaunch(time);
        adPriorityManager.setChannel(WallpaperUtils.getChannel(this));
        adPriorityManager.setSubChannel(PreferenceProvider.getStatShared(this).getString("sub_ch", ""));
        adPriorityManager.setFirstSynServerConfigTime(PreferenceProvider.getStatShared(this).getLong("fist_sync_server_time", 0));
        adPriorityManager.getAdPriorityData();


        initTestManager(this);

        AppTypeface.init(getAssets(), "pb_icon.ttf");
        SwipeAdManager.getInstance().init(this);
    }

    /**
     * EventBus delivers this on the main thread, where the Handler is created. The fb slot takes
     * precedence over the AdMob slot; after the server-configured delay the slot is read again
     * since it may have been cleared meanwhile, the ad is shown, both slots are cleared so a later
     * event cannot show it again, and the show count is updated. Exceptions in the delayed run are
     * swallowed.
     */
    public void onEventMainThread(ShowAdEvent e) {
        final UnlockInterstitialConfig config = ServerConfigHelper.getUnlockInterstitialSetting(instance);
        if (getFbInterstitialAdQuit() != null) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (getFbInterstitialAdQuit() != null) {
                            getFbInterstitialAdQuit().show();
                        }
                        setFbInterstitialAdQuit(null);
                        setAdmobInterstitialAdQuit(null);
                        ServerConfigHelper.updateUnlockInterstitialShowTimes(instance);
                    } catch (Exception ignored) {
                    }
                }
            }, config.delayMillis);
        } else if (getAdmobInterstitialAdQuit() != null) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (getAdmobInterstitialAdQuit() != null) {
                            getAdmobInterstitialAdQuit().show();
                        }
                        setFbInterstitialAdQuit(null);
                        setAdmobInterstitialAdQuit(null);
                        ServerConfigHelper.updateUnlockInterstitialShowTimes(instance);
                    } catch (Exception ignored) {
                    }
                }
            }, config.delayMillis);
        }

    }

    /**
     * Drops only the held ad; lastAdLoadTime and the dirty flag keep their values.
     */
    public void resetResultAd() {
        if (admobWallpaperResultNativeAd != null) {
            admobWallpaperResultNativeAd = null;
        }
    }

    public void setAdmobFingerprintInterstitialAd(InterstitialAd adMobInterstitialAd) {
        this.admobFingerprintInterstitialAd = adMobInterstitialAd;
    }

    public void setAdmobFingerprintResultNativeAd(UnifiedNativeAd nativeAddmobFingerprintResultNativeAd) {
        this.admobFingerprintResultNativeAd = nativeAddmobFingerprintResultNativeAd;
    }

    public void setAdmobInterstitialAdQuit(InterstitialAd adMobInterstitialAdQuit) {
        this.admobInterstitialAdQuit = adMobInterstitialAdQuit;
    }

    public void setAdmobNativeInterstitialAd(UnifiedNativeAd admobNativeInterstitialAd) {
        this.admobNativeInterstitialAd = admobNativeInterstitialAd;
    }

    public void setAdmobResultInterstitialAd(InterstitialAd admobResultInterstitialAd) {
        this.admobResultInterstitialAd = admobResultInterstitialAd;
    }

    /**
     * Stamps the time even when passed null, which restarts the 50-minute window of
     * FiRefreshResultAdLoaded.
     */
    public void setAdmobWallpaperResultNativeAd(UnifiedNativeAd admobWallpaperResultNativeAd) {
        lastAdLoadTime = SystemClock.elapsedRealtime();
        this.admobWallpaperResultNativeAd = admobWallpaperResultNativeAd;
    }

    public void setBatterySaverAppBeans(ArrayList<ItemDetail> batterySaverAppBeans) {
        this.batterySaverAppBeans = batterySaverAppBeans;
    }

    public void setBatterySaverItemBeans(ArrayList<GroupInfo> batterySaverItemBeans) {
        this.batterySaverItemBeans = batterySaverItemBeans;
    }

    public void setFbInterstitialAdQuit(InterstitialAd fbInterstitialAdQuit) {
        this.fbInterstitialAdQuit = fbInterstitialAdQuit;
    }

    public void setResultAdDirty(boolean b) {
        resultAdDirty = b;
    }

    public void setResultInterstitialAdDirty(boolean b) {
        resultInterstitialAdDirty = b;
    }

    public void setResultInterstitialAdLoadedTime(long time) {
        resultInterstitialAdLoadedTime = time;
    }

    public void setSaveResultAdmobInterstitial(InterstitialAd admobInterstitialAd) {
        saveResultAdmobInterstitialAd = admobInterstitialAd;
    }

    /**
     * Stamps wall-clock time, unlike the elapsedRealtime stamps of the result ads, so readers of
     * getSwipeAdRefreshTime must compare against currentTimeMillis.
     */
    public void setSwipeAdmobNativeAd(UnifiedNativeAd swipeNatvieAd) {
        swipeAdmobNativeAd = swipeNatvieAd;
        swipeAdRefreshTime = System.currentTimeMillis();
    }

    private AdPriorityManager adPriorityManager;
    public boolean launchFlag = false;
    public boolean serverConfigFlag = false;

    /**
     * Skips when the last successful fetch was under 4 hours (14,400,000 ms) ago; with a cached
     * setting, a call at minute 0 or 30 is also skipped about half the time. Example: last fetch
     * at 10:00, a call at 13:59 returns at once; at 14:30 with a cached setting it fetches only
     * when the random draw is 0.5 or less.
     */
    public void initServerConfigration() {
        final long lastGetServerconfigurationTime = PreferenceProvider.getStatShared(instance).getLong("last_get_server_configurations_time", 0);
        if (System.currentTimeMillis() - lastGetServerconfigurationTime < 4 * 60 * 60 * 1000) {
            return;
        }
        if (!TextUtils.isEmpty(PreferenceProvider.getServerShared(instance).getString("server_configration_setting", ""))) {
            Calendar localCalendar = Calendar.getInstance();
            localCalendar.setTimeInMillis(System.currentTimeMillis());
            if ((localCalendar.get(Calendar.MINUTE) == 0 || localCalendar.get(Calendar.MINUTE) == 30) && Math.random() > 0.5) {
                return;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean git = WallpaperApi.getServerConfigrations(instance);
                    // Only success records the fetch time and refreshes the auto-saver and swipe
                    // statuses; failures and exceptions leave the time unchanged, so the next call
                    // tries again.
                    if (git) {
                        PreferenceProvider.getStatShared(instance).edit().putLong("last_get_server_configurations_time", System.currentTimeMillis()).commit();
                        ServerConfigHelper.updateAutoSaverStatus(instance);
                        ServerConfigHelper.updateSwipeStatus(instance);
                        return;
                    } else {
                        return;
                    }
                } catch (Exception localException) {
                    return;
                }
            }
        }).start();
    }
}
