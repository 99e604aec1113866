/*
 * Previews a ripple wallpaper with libGDX inside the activity's own layout and lets the user apply
 * it to the lock screen, the home screen, or both. onCreate reads the saved ripple image path,
 * builds a RippleWallpaper renderer for it and embeds its GL view through initGdx. It also binds a
 * remote wallpaper service and checks once whether RippleService is already running. Picking a new
 * image returns through onActivityResult and swaps the renderer's background. Applying to the home
 * screen either broadcasts an update to the running RippleService or opens the system live
 * wallpaper chooser. Every path ends in onWallpaperSet, which opens the result screen and
 * finishes.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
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

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.RippleService;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.WallLibGdxChangePathService;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.CarouselPromptDialog;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.SetWallpaperDialog;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.List;

import unnamed.ILocalWallpaperService;
import unnamed.CarouselItem;
import unnamed.PhotoAdItem;
import unnamed.WallpaperRepository;
import unnamed.RippleWallpaper;
import unnamed.WallpaperUtils;
import unnamed.PreferenceProvider;
import unnamed.AppUtils;
import unnamed.ToastUtils;

public class RippleActivity extends AndroidApplication {
    /**
     * Renderer that draws the ripple preview; created in onCreate and disposed in onDestroy.
     */
    private RippleWallpaper gdxListener = null;
    /**
     * Holds the image being previewed; its path is the one written to the lock screen in
     * onLockScreen and the carousel set callback.
     */
    private PhotoAdItem rippleBean = new PhotoAdItem();
    /**
     * Path passed to the remote service and saved as the last ripple path; updatePath keeps it in
     * step with the renderer.
     */
    private String ripplePath;
    ValueAnimator fingerAnimator;
    private View fingerView;
    /**
     * Whether RippleService was running when last checked, at create time or 500 ms after a
     * chooser result; it picks broadcast or chooser when applying to the home screen.
     */
    private boolean serviceRunning = false;

    /**
     * Null until the bind from onCreate connects and again after a disconnect, so every call
     * through it checks for null first.
     */
    private ILocalWallpaperService wallpaperService;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            wallpaperService = ILocalWallpaperService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            wallpaperService = null;
        }
    };
    /**
     * Carousel prompt callbacks: edit opens HasDownloadedActivity with the saved carousel list
     * when the list is non-empty, then finishes either way.
     */
    private CarouselPromptDialog.CarouselPromptDialogCallback carouselDialogCallback = new CarouselPromptDialog.CarouselPromptDialogCallback() {
        @Override
        public void edit(View v) {
            List<CarouselItem> list = WallpaperRepository.getCarouselList(RippleActivity.this);
            if (list.size() > 0) {
                Intent intent = new Intent(RippleActivity.this, HasDownloadedActivity.class);
                intent.putExtra("from", "WallpaperCarousel");
                intent.putExtra("CarouselAdaptersData", (Serializable) list);
                startActivity(intent);
            }
            finish();
        }

        @Override
        public void set() {
            String path = rippleBean.getPath();
            // The blur file shares the image's file name, so "/a/b/pic.jpg" gives "pic.jpg"; with
            // no slash lastIndexOf returns -1 and the whole path is used.
            String s_name = rippleBean.getPath().substring(rippleBean.getPath().lastIndexOf("/") + 1);
            String blusPath = WallpaperUtils.OnlineImagesDir(RippleActivity.this) + File.separator + "blur/" + s_name;
            WallpaperUtils.setScreenLockRippleWallpaper(RippleActivity.this, path, blusPath);
            WallpaperUtils.setWallpaperType(RippleActivity.this, "ripple_type");
            WallpaperUtils.setBrokenState(RippleActivity.this, false);
            WallpaperUtils.saveLastRipplePath(RippleActivity.this, ripplePath);
            // Carousel mode is switched off here and again just after, by the same preference
            // write inside onWallpaperSet.
            onWallpaperSet();
            PreferenceProvider.getSettingShared(RippleActivity.this).edit().
                    putBoolean("setting_wallpaper_carousel_switch", false).
                    commit();
        }
    };
    /**
     * Same edit as above, but set applies both lock and home screen the way onMainLockScreen does.
     */
    private CarouselPromptDialog.CarouselPromptDialogCallback carouselPromptCallback = new CarouselPromptDialog.CarouselPromptDialogCallback() {
        @Override
        public void edit(View v) {
            List<CarouselItem> list = WallpaperRepository.getCarouselList(RippleActivity.this);
            if (list.size() > 0) {
                Intent intent = new Intent(RippleActivity.this, HasDownloadedActivity.class);
                intent.putExtra("from", "WallpaperCarousel");
                intent.putExtra("CarouselAdaptersData", (Serializable) list);
                startActivity(intent);
            }
            finish();
        }

        @Override
        public void set() {
            String s_name = rippleBean.getPath().substring(rippleBean.getPath().lastIndexOf("/") + 1);
            String blusPath = WallpaperUtils.OnlineImagesDir(RippleActivity.this) + File.separator + "blur/" + s_name;
            WallpaperUtils.setScreenLockRippleWallpaper(RippleActivity.this, ripplePath, blusPath);
            WallpaperUtils.saveLastRipplePath(RippleActivity.this, ripplePath);
            WallpaperUtils.setWallpaperType(RippleActivity.this, "ripple_type");
            WallpaperUtils.setBrokenState(RippleActivity.this, false);
            // The remote service learns the new path before RippleService is told to reload or is
            // picked in the chooser.
            if (wallpaperService != null) {
                try {
                    wallpaperService.updateLocalPath(ripplePath);
                    wallpaperService.updateLocal3dType("3d_type");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // A running RippleService only needs a reload broadcast; otherwise the chooser result
            // arrives as request code 0 in onActivityResult.
            if (serviceRunning) {
                sendBroadcast(new Intent().setAction(RippleService.updateAction));
                onWallpaperSet();
            } else {
                try {
                    Intent intent = new Intent(
                            WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(getApplication(), RippleService.class));
                    startActivityForResult(intent, 0);
                } catch (Exception e) {
                    ToastUtils.showToast(RippleActivity.this, getString(R.string.unsuport_main_screen));
                    e.printStackTrace();
                }
            }
            PreferenceProvider.getSettingShared(RippleActivity.this).edit().
                    putBoolean("setting_wallpaper_carousel_switch", false).
                    commit();
        }
    };
    /**
     * Callbacks of the save dialog: lock screen only, home screen only, or both.
     */
    private SetWallpaperDialog.SetWallpaperDialogCallback setWallpaperCallback = new SetWallpaperDialog.SetWallpaperDialogCallback() {

        @Override
        public void onLockScreen() {
            // Lock screen only: writes the ripple lock-screen settings and finishes at once, with
            // no service or chooser step.
            String path = rippleBean.getPath();
            String s_name = rippleBean.getPath().substring(rippleBean.getPath().lastIndexOf("/") + 1);
            String blusPath = WallpaperUtils.OnlineImagesDir(RippleActivity.this) + File.separator + "blur/" + s_name;
            WallpaperUtils.setScreenLockRippleWallpaper(RippleActivity.this, path, blusPath);
            WallpaperUtils.setWallpaperType(RippleActivity.this, "ripple_type");
            WallpaperUtils.setBrokenState(RippleActivity.this, false);
            WallpaperUtils.saveLastRipplePath(RippleActivity.this, ripplePath);
            onWallpaperSet();
        }

        // Home screen only: saves the path and updates the service, but leaves the lock-screen
        // wallpaper type and broken state as they were.
        @Override
        public void onMainScreen() {
            WallpaperUtils.saveLastRipplePath(RippleActivity.this, ripplePath);
            if (wallpaperService != null) {
                try {
                    wallpaperService.updateLocalPath(ripplePath);
                    wallpaperService.updateLocal3dType("3d_type");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // If RippleService is not running the chooser is opened; devices that cannot handle
            // the intent get a toast and stay on this screen.
            if (serviceRunning) {
                sendBroadcast(new Intent().setAction(RippleService.updateAction));
                onWallpaperSet();
            } else {
                try {
                    Intent intent = new Intent(
                            WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(getApplication(), RippleService.class));
                    startActivityForResult(intent, 0);
                } catch (Exception e) {
                    ToastUtils.showToast(RippleActivity.this, getString(R.string.unsuport_main_screen));
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onMainLockScreen() {
            // Does the lock-screen writes of onLockScreen but with ripplePath, then the
            // home-screen steps of onMainScreen.
            String s_name = rippleBean.getPath().substring(rippleBean.getPath().lastIndexOf("/") + 1);
            String blusPath = WallpaperUtils.OnlineImagesDir(RippleActivity.this) + File.separator + "blur/" + s_name;
            WallpaperUtils.setScreenLockRippleWallpaper(RippleActivity.this, ripplePath, blusPath);
            WallpaperUtils.saveLastRipplePath(RippleActivity.this, ripplePath);
            WallpaperUtils.setWallpaperType(RippleActivity.this, "ripple_type");
            WallpaperUtils.setBrokenState(RippleActivity.this, false);
            if (wallpaperService != null) {
                try {
                    wallpaperService.updateLocalPath(ripplePath);
                    wallpaperService.updateLocal3dType("3d_type");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            if (serviceRunning) {
                sendBroadcast(new Intent().setAction(RippleService.updateAction));
                onWallpaperSet();
            } else {
                try {
                    Intent intent = new Intent(
                            WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(getApplication(), RippleService.class));
                    startActivityForResult(intent, 0);
                } catch (Exception e) {
                    ToastUtils.showToast(RippleActivity.this, getString(R.string.unsuport_main_screen));
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Plays a one-time finger hint over the preview; the shown flag is saved at once, so it is not
     * shown again even if the screen closes early.
     */
    private void showFingerGuide() {
        fingerView = findViewById(R.id.img_finger);
        fingerView.setVisibility(View.VISIBLE);
        int height = AppUtils.getScreenHeight(this);
        int centerY = height / 2;
        // Moves the finger upward by 400 px through the middle of the screen; a 1920 px screen
        // gives centre 960 and a sweep from 1160 to 760.
        fingerAnimator = ValueAnimator.ofFloat(centerY + 200, centerY - 200);
        fingerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fingerView.setY((float) animation.getAnimatedValue());

            }
        });
        fingerAnimator.setDuration(1200);
        // Three 1200 ms sweeps starting at 300 ms end at 3900 ms, just before the finger is hidden
        // at 4000 ms.
        fingerAnimator.setRepeatCount(2);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fingerAnimator.start();
            }
        }, 300);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fingerView.setVisibility(View.GONE);
            }
        }, 4000);

        PreferenceProvider.getStatShared(this).edit().putBoolean("has_show_ripple_guide", true).commit();
    }


    /**
     * Builds the libGDX backend objects (graphics, input, audio, files, net, clipboard) and
     * publishes them on Gdx, so the renderer can use them.
     */
    private void initGdx(ApplicationListener listener, AndroidApplicationConfiguration config, boolean isForView) {
        if (this.getVersion() < Build.VERSION_CODES.FROYO) {
            throw new GdxRuntimeException("LibGDX requires Android API Level 8 or later.");
        }
        setApplicationLogger(new AndroidApplicationLogger());

        // With no resolution strategy in the config the GL view is stretched to fill its
        // container.
        graphics = new AndroidGraphics(this, config, config.resolutionStrategy == null ? new FillResolutionStrategy() : config.resolutionStrategy);

        input = AndroidInputFactory.newAndroidInput(this, this, graphics.getView(), config);
        audio = new AndroidAudio(this, config);
        getFilesDir();
        files = new AndroidFiles(this.getAssets(), this.getFilesDir().getAbsolutePath());
        net = new AndroidNet(this);
        this.listener = listener;
        this.handler = new Handler();
        this.useImmersiveMode = config.useImmersiveMode;
        this.hideStatusBar = config.hideStatusBar;
        clipboard = new AndroidClipboard(this);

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

        // For the activity case the GL view goes into rl_preview of the layout set in onCreate
        // instead of becoming the whole content view.
        if (!isForView) {
            try {
                // onCreate sets the content view first, so this request can throw; the catch logs
                // it and setup continues.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
            } catch (Exception ex) {
                log("AndroidApplication", "Content already displayed, cannot request FEATURE_NO_TITLE", ex);
            }
            getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            RelativeLayout previewContainer = (RelativeLayout) findViewById(R.id.rl_preview);
            previewContainer.addView(graphics.getView());
        }

        createWakeLock(config.useWakelock);
        hideStatusBar(this.hideStatusBar);
        useImmersiveMode(this.useImmersiveMode);

        // On KitKat and later the visibility listener class is loaded by reflection; any failure
        // is logged and immersive setup is skipped.
        if (this.useImmersiveMode && this.getVersion() >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> vlistener = Class.forName("com.badlogic.gdx.backends.android.AndroidVisibilityListener");
                Object o = vlistener.newInstance();
                Method method = vlistener.getDeclaredMethod("createListener", AndroidApplicationBase.class);
                method.invoke(o, this);
            } catch (Exception e) {
                log("AndroidApplication", "Failed to create AndroidVisibilityListener", e);
            }
        }
    }

    /**
     * Returns true only if a service with exactly this class name is running under this app's uid;
     * an empty list or any exception gives false.
     */
    public boolean isServiceExisted(String className) {
        try {
            ActivityManager activityManager = (ActivityManager)
                    getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> serviceList
                    = activityManager.getRunningServices(Integer.MAX_VALUE);

            if (!(serviceList.size() > 0)) {
                return false;
            }

            // Services of other apps are skipped even if they share the class name.
            int myUid = Process.myUid();
            for (int i = 0; i < serviceList.size(); i++) {
                ActivityManager.RunningServiceInfo runningServiceInfo = serviceList.get(i);
                if (runningServiceInfo.uid
                        != myUid) {
                    continue;
                }

                ComponentName service = runningServiceInfo.service;
                if (service.getClassName().equals(className)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Keeps the stored path in step with the preview; the background is only redrawn when a
     * renderer exists.
     */
    private void updatePath(String path) {
        this.ripplePath = path;
        if (gdxListener != null) {
            ripplePath = path;
            gdxListener.updateBg(path);
        }
    }

    /**
     * Common end of every apply path: logs success, turns carousel mode off, opens the result
     * screen and closes this one.
     */
    private void onWallpaperSet() {
        FlurryAgent.logEvent("set_ripple_success");
        PreferenceProvider.getSettingShared(RippleActivity.this).edit().
                putBoolean("setting_wallpaper_carousel_switch", false).
                commit();

        Intent intent = new Intent(this, WallpaperResultActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
        initGdx(listener, config, false);
    }

    @Override
    public View initializeForView(ApplicationListener listener) {
        return initializeForView(listener, new AndroidApplicationConfiguration());
    }

    @Override
    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        initGdx(listener, config, true);
        return graphics.getView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 318 is the background picker; its RESULT_OK data must carry a PhotoAdItem under "bean",
        // whose path becomes the new preview.
        if (requestCode == 318) {
            if (resultCode == RESULT_OK) {
                rippleBean = (PhotoAdItem) data.getSerializableExtra("bean");
                updatePath(rippleBean.getPath());
            }
        } else if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                onWallpaperSet();
            } else {
                // A non-OK chooser result still counts as success if RippleService is found
                // running after 500 ms; otherwise the user stays here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        serviceRunning = isServiceExisted(RippleService.class.getName());
                        if (serviceRunning) {
                            onWallpaperSet();
                        }
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ripple);
        FlurryAgent.logEvent("launch_ripple_activity");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //常亮

        // The bind is asynchronous, so wallpaperService may still be null if the user applies a
        // wallpaper right away.
        bindService(new Intent(RippleActivity.this, WallLibGdxChangePathService.class),
                serviceConnection, Service.BIND_AUTO_CREATE);


        // Empty when nothing was saved; the renderer then uses its default constructor, as it also
        // does for a path whose file no longer exists.
        String path = PreferenceProvider.getSettingShared(RippleActivity.this).getString("settings_ripple_path", "");
        this.ripplePath = path;
        rippleBean.setPath(path);
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.resolutionStrategy = new FillResolutionStrategy();
        cfg.touchSleepTime = 0;
        cfg.useAccelerometer = false;
        cfg.useCompass = false;
        cfg.useGL30 = true;
        cfg.useWakelock = false;

        if (TextUtils.isEmpty(ripplePath)) {
            gdxListener = new RippleWallpaper();
        } else {
            File file = new File(ripplePath);
            if (file.exists()) {
                gdxListener = new RippleWallpaper(ripplePath);
            } else {
                gdxListener = new RippleWallpaper();
            }
        }
        this.initialize(gdxListener, cfg);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RippleActivity.this, RippleSelectBgActivity.class);
                // The picker's result comes back as request code 318 in onActivityResult.
                startActivityForResult(intent, 318);
            }
        });
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetWallpaperDialog dialog = new SetWallpaperDialog(RippleActivity.this, setWallpaperCallback);
                dialog.show();
            }
        });

        // Checked once here; afterwards only the delayed check after a chooser result refreshes
        // it.
        serviceRunning = isServiceExisted(RippleService.class.getName());

        // The guide is shown until showFingerGuide has stored its flag once.
        if (!PreferenceProvider.getStatShared(this).getBoolean("has_show_ripple_guide", false)) {
            showFingerGuide();
        }
    }

    @Override
    public void onDestroy() {
        // The renderer is disposed before the libGDX backend is torn down in super.onDestroy.
        if (gdxListener != null) {
            gdxListener.dispose();
        }
        // The unbind happens only while the connection is live; any failure is caught and printed
        // so destroy still completes.
        if (wallpaperService != null) {
            try {
                unbindService(serviceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }
}
