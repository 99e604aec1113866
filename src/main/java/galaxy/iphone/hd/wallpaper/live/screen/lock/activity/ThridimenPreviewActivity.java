/*
 * Shows a preview of a layered 3D wallpaper, downloads its thumbnail and zip package when they are
 * not yet on disk, and lets the user like it, unlock it by purchase, or apply it to the lock
 * screen, home screen or both. The activity is its own LibGDX Android host: initializeGdx wires
 * graphics, input, audio and files into the Gdx globals, and a SceneRenderer draws the layers
 * inside the preview container. onCreate resolves localPath from the intent before initViews,
 * which either renders the unpacked folder at once or starts two download threads whose completion
 * messages reach handleMessage on the main thread. Gyroscope or gravity readings become offsets,
 * are low-pass filtered into smoothedOffsets, and are turned into per-layer actor shifts for a
 * parallax effect. Applying goes through SetWallpaperDialog, the bound path service and, if the
 * live wallpaper is not running yet, the system live wallpaper chooser, with success leading to
 * openResultPage.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.module.database.DownloadedWallpaperBean;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.TridimenWallpaperService;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.WallLibGdxChangePathService;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.SetWallpaperDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

import unnamed.ILocalWallpaperService;
import unnamed.PhotoAdItem;
import unnamed.WallpaperRepository;
import unnamed.DaoFactory;
import unnamed.DownloadedWallpaperDao;
import unnamed.SceneRenderer;
import unnamed.Placeholder;
import unnamed.ServiceRunningEvent;
import unnamed.WallpaperSetSuccessEvent;
import unnamed.WallpaperApi;
import unnamed.WallpaperUtils;
import unnamed.FlurryStats;
import unnamed.HttpHelper;
import unnamed.TaskManager;
import unnamed.SkuDetails;
import unnamed.ServerConfigHelper;
import unnamed.PreferenceProvider;
import unnamed.AppUtils;
import unnamed.LockScreenUtils;
import unnamed.ToastUtils;
import unnamed.TridimenResourceHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import de.greenrobot.event.EventBus;

/**
 * Hosts the LibGDX backend and drives the preview UI; progress messages come back through
 * Handler.Callback and unlock-panel taps through View.OnClickListener.
 */
public class ThridimenPreviewActivity extends BaseActivityFor3D implements Handler.Callback,
        View.OnClickListener {
    /**
     * Weight kept from the previous smoothed value on each sensor event, while the new reading
     * gets the remaining 0.2. With smoothedOffsets[0] at 0 and offsets[0] held at 5, successive
     * events give 1.0, then 1.8, then 2.44, easing toward 5.
     */
    private final float filterFactor = 0.8f;
    /**
     * Raw parallax offsets written by the sensor listeners; only indices 0 and 1 are used, index 0
     * from sensor axis 1 and index 1 from sensor axis 0.
     */
    private float[] offsets = {0.0f, 0.0f, 0.0f, 0.0f};
    /**
     * Filtered copy of offsets that updateUI and updateUI2 turn into actor positions.
     */
    private float[] smoothedOffsets = {0.0f, 0.0f, 0.0f, 0.0f};
    /**
     * Final multiplier on every actor shift, applied after the per-layer factor.
     */
    private float offsetScale = 10f;
    private float gravityX = 0.0F;
    private float gravityY = 0.0F;
    private float gravityZ = 0.0F;
    private float tiltX = 0.0F;
    private float tiltY = 0.0F;
    private float tiltZ = 0.0F;
    private boolean firstFrame = true;
    private float[] layerScales = {0.6f, 1.0f, 1.4f, 1.8f, 2.2f, 2.6f};
    /**
     * Per-layer parallax strength, indexed by an actor's position in SceneRenderer.actors; actor 0
     * moves most (3.4) and actor 5 least (1.4). The update loops index this array by actor, so the
     * renderer must hold no more actors than these six entries.
     */
    private float[] layerFactors = {3.4f, 3.0f, 2.6f, 2.2f, 1.8f, 1.4f};
    private float[] layerDepths = {2.0f, 3.0f, 4.0f, 5.0f, 6.0f, 7.0f};
    /**
     * True once TridimenWallpaperService is known to be running, from the startup check, the
     * delayed recheck or an EventBus event. When it is set, applying to the home screen broadcasts
     * an update instead of opening the system chooser.
     */
    private boolean wallpaperServiceActive = false;


    /**
     * Thumbnail loaded with Glide while the 3D scene is not ready; hidden once the scene is built.
     */
    private ImageView tempImage;

    /**
     * Proxy for WallLibGdxChangePathService; null until the binding connects and again after a
     * disconnect, so each use checks it.
     */
    private ILocalWallpaperService wallpaperService;
    private ServiceConnection wallpaperConnection = new ServiceConnection() {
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
     * Download URL of the zip package; set only when the item is not opened from the downloaded
     * list.
     */
    private String zipUrl;
    /**
     * Folder holding the unpacked 3D resources, also saved as the wallpaper path when the user
     * applies it. Whether it exists decides whether anything is downloaded.
     */
    private String localPath;
    /**
     * Set by the two download threads and read on the main thread in handleMessage; the preview is
     * shown only once both are true.
     */
    private boolean thumbReady = false;
    private boolean zipReady = false;
    private ProgressBar loadingProgressBar;
    private TextView loadingProgressText;
    /**
     * Created while the activity is constructed on the main thread, so its messages run there; the
     * download code sends progress and completion through it.
     */
    private Handler progressHandler = new Handler(this);
    private View loadingLayout;
    private PhotoAdItem wallpaperInfo;
    /**
     * Height in pixels given to the renderer for the preview scene; computed in initViews.
     */
    private int previewHeight;
    private long startTime = 0;
    private TextView downloadText;
    private boolean active = true;

    private String fromSource;
    /**
     * Set by the lock-screen and main-plus-lock choices of the dialog, but not by the
     * home-screen-only choice.
     */
    private boolean wallpaperSet = false;

    private SetWallpaperDialog wallpaperDialog;
    private ImageView likeHeart;
    private TextView likeCountText;
    private TextView downloadCountText;
    /**
     * Local like state and count; toggleLike updates both before the server call, so the display
     * changes without waiting for a response.
     */
    private boolean liked = false;
    private int likeCount = 0;


    private WallpaperRepository likeManager;




    /**
     * Handles the three targets offered by SetWallpaperDialog. The targets that include the lock
     * screen save the 3D type and localPath through WallpaperUtils. The targets that include the
     * home screen also push them to the bound service, then either refresh the running live
     * wallpaper or ask the system to select it.
     */
    private SetWallpaperDialog.SetWallpaperDialogCallback dialogCallback = new SetWallpaperDialog
            .SetWallpaperDialogCallback() {

        @Override
        public void onLockScreen() {
            // Lock screen only: no live wallpaper is involved, so the result page opens straight
            // away.
            wallpaperSet = true;
            FlurryStats.flurrySetWallpaperType("lock_screen");
            WallpaperUtils.setWallpaperType(ThridimenPreviewActivity.this, "3d_type");
            WallpaperUtils.set3dWallpaperPath(ThridimenPreviewActivity.this, localPath);
            openResultPage();
        }

        @Override
        public void onMainLockScreen() {
            wallpaperSet = true;
            FlurryStats.flurrySetWallpaperType("main_and_lock_screen");
            WallpaperUtils.setWallpaperType(ThridimenPreviewActivity.this, "3d_type");
            WallpaperUtils.set3dWallpaperPath(ThridimenPreviewActivity.this, localPath);
            // The binding may not have connected yet; then this step is skipped and only the saved
            // values carry the new path.
            if (wallpaperService != null) {
                try {
                    wallpaperService.updateLocalPath(localPath);
                    wallpaperService.updateLocal3dType("3d_type");

                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // A running live wallpaper is told to reload by broadcast. Otherwise the system
            // chooser opens with request code 0, which onActivityResult maps to the result page
            // when it returns RESULT_OK.
            if (wallpaperServiceActive) {
                sendBroadcast(new Intent().setAction(TridimenWallpaperService.updateAction));
                openResultPage();
            } else {
                try {
                    Intent goToNextActivity = new Intent(
                            WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    goToNextActivity.putExtra(
                            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(getApplication(),
                                    TridimenWallpaperService.class));
                    startActivityForResult(goToNextActivity, 0);
                } catch (Exception wallpaperNotSupport) {
                    ToastUtils.showToast(ThridimenPreviewActivity.this, getString(R.string.unsuport_main_screen));
                    wallpaperNotSupport.printStackTrace();
                }

            }
        }

        @Override
        public void onMainScreen() {
            // Unlike the other two targets, home screen alone leaves wallpaperSet false and stores
            // no type or path through WallpaperUtils.
            FlurryStats.flurrySetWallpaperType("main_screen");
            if (wallpaperService != null) {
                try {
                    wallpaperService.updateLocalPath(localPath);
                    wallpaperService.updateLocal3dType("3d_type");

                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // Same branching as the combined target: broadcast to a running service, or open the
            // chooser with request code 0.
            if (wallpaperServiceActive) {
                sendBroadcast(new Intent().setAction(TridimenWallpaperService.updateAction));
                openResultPage();
            } else {
                try {
                    Intent goToNextActivity = new Intent(
                            WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    goToNextActivity.putExtra(
                            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(getApplication(),
                                    TridimenWallpaperService.class));
                    startActivityForResult(goToNextActivity, 0);
                } catch (Exception wallpaperNotSupport) {
                    ToastUtils.showToast(ThridimenPreviewActivity.this, getString(R.string.unsuport_main_screen));
                    wallpaperNotSupport.printStackTrace();
                }
            }
        }
    };


    /**
     * Binds the views, loads the thumbnail and like data, then takes one of two paths. If
     * localPath already exists, the scene is built from it at once; otherwise an empty
     * SceneRenderer is started and both downloads begin. Requires localPath and likeManager to be
     * set beforehand.
     */
    private void initViews() {
        findViewById(R.id.btn_unlock).setOnClickListener(this);
        findViewById(R.id.cha).setOnClickListener(this);
        findViewById(R.id.ll_unlock_free).setOnClickListener(this);
        findViewById(R.id.ll_unlock_by_vip).setOnClickListener(this);


        tempImage = (ImageView) findViewById(R.id.img_temp);
        // Read from the intent again here; onCreate reads the same extra before calling this.
        wallpaperInfo = (PhotoAdItem) getIntent().getSerializableExtra("wallpaper_info");
        ServerConfigHelper.updatePreviewInfo(this);
        Glide.with(this)
                .load(wallpaperInfo.getThumbPath())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .placeholder(0)
                .into(tempImage);
        downloadText = (TextView) findViewById(R.id.tv_download);
        // Retry button, made visible by showDownloadRetry after a failed download; it restarts
        // loading and repeats the server notice.
        downloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadText.setVisibility(View.GONE);
                loadWallpaper();
                statusLikeToServer();
            }
        });
        loadingLayout = findViewById(R.id.loading_layout);
        // The loading panel starts visible; the branches below hide its inner parts once content
        // is ready.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingProgressText = (TextView) findViewById(R.id.tv_loading_progress);
        loadingProgressText.setText(getString(R.string.loading));
        loadingProgressBar = (ProgressBar) findViewById(R.id.loading_progress_bar);
        likeHeart = (ImageView)findViewById(R.id.img_like_heart);
        likeHeart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike();
            }
        });
        // Seeds the local counter from the item passed in, so toggleLike can add or subtract one
        // from it.
        likeCount = wallpaperInfo.likeCount;
        likeCountText = (TextView)findViewById(R.id.tv_like_count);
        likeCountText.setText(String.valueOf(wallpaperInfo.likeCount));
        downloadCountText = (TextView)findViewById(R.id.tv_download_count);
        downloadCountText.setText(String.valueOf(wallpaperInfo.downloadCount));
        // likeManager must already exist, which onCreate ensures by creating it before calling
        // initViews.
        liked = likeManager.isLiked(wallpaperInfo);
        likeHeart.setImageResource(liked ? R.drawable.heart_selected : R.drawable.heart_unselected_white);

        // Takes the height left after 88 dp and scales it by 9/16 using integer arithmetic. For a
        // 1920 px screen where 88 dp is 264 px: (1920 - 264) * 9 / 16 = 14904 / 16 = 931.
        previewHeight = (AppUtils.getScreenHeight(this) - AppUtils.dpToPx(this, 88)) * 9 / 16;
        if (new File(localPath).exists()) {
            // A stored record for this photo counts as ownership. The download thread writes it
            // for free or VIP items, and OrderSuccessListener writes it after a purchase.
            DownloadedWallpaperBean savedItem = ((DownloadedWallpaperDao) DaoFactory.getInstance().createItemDao(1)).findItemById(wallpaperInfo.getPhotoId());

            // Locked items get the unlock panel unless the user is VIP or a record already exists;
            // the scene is rendered either way.
            if (!isVip && wallpaperInfo.isLocked && savedItem == null) {
                loadingProgressText.setVisibility(View.GONE);
                this.findViewById(R.id.set_layout).setVisibility(View.GONE);
                this.findViewById(R.id.rl_loading).setVisibility(View.GONE);
                this.findViewById(R.id.unlock_layout).setVisibility(View.VISIBLE);
            } else {
                loadingProgressText.setVisibility(View.GONE);
                this.findViewById(R.id.set_layout).setVisibility(View.VISIBLE);
                this.findViewById(R.id.rl_loading).setVisibility(View.GONE);
                this.findViewById(R.id.unlock_layout).setVisibility(View.GONE);
            }
            tempImage.setVisibility(View.GONE);
            // The renderer is built with layers read from the unpacked folder and sized to
            // previewHeight, then handed to initialize.
            wallpaperView = new SceneRenderer(this, TridimenResourceHelper
                    .creatTridimenFromRegularResourceForPreview(localPath, this, previewHeight));
            initialize(wallpaperView);
            // Hides the thumbnail again after 1.2 s through a new main-thread Handler; the
            // immediate hide above covers the first frame.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tempImage.setVisibility(View.GONE);
                }
            }, 1200);
        } else {
            // No files yet: an empty renderer keeps the GL view running while the downloads
            // proceed, and showPreview later loads the layers into it through updateWallpaper.
            wallpaperView = new SceneRenderer(this);
            initialize(wallpaperView);
            downloadText.setVisibility(View.GONE);
            loadWallpaper();
            statusLikeToServer();
        }
    }

    /**
     * Builds the LibGDX backend around this activity: graphics with a FillResolutionStrategy when
     * none is configured, input bound to the graphics view, audio, files rooted at the app's files
     * directory, networking and clipboard. It then publishes them in the static Gdx fields. With
     * isForView true the caller places the returned view; with false the view is added to
     * rl_preview and the window is adjusted.
     */
    private void initializeGdx(ApplicationListener appListener, AndroidApplicationConfiguration config, boolean isForView) {
        int version = this.getVersion();
        // Older API levels are rejected before any subsystem is created.
        if(version < 8) {
            throw new GdxRuntimeException("LibGDX requires Android API Level 8 or later.");
        } else {
            this.setApplicationLogger(new AndroidApplicationLogger());
            this.graphics = new AndroidGraphics(this, config, config.resolutionStrategy == null?new FillResolutionStrategy():config.resolutionStrategy);
            this.input = AndroidInputFactory.newAndroidInput(this, this, this.graphics.getView(), config);
            this.audio = new AndroidAudio(this, config);
            this.getFilesDir();
            this.files = new AndroidFiles(this.getAssets(), this.getFilesDir().getAbsolutePath());
            this.net = new AndroidNet(this);
            this.listener = appListener;
            this.handler = new Handler();
            this.useImmersiveMode = config.useImmersiveMode;
            this.hideStatusBar = config.hideStatusBar;
            this.clipboard = new AndroidClipboard(this);
            // Audio is released when the application is disposed; pause and resume need no extra
            // work here.
            this.addLifecycleListener(new LifecycleListener() {
                public void pause() {
                }

                public void resume() {
                }

                public void dispose() {
                    ThridimenPreviewActivity.this.audio.dispose();
                }
            });
            // Engine code reads these static globals, so they must point at this activity before
            // the listener's callbacks run.
            Gdx.app = this;
            Gdx.input = this.getInput();
            Gdx.audio = this.getAudio();
            Gdx.files = this.getFiles();
            Gdx.graphics = this.getGraphics();
            Gdx.net = this.getNet();
            if(!isForView) {
                try {
                    // Requesting the no-title feature throws once content is set, which onCreate
                    // has already done. The exception is only logged, and the window setup
                    // continues.
                    this.requestWindowFeature(1);
                } catch (Exception e) {
                    this.log("AndroidApplication", "Content already displayed, cannot request FEATURE_NO_TITLE", e);
                }
                // Window flags are changed, and the graphics view is added inside rl_preview,
                // leaving the rest of the inflated layout in place.
                this.getWindow().setFlags(1024, 1024);
                this.getWindow().clearFlags(2048);
                ((RelativeLayout) findViewById(R.id.rl_preview)).addView(this.graphics.getView());
            }

            this.createWakeLock(config.useWakelock);
            this.hideStatusBar(this.hideStatusBar);
            this.useImmersiveMode(this.useImmersiveMode);
            // Immersive handling needs API 19. The visibility listener class is loaded by name and
            // invoked reflectively, and any failure is only logged so setup continues.
            if(this.useImmersiveMode && this.getVersion() >= 19) {
                try {
                    Class visibilityListenerClass = Class.forName("com.badlogic.gdx.backends.android.AndroidVisibilityListener");
                    Object visibilityListener = visibilityListenerClass.newInstance();
                    Method createListenerMethod = visibilityListenerClass.getDeclaredMethod("createListener", new Class[]{AndroidApplicationBase.class});
                    createListenerMethod.invoke(visibilityListener, new Object[]{this});
                } catch (Exception e) {
                    this.log("AndroidApplication", "Failed to create AndroidVisibilityListener", e);
                }
            }

        }
    }

    /**
     * When localPath exists, the preview is shown directly. Otherwise two threads run in parallel,
     * one for the thumbnail and one for the zip package. The zip thread always sends 999, the
     * thumbnail thread only on success, so handleMessage shows the preview after both have
     * succeeded.
     */
    private void loadWallpaper() {
        if (new File(localPath).exists()) {
            showPreview();
        } else {
            Thread requestImageThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The file name is the last path segment of the URL: for …/a/forest.zip it is
                    // forest.zip. With no slash at all, lastIndexOf gives -1 and the whole string
                    // is used.
                    String photoFileName = wallpaperInfo.getPath().substring(wallpaperInfo.getPath().lastIndexOf("/") + 1);
                    WallpaperUtils.checkFolderExist(WallpaperUtils.OnlineImagesDir(ThridimenPreviewActivity.this) + File.separator + "blur/");
                    try {
                        Bitmap bm = HttpHelper.downloadBitmap(wallpaperInfo.getThumbPath(), null);
                        String folderPath = WallpaperUtils
                                .getThumbFolderPath(ThridimenPreviewActivity.this);
                        WallpaperUtils.saveThumbBitmapAsFile(ThridimenPreviewActivity.this, bm, photoFileName);
                        if (bm != null) {
                            bm.recycle();
                        }
                        // Only free or VIP downloads create or update the database record. A
                        // locked item fetched by a non-VIP user gets no record, so it stays behind
                        // the unlock panel.
                        if (isVip || !wallpaperInfo.isLocked) {
                            DownloadedWallpaperDao imageItemDao = (DownloadedWallpaperDao) DaoFactory.getInstance().createItemDao(1);
                            DownloadedWallpaperBean savedItem = imageItemDao.findItemById(wallpaperInfo.getPhotoId());
                            if (savedItem != null) {
                                savedItem.type = 104;
                                savedItem.thumbPath = folderPath + photoFileName;
                                imageItemDao.updateItem(savedItem);
                            } else {
                                savedItem = new DownloadedWallpaperBean();
                                savedItem.photoId = wallpaperInfo.getPhotoId();
                                savedItem.type = 104;
                                savedItem.thumbPath = folderPath + photoFileName;
                                imageItemDao.saveItem(savedItem);
                            }
                        }

                        // Written from this background thread and read by handleMessage on the
                        // main thread; a failed download leaves it false and offers a retry
                        // instead.
                        thumbReady = true;
                        progressHandler.sendEmptyMessage(999);
                    } catch (IOException e) {
                        e.printStackTrace();
                        showDownloadRetry();
                    }
                }
            });
            requestImageThread.start();

            Thread requestZIPThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // requestSaveZIPFile receives progressHandler and returns a success flag. A
                    // false result makes the retry button visible, and 999 is sent in both cases.
                    zipReady = TridimenResourceHelper
                            .requestSaveZIPFile(progressHandler, zipUrl, localPath,
                                    ThridimenPreviewActivity.this, wallpaperInfo, false);
                    if (!zipReady) {
                        showDownloadRetry();
                    }
                    progressHandler.sendEmptyMessage(999);
                }
            });
            requestZIPThread.start();
        }
    }

    /**
     * Called from the download threads, so the view change is posted to the main thread; skipped
     * once the activity is finishing.
     */
    private void showDownloadRetry() {
        progressHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    downloadText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Loads the layers from localPath into the existing renderer, then applies the same lock rule
     * as initViews: locked, non-VIP items without a record get the unlock panel, and all others
     * get the set panel.
     */
    private void showPreview() {
        wallpaperView.updateWallpaper(localPath, previewHeight);
        DownloadedWallpaperDao imageItemDao = (DownloadedWallpaperDao) DaoFactory.getInstance().createItemDao(1);
        DownloadedWallpaperBean savedItem = imageItemDao.findItemById(wallpaperInfo.getPhotoId());
        if (!isVip && wallpaperInfo.isLocked && savedItem == null) {
            loadingProgressText.setVisibility(View.GONE);
            this.findViewById(R.id.set_layout).setVisibility(View.GONE);
            this.findViewById(R.id.rl_loading).setVisibility(View.GONE);
            this.findViewById(R.id.unlock_layout).setVisibility(View.VISIBLE);

        } else {
            loadingProgressText.setVisibility(View.GONE);
            this.findViewById(R.id.set_layout).setVisibility(View.VISIBLE);
            this.findViewById(R.id.rl_loading).setVisibility(View.GONE);
            this.findViewById(R.id.unlock_layout).setVisibility(View.GONE);
        }
        tempImage.setVisibility(View.GONE);
        // Hides the thumbnail again after 500 ms through a new Handler, like the delayed hide in
        // initViews.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tempImage.setVisibility(View.GONE);
            }
        }, 500);
        // Shows the button that opens SetWallpaperDialog once a scene is loaded.
        this.findViewById(R.id.save_btn).setVisibility(View.VISIBLE);

    }

    /**
     * Clears the broken flag, then after a 5 ms post opens WallpaperResultActivity, forwarding the
     * from extra when present. It also switches off the carousel setting with a synchronous commit
     * and finishes this activity, so Back does not return here.
     */
    private void openResultPage() {
        WallpaperUtils.setBrokenState(this, false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                if (!TextUtils.isEmpty(fromSource)) {
                    intent.putExtra("from", fromSource);
                }
                boolean lockScreenSet = wallpaperSet;
                intent.setClass(ThridimenPreviewActivity.this, WallpaperResultActivity.class);
                PreferenceProvider.getSettingShared(ThridimenPreviewActivity.this).edit().putBoolean("setting_wallpaper_carousel_switch", false).commit();
                startActivity(intent);
                ThridimenPreviewActivity.this.finish();
            }
        }, 5);
    }

    /**
     * Full-activity entry point; it still embeds the graphics view in rl_preview rather than
     * replacing the content.
     */
    @Override
    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
        this.initializeGdx(listener, config, false);
    }

    /**
     * Flips the like state and updates the heart and count locally at once. The heart shrinks over
     * 200 ms, swaps its image when that animation ends, then grows back. The server call goes
     * through loginAndLike when no user id is stored, otherwise through wallPaperLike.
     */
    private void toggleLike() {
        FlurryStats.flurryWallpaperSelectedLike(wallpaperInfo.progress);
        liked = !liked;
        likeHeart.animate().scaleX(0.0F).scaleY(0.0F).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                likeHeart.setImageResource(liked ? R.drawable.heart_selected : R.drawable.heart_unselected_white);
                likeHeart.animate().scaleXBy(1.0f).scaleY(1.0f).setDuration(80);
            }
        });
        // A count of 12 becomes 13 on like and returns to 12 on the next toggle.
        likeCount = liked ? likeCount +1 : likeCount - 1;
        likeCountText.setText(String.valueOf(likeCount));
        String userId = WallpaperUtils.getUserId(this);
        if (TextUtils.isEmpty(userId)) {
            likeManager.loginAndLike(liked, wallpaperInfo.getPhotoId());
        } else {
            likeManager.wallPaperLike(liked, wallpaperInfo.getPhotoId(), userId);
        }

    }

    /**
     * Uses a fresh default AndroidApplicationConfiguration.
     */
    @Override
    public View initializeForView(ApplicationListener listener) {
        return this.initializeForView(listener, new AndroidApplicationConfiguration());
    }

    /**
     * Embeddable variant: nothing is added to the layout here, and the caller gets the graphics
     * view to place itself.
     */
    @Override
    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        this.initializeGdx(listener, config, true);
        return this.graphics.getView();
    }


    /**
     * Searches the running services for one owned by this app's uid whose class name matches. No
     * match, or any exception from the system call, yields false.
     */
    public boolean isServiceExisted(String className) {
        try {
            ActivityManager activityManager = (ActivityManager) this
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                    .getRunningServices(Integer.MAX_VALUE);
            int myUid = android.os.Process.myUid();
            for (RunningServiceInfo runningServiceInfo : serviceList) {
                if (runningServiceInfo.uid == myUid) {
                    if (runningServiceInfo.service.getClassName().equals(
                            className)) {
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
        // Request code 10001 belongs to the order flow and is handed to billingClient first. The
        // wallpaper logic below never sees it.
        if (requestCode == 10001) {
            // Without a billing client the method simply returns. Otherwise handleActivityResult
            // reports whether it consumed the result, and an unconsumed result goes to the
            // superclass.
            if (orderManager.billingClient == null || orderManager
                    .billingClient.handleActivityResult(requestCode, resultCode, data)) {
                return;
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
            return ;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the live wallpaper chooser started from the dialog, and RESULT_OK means the
        // wallpaper was applied.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            openResultPage();
        } else {
            // When LockScreenUtils.isMiui() is true, a non-OK result is not taken as final. After
            // 500 ms the running-service check is repeated, and if the live wallpaper is now
            // active the result page opens.
            if (LockScreenUtils.isMiui() ) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        wallpaperServiceActive = isServiceExisted(
                                TridimenWallpaperService.class.getName());
                        if (wallpaperServiceActive) {
                            openResultPage();
                        }
                    }
                }, 500);
            }
        }
    }

    /**
     * Runs on the main thread for messages from the download code. Values 0 to 100 are progress
     * percentages: 42 sets the bar to 42 and shows the loading string followed by 42%. It returns
     * true only when it triggers the preview.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive after finish are ignored, so no views of a closing activity are
        // touched.
        if (isFinishing()) {
            return false;
        }
        if (msg.what >= 0 && msg.what <= 100) {
            if (loadingProgressText != null) {
                loadingProgressText.setText(getString(R.string.loading) + msg.what + "%");
            }
            if (loadingProgressBar != null) {
                loadingProgressBar.setProgress(msg.what);
            }
        }
        // 999 is sent when a download thread finishes
        if (msg.what == 999 && thumbReady && zipReady) {
            // Both flags must be true, so the first thread to finish does nothing here and the
            // second one triggers showPreview.
            showPreview();
            return true;
        } else {
            return false;
        }
    }


    /**
     * Renderer whose actors the sensor callbacks move; null until initViews creates it, which the
     * update loops check.
     */
    private SceneRenderer wallpaperView;

    /**
     * Back first closes the unlock price panel if it is open, and leaves the activity only when
     * that panel is already hidden.
     */
    @Override
    public void onBackPressed() {
        if (this.findViewById(R.id.in_unlock).getVisibility() == View.VISIBLE) {
            this.findViewById(R.id.in_unlock).setVisibility(View.GONE);
            return;
        }
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Purchase manager shared through getInstance; onCreate registers this activity's listener on
     * it.
     */
    private TaskManager orderManager;
    private SkuDetails wallpaperDetail;
    /**
     * Re-read on each resume, so the lock checks see a status changed elsewhere.
     */
    private boolean isVip = false;
    private int previewState = 0;

    /**
     * Handles the unlock panel: btn_unlock opens it and fills in the price when product details
     * were loaded, cha closes it, and ll_unlock_by_vip starts the purchase.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_unlock: {
                this.findViewById(R.id.in_unlock).setVisibility(View.VISIBLE);
                if (wallpaperDetail != null) {
                    ((TextView) findViewById(R.id.tv_price)).setText(getString(R.string.order_price, wallpaperDetail.getPrice()));
                }
                break;
            }
            case R.id.cha: {
                this.findViewById(R.id.in_unlock).setVisibility(View.GONE);
                break;
            }
            case R.id.ll_unlock_by_vip: {
                orderManager.order(this,"");
                break;
            }
            case R.id.ll_unlock_free: {
                break;
            }
        }
    }

    /**
     * Receives purchase success from TaskManager. It ensures a database record exists for this
     * photo, which is what the lock checks look for, then swaps the unlock panel for the set
     * panel.
     */
    public class OrderSuccessListener implements TaskManager.OrderStatusListener {

        @Override
        public void orderSuccess() {
            DownloadedWallpaperDao imageItemDao = (DownloadedWallpaperDao) DaoFactory.getInstance().createItemDao(1);
            DownloadedWallpaperBean savedItem = imageItemDao.findItemById(wallpaperInfo.getPhotoId());
            // An existing record is left unchanged. A new one stores the thumbnail path,
            // localPath, the source URL and the thumbnail URL with type 104, the same type the
            // download thread uses.
            if (savedItem == null) {
                savedItem = new DownloadedWallpaperBean();
                String folderPath = WallpaperUtils
                        .getThumbFolderPath(ThridimenPreviewActivity.this);
                String photoFileName = wallpaperInfo.getPath().substring(
                        wallpaperInfo.getPath().lastIndexOf("/") + 1);
                savedItem.photoId = wallpaperInfo.getPhotoId();
                savedItem.thumbPath = folderPath + photoFileName;
                savedItem.type = 104;
                savedItem.filePath = localPath;
                savedItem.url = wallpaperInfo.getPath();
                savedItem.thumbUrl = wallpaperInfo.getThumbPath();
                imageItemDao.saveItem(savedItem);
            }
            findViewById(R.id.set_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.unlock_layout).setVisibility(View.GONE);
            findViewById(R.id.loading_layout).setVisibility(View.GONE);
            findViewById(R.id.in_unlock).setVisibility(View.GONE);
        }
    }

    /**
     * Sets up purchase state and likeManager, binds the path service, registers for EventBus
     * events, and resolves localPath before calling initViews. It then chooses a motion sensor and
     * attaches the save button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_thriddimen_preview_n);
        // The listener is set on the shared TaskManager before any purchase can start from this
        // page.
        orderManager = TaskManager.getInstance();
        orderManager.setOrderStatusListener(new OrderSuccessListener());
        wallpaperDetail = orderManager.getWallpaperDetail();
        isVip = WallpaperUtils.isVipForWallpaper(this);
        likeManager = new WallpaperRepository(this);


        ServerConfigHelper.updatePreviewInfo(this);
        // Binding is asynchronous; wallpaperService stays null until onServiceConnected runs, so
        // the dialog callbacks may find it unset.
        bindService(new Intent(this, WallLibGdxChangePathService.class),
                wallpaperConnection, Context.BIND_AUTO_CREATE);

        // Registration lets the onEventMainThread methods receive ServiceRunningEvent and
        // WallpaperSetSuccessEvent on the main thread.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new Placeholder());
        // The initial value comes from the running-service list; later events can set it to true.
        wallpaperServiceActive = isServiceExisted(
                TridimenWallpaperService.class.getName());
        wallpaperInfo = (PhotoAdItem) getIntent()
                .getSerializableExtra("wallpaper_info");
        fromSource = getIntent().getStringExtra("from");
        // For items already downloaded, the path extra is the local folder itself, and the
        // download and like counters are hidden.
        if (!TextUtils.isEmpty(fromSource)
                && "hasDownload".equals(fromSource)) {
            localPath = wallpaperInfo.getPath();
            findViewById(R.id.ll_downloaded_content).setVisibility(View.GONE);
            findViewById(R.id.ll_like).setVisibility(View.GONE);
        } else {
            // For online items, the folder name is the zip name without its last four characters:
            // for …/forest.zip, localPath becomes the files directory plus /3d_resource/forest/.
            zipUrl = wallpaperInfo.getPath();
            String zipFilePath = this.getFilesDir().getAbsolutePath() + "/3d_resource/";
            String onlineName = zipUrl.substring(zipUrl.lastIndexOf("/") + 1);
            String fileName = onlineName.substring(0, onlineName.length() - 4);
            localPath = zipFilePath + fileName + "/";
        }
        // initViews reads localPath, so localPath must be set before this call.
        initViews();
        this.sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);

        // On devices with a gyroscope, angular rate is integrated into the offsets; other devices
        // use the gravity sensor, whose readings set the offsets directly.
        if (this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)) {
            this.sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            this.sensorListener = new SensorEventListener() {
                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }

                @Override
                public void onSensorChanged(SensorEvent event) {
                    // The first event only records its timestamp, because no interval exists yet.
                    if (lastSensorTime != 0) {
                        // Event timestamps are in nanoseconds, so this product is the gap in
                        // tenths of a second: a 20 ms gap of 20,000,000 ns gives 0.2.
                        final float dT = (event.timestamp - lastSensorTime) * (1.0f / 100000000.0f);

                        // Rate times interval accumulates tilt: with values[1] = 1.0 and dT = 0.2,
                        // offsets[0] grows by 0.2 per event until the clamp below.
                        offsets[0] += event.values[1] * dT;
                        offsets[1] += event.values[0] * dT;

                        // Clamping to ±6.5 for index 0 and ±4.5 for index 1 keeps the accumulated
                        // offset bounded however long the device keeps turning.
                        if (offsets[0] > 6.5f) {
                            offsets[0] = 6.5f;
                        }
                        if (offsets[0] < -6.5f) {
                            offsets[0] = -6.5f;
                        }

                        if (offsets[1] > 4.5f) {
                            offsets[1] = 4.5f;
                        }
                        if (offsets[1] < -4.5f) {
                            offsets[1] = -4.5f;
                        }
                    }
                    lastSensorTime = event.timestamp;
                    smoothedOffsets[0] = (smoothedOffsets[0] * filterFactor) + (offsets[0] * (1 - filterFactor));
                    smoothedOffsets[1] = (smoothedOffsets[1] * filterFactor) + (offsets[1] * (1 - filterFactor));
                    // The gyroscope path uses updateUI2, which maps the axes differently from
                    // updateUI.
                    updateUI2();
                }
            };
        } else {
            this.sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            this.sensorListener = new SensorEventListener() {
                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }

                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (lastSensorTime != 0) {
                        final float dT = (event.timestamp - lastSensorTime) * (1.0f / 100000000.0f);

                        // Unlike the gyroscope branch, each event replaces the offset. With
                        // values[1] = 9.8 and dT = 0.2, the result is 9.8 * 0.2 * 6 = 11.76, so
                        // the value also scales with the event interval.
                        offsets[0] = event.values[1] * dT * 6;
                        offsets[1] = event.values[0] * dT * 6;


                        // Limits here are ±40 for index 0 and ±60 for index 1.
                        if (offsets[0] > 40) {
                            offsets[0] = 40;
                        }
                        if (offsets[0] < -40) {
                            offsets[0] = -40;
                        }

                        if (offsets[1] > 60) {
                            offsets[1] = 60;
                        }
                        if (offsets[1] < -60) {
                            offsets[1] = -60;
                        }
                    }
                    lastSensorTime = event.timestamp;
                    smoothedOffsets[0] = (smoothedOffsets[0] * filterFactor) + (offsets[0] * (1 - filterFactor));
                    smoothedOffsets[1] = (smoothedOffsets[1] * filterFactor) + (offsets[1] * (1 - filterFactor));
                    updateUI();
                }
            };
        }
        // The listener is registered once here and removed in onDestroy. The last argument is a
        // sampling period of 100 microseconds, which the platform treats as a hint.
        this.sensorManager.registerListener(this.sensorListener, this.sensor, 100);

        // Each tap builds a new SetWallpaperDialog with dialogCallback, which carries out the
        // chosen target.
        this.findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wallpaperDialog = new SetWallpaperDialog(ThridimenPreviewActivity.this, dialogCallback);
                wallpaperDialog.show();

            }
        });
    }

    /**
     * The sensor listener is removed first, so no callbacks move actors during teardown. The
     * service is unbound only when a connection was made, and unbind errors are logged.
     */
    @Override
    public void onDestroy() {
        this.sensorManager.unregisterListener(this.sensorListener);
        if (wallpaperService != null) {
            try {
                unbindService(wallpaperConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * Marks the live wallpaper as running, so later home-screen choices broadcast an update
     * instead of opening the chooser.
     */
    public void onEventMainThread(ServiceRunningEvent event) {
        wallpaperServiceActive = true;
    }

    /**
     * Treats a reported successful set as completion and goes to the result page.
     */
    public void onEventMainThread(WallpaperSetSuccessEvent event) {
        wallpaperServiceActive = true;
        openResultPage();
    }

    @Override
    public void onResume() {
        isVip = WallpaperUtils.isVipForWallpaper(this);
        super.onResume();
    }

    /**
     * Sends a like call tagged download on a separate thread, keeping the network request off the
     * main thread. It runs whenever downloading starts, including retries.
     */
    public void statusLikeToServer() {
        Thread statusThread = new Thread(new Runnable() {
            @Override
            public void run() {
                WallpaperApi.wallpaperLike(ThridimenPreviewActivity.this, true,
                        wallpaperInfo.getPhotoId(), "download",
                        "");
            }
        });
        statusThread.start();
    }


    private SensorManager sensorManager;
    private Sensor sensor;
    private SensorEventListener sensorListener;
    private long lastSensorTime;  // timestamp of the previous sensor event

    /**
     * Gravity path: for each actor i, x = smoothedOffsets[1] * layerFactors[i] * 10 and y =
     * smoothedOffsets[0] * layerFactors[i] * 10. With smoothedOffsets[1] = 1.0, actor 0 moves 34
     * on x and actor 5 moves 14.
     */
    public void updateUI() {
        if (wallpaperView != null) {
            int layerCount = layerScales.length;
            for (int i = 0; i < wallpaperView.actors.size(); ++i) {
                wallpaperView.actors.get(i).setThisPosition((smoothedOffsets[1] * layerFactors[i]) * offsetScale, (smoothedOffsets[0] * layerFactors[i]) * offsetScale);
            }
        }
    }

    /**
     * Gyroscope path: x uses the negated smoothedOffsets[0] and y uses smoothedOffsets[1], each
     * multiplied by layerFactors[i] and offsetScale. With smoothedOffsets[0] = 0.5, actor 1 gets x
     * = -0.5 * 3.0 * 10 = -15.
     */
    public void updateUI2() {
        if (wallpaperView != null) {
            int layerCount = layerScales.length;
            for (int i = 0; i < wallpaperView.actors.size(); ++i) {
                wallpaperView.actors.get(i).setThisPosition((-smoothedOffsets[0] * layerFactors[i]) * offsetScale, (smoothedOffsets[1] * layerFactors[i]) * offsetScale);
            }
        }
    }

}
