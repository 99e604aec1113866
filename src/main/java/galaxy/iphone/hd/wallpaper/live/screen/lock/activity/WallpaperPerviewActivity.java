package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.EZLockerApplication;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.module.database.DownloadedWallpaperBean;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.SavePicProgressDialog;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.SetWallpaperDialog;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import unnamed.AppUtils;
import unnamed.DaoFactory;
import unnamed.DownloadedWallpaperDao;
import unnamed.FlurryStats;
import unnamed.HttpHelper;
import unnamed.LivePlayer;
import unnamed.PhotoAdItem;
import unnamed.PreferenceProvider;
import unnamed.ServerConfigHelper;
import unnamed.SurfaceDisplay;
import unnamed.ToastUtils;
import unnamed.WallpaperApi;
import unnamed.WallpaperRepository;
import unnamed.WallpaperUtils;

/**
 * Preview of one picture (100, HD 105), 360 (102) or video (103) wallpaper as it will look on the
 * lock screen, with the clock over it. A wallpaper not yet on the phone is downloaded first, with
 * its progress shown, and recorded as downloaded. "Set wallpaper" then applies it: pictures to
 * the lock screen, the home screen or both; 360 and video wallpapers to the lock screen only.
 * Setting one opens the result page and answers RESULT_OK; leaving without setting answers
 * RESULT_CANCELED. The item comes in "wallpaper_info", the opening screen in "from".
 */
public class WallpaperPerviewActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {
    private PhotoAdItem wallpaperInfo;
    private String fromSource;
    private String fileName;
    private WallpaperRepository wallpaperRepository;

    private View loadingLayout;
    private ProgressBar progressBar;
    private TextView loadingText;
    private ImageView tempImage;
    private ImageView imgBg;
    private VrPanoramaView vrBg;
    private SurfaceView videoBg;
    private View volumeButton;
    private ImageView volumeImage;
    private View saveButton;
    private ImageView likeHeart;
    private TextView likeCountText;

    private LivePlayer videoPlayer;
    private Bitmap vrBitmap;
    private boolean volumeOn = false;
    private boolean liked = false;
    private int likeCount = 0;
    private SavePicProgressDialog progressDialog;
    private InterstitialAd interstitialAd;

    /**
     * Download progress: msg.what is the percentage.
     */
    private Handler progressHandler = new Handler(this);

    /**
     * 1 the download is done and the wallpaper can be shown; 2 the download failed; 3 the
     * wallpaper was set, so the result page opens.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    displayWallpaper();
                    break;
                case 2:
                    Toast.makeText(WallpaperPerviewActivity.this, getString(R.string.network_error_try_again), Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case 3:
                    openResultPage();
                    break;
                default:
                    break;
            }
        }
    };

    private SetWallpaperDialog.SetWallpaperDialogCallback dialogCallback = new SetWallpaperDialog.SetWallpaperDialogCallback() {
        @Override
        public void onLockScreen() {
            FlurryStats.flurrySetWallpaperType("lock_screen");
            applyWallpaper(false, true);
        }

        @Override
        public void onMainLockScreen() {
            FlurryStats.flurrySetWallpaperType("main_and_lock_screen");
            applyWallpaper(true, true);
        }

        @Override
        public void onMainScreen() {
            FlurryStats.flurrySetWallpaperType("main_screen");
            applyWallpaper(true, false);
        }
    };

    private AdListener interstitialAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // Kept by the application, to be shown by the result page or by the screen that
            // opened this one.
            ((EZLockerApplication) getApplication()).setAdmobResultInterstitialAd(interstitialAd);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_wallpaper_perview);
        wallpaperInfo = (PhotoAdItem) getIntent().getSerializableExtra("wallpaper_info");
        fromSource = getIntent().getStringExtra("from");
        wallpaperRepository = new WallpaperRepository(this);

        loadingLayout = findViewById(R.id.loading_layout);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress_bar);
        loadingText = (TextView) findViewById(R.id.tv_loading_progress);
        tempImage = (ImageView) findViewById(R.id.img_temp);
        imgBg = (ImageView) findViewById(R.id.img_bg);
        vrBg = (VrPanoramaView) findViewById(R.id.vr_bg);
        videoBg = (SurfaceView) findViewById(R.id.video_bg);
        volumeButton = findViewById(R.id.volume_btn);
        volumeImage = (ImageView) findViewById(R.id.volume_img);
        saveButton = findViewById(R.id.save_btn);
        likeHeart = (ImageView) findViewById(R.id.img_like_heart);
        likeCountText = (TextView) findViewById(R.id.tv_like_count);
        findViewById(R.id.back_btn).setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        likeHeart.setOnClickListener(this);

        // A wallpaper opened from the downloaded list has no server counts to show.
        if ("hasDownload".equals(fromSource)) {
            findViewById(R.id.ll_like).setVisibility(View.GONE);
        } else {
            likeCount = wallpaperInfo.likeCount;
            likeCountText.setText(String.valueOf(likeCount));
            ((TextView) findViewById(R.id.tv_download_count)).setText(String.valueOf(wallpaperInfo.downloadCount));
            liked = wallpaperRepository.isLiked(wallpaperInfo);
            likeHeart.setImageResource(liked ? R.drawable.heart_selected : R.drawable.heart_unselected_white);
        }
        if (!TextUtils.isEmpty(wallpaperInfo.getThumbPath())) {
            Glide.with(this).load(wallpaperInfo.getThumbPath()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate().placeholder(0).into(tempImage);
        }
        updateTimeText();
        loadInterstitialAd();
        initData();
    }

    /**
     * fileName is the part of the path after its last slash; the local copy lives under that
     * name in the folder of its kind.
     */
    private void initData() {
        fileName = wallpaperInfo.getPath().substring(wallpaperInfo.getPath().lastIndexOf("/") + 1);
        if (WallpaperUtils.isWallPaperExist(this, wallpaperInfo)) {
            wallpaperRepository.wallPaperEvent("preview", wallpaperInfo.getPhotoId());
            displayWallpaper();
        } else {
            wallpaperRepository.wallPaperEvent("download", wallpaperInfo.getPhotoId());
            loadingText.setText(getString(R.string.wallpaper_downloading, 0));
            downloadWallpaper();
            statusLikeToServer();
        }
    }

    private boolean isPicture() {
        return wallpaperInfo.progress == 100 || wallpaperInfo.progress == 105;
    }

    private String getLocalPath() {
        if (wallpaperInfo.progress == 102) {
            return WallpaperUtils.OnlineVRImagesDir(this) + File.separator + fileName;
        } else if (wallpaperInfo.progress == 103) {
            // The video folder path already ends with a separator.
            return WallpaperUtils.getVideoFolderPath(this) + fileName;
        }
        return WallpaperUtils.OnlineImagesDir(this) + File.separator + fileName;
    }

    private String getBlurPath() {
        return WallpaperUtils.OnlineImagesDir(this) + File.separator + "blur/" + fileName;
    }

    /**
     * Downloads the wallpaper on a worker thread, then its blurred copy (from the picture itself,
     * or from the thumbnail for 360 and video), and records it in the downloaded list.
     */
    private void downloadWallpaper() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = wallpaperInfo.getPath();
                boolean ok;
                if (wallpaperInfo.progress == 102) {
                    ok = WallpaperApi.downloadVrImg(url, WallpaperUtils.OnlineVRImagesDir(WallpaperPerviewActivity.this) + File.separator, progressHandler);
                    FlurryStats.flurryVRDownloadStat(ok);
                } else if (wallpaperInfo.progress == 103) {
                    ok = WallpaperApi.downloadVideo(url, WallpaperUtils.getVideoFolderPath(WallpaperPerviewActivity.this), progressHandler);
                    FlurryStats.flurryVideoDownloadStat(ok);
                } else {
                    ok = WallpaperApi.downloadImg(url, WallpaperUtils.OnlineImagesDir(WallpaperPerviewActivity.this) + File.separator, progressHandler);
                    FlurryStats.flurryWallpaperDownloadStat(ok);
                }
                if (!ok) {
                    messageHandler.sendEmptyMessage(2);
                    return;
                }
                String blurFolder = WallpaperUtils.OnlineImagesDir(WallpaperPerviewActivity.this) + File.separator + "blur/";
                WallpaperUtils.checkFolderExist(blurFolder);
                String thumbPath = getLocalPath();
                Bitmap source = null;
                try {
                    if (isPicture()) {
                        source = BitmapFactory.decodeFile(getLocalPath());
                    } else {
                        source = HttpHelper.downloadBitmap(wallpaperInfo.getThumbPath(), null);
                        if (source != null) {
                            // The thumbnail is kept under the wallpaper's name in the thumb folder.
                            WallpaperUtils.saveThumbBitmapAsFile(WallpaperPerviewActivity.this, source, fileName);
                            thumbPath = WallpaperUtils.getThumbFolderPath(WallpaperPerviewActivity.this) + fileName;
                        }
                    }
                    if (source != null) {
                        WallpaperUtils.saveBlurBitmapAsFile(WallpaperPerviewActivity.this, source, getBlurPath());
                        source.recycle();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                saveDownloadRecord(thumbPath);
                messageHandler.sendEmptyMessage(1);
            }
        }).start();
    }

    private void saveDownloadRecord(String thumbPath) {
        DownloadedWallpaperDao dao = (DownloadedWallpaperDao) DaoFactory.getInstance().createItemDao(1);
        DownloadedWallpaperBean bean = dao.findItemById(wallpaperInfo.getPhotoId());
        boolean isNew = bean == null;
        if (isNew) {
            bean = new DownloadedWallpaperBean();
            bean.photoId = wallpaperInfo.getPhotoId();
        }
        bean.type = wallpaperInfo.progress;
        bean.filePath = getLocalPath();
        bean.blurPath = getBlurPath();
        bean.thumbPath = thumbPath;
        bean.url = wallpaperInfo.getPath();
        bean.thumbUrl = wallpaperInfo.getThumbPath();
        bean.hasVoice = wallpaperInfo.isHasVoice() ? 1 : 0;
        if (isNew) {
            dao.saveItem(bean);
        } else {
            dao.updateItem(bean);
        }
    }

    private void displayWallpaper() {
        loadingLayout.setVisibility(View.GONE);
        if (wallpaperInfo.progress == 102) {
            try {
                vrBitmap = BitmapFactory.decodeFile(getLocalPath());
                VrPanoramaView.Options options = new VrPanoramaView.Options();
                // The panorama holds both eyes, left over right.
                options.inputType = VrPanoramaView.Options.TYPE_STEREO_OVER_UNDER;
                vrBg.setFullscreenButtonEnabled(false);
                vrBg.setInfoButtonEnabled(false);
                vrBg.setStereoModeButtonEnabled(false);
                vrBg.loadImageFromBitmap(vrBitmap, options);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            vrBg.setVisibility(View.VISIBLE);
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)) {
                ToastUtils.showToast(this, getText(R.string.not_suppose_gyroscope));
            }
        } else if (wallpaperInfo.progress == 103) {
            videoPlayer = new LivePlayer();
            videoPlayer.setDisplay(new SurfaceDisplay(videoBg));
            try {
                videoPlayer.setSource(getLocalPath());
                videoPlayer.play();
                // Playback starts muted; the volume button offers sound for videos that have it.
                videoPlayer.CloseVolume();
                videoPlayer.onResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
            videoBg.setVisibility(View.VISIBLE);
            if (wallpaperInfo.isHasVoice()) {
                volumeButton.setVisibility(View.VISIBLE);
            }
        } else {
            Glide.with(this).load(new File(getLocalPath())).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate().placeholder(0).into(imgBg);
            imgBg.setVisibility(View.VISIBLE);
        }
        tempImage.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the wallpaper on a worker thread. Only pictures can go to the home screen; asking that
     * of a 360 or video wallpaper shows a toast and sets nothing.
     */
    private void applyWallpaper(final boolean mainScreen, final boolean lockScreen) {
        if (mainScreen && !isPicture()) {
            ToastUtils.showToast(this, getString(R.string.unsuport_main_screen));
            return;
        }
        if (progressDialog == null) {
            progressDialog = new SavePicProgressDialog(this);
            progressDialog.setContent(getString(R.string.saving_process));
        }
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = getLocalPath();
                String blurPath = getBlurPath();
                if (!new File(blurPath).exists() && isPicture()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap != null) {
                        WallpaperUtils.checkFolderExist(WallpaperUtils.OnlineImagesDir(WallpaperPerviewActivity.this) + File.separator + "blur/");
                        WallpaperUtils.saveBlurBitmapAsFile(WallpaperPerviewActivity.this, bitmap, blurPath);
                        bitmap.recycle();
                    }
                }
                if (mainScreen) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        WallpaperManager.getInstance(WallpaperPerviewActivity.this).setBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (lockScreen) {
                    if (wallpaperInfo.progress == 102) {
                        WallpaperUtils.setVRWallpaperPath(WallpaperPerviewActivity.this, path, blurPath);
                        WallpaperUtils.setWallpaperType(WallpaperPerviewActivity.this, "vr_type");
                    } else if (wallpaperInfo.progress == 103) {
                        WallpaperUtils.setLiveWallpaperPath(WallpaperPerviewActivity.this, path, blurPath);
                        WallpaperUtils.setWallpaperType(WallpaperPerviewActivity.this, "live_type");
                        WallpaperUtils.setLiveWallpaperVoice(WallpaperPerviewActivity.this, volumeOn);
                        WallpaperUtils.setCurrentVideoHasVoice(WallpaperPerviewActivity.this, wallpaperInfo.isHasVoice());
                    } else {
                        WallpaperUtils.setScreenLockWallpaper(WallpaperPerviewActivity.this, path, blurPath);
                        WallpaperUtils.setWallpaperType(WallpaperPerviewActivity.this, "common_type");
                    }
                    WallpaperUtils.setBrokenState(WallpaperPerviewActivity.this, false);
                }
                // A wallpaper set by hand ends the wallpaper carousel.
                PreferenceProvider.getSettingShared(WallpaperPerviewActivity.this).edit()
                        .putBoolean("setting_wallpaper_carousel_switch", false).commit();
                PreferenceProvider.getStatShared(WallpaperPerviewActivity.this).edit()
                        .putBoolean("save_wallpaper_success", true).commit();
                messageHandler.sendEmptyMessageDelayed(3, 1500);
            }
        }).start();
    }

    private void openResultPage() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Intent intent = new Intent(this, WallpaperResultActivity.class);
        if (!TextUtils.isEmpty(fromSource)) {
            intent.putExtra("from", fromSource);
        }
        startActivity(intent);
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void toggleLike() {
        FlurryStats.flurryWallpaperSelectedLike(wallpaperInfo.progress);
        liked = !liked;
        likeHeart.setImageResource(liked ? R.drawable.heart_selected : R.drawable.heart_unselected_white);
        likeCount = liked ? likeCount + 1 : likeCount - 1;
        likeCountText.setText(String.valueOf(likeCount));
        String userId = WallpaperUtils.getUserId(this);
        // Signed-out likes are sent with the device's own login.
        if (TextUtils.isEmpty(userId)) {
            wallpaperRepository.loginAndLike(liked, wallpaperInfo.getPhotoId());
        } else {
            wallpaperRepository.wallPaperLike(liked, wallpaperInfo.getPhotoId(), userId);
        }
    }

    private void statusLikeToServer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WallpaperApi.wallpaperLike(WallpaperPerviewActivity.this, true, wallpaperInfo.getPhotoId(), "download", "");
            }
        }).start();
    }

    private void loadInterstitialAd() {
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(ServerConfigHelper.getAdmobAdId(this, "RESULT_INTERSTITIAL", "YOUR_RESULT_INTERSTITIAL_AD_UNIT_ID"));
            interstitialAd.setAdListener(interstitialAdListener);
            AdRequest request = new AdRequest.Builder().build();
            interstitialAd.loadAd(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The clock shows the moment the screen opened, as on the lock screen.
     */
    private void updateTimeText() {
        Date date = new Date();
        ((TextView) findViewById(R.id.tv_time)).setText(AppUtils.getTime(date));
        ((TextView) findViewById(R.id.tv_date)).setText(AppUtils.getWeek(date) + " " + AppUtils.getDate(date));
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (isFinishing()) {
            return false;
        }
        loadingText.setText(getString(R.string.wallpaper_downloading, msg.what));
        progressBar.setProgress(msg.what);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.save_btn:
                new SetWallpaperDialog(this, dialogCallback).show();
                break;
            case R.id.img_like_heart:
                toggleLike();
                break;
            case R.id.volume_btn:
                volumeOn = !volumeOn;
                volumeImage.setImageResource(volumeOn ? R.drawable.voice_on_shadow : R.drawable.voice_off_shadow);
                if (videoPlayer != null) {
                    if (volumeOn) {
                        videoPlayer.OpenVolume();
                    } else {
                        videoPlayer.CloseVolume();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (vrBitmap != null) {
            try {
                vrBitmap.recycle();
                vrBg.shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (videoPlayer != null) {
            videoPlayer.onDestroy();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (wallpaperRepository != null) {
            wallpaperRepository.destroy();
        }
        super.onDestroy();
    }
}
