/*
 * Shows a lock-screen preview of one wallpaper, with the current week, date and time drawn over
 * it, and saves that wallpaper as the lock-screen choice. The wallpaper is a still image, a VR
 * panorama or a video, chosen by the item's progress value of 100, 102 or 103, and it can sit
 * under a broken-screen layer that the user cracks by touch. onCreate reads the intent extras,
 * binds the views, builds four ad priority lists and finally calls initData, which picks a display
 * method; every display method calls hideLoadingScreen and updateTimeText. The save buttons write
 * wallpaper settings, show a progress dialog, request an interstitial and post message 3 to
 * messageHandler, which opens the result screen and finishes. Native ads walk their priority
 * lists, moving to the next entry each time a load fails.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.EZLockerApplication;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.BrokenScreenView;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.SavePicProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.LivePlayer;
import unnamed.AdUtils;
import unnamed.PhotoAdItem;
import unnamed.PreferenceProvider;
import unnamed.PriorityProvider;
import unnamed.AdRequestFactory;
import unnamed.AppUtils;
import unnamed.ServerConfigHelper;
import unnamed.SurfaceDisplay;
import unnamed.ToastUtils;
import unnamed.WallpaperUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class BrokenScreenPreviewActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {
    /**
     * Listener for the result interstitial. A failed load only bumps interstitialFailCount, so the
     * next loadInterstitialAd call reads the next priority entry; it does not reload by itself.
     */
    AdListener interstitialAdListener = new AdListener() {

        public void onAdClosed() {
            super.onAdClosed();
        }

        public void onAdFailedToLoad(int error) {
            super.onAdFailedToLoad(error);
            interstitialFailCount++;
        }

        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        public void onAdLoaded() {
            // A loaded interstitial is handed to the application object rather than shown from
            // this activity.
            super.onAdLoaded();
            ((EZLockerApplication) getApplication()).setAdmobResultInterstitialAd(interstitialAd);
        }

        public void onAdOpened() {
            super.onAdOpened();
        }
    };

    private View loadingLayout;
    private View contentLayout;
    /**
     * Item from the "wallpaper_info" intent extra; initData dereferences it, so the launching
     * intent must carry it.
     */
    private PhotoAdItem wallpaperInfo;
    /**
     * Last path segment of the wallpaper path, appended to the image, VR or video folder paths to
     * locate the downloaded file.
     */
    private String fileName;

    private View backButton;
    private TextView saveButton;
    private TextView clearButton;
    private FrameLayout admobAdContainer;

    private VrPanoramaView.Options vrOptions;
    private Bitmap panoramaBitmap;
    private VrPanoramaView vrPanoramaView;

    private ImageView backgroundImage;
    private LivePlayer videoPlayer;
    private SurfaceView videoSurface;
    private ImageView volumeImage;
    /**
     * Starts false to match displayVideoBg, which mutes the player right after play; the save
     * button stores this as the live wallpaper voice setting.
     */
    private boolean volumeOn = false;

    private TextView dateText;
    private TextView weekText;
    private TextView timeText;
    private TextView dateShadowText;
    private TextView weekShadowText;


    private TextView timeShadowText;

    private ProgressBar loadingProgressBar;
    private TextView loadingProgressText;
    UnifiedNativeAd pendingNativeAd;
    /**
     * Set from the "need_broken" extra; when true, initBrokenViews replaces the save button with
     * the clear and set-wallpaper pair.
     */
    private boolean needBroken = false;

    private BrokenScreenView brokenScreenView;

    /**
     * Posted to messageHandler by displayVrBg, so the decode runs on that handler's thread after
     * displayVrBg has already made the panorama view visible.
     */
    private Runnable loadVrBitmapTask = new Runnable() {

        @Override
        public void run() {
            try {
                String vrImagePath = WallpaperUtils.OnlineVRImagesDir(BrokenScreenPreviewActivity.this)
                        + File.separator + fileName;
                // The decoded bitmap is kept in a field so onDestroy can recycle it and shut down
                // the panorama view.
                panoramaBitmap = BitmapFactory.decodeFile(vrImagePath);
                showVrPanorama(panoramaBitmap);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    };

    private boolean isLoadingFlag = false;
    private long startTime = 0L;

    /**
     * Handler whose Callback is this activity; each message's what value is treated as a download
     * percentage by handleMessage below.
     */
    private Handler handler = new Handler(this);
    private List<String> loadingAdPriorityList;
    private RelativeLayout loadingAdLayout;
    private List<String> previewAdPriorityList;
    /**
     * Position in previewAdPriorityList; reset by startPreviewAds and advanced on each failed
     * native load.
     */
    private int previewAdIndex = 0;
    private int saveResultAdIndex = 0;
    private List<String> interstitialPriorityList;
    private InterstitialAd interstitialAd;
    private int adRetryCount = 0;
    /**
     * Read by showNativeAd to decide whether the outer preview ad layout may become visible;
     * message 1 sets it back to true.
     */
    private boolean canShowAd = true;

    /**
     * Three message codes: 1 draws the downloaded wallpaper by type and keeps the activity open, 2
     * shows a network error toast and finishes, and 3 turns the carousel switch off, opens
     * WallpaperResultActivity and finishes.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Messages are posted with a delay, so the activity may already be closing when they
            // arrive.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    canShowAd = true;
                    if (wallpaperInfo.progress == 100) {
                        displayImgBg();

                    } else if (wallpaperInfo.progress == 102) {
                        displayVrBg();
                    } else if (wallpaperInfo.progress == 103) {
                        displayVideoBg();
                    }
                    // Returns instead of breaking so code 1 skips the finish() at the end of the
                    // switch.
                    return;

                case 2:
                    Toast.makeText(BrokenScreenPreviewActivity.this,
                            getString(R.string.network_error_try_again), Toast.LENGTH_LONG)
                            .show();
                    break;
                case 3:
                    PreferenceProvider.getSettingShared(BrokenScreenPreviewActivity.this)
                            .edit()
                            .putBoolean(
                                    "setting_wallpaper_carousel_switch",
                                    false).commit();
                    Intent intent = new Intent(BrokenScreenPreviewActivity.this,
                            WallpaperResultActivity.class);
                    startActivity(intent);
                    PreferenceProvider.getSettingShared(BrokenScreenPreviewActivity.this)
                            .edit()
                            .putBoolean(
                                    "setting_wallpaper_carousel_switch",
                                    false).commit();
                    break;
                default:
                    return;
            }
            // Reached only by codes 2 and 3; code 1 and unknown codes return earlier.
            finish();
        }
    };
    private SavePicProgressDialog progressDialog;

    /**
     * Called from onCreate only when needBroken is true, after setContentView, because it looks up
     * views in the inflated layout.
     */
    private void initBrokenViews() {
        brokenScreenView = (BrokenScreenView) findViewById(R.id.bsv);
        brokenScreenView.setVisibility(View.VISIBLE);
        // Each touch on the broken layer refreshes the clear button label, so it changes from
        // cancel to clear as soon as cracks count.
        brokenScreenView.setBrokenTouchListener(new BrokenScreenView.BrokenTouchListener() {
            @Override
            public void onTouch() {
                updateClearButtonText();
            }
        });
        findViewById(R.id.ll_native_bar).setVisibility(View.VISIBLE);
        findViewById(R.id.save_btn).setVisibility(View.GONE);
        findViewById(R.id.btn_set_wallpaper).setOnClickListener(this);
        clearButton = (TextView) findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);
    }

    /**
     * Labels the button clear_screen while needBroken is set and checkCrackNumber() is true,
     * otherwise cancel; onClick tests the same condition, so the label always matches what a press
     * will do.
     */
    private void updateClearButtonText() {
        TextView button;
        int textRes;
        if (needBroken && brokenScreenView.checkCrackNumber()) {
            button = clearButton;
            textRes = R.string.clear_screen;
        } else {
            button = clearButton;
            textRes = R.string.cancel;
        }
        button.setText(getText(textRes));
    }

    private boolean shouldShowInterstitial() {
        // Always true, so both save paths request an interstitial on every click.
        return true;
    }

    /**
     * Stops quietly once index passes the end of saveResultPriorityList. A load starts for every
     * entry except "none", and loadSaveResultNativeAd calls back here with the next index when
     * Admob fails. With the list ["admob", "none"], a failure moves to index 1, where nothing
     * loads and the chain ends.
     */
    private void tryLoadSaveResultAd(int index) {
        try {
            if (index >= saveResultPriorityList.size()) {
                return;
            }
        } catch (Exception e1) {
            return;
        }
        // Stays "admob" if get throws, so a bad list entry still attempts an Admob load.
        String adName = "admob";
        try {
            try {
                adName = saveResultPriorityList.get(index);
            } catch (Exception e) {
            }
            if ("admob".equalsIgnoreCase(adName) || !"none".equalsIgnoreCase(adName)) {
                loadSaveResultNativeAd();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fallback shown by initData when the wallpaper file is not on disk: a bundled guide
     * background with the clock texts drawn over it.
     */
    public void displayDefaultBg() {
        Glide.with(this).load(R.drawable.ic_guide_bg).diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate().placeholder(0)
                .into(backgroundImage);
        backgroundImage.setVisibility(View.VISIBLE);
        updateTimeText();
        hideLoadingScreen();
    }

    /**
     * Draws the downloaded image from the online images folder; messageHandler code 1 reaches it,
     * while initData uses displayLocalImgBg with the item's own path instead.
     */
    public void displayImgBg() {
        String ImagePath = WallpaperUtils.OnlineImagesDir(this) + File.separator + fileName;

        File img = new File(ImagePath);
        Glide.with(this).load(img).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                .placeholder(0).into(backgroundImage);

        backgroundImage.setVisibility(View.VISIBLE);
        updateTimeText();
        hideLoadingScreen();

    }

    public void displayLocalImgBg(String path) {

        File img = new File(path);
        Glide.with(this).load(img).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                .placeholder(0).into(backgroundImage);

        backgroundImage.setVisibility(View.VISIBLE);
        updateTimeText();
        hideLoadingScreen();

    }

    public void displayVideoBg() {

        // fileName is concatenated straight onto the folder path with no separator added here,
        // unlike the image and VR paths.
        String videoPath = WallpaperUtils.getVideoFolderPath(this) + fileName;
        videoPlayer = new LivePlayer();

        videoPlayer.setDisplay(new SurfaceDisplay(videoSurface));
        try {
            videoPlayer.setSource(videoPath);
            // Plays and then mutes at once, matching volumeOn starting as false; the volume button
            // later reopens the sound.
            videoPlayer.play();
            videoPlayer.CloseVolume();
            videoPlayer.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideLoadingScreen();
        videoSurface.setVisibility(View.VISIBLE);
        updateTimeText();
    }

    /**
     * Warns but still continues without a gyroscope; the panorama is loaded either way.
     */
    public void displayVrBg() {
        // Does this handset have a gyroscope?
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)) {
            // Show a warning that the device does not have a gyroscope
            ToastUtils.showToast(this,
                    getText(R.string.not_suppose_gyroscope));
        }
        // The bitmap is decoded later by loadVrBitmapTask, so the view becomes visible and the
        // loading screen hides before the image arrives.
        messageHandler.post(loadVrBitmapTask);

        vrPanoramaView.setVisibility(View.VISIBLE);
        updateTimeText();
        hideLoadingScreen();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (isFinishing()) {
            return false;
        }
        if (loadingProgressText != null) {
            loadingProgressText.setText(this.getString(R.string.wallpaper_downloading, msg.what));
        }
        if (loadingProgressBar != null) {
            loadingProgressBar.setProgress(msg.what);
        }
        return true;
    }

    /**
     * Swaps the loading layout for the content layout; it is the last UI step of every display
     * method.
     */
    public void hideLoadingScreen() {
        loadingProgressText.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }


    public void initData() {
        // Takes the text after the last '/': "a/b/c.jpg" gives "c.jpg", and a path with no '/'
        // gives lastIndexOf -1 + 1 = 0, so the whole path.
        fileName = wallpaperInfo.getPath().substring(
                wallpaperInfo.getPath().lastIndexOf("/") + 1);
        if (WallpaperUtils.isWallPaperExist(this, wallpaperInfo)) {
            // When the file exists but the progress is none of 100, 102 or 103, no branch runs and
            // the loading layout stays on screen.
            if (wallpaperInfo.progress == 100) {
                displayLocalImgBg(wallpaperInfo.getPath());
            } else if (wallpaperInfo.progress == 102) {
                displayVrBg();
            } else if (wallpaperInfo.progress == 103) {
                displayVideoBg();
            }
        } else {
            displayDefaultBg();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_clear:
                // With cracks present the button wipes them and relabels itself; otherwise it
                // behaves as back.
                if (needBroken && brokenScreenView.checkCrackNumber()) {
                    brokenScreenView.clearAllImg();
                    updateClearButtonText();
                } else {
                    onBackPressed();
                }
                break;
            case R.id.btn_set_wallpaper:
                if (needBroken && brokenScreenView.checkCrackNumber()) {
                    // Grabbing the cracked view's bitmap and writing it to a file runs off the
                    // main thread; the broken state is set to true only after the file is saved.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String vrImagePath = WallpaperUtils.getBrokenBgPath(
                                    BrokenScreenPreviewActivity.this);
                            Bitmap bitmap = brokenScreenView.getBitmap();
                            WallpaperUtils.saveBitmapAsFile(bitmap, vrImagePath);
                            WallpaperUtils.setBrokenState(BrokenScreenPreviewActivity.this, true);
                            // Message 3 is posted from inside the worker, so the 2 second delay
                            // starts after the file is written.
                            messageHandler.sendEmptyMessageDelayed(3, 2000);
                        }
                    }).start();
                } else {
                    WallpaperUtils.setBrokenState(this, false);
                    // Without cracks nothing is written, but the result screen still waits 4
                    // seconds, leaving time for the dialog and the interstitial request.
                    messageHandler.sendEmptyMessageDelayed(3, 4000);
                }
                // The dialog is created once and reused, so repeated clicks show the same
                // instance, which onDestroy dismisses.
                if (progressDialog == null) {
                    progressDialog = new SavePicProgressDialog(this);
                    progressDialog.setContent(getString(R.string.saving_process));
                }
                progressDialog.show();
                if (shouldShowInterstitial()) {
                    loadInterstitialAd();
                }
                PreferenceProvider.getSettingShared(this).edit()
                        .putBoolean("setting_wallpaper_carousel_switch", false)
                        .commit();
                break;
            case R.id.save_btn:
                // Each type records its own file path plus a type string: "common_type" for
                // images, together with a "blur/" subfolder path; "vr_type" for panoramas; and
                // "live_type" for videos, which also stores the voice settings.
                String wallpaperType = "common_type";
                if (wallpaperInfo.progress == 100) {
                    WallpaperUtils.setScreenLockWallpaper(this,
                            WallpaperUtils.OnlineImagesDir(this) + File.separator + fileName,
                            WallpaperUtils.OnlineImagesDir(this) + File.separator + "blur/"
                                    + fileName);
                    wallpaperType = "common_type";
                    WallpaperUtils.setWallpaperType(this, wallpaperType);
                } else if (wallpaperInfo.progress == 102) {
                    WallpaperUtils.setVRWallpaperPath(this,
                            WallpaperUtils.OnlineVRImagesDir(this) + File.separator + fileName);
                    wallpaperType = "vr_type";
                    WallpaperUtils.setWallpaperType(this, wallpaperType);

                } else if (wallpaperInfo.progress == 103) {
                    WallpaperUtils.setLiveWallpaperPath(this,
                            WallpaperUtils.getVideoFolderPath(this) + fileName);
                    wallpaperType = "live_type";
                    WallpaperUtils.setWallpaperType(this, wallpaperType);
                    WallpaperUtils.setLiveWallpaperVoice(this, volumeOn);
                    WallpaperUtils.setCurrentVideoHasVoice(this, wallpaperInfo.isHasVoice());
                }
                if (progressDialog == null) {
                    progressDialog = new SavePicProgressDialog(this);
                    progressDialog.setContent(getString(R.string.saving_process));
                }
                progressDialog.show();
                if (shouldShowInterstitial()) {
                    loadInterstitialAd();
                }
                // Saving from this button always clears the broken state, so a crack image written
                // earlier by the set-wallpaper path no longer applies.
                WallpaperUtils.setBrokenState(this, false);
                PreferenceProvider.getSettingShared(this).edit()
                        .putBoolean("setting_wallpaper_carousel_switch", false)
                        .commit();
                startSaveResultAds();
                // The result screen opens 2.5 seconds later through message 3, after the
                // save-result ad chain has started.
                messageHandler.sendEmptyMessageDelayed(3, 2500);
                break;
            case R.id.volume_btn:
                // The icon and the player are both toggled, and volumeOn keeps the state for the
                // save button; with no video playing only the icon and flag change.
                if (volumeOn) {
                    volumeOn = false;
                    volumeImage.setImageResource(R.drawable.volume_close);
                    if (videoPlayer != null) {
                        videoPlayer.CloseVolume();
                    }
                } else {
                    volumeOn = true;
                    volumeImage.setImageResource(R.drawable.volume_on);
                    if (videoPlayer != null) {
                        videoPlayer.OpenVolume();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before setContentView so the preview fills the whole display, like a
        // real lock screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        wallpaperInfo = (PhotoAdItem) getIntent().getSerializableExtra("wallpaper_info");
        needBroken = getIntent().getBooleanExtra("need_broken", false);
        setContentView(R.layout.activity_wallpaper_perview2);
        loadingLayout = this.findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingProgressText = (TextView) findViewById(R.id.tv_loading_progress);
        loadingProgressText.setText(getString(R.string.wallpaper_downloading, 0));
        loadingProgressBar = (ProgressBar) findViewById(R.id.loading_progress_bar);

        contentLayout = this.findViewById(R.id.content_layout);
        volumeImage = (ImageView) findViewById(R.id.volume_img);
        backgroundImage = (ImageView) findViewById(R.id.img_bg);
        vrPanoramaView = (VrPanoramaView) findViewById(R.id.vr_bg);
        videoSurface = (SurfaceView) findViewById(R.id.video_bg);

        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        weekText = (TextView) findViewById(R.id.tv_week);
        weekShadowText = (TextView) findViewById(R.id.tv_week_shadow);
        dateText = (TextView) findViewById(R.id.tv_date);
        dateShadowText = (TextView) findViewById(R.id.tv_date_shadow);
        timeText = (TextView) findViewById(R.id.tv_time);
        timeShadowText = (TextView) findViewById(R.id.tv_time_shadow);

        saveButton = (TextView) findViewById(R.id.save_btn);
        saveButton.setOnClickListener(this);
        // Broken-screen views are set up before any ads or backgrounds, so the clear button exists
        // before the first touch can call updateClearButtonText.
        if (needBroken) {
            initBrokenViews();
        }
        loadingAdLayout = (RelativeLayout) findViewById(R.id.preview_loading_ad_layout_);
        loadInterstitialPriorityList();
        loadSaveResultPriorityList();
        initPreviewAds();
        startPreviewAds();
        loadLoadingAdPriorityList();
        // initData runs last because the display methods need every view bound above and the
        // fileName it computes.
        initData();
    }

    /**
     * Same walk as tryLoadSaveResultAd, but only "admob" loads, and at most once every 120 seconds
     * according to lastPreviewAdTime. The first call passes because lastPreviewAdTime starts at 0;
     * a second "admob" entry reached by a failure within 120 seconds of the first request is
     * skipped.
     */
    private void tryLoadPreviewAd(int index) {
        try {
            if (index >= previewAdPriorityList.size()) {
                return;
            }
        } catch (Exception e1) {
            return;
        }
        String adName = "admob";
        try {
            try {
                adName = previewAdPriorityList.get(index);
            } catch (Exception e) {
            }
            if ("admob".equalsIgnoreCase(adName)) {
                // at most one preview ad request every two minutes
                if (System.currentTimeMillis() - lastPreviewAdTime > 1000L * 120) {
                    loadPreviewNativeAd();
                    lastPreviewAdTime = System.currentTimeMillis();
                }
            } else if ("none".equalsIgnoreCase(adName)) {

            }
        } catch (Exception e) {
        }
    }

    private List<String> saveResultPriorityList;
    /**
     * The list comes from PriorityProvider under the "SAVE_RESULT" key; an exception, null or
     * empty result falls back to a single "admob" entry, so the list is never empty afterwards.
     */
    private void loadSaveResultPriorityList() {
        try {
            saveResultPriorityList = PriorityProvider.initInstance(getApplicationContext(), (EZLockerApplication)getApplication()).getPriorityList(getApplicationContext(), "SAVE_RESULT");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(saveResultPriorityList == null || saveResultPriorityList.size() == 0){
            saveResultPriorityList = new ArrayList<String>();
            saveResultPriorityList.add("admob");
        }
    }

    private long lastPreviewAdTime = 0;
    private void startSaveResultAds(){
        saveResultAdIndex = 0;
        tryLoadSaveResultAd(saveResultAdIndex);
    }
    /**
     * Requests a native ad for the save-result slot. A loaded ad is passed to the application
     * object rather than shown here; a failure moves saveResultAdIndex forward and retries through
     * tryLoadSaveResultAd.
     */
    private void loadSaveResultNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, ServerConfigHelper.getAdmobAdId(this,"SAVE_RESULT", "YOUR_SAVE_RESULT_AD_UNIT_ID"));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // A null ad is dropped without advancing the index, so that chain ends here.
                if (ad == null) {
                    return;
                }
                setAdShow();
                ((EZLockerApplication)getApplication()).setAdmobWallpaperResultNativeAd(ad);
            }
        });
        AdListener adListener = new AdListener() {

            // This override does not call super, so the failure is only used to move on to the
            // next priority entry.
            public void onAdFailedToLoad(int i) {
                saveResultAdIndex++;
                tryLoadSaveResultAd(saveResultAdIndex);
            }

            public void onAdOpened() {
                super.onAdOpened();
                setAdClick();
            }
        };
        builder.withAdListener(adListener).build().loadAd(AdRequestFactory.getAdRequestBuilder().build());
    }

    private void initPreviewAds(){
        loadPreviewPriorityList();
    }

    private void startPreviewAds(){
        previewAdIndex = 0;
        tryLoadPreviewAd(previewAdIndex);
    }

    private void loadPreviewPriorityList(){
        try {
            previewAdPriorityList = PriorityProvider.initInstance(getApplicationContext(), (EZLockerApplication)getApplication()).getPriorityList(getApplicationContext(), "WALLPAPER_PREVIEW_AD");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(previewAdPriorityList == null || previewAdPriorityList.size() == 0){
            previewAdPriorityList = new ArrayList<String>();
            previewAdPriorityList.add("admob");
        }

    }

    UnifiedNativeAd nativeAd;
    /**
     * Requests the native ad for the preview slot. A loaded ad is shown and kept in nativeAd for
     * onDestroy; a failure moves to the next priority entry unless the activity is finishing.
     */
    private void loadPreviewNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, ServerConfigHelper.getAdmobAdId(this, "WALLPAPER_PREVIEW_AD", "YOUR_WALLPAPER_PREVIEW_AD_UNIT_ID"));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                if (unifiedNativeAd != null && !isFinishing()) {
                    try {
                        showNativeAd(unifiedNativeAd);
                        // Assigned only after showNativeAd returns, so an ad that fails to display
                        // is not kept for destruction in onDestroy.
                        nativeAd = unifiedNativeAd;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        AdListener adListener = new AdListener() {
            public void onAdFailedToLoad(int i) {
                if (!isFinishing()) {
                    previewAdIndex++;
                    tryLoadPreviewAd(previewAdIndex);
                }
            }

            public void onAdOpened() {
                super.onAdOpened();
                setAdClick();
            }
        };
        builder.withAdListener(adListener).build().loadAd(AdRequestFactory.getAdRequestBuilder().build());
    }

    private LinearLayout adPlaceholderLayout;
    /**
     * Puts the native ad view in the inner Admob container, replacing any earlier ad, and hides
     * the placeholder. The outer preview layout is made visible only while canShowAd is true and
     * the activity is still open.
     */
    private void showNativeAd(UnifiedNativeAd unifiedNativeAd){
        admobAdContainer = (FrameLayout) findViewById(R.id.preview_ad_layout).findViewById(R.id.layout_admob);
        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.admob_preview_banner_native_ad, null);
        if (admobAdContainer != null) {
            AdUtils.populateUnifiedNativeAdView(unifiedNativeAd, unifiedNativeAdView);
            admobAdContainer.removeAllViews();
            admobAdContainer.addView(unifiedNativeAdView);
            admobAdContainer.setVisibility(View.VISIBLE);
            if (adPlaceholderLayout != null) {
                adPlaceholderLayout.setVisibility(View.GONE);
            }
            if(canShowAd && !isFinishing()){
                findViewById(R.id.preview_ad_layout).setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadLoadingAdPriorityList(){
        try {
            loadingAdPriorityList = PriorityProvider.initInstance(getApplicationContext(), (EZLockerApplication)getApplication()).getPriorityList(getApplicationContext(), "WALLPAPER_LOADING_AD");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(loadingAdPriorityList == null || loadingAdPriorityList.size() == 0){
            loadingAdPriorityList = new ArrayList<String>();
            loadingAdPriorityList.add("admob");
        }
    }

    private int interstitialFailCount = 0;
    private boolean isInterstitialPending = false;
    private void loadInterstitialPriorityList(){
        try {
            interstitialPriorityList = PriorityProvider.initInstance(getApplicationContext(), (EZLockerApplication)getApplication()).getPriorityList(getApplicationContext(), "RESULT_INTERSTITIAL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(interstitialPriorityList == null || interstitialPriorityList.size() == 0){
            interstitialPriorityList = new ArrayList<String>();
            interstitialPriorityList.add("admob");
        }
    }

    /**
     * Reads the priority entry at interstitialFailCount, so each failed load reported to
     * interstitialAdListener moves the next click to the next entry. It returns once every entry
     * has failed, and a "none" entry requests nothing.
     */
    private void loadInterstitialAd() {
        isInterstitialPending = false;
        try {
            if(interstitialFailCount >= interstitialPriorityList.size()){
                return;
            }
        }catch (Exception e1){
            return;
        }
        String adName = "admob";
        try {
            try {
                adName = interstitialPriorityList.get(interstitialFailCount);
            } catch (Exception e) {
            }
            if ("admob".equalsIgnoreCase(adName)) {
                // A new InterstitialAd is built on every call, replacing the reference from any
                // earlier click.
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(ServerConfigHelper.getAdmobAdId(this,"RESULT_INTERSTITIAL", "YOUR_RESULT_INTERSTITIAL_AD_UNIT_ID"));
                interstitialAd.setAdListener(this.interstitialAdListener);
                AdRequest loadAd = new AdRequest.Builder().build();
                interstitialAd.loadAd(loadAd);
            } else if ("none".equalsIgnoreCase(adName)) {

            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // The panorama view is shut down only when a bitmap was decoded, and both calls are
        // guarded because the view may already be released.
        if (panoramaBitmap != null) {
            try {
                panoramaBitmap.recycle();
                vrPanoramaView.shutdown();
            } catch (Exception e) {
            }
        }
        if (videoPlayer != null) {
            videoPlayer.onDestroy();
        }
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {

        }
        // Native ads must be destroyed to release their resources; the fields are set to null so a
        // second pass cannot destroy them twice.
        if (pendingNativeAd != null) {
            pendingNativeAd.destroy();
            pendingNativeAd = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The video player follows the activity lifecycle so playback stops while the preview is
        // in the background.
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

    private void showVrPanorama(Bitmap bitmap) {
        // Initialize options for VrPanoramaView

        vrOptions = new VrPanoramaView.Options();
        // Over-under stereo means the bitmap holds one image per eye, stacked top and bottom.
        vrOptions.inputType = VrPanoramaView.Options.TYPE_STEREO_OVER_UNDER;
        // Initialize VrPanoramaView
        vrPanoramaView.setFullscreenButtonEnabled(false);
        vrPanoramaView.setInfoButtonEnabled(false);
        vrPanoramaView.setStereoModeButtonEnabled(false);
        // Load an image into VrPanoramaView
        vrPanoramaView.loadImageFromBitmap(bitmap, vrOptions);
    }

    public void updateTimeText() {
        // One Date feeds all six texts, so each shadow copy and its main text show the same value
        // even across a minute boundary.
        Date date = new Date();
        weekText.setText(AppUtils.getWeek(date));
        weekShadowText.setText(AppUtils.getWeek(date));
        dateText.setText(AppUtils.getDate(date));
        dateShadowText.setText(AppUtils.getDate(date));
        timeText.setText(AppUtils.getTime(date));
        timeShadowText.setText(AppUtils.getTime(date));
    }


}
