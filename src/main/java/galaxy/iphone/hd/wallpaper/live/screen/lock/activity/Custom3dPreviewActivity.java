/*
 * Shows a full-screen preview of a layered 3D wallpaper drawn with libGDX and lets the user apply
 * it to the lock screen, the home screen or both. onCreate binds the wallpaper path service,
 * registers on EventBus and builds the renderer from the intent's scene; that renderer's GL view
 * is placed into the preview layout. It then fills the clock texts, loads the ad priority lists
 * and starts the native preview ad. Gyroscope readings are integrated, clamped and smoothed into
 * offsets that move each renderer layer by its own factor. The save button opens the set-wallpaper
 * dialog. Its callbacks store the scene JSON, update the running service or open the system
 * live-wallpaper chooser, and end in goToResultPage.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.EZLockerApplication;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.TridimenWallpaperService;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.WallLibGdxChangePathService;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.CarouselPromptDialog;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.SavePicProgressDialog;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.SetWallpaperDialog;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ILocalWallpaperService;
import unnamed.CarouselItem;
import unnamed.WallpaperRepository;
import unnamed.SceneData;
import unnamed.SceneRenderer;
import unnamed.Placeholder;
import unnamed.ServiceRunningEvent;
import unnamed.WallpaperSetSuccessEvent;
import unnamed.AdUtils;
import unnamed.WallpaperUtils;
import unnamed.FlurryStats;
import unnamed.PriorityProvider;
import unnamed.ServerConfigHelper;
import unnamed.PreferenceProvider;
import unnamed.AppUtils;
import unnamed.LockScreenUtils;
import unnamed.AdRequestFactory;
import unnamed.ToastUtils;
import unnamed.TridimenResourceHelper;
import de.greenrobot.event.EventBus;

/**
 * The graphics, input, audio, files, net, listener, handler and clipboard fields assigned in
 * startGdxApplication are inherited, and this activity stands in for the libGDX application
 * object.
 */
public class Custom3dPreviewActivity extends BaseActivityFor3D {
    private FrameLayout admobAdLayout;
    private LinearLayout defaultAdLayout;
    private SceneRenderer previewRenderer;
    /**
     * Multiplier applied to every layer offset in updateUI2; e.g. a smoothed offset of 1.0 on a
     * layer with depth factor 2.6 moves that layer 26 units.
     */
    private float offsetScale = 10f;
    private SensorManager sensorManager;
    private Sensor gyroSensor;
    private SensorEventListener gyroListener;
    /**
     * Zero means no earlier event, so the first event only records its timestamp and integrates
     * nothing. It is not cleared in onPause, so the first event after resume integrates over the
     * paused interval, bounded only by the clamps.
     */
    private long lastSensorTimestamp;
    private final float smoothFactor = 0.8f; // 平滑因子（0-1，越大越平滑，延迟越高）
    /**
     * The gyro listener writes index 0 (horizontal, clamped to ±4.5) and index 1 (vertical,
     * clamped to ±2.5); updateUI2 reads the smoothed copies of the same two indices.
     */
    private float[] gyroOffsets = new float[]{0, 0, 0, 0}; // 陀螺仪的偏移量
    private float[] smoothedOffsets = new float[]{0, 0, 0, 0}; // 平滑后的偏移量
    private float rotationX, rotationY, rotationZ, lastRotationX, lastRotationY, lastRotationZ;
    // ==================== 分层视差效果 ====================
    private boolean parallaxEnabled = true; // 默认开启
    // 分层视差因子
    private float[] depthScales = {
            0.6f,
            1.0f,
            1.4f,
            1.8f,
            2.2f,
            2.6f
    };
    // 分层重力移动（每层的偏移倍数）
    private float[] depthFactors = {
            2.6f,
            2.2f,
            1.8f,
            1.4f,
            1.0f,
            0.6f
    };
    // 层级间距
    private float[] layerSpacings = {
            2.0f,
            3.0f,
            4.0f,
            5.0f,
            6.0f,
            7.0f
    };
    /**
     * A new dialog is built on every save click and bound to setWallpaperCallback.
     */
    private SetWallpaperDialog setWallpaperDialog;
    /**
     * Created lazily on the first goToResultPage call and reused by any later call.
     */
    private SavePicProgressDialog savePicDialog;
    /**
     * True when a TridimenWallpaperService instance is found running under this app's uid. The
     * apply paths use it to choose between broadcasting an update and opening the system
     * live-wallpaper chooser. It is set in onCreate, after a MIUI chooser return and by both
     * EventBus handlers.
     */
    private boolean serviceRunning = false;
    /**
     * Scene JSON built in initRenderer, empty until then; every apply path stores it in settings
     * or sends it to the remote service.
     */
    private String wallpaperJson = "";

    /**
     * Bound in onCreate with BIND_AUTO_CREATE; the proxy arrives asynchronously, so every caller
     * checks remoteWallpaperService for null first.
     */
    private ServiceConnection wallpaperServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            remoteWallpaperService = ILocalWallpaperService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so the apply callbacks skip the remote update while the service is gone.
            remoteWallpaperService = null;
        }
    };
    private ILocalWallpaperService remoteWallpaperService;
    /**
     * Set true by the lock-screen and main-and-lock paths before they move on to the result page
     * or the chooser.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Handles the three choices of the set-wallpaper dialog: lock screen only, main and lock
     * screen, or main screen only.
     */
    private SetWallpaperDialog.SetWallpaperDialogCallback setWallpaperCallback = new SetWallpaperDialog.SetWallpaperDialogCallback() {
        @Override
        public void onLockScreen() {
            wallpaperSetPending = true;
            FlurryStats.flurrySetWallpaperType("lock_screen");
            WallpaperUtils.setWallpaperType(Custom3dPreviewActivity.this, "custom_3d_type");
            WallpaperUtils.setCurtom3dWallpaperJson(Custom3dPreviewActivity.this, wallpaperJson);
            goToResultPage();
        }

        @Override
        public void onMainLockScreen() {
            FlurryStats.flurrySetWallpaperType("main_and_lock_screen");
            WallpaperUtils.setWallpaperType(Custom3dPreviewActivity.this, "custom_3d_type");
            WallpaperUtils.setCurtom3dWallpaperJson(Custom3dPreviewActivity.this, wallpaperJson);
            // The bound service may not be connected yet, in which case the remote update is
            // skipped. Only the WallpaperUtils settings above carry the new JSON.
            if (remoteWallpaperService != null) {
                try {
                    remoteWallpaperService.updateLocal3dJson(wallpaperJson);
                    remoteWallpaperService.updateLocal3dType("custom_3d_type");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // With the service already running, the update broadcast takes the place of the
            // chooser and the result page follows at once.
            if (serviceRunning) {
                Custom3dPreviewActivity.this.sendBroadcast(new Intent().setAction(TridimenWallpaperService.updateAction));
                wallpaperSetPending = true;
                goToResultPage();
            } else {
                // Opens the system chooser preset to TridimenWallpaperService with request code 0,
                // which onActivityResult handles. Any exception, such as no activity handling the
                // action, shows the unsupported-main-screen toast instead.
                try {
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(getApplication(), TridimenWallpaperService.class));
                    wallpaperSetPending = true;
                    startActivityForResult(intent, 0);
                } catch (Exception ex) {
                    ToastUtils.showToast(Custom3dPreviewActivity.this, getString(R.string.unsuport_main_screen));
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public void onMainScreen() {
            FlurryStats.flurrySetWallpaperType("main_screen");
            if (remoteWallpaperService != null) {
                try {
                    remoteWallpaperService.updateLocal3dJson(wallpaperJson);
                    remoteWallpaperService.updateLocal3dType("custom_3d_type");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            if (serviceRunning) {
                Custom3dPreviewActivity.this.sendBroadcast(new Intent().setAction(TridimenWallpaperService.updateAction));
                goToResultPage();
            } else {
                try {
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(getApplication(), TridimenWallpaperService.class));
                    startActivityForResult(intent, 0);
                } catch (Exception ex) {
                    ToastUtils.showToast(Custom3dPreviewActivity.this, getString(R.string.unsuport_main_screen));
                    ex.printStackTrace();
                }
            }
        }
    };
    /**
     * Callbacks for the carousel prompt on the lock-screen path. edit offers the saved carousel
     * for editing, and set switches the carousel off and applies the lock-screen wallpaper.
     */
    private CarouselPromptDialog.CarouselPromptDialogCallback carouselLockScreenCallback = new CarouselPromptDialog.CarouselPromptDialogCallback() {
        @Override
        public void edit(View view) {
            List<CarouselItem> carouselList = WallpaperRepository.getCarouselList(Custom3dPreviewActivity.this);
            // With an empty carousel list no screen opens; in both cases this activity then
            // finishes.
            if (carouselList.size() > 0) {
                Intent intent = new Intent(Custom3dPreviewActivity.this, HasDownloadedActivity.class);
                intent.putExtra("from", "WallpaperCarousel");
                // The List is cast to Serializable for the intent extra, so the list returned by
                // getCarouselList must really be serializable or putExtra fails at runtime.
                intent.putExtra("CarouselAdaptersData", (Serializable) carouselList);
                startActivity(intent);
            }
            finish();
        }

        @Override
        public void set() {
            // commit writes synchronously, so the carousel switch is off before the wallpaper type
            // is changed.
            PreferenceProvider.getSettingShared(Custom3dPreviewActivity.this).edit().putBoolean("setting_wallpaper_carousel_switch", false).commit();
            FlurryStats.flurrySetWallpaperType("lock_screen");
            WallpaperUtils.setWallpaperType(Custom3dPreviewActivity.this, "custom_3d_type");
            WallpaperUtils.setCurtom3dWallpaperJson(Custom3dPreviewActivity.this, wallpaperJson);
            goToResultPage();
        }
    };
    /**
     * Same edit behaviour as the lock-screen prompt. Its set mirrors onMainLockScreen, except that
     * it does not set wallpaperSetPending.
     */
    private CarouselPromptDialog.CarouselPromptDialogCallback carouselMainLockScreenCallback = new CarouselPromptDialog.CarouselPromptDialogCallback() {
        @Override
        public void edit(View view) {
            List<CarouselItem> carouselList = WallpaperRepository.getCarouselList(Custom3dPreviewActivity.this);
            if (carouselList.size() > 0) {
                Intent intent = new Intent(Custom3dPreviewActivity.this, HasDownloadedActivity.class);
                intent.putExtra("from", "WallpaperCarousel");
                intent.putExtra("CarouselAdaptersData", (Serializable) carouselList);
                startActivity(intent);
            }
            finish();
        }

        @Override
        public void set() {
            PreferenceProvider.getSettingShared(Custom3dPreviewActivity.this).edit().putBoolean("setting_wallpaper_carousel_switch", false).commit();
            FlurryStats.flurrySetWallpaperType("main_and_lock_screen");
            WallpaperUtils.setWallpaperType(Custom3dPreviewActivity.this, "custom_3d_type");
            WallpaperUtils.setCurtom3dWallpaperJson(Custom3dPreviewActivity.this, wallpaperJson);
            if (remoteWallpaperService != null) {
                try {
                    remoteWallpaperService.updateLocal3dJson(wallpaperJson);
                    remoteWallpaperService.updateLocal3dType("custom_3d_type");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            if (serviceRunning) {
                Custom3dPreviewActivity.this.sendBroadcast(new Intent().setAction(TridimenWallpaperService.updateAction));
                goToResultPage();
            } else {
                try {
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(getApplication(), TridimenWallpaperService.class));
                    startActivityForResult(intent, 0);
                } catch (Exception ex) {
                    ToastUtils.showToast(Custom3dPreviewActivity.this, getString(R.string.unsuport_main_screen));
                    ex.printStackTrace();
                }
            }
        }
    };

    public Custom3dPreviewActivity() {
        super();
    }

    /**
     * Reads the SceneData passed as the "3d_bean" extra, keeps its JSON form for saving, and
     * starts libGDX with a SceneRenderer. The renderer is assigned before initialize, so updateUI2
     * can reach its actors as soon as sensor events arrive.
     */
    private void initRenderer() {
        SceneData sceneData = (SceneData) getIntent()
                .getSerializableExtra("3d_bean");
        wallpaperJson = TridimenResourceHelper
                .getJSONArrayStringFromWallpaperBean(sceneData);
        previewRenderer = new SceneRenderer(this, sceneData);
        initialize(previewRenderer);
    }

    /**
     * Inflates the native ad layout, fills it from the loaded ad and swaps it into layout_admob.
     * If layout_admob is not found, nothing is shown and the inflated view is dropped.
     */
    private void showNativeAd(UnifiedNativeAd ad) {
        admobAdLayout = (FrameLayout) findViewById(R.id.preview_ad_layout).findViewById(R.id.layout_admob);
        UnifiedNativeAdView admobAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.admob_preview_new_banner_native_ad, null);
        if (admobAdLayout != null) {
            AdUtils.populateUnifiedNativeAdView(ad, admobAdView);
            // Clearing first means a later ad replaces the current one instead of stacking under
            // it.
            admobAdLayout.removeAllViews();
            admobAdLayout.addView(admobAdView);
            admobAdLayout.setVisibility(View.VISIBLE);

            if (defaultAdLayout != null) {
                defaultAdLayout.setVisibility(View.GONE);
            }
            // The outer ad container is made visible only while the activity is not finishing.
            if (!isFinishing()) {
                findViewById(R.id.preview_ad_layout).setVisibility(View.VISIBLE);
            }

        }
    }

    private long previewAdShowTime = 0L;
    /**
     * Time of the last preview ad request. loadPreviewAd skips any request made within two minutes
     * of it, and it starts at 0 so the first request always passes.
     */
    private long lastPreviewAdTime = 0;

    /**
     * Every path that applies the wallpaper ends here: it turns the carousel off, shows the saving
     * dialog, clears the broken state and logs the event. After 5000 ms it opens
     * WallpaperResultActivity and finishes. Each call posts its own delayed runnable.
     */
    private void goToResultPage() {
        PreferenceProvider.getSettingShared(this).edit().putBoolean("setting_wallpaper_carousel_switch", false).commit();
        if (savePicDialog == null) {
            savePicDialog = new SavePicProgressDialog(Custom3dPreviewActivity.this);
            savePicDialog.setContent(Custom3dPreviewActivity.this.getString(R.string.saving_process));
        }
        savePicDialog.show();
        WallpaperUtils.setBrokenState(this, false);
        FlurryAgent.logEvent("set_custom_3d_success");
        // new Handler() binds to the calling thread's looper; the callers here are UI callbacks,
        // onActivityResult, a main-thread Handler runnable and onEventMainThread handlers, so the
        // runnable runs on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent();
                final boolean setResultSuccess = wallpaperSetPending;
                mainIntent.setClass(Custom3dPreviewActivity.this, WallpaperResultActivity.class);
                startActivity(mainIntent);
                finish();
            }
        }, 5000);
    }

    {
        rotationX = 0;
        rotationY = 0;
        rotationZ = 0;
        lastRotationX = 0;
        lastRotationY = 0;
        lastRotationZ = 0;
    }

    private List<String> savePriorityList;
    /**
     * Not advanced or read by the shown methods.
     */
    private int saveAdIndex = 0;

    //加载保存结果页的广告优先级
    private void loadSaveResultList() {
        try {
            PriorityProvider instance = PriorityProvider.initInstance(getApplicationContext(), (EZLockerApplication) getApplication());
            savePriorityList = instance.getPriorityList(getApplicationContext(), "SAVE_RESULT");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A provider exception or an empty result falls back to a single "admob" entry.
        if (savePriorityList == null || savePriorityList.size() == 0) {
            savePriorityList = new ArrayList<>();
            savePriorityList.add("admob");
        }
    }

    //广告
    private List<String> previewAdPriority;
    /**
     * Position in previewAdPriority. startPreviewAds resets it to 0, and each failed native ad
     * load advances it by one.
     */
    private int previewAdIndex = 0;

    /**
     * Loads the order of ad sources for the preview slot. Like the other two list loaders, it
     * prints any provider exception and falls back to a single "admob" entry.
     */
    private void loadPreviewAdList() {
        try {
            PriorityProvider instance = PriorityProvider.initInstance(getApplicationContext(), (EZLockerApplication) getApplication());
            previewAdPriority = instance.getPriorityList(getApplicationContext(), "WALLPAPER_PREVIEW_AD");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (previewAdPriority == null || previewAdPriority.size() == 0) {
            previewAdPriority = new ArrayList<>();
            previewAdPriority.add("admob");
        }
    }

    private void reloadPreviewAdList() {
        loadPreviewAdList();
    }

    /**
     * Must run after the priority list is loaded, because loadPreviewAd reads previewAdPriority; a
     * null list would throw inside its catch-all and no ad would load.
     */
    private void startPreviewAds() {
        previewAdIndex = 0;
        loadPreviewAd(previewAdIndex);
    }

    /**
     * Tries the ad source at the given index. Past the end of the list, or on a "none" entry, the
     * chain stops. Every other name, known or not, takes the AdMob native path, and only when more
     * than 120000 ms have passed since the last request.
     */
    private void loadPreviewAd(int index) {
        try {
            if (index >= previewAdPriority.size()) {
                return;
            }
            String nextAd = "admob";
            try {
                nextAd = previewAdPriority.get(index);
            } catch (Exception e) {
            }

            // E.g. on the first call lastPreviewAdTime is 0, so the difference is the whole
            // current epoch time and the request goes ahead.
            if ("admob".equalsIgnoreCase(nextAd)) {
                if (System.currentTimeMillis() - lastPreviewAdTime > 2 * 60 * 1000) {
                    loadPreviewNativeAd();
                } else {
                    return;
                }
            } else if ("none".equalsIgnoreCase(nextAd)) {
                return;
            } else {
                if (System.currentTimeMillis() - lastPreviewAdTime > 2 * 60 * 1000) {
                    loadPreviewNativeAd();
                } else {
                    return;
                }
            }
            // Stamped when the request is issued, not when an ad arrives, so a failed load still
            // counts toward the two-minute window.
            lastPreviewAdTime = System.currentTimeMillis();
        } catch (Exception e) {
        }
    }

    /**
     * Builds an AdLoader for the server-configured ad unit, falling back to the given default ID.
     * A loaded ad is shown unless the activity is finishing. A failure moves to the next priority
     * entry, and opening the ad reports a click through setAdClick.
     */
    private void loadPreviewNativeAd() {
        String adId = ServerConfigHelper.getAdmobAdId(this, "WALLPAPER_PREVIEW_AD", "<ADMOB_PREVIEW_NATIVE_AD_UNIT_ID>");
        AdLoader.Builder builder = new AdLoader.Builder(this, adId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                try {
                    // Ads that arrive after the user has left are dropped so no views are added to
                    // a finishing activity.
                    if (unifiedNativeAd == null || isFinishing()) {
                        return;
                    }
                    showNativeAd(unifiedNativeAd);
                } catch (Exception e) {
                }
            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                if (!isFinishing()) {
                    previewAdIndex++;
                    loadPreviewAd(previewAdIndex);
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                setAdClick();
            }
        });

        builder.build().loadAd(AdRequestFactory.getAdRequestBuilder().build());
    }

    /**
     * Sets up the libGDX Android backend on this activity. It creates graphics
     * (FillResolutionStrategy when the config has none), input bound to the graphics view, audio,
     * files rooted at the internal files dir, net and clipboard. It then publishes them through
     * the Gdx statics. When isViewOnly is false it also adjusts the window and adds the GL view
     * into rl_preview; otherwise the caller places the view.
     */
    private void startGdxApplication(ApplicationListener listener, AndroidApplicationConfiguration config, boolean isViewOnly) {
        // Devices below API level 8 get a GdxRuntimeException instead of a partly built backend.
        if (this.getVersion() < 8) {
            throw new GdxRuntimeException("LibGDX requires Android API Level 8 or later.");
        } else {
            this.setApplicationLogger(new AndroidApplicationLogger());
            this.graphics = new AndroidGraphics(this, config, config.resolutionStrategy == null ? new FillResolutionStrategy() : config.resolutionStrategy);
            this.input = AndroidInputFactory.newAndroidInput(this, this, this.graphics.getView(), config);
            this.audio = new AndroidAudio(this, config);
            this.getFilesDir();
            this.files = new AndroidFiles(this.getAssets(), this.getFilesDir().getAbsolutePath());
            this.net = new AndroidNet(this);
            this.listener = listener;
            this.handler = new Handler();
            this.useImmersiveMode = config.useImmersiveMode;
            this.hideStatusBar = config.hideStatusBar;
            this.clipboard = new AndroidClipboard(this);
            // The only lifecycle work registered here is disposing audio when libGDX disposes the
            // application.
            this.addLifecycleListener(new LifecycleListener() {
                public void resume() {
                }

                public void pause() {
                }

                public void dispose() {
                    Custom3dPreviewActivity.this.audio.dispose();
                }
            });
            // The Gdx statics are process-wide; they are set only after every backend object
            // exists, so listener code reading Gdx.* sees the full set.
            Gdx.app = this;
            Gdx.input = this.getInput();
            Gdx.audio = this.getAudio();
            Gdx.files = this.getFiles();
            Gdx.graphics = this.getGraphics();
            Gdx.net = this.getNet();
            if (!isViewOnly) {
                try {
                    // requestWindowFeature throws once content has been added. Here setContentView
                    // has already run in onCreate before initRenderer, so the catch logs the
                    // failure instead of aborting start-up.
                    this.requestWindowFeature(1);
                } catch (Exception e) {
                    log("AndroidApplication", "Content already displayed, cannot request FEATURE_NO_TITLE", e);
                }

                this.getWindow().setFlags(1024, 1024);
                this.getWindow().clearFlags(2048);
                View mBg = findViewById(R.id.rl_preview);
                // The cast requires rl_preview to be a RelativeLayout; the GL view is appended as
                // its last child.
                RelativeLayout mBgContainer = (RelativeLayout) mBg;
                mBgContainer.addView(this.graphics.getView());
            }
            this.createWakeLock(config.useWakelock);
            this.hideStatusBar(this.hideStatusBar);
            this.useImmersiveMode(this.useImmersiveMode);
            // The immersive visibility listener is created by reflection and only on API 19 or
            // later; any reflection failure is logged and start-up continues.
            if (this.useImmersiveMode && this.getVersion() >= 19) {
                try {
                    Class<?> clazz = Class.forName("com.badlogic.gdx.backends.android.AndroidVisibilityListener");
                    Object l = clazz.newInstance();
                    Method m = clazz.getDeclaredMethod("createListener", AndroidApplicationBase.class);
                    m.invoke(l, this);
                } catch (Exception e) {
                    this.log("AndroidApplication", "Failed to create AndroidVisibilityListener", e);
                }
            }

        }
    }


    @Override
    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
        // The full-activity path: the GL view is placed into rl_preview by startGdxApplication
        // itself.
        this.startGdxApplication(listener, config, false);
    }

    @Override
    public View initializeForView(ApplicationListener listener) {
        // Uses a default AndroidApplicationConfiguration.
        return this.initializeForView(listener, new AndroidApplicationConfiguration());
    }

    @Override
    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        // View-only path: no window changes, and the returned GL view must be added by the caller.
        this.startGdxApplication(listener, config, true);
        return this.graphics.getView();
    }

    /**
     * Scans the running-service list for an entry with this process's uid and exactly the given
     * class name. Any exception, such as a missing system service, yields false.
     */
    public boolean isServiceExisted(String className) {
        try {
            ActivityManager activityManager = (ActivityManager)
                    getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> serviceList
                    = activityManager.getRunningServices(Integer.MAX_VALUE);
            int myUid = android.os.Process.myUid();
            for (ActivityManager.RunningServiceInfo runningServiceInfo : serviceList) {
                if (runningServiceInfo.uid == myUid) {
                    if (runningServiceInfo.service.getClassName().equals(className)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the live-wallpaper chooser; RESULT_OK means the user set the
        // wallpaper.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            goToResultPage();
        } else {
            // On MIUI, after a non-OK result, the running service is checked again 500 ms later;
            // if it is running, the apply counts as a success.
            if (LockScreenUtils.isMiui()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        serviceRunning = isServiceExisted(TridimenWallpaperService.class.getCanonicalName());
                        if (serviceRunning) {
                            goToResultPage();
                        }
                    }
                }, 500);
            }
        }
    }

    private boolean resultAdLoading = false;
    /**
     * Set true only by the interstitial listener's onAdLoaded; onBackPressed uses it to decide
     * whether to show the ad.
     */
    private boolean resultAdLoaded = false;
    /**
     * Recreated on each AdMob attempt in loadResultInterstitial; null until the first save click
     * requests one.
     */
    private InterstitialAd interstitialAd;
    private InterstitialAd previewInterstitialAd = null;
    private boolean adShownOnBack;
    /**
     * Set when back shows the interstitial; onResume then completes the back navigation once the
     * ad has closed and the activity is resumed.
     */
    private boolean backAfterAdPending;

    /**
     * When a result interstitial is loaded, back shows it instead of leaving. The application's
     * stored reference is cleared and the preview interstitial info is updated. The real back step
     * runs later in onResume.
     */
    @Override
    public void onBackPressed() {
        if (resultAdLoaded) {
            adShownOnBack = true;
            interstitialAd.show();
            backAfterAdPending = true;
            ((EZLockerApplication) getApplication()).setAdmobResultInterstitialAd(null);
            ServerConfigHelper.updatePreviewInterstitialAdInfo(this);
            return;
        }
        super.onBackPressed();
    }

    private List<String> resultAdPriority;

    //加载结果页插屏广告的优先级
    private void loadResultAdList() {
        try {
            PriorityProvider instance = PriorityProvider.initInstance(getApplicationContext(), (EZLockerApplication) getApplication());
            resultAdPriority = instance.getPriorityList(getApplicationContext(), "RESULT_INTERSTITIAL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A provider exception or an empty result falls back to a single "admob" entry.
        if (resultAdPriority == null || resultAdPriority.size() == 0) {
            resultAdPriority = new ArrayList<>();
            resultAdPriority.add("admob");
        }
    }

    /**
     * Advanced by the interstitial listener after each failure and never reset, so each priority
     * entry is tried at most once per activity.
     */
    private int resultAdIndex = 0;
    /**
     * Clears both flags, then loads the entry at resultAdIndex. Past the end of the list nothing
     * loads. "admob" builds a fresh InterstitialAd with the server-configured unit ID and the
     * shared listener. Unlike the preview ad, "none" and any other name load nothing.
     */
    private void loadResultInterstitial() {
        resultAdLoading = false;
        resultAdLoaded = false;
        try {
            if (resultAdIndex >= resultAdPriority.size()) {
                return;
            }
            String nextAd = "admob";
            try {
                nextAd = resultAdPriority.get(resultAdIndex);
            } catch (Exception e) {
            }

            if ("admob".equalsIgnoreCase(nextAd)) {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(ServerConfigHelper.getAdmobAdId(this, "RESULT_INTERSTITIAL", "<ADMOB_RESULT_INTERSTITIAL_AD_UNIT_ID>"));
                interstitialAd.setAdListener(resultInterstitialListener);
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            } else if ("none".equalsIgnoreCase(nextAd)) {
                // 不加载广告
            }
        } catch (Exception e) {

        }
    }

    //是否可以展现admob的插屏广告
    private boolean canShowResultAd() {
        // Returns true unconditionally, so whether the save click requests an interstitial depends
        // only on the null checks there.
        return true;
    }
    //admob驱动的插屏广告
    AdListener resultInterstitialListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();

        }

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            // A failure moves to the next priority entry and retries; e.g. with a list of two
            // "admob" entries, two failures leave resultAdIndex at 2 and the chain stops.
            resultAdIndex++;
            loadResultInterstitial();
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // Besides enabling the back-press ad, the loaded ad is handed to the application
            // object.
            resultAdLoaded = true;
            ((EZLockerApplication) getApplication()).setAdmobResultInterstitialAd(interstitialAd);
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom3d_preview);
        ServerConfigHelper.updatePreviewInfo(this);
        // Binding is asynchronous; the apply callbacks may run before onServiceConnected has
        // filled remoteWallpaperService.
        bindService(new Intent(this, WallLibGdxChangePathService.class), wallpaperServiceConnection, BIND_AUTO_CREATE);
        // Registration makes the onEventMainThread handlers below receive events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new Placeholder());
        // Initial check; a later ServiceRunningEvent or WallpaperSetSuccessEvent can also set it.
        serviceRunning = isServiceExisted(TridimenWallpaperService.class.getCanonicalName());
        // initRenderer must run after setContentView, because starting the graphics view adds it
        // into rl_preview.
        initRenderer();
        // Run once at start, so the clock texts show the time the preview opened.
        updateTimeText();
        loadResultAdList();
        loadSaveResultList();
        // The preview priority list must be loaded before startPreviewAds reads it.
        reloadPreviewAdList();
        startPreviewAds();
        // 1. 初始化传感器管理器
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // 2. 获取陀螺仪传感器（核心）
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)) {
            // Only devices that declare a gyroscope get a listener; elsewhere gyroListener stays
            // null and the layers stay still.
            gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            gyroListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    // 简化的陀螺仪数据处理（直接用角速度偏移当前角度）
                    if (lastSensorTimestamp != 0) {
                        final float dt = (event.timestamp - lastSensorTimestamp)
                                * 1e-08f; // 纳秒时间差按 1e-8 缩放

                        // Y 轴角度 += 角速度 × 时间
                        gyroOffsets[0] += event.values[1] * dt; // Y
                        // The axes are crossed: rotation rate about axis 1 drives the horizontal
                        // offset and axis 0 the vertical one. E.g. 16 ms between events is
                        // 16,000,000 ns, or dt 0.16, so a rate of 2 adds 0.32.
                        gyroOffsets[1] += event.values[0] * dt; // X

                        // 限制偏移范围，避免过度偏移
                        if (gyroOffsets[0] > 4.5f)
                            gyroOffsets[0] = 4.5f;
                        if (gyroOffsets[0] < -4.5f)
                            gyroOffsets[0] = -4.5f;
                        if (gyroOffsets[1] > 2.5f)
                            gyroOffsets[1] = 2.5f;
                        if (gyroOffsets[1] < -2.5f)
                            gyroOffsets[1] = -2.5f;
                    }
                    // Recorded on every event, including the first, so the next event has a time
                    // base.
                    lastSensorTimestamp = event.timestamp;

                    // 3. 平滑处理（0.8:0.2 避免陀螺仪数据抖动）
                    smoothedOffsets[0] = smoothedOffsets[0] * smoothFactor + gyroOffsets[0] * (1 - smoothFactor);
                    // E.g. with smoothed 0 and target 4.5, successive events give 0.9, 1.62,
                    // 2.196, closing 20% of the gap each time.
                    smoothedOffsets[1] = smoothedOffsets[1] * smoothFactor + gyroOffsets[1] * (1 - smoothFactor);

                    // The listener is registered without a Handler, so events and this layer
                    // update run on the main thread.
                    updateUI2();
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                    // 传感器精度变化（无需处理）
                }
            };


            // 4. 注册传感器监听
            sensorManager.registerListener(gyroListener, gyroSensor, 100);
        }
        // Each click builds a new dialog. A result interstitial is requested only when neither
        // interstitial field holds an ad, so repeated clicks do not start a second load chain.
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWallpaperDialog = new SetWallpaperDialog(Custom3dPreviewActivity.this, setWallpaperCallback);
                setWallpaperDialog.show();
                if (canShowResultAd()) {
                    if (previewInterstitialAd == null && interstitialAd == null) {   //插屏广告不存在时再请求
                        loadResultInterstitial();
                    }
                }

            }
        });
        // The on-screen back button goes through onBackPressed so the interstitial logic also
        // applies to it.
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unbinding is skipped when the service never connected or has disconnected; any exception
        // from unbindService is printed.
        if (remoteWallpaperService != null) {
            try {
                unbindService(wallpaperServiceConnection);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Unregistered before super.onDestroy so no main-thread event reaches a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stops sensor delivery while the activity is not visible; onResume registers the same
        // listener again.
        if (sensorManager != null && gyroListener != null) {
            sensorManager.unregisterListener(gyroListener);
        }
        super.onPause();
    }

    public void onEventMainThread(ServiceRunningEvent serviceRunningEvent) {
        // Once the service reports it is running, later apply paths broadcast the update instead
        // of opening the chooser.
        serviceRunning = true;
    }

    public void onEventMainThread(WallpaperSetSuccessEvent event) {
        // Treated like a completed apply: the flag is set and the result page sequence starts.
        serviceRunning = true;
        goToResultPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sensorManager != null && gyroListener != null) {
            sensorManager.registerListener(gyroListener, gyroSensor, 100);
        }
        // After the interstitial shown by onBackPressed closes and the activity resumes, this
        // finishes the back navigation that was postponed.
        if (backAfterAdPending) {
            super.onBackPressed();
        }
    }

    /**
     * Fills the week, date and time texts and their shadow copies from a single Date, so every
     * pair shows the same instant. The texts are not refreshed later.
     */
    public void updateTimeText() {
        Date current = new Date();
        TextView weekTV = (TextView) findViewById(R.id.tv_week);
        TextView weekShadowTV = (TextView) findViewById(R.id.tv_week_shadow);
        TextView dateTV = (TextView) findViewById(R.id.tv_date);
        TextView dateShadowTV = (TextView) findViewById(R.id.tv_date_shadow);
        TextView timeTV = (TextView) findViewById(R.id.tv_time);
        TextView timeShadowTV = (TextView) findViewById(R.id.tv_time_shadow);
        weekTV.setText(AppUtils.getWeek(current));
        weekShadowTV.setText(AppUtils.getWeek(current));
        dateTV.setText(AppUtils.getDate(current));
        dateShadowTV.setText(AppUtils.getDate(current));
        timeTV.setText(AppUtils.getTime(current));
        timeShadowTV.setText(AppUtils.getTime(current));
    }

    // 按陀螺仪偏移更新各层位置
    public void updateUI2() {
        // Sensor events may arrive before initRenderer has built the renderer.
        if (previewRenderer == null) {
            // Sensor events may also arrive during onCreate before initRenderer finishes.
            return;
        }
        int size = depthScales.length;
        // Layer i moves to (-smoothed[0] * depthFactors[i] * offsetScale, smoothed[1] *
        // depthFactors[i] * offsetScale). E.g. smoothed[0] = 1.0 puts layer 0 at x -26 and layer 5
        // at x -6. depthFactors has six entries, so the renderer must hold at most six actors.
        for (int i = 0; i < previewRenderer.actors.size(); i++) {
            previewRenderer.actors.get(i).setThisPosition(-smoothedOffsets[0] * depthFactors[i] * offsetScale, smoothedOffsets[1] * depthFactors[i] * offsetScale);
        }
    }
}
