/*
 * Shows a cropped photo full screen and, once the user picks a target in the wallpaper dialog,
 * applies it to the home screen, the lock screen or both on a worker thread. Each save path first
 * calls showSavingProgress, which shows a progress dialog and starts the AdMob native and
 * interstitial requests, then posts a delayed message to the main-thread handler. handleMessage
 * dismisses the dialog, switches off the carousel setting and opens the result screen. The ad
 * requests walk priority lists read in onCreate, moving one entry forward on each load failure.
 * Worker threads share the bitmap, imagePath and croppedPath fields with the main thread, so
 * onCreate must have decoded the bitmap before a save starts.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import galaxy.iphone.hd.wallpaper.live.screen.lock.EZLockerApplication;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.CarouselPromptDialog.CarouselPromptDialogCallback;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.SavePicProgressDialog;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.SetWallpaperDialog;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.SetWallpaperDialog.SetWallpaperDialogCallback;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.CarouselItem;
import unnamed.WallpaperRepository;
import unnamed.WallpaperUtils;
import unnamed.PriorityProvider;
import unnamed.ServerConfigHelper;
import unnamed.PreferenceProvider;
import unnamed.AdRequestFactory;
import unnamed.ToastUtils;

public class CropPhotoPreviewActivity extends BaseActivity implements Handler.Callback, View
    .OnClickListener {

    /**
     * Built in a field initializer while the activity is constructed on the main thread, so the
     * handler is bound to the main looper and handleMessage can touch views and start activities
     * even though the messages are posted from worker threads.
     */
    private Handler handler = new Handler(this);

    private SavePicProgressDialog progressDialog;
    private WallpaperManager wallpaperManager;

    /**
     * Decoded once in onCreate from imagePath; every save path reads it from a worker thread, and
     * it stays null if no crop path was passed.
     */
    private Bitmap bitmap;
    private String imagePath;
    private boolean lockScreenSet;
    /**
     * Set on the worker thread just before use; it always ends up as the fixed path blur/corp.png
     * under the online images directory, so every save targets the same file.
     */
    private String croppedPath;

    /**
     * Carousel prompt variant that only updates the lock screen; unlike setWallpaperCallback it
     * also writes the carousel switch off from the worker thread before posting the result
     * message.
     */
    private CarouselPromptDialogCallback carouselPromptCallback = new CarouselPromptDialogCallback() {
        @Override
        public void edit(View v) {
            List<CarouselItem> carouselItemList = WallpaperRepository.getCarouselList(CropPhotoPreviewActivity.this);
            // The carousel screen is opened only when there is at least one saved item, but the
            // activity finishes in both cases, so an empty list simply closes this preview.
            if (carouselItemList.size() > 0) {
                Intent intent = new Intent(CropPhotoPreviewActivity.this, HasDownloadedActivity.class);
                intent.putExtra("from", "WallpaperCarousel");
                intent.putExtra("CarouselAdaptersData", (Serializable) carouselItemList);
                startActivity(intent);
            }
            finish();
        }

        @Override
        public void set() {
            // Must run on the main thread before the worker starts, because it creates
            // progressDialog, which handleMessage later dismisses without a null check.
            showSavingProgress();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String saveDir = WallpaperUtils.OnlineImagesDir(CropPhotoPreviewActivity
                        .this) + File.separator + "blur/";
                    File saveDirFile = new File(saveDir);
                    if (!saveDirFile.exists()) {
                        saveDirFile.mkdirs();
                    }
                    // The directory is created first because the blurred copy is written into it;
                    // mkdirs failing is not checked, so the later write is the only place a
                    // failure could surface.
                    croppedPath = saveDir + "corp.png";

                    WallpaperUtils.saveBlurBitmapAsFile(CropPhotoPreviewActivity.this,bitmap, croppedPath);

                    WallpaperUtils.setWallpaperType(CropPhotoPreviewActivity.this, "common_type");
                    // Receives both the original cropped file and the blurred copy, so imagePath
                    // must still point at the file passed in by the intent.
                    WallpaperUtils.setScreenLockWallpaper(CropPhotoPreviewActivity.this, imagePath, croppedPath);
                    // 取消壁纸轮播
                    PreferenceProvider.getSettingShared(CropPhotoPreviewActivity.this).edit().putBoolean(
                        "setting_wallpaper_carousel_switch", false).commit();
                    // handleMessage never inspects the what code, so 999 only has to trigger it;
                    // the 1500 ms delay keeps the progress dialog visible for at least that long
                    // after the work ends.
                    handler.sendEmptyMessageDelayed(999, 1500);

                }
            }).start();
        }
    };

    /**
     * Same steps as carouselPromptCallback, with the bitmap also applied as the system wallpaper
     * first so both screens change.
     */
    private CarouselPromptDialogCallback carouselPromptBitmapCallback = new CarouselPromptDialogCallback() {
        @Override
        public void edit(View v) {
            List<CarouselItem> carouselItemList = WallpaperRepository.getCarouselList(CropPhotoPreviewActivity.this);
            if (carouselItemList.size() > 0) {
                Intent intent = new Intent(CropPhotoPreviewActivity.this, HasDownloadedActivity.class);
                intent.putExtra("from", "WallpaperCarousel");
                intent.putExtra("CarouselAdaptersData", (Serializable) carouselItemList);
                startActivity(intent);
            }
            finish();
        }

        @Override
        public void set() {
            showSavingProgress();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A failure here is only logged; the lock-screen steps and the result
                        // message still run, so the user reaches the result screen either way.
                        wallpaperManager.setBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String saveDir = WallpaperUtils.OnlineImagesDir(CropPhotoPreviewActivity.this) + File.separator + "blur/";
                    File saveDirFile = new File(saveDir);
                    if (!saveDirFile.exists()) {
                        saveDirFile.mkdirs();
                    }
                    croppedPath = saveDir + "corp.png";

                    WallpaperUtils.saveBlurBitmapAsFile(CropPhotoPreviewActivity.this,bitmap, croppedPath);

                    WallpaperUtils.setWallpaperType(CropPhotoPreviewActivity.this, "common_type");
                    WallpaperUtils.setScreenLockWallpaper(CropPhotoPreviewActivity.this, imagePath, croppedPath);
                    // 取消壁纸轮播
                    PreferenceProvider.getSettingShared(CropPhotoPreviewActivity.this).edit().putBoolean(
                        "setting_wallpaper_carousel_switch", false).commit();
                    handler.sendEmptyMessageDelayed(999, 1500);

                }
            }).start();
        }
    };

    /**
     * Callback handed to SetWallpaperDialog from the save button; its three methods map the dialog
     * choices to lock screen only, both screens, or home screen only.
     */
    private SetWallpaperDialogCallback setWallpaperCallback = new SetWallpaperDialogCallback() {
        @Override
        public void onLockScreen() {
            showSavingProgress();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String saveDir = WallpaperUtils.OnlineImagesDir(CropPhotoPreviewActivity
                        .this) + File.separator + "blur/";
                    File saveDirFile = new File(saveDir);
                    if (!saveDirFile.exists()) {
                        saveDirFile.mkdirs();
                    }
                    croppedPath = saveDir + "corp.png";

                    WallpaperUtils.saveBlurBitmapAsFile(CropPhotoPreviewActivity.this,bitmap, croppedPath);

                    WallpaperUtils.setWallpaperType(CropPhotoPreviewActivity.this, "common_type");
                    WallpaperUtils.setScreenLockWallpaper(CropPhotoPreviewActivity.this, imagePath, croppedPath);
                    // Written on the worker thread and read nowhere in this class.
                    lockScreenSet = true;
                    handler.sendEmptyMessageDelayed(999, 1500);
                }
            }).start();
        }

        @Override
        public void onMainLockScreen() {
            showSavingProgress();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Home wallpaper is set before the blurred lock-screen copy is produced,
                        // so both screens start from the same decoded bitmap.
                        wallpaperManager.setBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String saveDir = WallpaperUtils.OnlineImagesDir(CropPhotoPreviewActivity.this) + File.separator + "blur/";
                    File saveDirFile = new File(saveDir);
                    if (!saveDirFile.exists()) {
                        saveDirFile.mkdirs();
                    }
                    croppedPath = saveDir + "corp.png";

                    WallpaperUtils.saveBlurBitmapAsFile(CropPhotoPreviewActivity.this,bitmap, croppedPath);

                    WallpaperUtils.setWallpaperType(CropPhotoPreviewActivity.this, "common_type");
                    WallpaperUtils.setScreenLockWallpaper(CropPhotoPreviewActivity.this, imagePath, croppedPath);
                    lockScreenSet = true;
                    handler.sendEmptyMessageDelayed(999, 1500);
                }
            }).start();
        }

        @Override
        public void onMainScreen() {
            showSavingProgress();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        // The result message is posted only after setBitmap returns without an
                        // exception, so on failure the activity stays open on this preview.
                        handler.sendEmptyMessageDelayed(999, 1500);

                    } catch (IOException e) {
                        e.printStackTrace();
                        // On failure the dialog is closed and a toast is shown instead of moving
                        // on to the result screen.
                        progressDialog.dismiss();
                        ToastUtils.showToast(CropPhotoPreviewActivity.this, getString(R.string.crop_fail));
                    }
                }
            }).start();
        }
    };

    /**
     * The dialog is created lazily once and reused, so repeated saves in the same activity show
     * the same instance.
     */
    private void showSavingProgress() {
        if (progressDialog == null) {
            progressDialog = new SavePicProgressDialog(CropPhotoPreviewActivity.this);
            progressDialog.setContent(getString(R.string.saving_process));
        }
        progressDialog.show();

        // 请求结果页中插取缓广告
        errorCount = 0;
        // Each save restarts the native-ad chain from the first priority entry, while
        // interstitialErrorCount is not reset here, so interstitial failures carry over between
        // saves in one activity instance.
        loadResultNative(errorCount);

        // Gates the interstitial request; as written it returns true, so every save requests both
        // ad types.
        if (showResultNative()) {
            loadInterstitialAd();
        }

    }


    /**
     * Priority names for the result-page native ad, filled by initNativeList; an empty or failed
     * lookup falls back to a single "admob" entry.
     */
    private List<String> resultNativeList;

    /**
     * 处理结果页原生广告
     */
    private int errorCount = 0;
    /**
     * The parameter shadows the errorCount field; the failure listener increments the field and
     * passes it back in, walking the list one index per failure until the index reaches the list
     * size.
     */
    private void loadResultNative(int errorCount) {
        try {
            // If onCreate skipped initNativeList because no crop path was given, the list is null
            // and the resulting exception is swallowed by the outer catch, so no ad is requested.
            if (errorCount >= resultNativeList.size()) {
                return;
            }

            String errorAd = "admob";
            try{
                errorAd = resultNativeList.get(errorCount);
            }catch (Exception e){

            }

            // 除 "none" 外均加载 admob 广告
            if ("admob".equalsIgnoreCase(errorAd) || !"none".equalsIgnoreCase(errorAd)) {
                // Example: for the list ["admob", "none"], index 0 loads an ad; if it fails, index
                // 1 is "none" and nothing is loaded, which also ends the chain because no further
                // failure callback arrives.
                String wallpaper_result_native_ad_id = ServerConfigHelper.getAdmobAdId(CropPhotoPreviewActivity.this, "SAVE_RESULT", "ca-app-pub-0000000000000000/0000000000");
                loadWallpaperResultNativeAd(wallpaper_result_native_ad_id);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 初始化结果页播放广告顺序
     */
    private void initNativeList() {
        try {
            // Both the priority lookup and its fallback key on "SAVE_RESULT", the same key used to
            // fetch the native ad unit id.
            resultNativeList = PriorityProvider.initInstance(getApplicationContext(), (EZLockerApplication) getApplication()).getPriorityList(getApplicationContext(), "SAVE_RESULT");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resultNativeList == null || resultNativeList.size() == 0) {
            resultNativeList = new ArrayList<>();
            resultNativeList.add("admob");
        }
    }

    /**
     * admob现在结果页原生广告
     */
    private void loadWallpaperResultNativeAd(String wallpaper_result_native_ad_id) {
        // The loaded ad is stored on the application object rather than in this activity, since
        // this activity finishes as soon as the save completes.
        AdLoader.Builder builder = new AdLoader.Builder(CropPhotoPreviewActivity.this, wallpaper_result_native_ad_id);
        builder.forUnifiedNativeAd(
            new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // A null ad is dropped, leaving whatever the application already holds
                    // unchanged.
                    if (unifiedNativeAd == null) {
                        return;
                    }
                    ((EZLockerApplication) getApplication()).setAdmobWallpaperResultNativeAd(unifiedNativeAd);
                }
            });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Advancing the shared counter before the retry is what moves the chain to the
                // next priority entry; once it passes the list end loadResultNative returns
                // without loading.
                errorCount++;
                loadResultNative(errorCount);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Opening the native ad is reported through setAdClick from the base class.
                setAdClick();
            }
        })
            .build();
        adLoader.loadAd(AdRequestFactory.getAdRequestBuilder().build());
    }

    /**
     * 插屏广告
     */
    private List<String> interstitialList;
    /**
     * Index into interstitialList; incremented only on load failure and never reset, so once it
     * reaches the list size later loadInterstitialAd calls return immediately.
     */
    private int interstitialErrorCount = 0;
    private InterstitialAd interstitialAd = null;
    /**
     * Both flags are cleared on every load attempt; only interstitialShow is set later, when an ad
     * finishes loading.
     */
    private boolean interstitialFlag = false;
    private boolean interstitialShow = false;
    /**
     * Unlike the native chain, only an "admob" entry loads anything; "none" or any other value
     * stops the chain because no failure callback follows.
     */
    private void loadInterstitialAd() {
        // 重置标志位
        interstitialFlag = false;
        interstitialShow = false;

        try {
            // Same null-list case as the native chain: without initInterstitial the size check
            // throws and the outer catch swallows it.
            if (interstitialErrorCount >= interstitialList.size()) {
                return;
            }

            String errorAd = "admob";
            try{
                errorAd = interstitialList.get(interstitialErrorCount);
            }catch (Exception e){

            }

            // Each attempt builds a fresh InterstitialAd, so the instance later handed to the
            // application is the one whose load succeeded.
            if ("admob".equalsIgnoreCase(errorAd)) {
                interstitialAd = new InterstitialAd(this);
                String result_interstitial_ad_id = ServerConfigHelper.getAdmobAdId(this, "RESULT_INTERSTITIAL", "ca-app-pub-0000000000000000/0000000000");
                interstitialAd.setAdUnitId(result_interstitial_ad_id);
                interstitialAd.setAdListener(adListener);
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            } else if ("none".equalsIgnoreCase(errorAd)) {

            }
        } catch (Exception e) {
        }

    }

    /**
     * Mirrors initNativeList for the "RESULT_INTERSTITIAL" key, falling back to a single "admob"
     * entry when the lookup fails or returns nothing.
     */
    private void initInterstitial() {
        try {
            interstitialList = PriorityProvider.initInstance(getApplicationContext(), (EZLockerApplication) getApplication()).getPriorityList(getApplicationContext(), "RESULT_INTERSTITIAL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (interstitialList == null || interstitialList.size() == 0) {
            interstitialList = new ArrayList<>();
            interstitialList.add("admob");
        }
    }

    /**
     * Shared by every InterstitialAd this activity creates; only the load-failure and loaded
     * callbacks change state.
     */
    AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            // Example: with the list ["admob", "admob"] the first failure moves to index 1 and
            // retries; a second failure makes the index equal the size and the chain stops.
            interstitialErrorCount++;
            loadInterstitialAd();
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // The loaded ad is passed to the application object instead of being shown here, so
            // another screen can display it after this activity finishes.
            interstitialShow = true;
            ((EZLockerApplication) getApplication()).setAdmobResultInterstitialAd(interstitialAd);
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }
    };

    private boolean showResultNative() {
        return true;
    }


    @Override
    public boolean handleMessage(Message msg) {

        // If the user left during the 1.5 s delay, the result screen is not opened and the dialog
        // is left to onDestroy.
        if (isFinishing()) {
            return false;
        }
        // progressDialog is non-null here because every path that sends a message first calls
        // showSavingProgress on the main thread, which creates the dialog.
        progressDialog.dismiss();
        // 手动修改壁纸时，取消壁纸轮播
        PreferenceProvider.getSettingShared(CropPhotoPreviewActivity.this).edit().putBoolean("setting_wallpaper_carousel_switch", false).commit();
        // Opened before finish so the result screen replaces this preview in the back stack.
        Intent it = new Intent();
        it.setClass(CropPhotoPreviewActivity.this, WallpaperResultActivity.class);
        startActivity(it);
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;

            case R.id.save_btn:
                // A new dialog is built on each tap; all three of its choices go through
                // setWallpaperCallback.
                SetWallpaperDialog dialog = new SetWallpaperDialog
                    (CropPhotoPreviewActivity.this, setWallpaperCallback);
                dialog.show();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
            .LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop_photo_preview);

        findViewById(R.id.save_btn).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        // Obtained on the main thread in onCreate and later used from worker threads in the save
        // paths.
        wallpaperManager = WallpaperManager.getInstance(this);
        // The crop screen passes the image file path under the "cropPath" extra; a missing or
        // empty value leaves bitmap and both ad lists null.
        imagePath = getIntent().getStringExtra("cropPath");
        if (!TextUtils.isEmpty(imagePath)) {
            ImageView resultImg = (ImageView) findViewById(R.id.img_bg);
            // decodeFile loads the full-size image with no sampling, and the same bitmap is shown
            // here and written by every save path.
            bitmap = BitmapFactory.decodeFile(imagePath);
            resultImg.setImageBitmap(bitmap);

            // Ad priority lists are read only when an image path is present, matching the only
            // case in which the bitmap is decoded.
            initNativeList();
            initInterstitial();

        }
    }


    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog window does not outlive the activity, for example when a
        // save is still running or handleMessage bailed out because the activity was finishing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

}
