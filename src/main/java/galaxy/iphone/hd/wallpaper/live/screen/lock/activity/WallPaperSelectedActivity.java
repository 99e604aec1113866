/*
 * Shows the detail screen for one wallpaper passed in the intent: a thumbnail sized to the screen,
 * a type flag, like and download counts, the author, and buttons for like, report, share and
 * opening a full preview. Tapping the thumbnail or the download button starts one of two preview
 * activities for a result, and a cancelled result may show an interstitial held by the application
 * object. Alongside, onCreate starts a banner chain that walks a priority list and moves one entry
 * forward each time an AdMob or MoPub request fails. It also preloads an interstitial and hands it
 * to the application, where onActivityResult later reads it, and a posted FinishEvent closes the
 * screen.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.mopub.test.manager.MultipleProcessManager;

import galaxy.iphone.hd.wallpaper.live.screen.lock.EZLockerApplication;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.ReportDialog;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdClickEvent;
import unnamed.AdRequestFactory;
import unnamed.AdUtils;
import unnamed.WallpaperUtils;
import unnamed.AppUtils;
import unnamed.FinishEvent;
import unnamed.FlurryStats;
import unnamed.LockScreenUtils;
import unnamed.PreferenceProvider;
import unnamed.PriorityProvider;
import unnamed.ServerConfigHelper;
import unnamed.ShareUtils;
import unnamed.ToastUtils;
import unnamed.PhotoAdItem;
import unnamed.WallpaperRepository;
import de.greenrobot.event.EventBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Acts as its own click listener, so every clickable view set up in initView routes to the single
 * onClick switch keyed by view id.
 */
public class WallPaperSelectedActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set from the "photoInfo" extra in onCreate and onNewIntent; initView and onClick read it
     * throughout, so onCreate leaves early when it is missing.
     */
    private PhotoAdItem wallpaperInfo;
    private List<PhotoAdItem> recommendList;
    private RelativeLayout backBtn;
    private ImageView thumbView;
    private ImageView flagView;
    private TextView authorNameView;
    private TextView updaterView;
    private ImageView likeBtn;
    /**
     * Flipped at the start of each like tap, so the animation end action and the repository call
     * both see the new value.
     */
    private boolean liked;
    private TextView likeNumView;
    /**
     * Seeded from the wallpaper's likeCount in onCreate and changed locally by one per like tap;
     * the server is told separately through the repository.
     */
    private int likeCount;
    private TextView downloadNumView;
    private ImageView shareBtn;
    private RelativeLayout reportBtnLayout;
    private PopupWindow reportPopup;
    private ShareDialog shareDialog;
    private TextView downloadBtn;
    private WallpaperRepository wallPaperService;
    private String fileName;
    /**
     * The "from" extra; it decides whether back returns to Main2Activity and is forwarded to both
     * preview activities.
     */
    private String fromSource;
    private View spaceView;

    public void initView() {
        spaceView = findViewById(R.id.v_space);
        // The bottom spacer is as tall as the navigation bar plus 8 dp, because onCreate asks for
        // layout behind the navigation bar on Lollipop and later.
        int navigationBarHeight = LockScreenUtils.getNavigationBarHeight(this);
        ViewGroup.LayoutParams layoutParams = spaceView.getLayoutParams();
        layoutParams.height = navigationBarHeight + AppUtils.dpToPx(this, 8);
        spaceView.setLayoutParams(layoutParams);

        // Takes the text after the last slash, e.g. "a/b/c.jpg" gives "c.jpg"; with no slash
        // lastIndexOf returns -1, so the start is 0 and the whole path is kept.
        fileName = wallpaperInfo.getPath().substring(wallpaperInfo.getPath().lastIndexOf("/") + 1, wallpaperInfo.getPath().length());
        backBtn = (RelativeLayout) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        ImageView backBtnIcon = (ImageView) backBtn.findViewById(R.id.iv_back_btn);
        // Right-to-left layouts get a mirrored arrow drawable.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            backBtnIcon.setImageResource(R.drawable.back_right);
        } else {
            backBtnIcon.setImageResource(R.drawable.ic_gf_back);
        }

        thumbView = (ImageView) findViewById(R.id.iv_thumb);
        thumbView.setOnClickListener(this);
        // The thumbnail fills the screen width at a 4:3 ratio using integer math, e.g. a width of
        // 1080 gives a height of 1080 * 3 / 4 = 810.
        int screenWidth = AppUtils.getScreenWidth(this);
        int picHeight = screenWidth * 3 / 4;
        RelativeLayout.LayoutParams thumbParams = new RelativeLayout.LayoutParams(screenWidth, picHeight);
        thumbView.setLayoutParams(thumbParams);
        // DiskCacheStrategy.ALL caches both the original and the resized image on disk, and
        // dontAnimate skips the fade-in.
        Glide.with(this).load(wallpaperInfo.getThumbPath()).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().placeholder(0).into(thumbView);

        flagView = (ImageView) findViewById(R.id.wallpaper_flag);
        // The progress field selects the corner flag: 100 hides it, 102 to 105 each show their own
        // drawable, and any other value, such as 101, leaves the flag view as the layout defines
        // it.
        if (wallpaperInfo.progress == 100) {
            flagView.setVisibility(View.GONE);
        } else {
            if (wallpaperInfo.progress == 102) {
                flagView.setImageResource(R.drawable.flag_360);
                flagView.setVisibility(View.VISIBLE);
            } else if (wallpaperInfo.progress == 103) {
                flagView.setImageResource(R.drawable.video);
                flagView.setVisibility(View.VISIBLE);
            } else if (wallpaperInfo.progress == 104) {
                flagView.setImageResource(R.drawable.t3d_icon);
                flagView.setVisibility(View.VISIBLE);
            } else if (wallpaperInfo.progress == 105) {
                flagView.setImageResource(R.drawable.flag_hd);
                flagView.setVisibility(View.VISIBLE);
            }
        }

        // The like state comes from the repository, so the icon matches it before any click.
        liked = wallPaperService.isLiked(wallpaperInfo);
        likeBtn = (ImageView) findViewById(R.id.like_btn);
        likeBtn.setOnClickListener(this);
        if (liked) {
            likeBtn.setImageResource(R.drawable.heart_selected);
        } else {
            likeBtn.setImageResource(R.drawable.heart_unselected);
        }

        likeNumView = (TextView) findViewById(R.id.like_num);
        likeNumView.setText(String.valueOf(likeCount));
        downloadNumView = (TextView) findViewById(R.id.download_num);
        downloadNumView.setText(String.valueOf(wallpaperInfo.downloadCount));

        authorNameView = (TextView) findViewById(R.id.author_name);
        updaterView = (TextView) findViewById(R.id.updater);
        // With a null or empty author both text views keep their layout text; otherwise both get
        // the name prefixed with "@".
        if (!TextUtils.isEmpty(wallpaperInfo.author)) {
            authorNameView.setText("@" + wallpaperInfo.author);
            updaterView.setText("@" + wallpaperInfo.author);
        }

        reportBtnLayout = (RelativeLayout) findViewById(R.id.menu_btn_report);
        reportBtnLayout.setOnClickListener(this);
        // The popup content is inflated without a parent, and clicks on it also go to onClick.
        View reportPopupContainer = LayoutInflater.from(this).inflate(R.layout.item_menu_pop_up_report, null);
        reportPopupContainer.setOnClickListener(this);
        reportPopup = new PopupWindow(this);
        reportPopup.setContentView(reportPopupContainer);
        reportPopup.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        reportPopup.setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable with a non-null background lets a touch outside the
        // popup, or the back key, dismiss it.
        reportPopup.setFocusable(true);
        reportPopup.setBackgroundDrawable(new ColorDrawable());
        reportPopup.setOutsideTouchable(true);

        shareBtn = (ImageView) findViewById(R.id.iv_share);
        shareBtn.setOnClickListener(this);

        downloadBtn = (TextView) findViewById(R.id.download_btn);
        downloadBtn.setOnClickListener(this);
        // The label shows preview when the file already exists on the device and download
        // otherwise; onResume rechecks this after a preview returns.
        if (WallpaperUtils.isWallPaperExist(this, wallpaperInfo)) {
            downloadBtn.setText(getString(R.string.main_preview));
        } else {
            downloadBtn.setText(getString(R.string.download));
        }
        findViewById(R.id.recommend_layout).setVisibility(View.GONE);
        findViewById(R.id.recommend_text).setVisibility(View.INVISIBLE);
    }

    /**
     * When the preview screen returns RESULT_CANCELED, shows a cached interstitial ad if enabled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked, so both preview activities lead here; any result other
        // than cancel skips both the ad and the Flurry event.
        if (resultCode == 0 && ServerConfigHelper.isLoadPreviewInterstitialAd(this)) {
            EZLockerApplication app = (EZLockerApplication) getApplication();
            // A native interstitial stored by loadNativeInterstitialAd takes precedence and is
            // shown in its own activity.
            if (app.getAdmobNativeInterstitialAd() != null) {
                AdmobInterstitialNativeAdActivity.launch(this);
            } else {
                // Otherwise the full-screen interstitial stored by resultAdListener's onAdLoaded
                // is shown, then marked dirty on the application, and ServerConfigHelper records
                // the showing.
                previewInterstitialAd = app.getAdmobResultInterstitialAd();
                if (previewInterstitialAd != null){
                    previewAdShown = true;
                    previewInterstitialAd.show();
                    app.setResultInterstitialAdDirty(true);
                    ServerConfigHelper.updatePreviewInterstitialAdInfo(this);
                }
            }
            // Logged on every cancelled return while the ad switch is on, whether or not an ad was
            // available.
            FlurryAgent.logEvent("OnlyViewWallpapers");
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from the lock-screen recommend adapter or the recommend notification, back
        // finishes this screen and starts Main2Activity; any other source, including null, uses
        // the default back handling.
        if (TextUtils.equals(fromSource, "ScreenLockRecommendAdapter") || TextUtils.equals(fromSource, "recommend_notification")) {
            finish();
            Intent intent = new Intent(this, Main2Activity.class);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                this.onBackPressed();
                break;
            // The thumbnail and the download button start the same preview: progress 104 goes to
            // ThridimenPreviewActivity with request code 1, and every other value goes to
            // WallpaperPerviewActivity with code 2, both carrying the wallpaper and the source.
            case R.id.iv_thumb:
                FlurryStats.flurryWallpaperSelectedBigImgClick(wallpaperInfo.progress);
                if (wallpaperInfo.progress == 104) {
                    Intent intent2 = new Intent(this, ThridimenPreviewActivity.class);
                    intent2.putExtra("wallpaper_info", wallpaperInfo);
                    intent2.putExtra("from", fromSource);
                    startActivityForResult(intent2, thridimenRequestCode);
                } else {
                    Intent intent3 = new Intent(this, WallpaperPerviewActivity.class);
                    intent3.putExtra("wallpaper_info", wallpaperInfo);
                    intent3.putExtra("from", fromSource);
                    startActivityForResult(intent3, defaultRequestCode);
                }
                break;
            case R.id.like_btn:
                FlurryStats.flurryWallpaperSelectedLike(wallpaperInfo.progress);
                // The icon shrinks to zero over 200 ms, swaps its drawable to match the new state
                // when that ends, and then grows back over 80 ms.
                liked = !liked;
                likeBtn.animate().scaleX(0).scaleY(0).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (liked) {
                            likeBtn.setImageResource(R.drawable.heart_selected);
                        } else {
                            likeBtn.setImageResource(R.drawable.heart_unselected);
                        }
                        likeBtn.animate().scaleXBy(1).scaleY(1).setDuration(80);
                    }
                });
                // The shown count changes at once, e.g. 5 becomes 6 on a like and returns to 5 on
                // a second tap, without waiting for the server.
                if (liked) {
                    likeCount += 1;
                } else {
                    likeCount -= 1;
                }
                likeNumView.setText(String.valueOf(likeCount));
                String userId = WallpaperUtils.getUserId(this);
                // Without a stored user id the repository is asked to log in and like; otherwise
                // the like or unlike is sent with that id.
                if (TextUtils.isEmpty(userId)) {
                    wallPaperService.loginAndLike(liked, wallpaperInfo.getPhotoId());
                } else {
                    wallPaperService.wallPaperLike(liked, wallpaperInfo.getPhotoId(), userId);
                }
                break;
            case R.id.menu_btn_report:
                // Anchored to the report icon, shifted up 24 dp, with top and end gravity.
                reportPopup.showAsDropDown(findViewById(R.id.iv_report), 0, -AppUtils.dpToPx(this, 24), Gravity.TOP | Gravity.END);
                break;
            case R.id.container_pop_up_window:
                // The popup closes before the dialog opens; the dialog's positive button sends the
                // chosen reason, closes the dialog and shows a confirmation toast.
                reportPopup.dismiss();
                final ReportDialog reportDialog = new ReportDialog();
                reportDialog.setOnReportBtnClickListener(new ReportDialog.ReportBtnClickListener() {
                    @Override
                    public void onPositive() {
                        wallPaperService.reportWallpaper(wallpaperInfo.getPhotoId(), reportDialog.getReason());
                        reportDialog.dismiss();
                        ToastUtils.showToast(WallPaperSelectedActivity.this, getString(R.string.report_success_tip));
                    }
                });
                reportDialog.show(getFragmentManager(), "tag_report_dialog");
                break;
            case R.id.iv_share:
                // The share dialog is built once and reused; the visibility check stops a second
                // show while it is already on screen.
                if (shareDialog == null) {
                    shareDialog = new ShareDialog();
                    shareDialog.setOnShareBtnClickListener(new ShareDialog.ShareBtnClickListener() {
                        @Override
                        public void onWhatsAppClick() {
                            FlurryStats.flurryShare();
                            ShareUtils.shareWhatsApp(WallPaperSelectedActivity.this, wallpaperInfo);
                        }
                    });
                }
                if (!shareDialog.isVisible()) {
                    shareDialog.show(getFragmentManager(), "tag_share_dialog");
                }
                break;
            case R.id.recommended_1:
                FlurryStats.flurryWallpaperSelectedRecommend(recommendList.get(0).progress);
                Intent intent1 = new Intent(this, WallPaperSelectedActivity.class);
                intent1.putExtra("photoInfo", recommendList.get(0));
                startActivity(intent1);
                finish();
                break;
            case R.id.recommended_2:
                FlurryStats.flurryWallpaperSelectedRecommend(recommendList.get(1).progress);
                Intent intent2 = new Intent(this, WallPaperSelectedActivity.class);
                intent2.putExtra("photoInfo", recommendList.get(1));
                startActivity(intent2);
                finish();
                break;
            case R.id.download_btn:
                FlurryStats.flurryWallpaperSelectedDownload(wallpaperInfo.progress);
                if (wallpaperInfo.progress == 104) {
                    Intent intent = new Intent(this, ThridimenPreviewActivity.class);
                    intent.putExtra("wallpaper_info", wallpaperInfo);
                    intent.putExtra("from", fromSource);
                    startActivityForResult(intent, thridimenRequestCode);
                } else {
                    Intent intent = new Intent(this, WallpaperPerviewActivity.class);
                    intent.putExtra("wallpaper_info", wallpaperInfo);
                    intent.putExtra("from", fromSource);
                    startActivityForResult(intent, defaultRequestCode);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Request codes for the two preview activities; onActivityResult treats them alike.
     */
    private int thridimenRequestCode = 1;
    private int defaultRequestCode = 2;

    //---------------------------------.----For Banner------------------------------
    private List<String> adPriorityList;
    private LinearLayout fallbackAdLayout;
    private FrameLayout admobAdLayout;
    private InterstitialAd pendingInterstitialAd = null;
    private InterstitialAd previewInterstitialAd = null;
    private boolean adEnabled = true;
    /**
     * Index into the banner ad priority list, advanced on each failure.
     */
    private int adFailureCount = 0;
    private long adStartTime = 0;
    /**
     * Time of the last Admob banner request; requests are throttled to one per two minutes.
     */
    private long lastAdLoadTime = 0;

    /**
     * Reads the banner order for the WALLPAPER_SELECT_DETAIL_AD slot; if the lookup throws or
     * yields a null or empty list, the order falls back to the single entry "admob".
     */
    private void loadBannerPriorityList() {
        try {
            adPriorityList = PriorityProvider.initInstance(getApplicationContext(), (EZLockerApplication) getApplication()).getPriorityList(getApplicationContext(), "WALLPAPER_SELECT_DETAIL_AD");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adPriorityList == null || adPriorityList.size() == 0) {
            adPriorityList = new ArrayList<>();
            adPriorityList.add("admob");
        }
    }

    /**
     * Restarts the chain from the first priority entry; adFailureCount serves as both the failure
     * tally and the list index.
     */
    private void startBannerAd() {
        adFailureCount = 0;
        loadBannerAd(adFailureCount);
    }

    /**
     * Loads the entry at the given index. For example, with ["mopub_banner_refresh", "admob"],
     * index 0 starts MoPub, and a MoPub failure calls back with index 1 for AdMob; an index past
     * the end stops the chain.
     */
    private void loadBannerAd(int lastAdLoadedIndex) {
        try {
            if (lastAdLoadedIndex >= adPriorityList.size()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        String loadAdType = "admob";
        try {
            try {
                loadAdType = adPriorityList.get(lastAdLoadedIndex);
            } catch (Exception e1) {
                // keep the default "admob"
            }
            if ("admob".equalsIgnoreCase(loadAdType)) {
                // Inside the throttle window the call returns without loading and nothing advances
                // the index, so a failure-driven step that lands here ends the chain.
                if (System.currentTimeMillis() - lastAdLoadTime > 2 * 60 * 1000) {
                    loadAdmobBanner();
                } else {
                    return;
                }
            } else if ("mopub_banner_refresh".equals(loadAdType)) {
                loadMopubBanner();
                return;
            } else if ("none".equalsIgnoreCase(loadAdType)) {
                return;
            } else {
                if (System.currentTimeMillis() - lastAdLoadTime > 2 * 60 * 1000) {
                    loadAdmobBanner();
                } else {
                    return;
                }
            }
            lastAdLoadTime = System.currentTimeMillis();
        } catch (Exception e) {
            // ad loading failures are ignored
        }
    }

    /**
     * Loads the Admob native banner.
     */
    private void loadAdmobBanner() {
        // The unit id comes from ServerConfigHelper for this slot, with the given string as the
        // default.
        AdLoader.Builder builder = new AdLoader.Builder(this, ServerConfigHelper.getAdmobAdId(this, "WALLPAPER_SELECT_DETAIL_AD", "YOUR_ADMOB_WALLPAPER_SELECTED_AD_UNIT_ID"));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // A loaded ad is shown only while the activity is not finishing, and nativeAd is
                // kept only when showing did not throw.
                if (ad != null) {
                    if (!isFinishing()) {
                        try {
                            showNativeAd(ad);
                            nativeAd = ad;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (isFinishing()) {
                    return;
                }
                // Each AdMob failure moves to the next priority entry unless the activity is
                // finishing.
                adFailureCount++;
                loadBannerAd(adFailureCount);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Opening the ad calls setAdClick.
                setAdClick();
            }
        };
        AdLoader adLoader = builder.withAdListener(adListener).build();
        adLoader.loadAd(AdRequestFactory.getAdRequestBuilder().build());
    }

    /**
     * The latest native banner shown by loadAdmobBanner.
     */
    UnifiedNativeAd nativeAd;

    /**
     * Puts the ad into the layout_admob frame inside the ad container and replaces any earlier ad
     * views, so repeated loads do not stack. The outer container is made visible only when
     * adEnabled is true and the activity is not finishing, and the inneractive layout is hidden.
     * If layout_admob is not found, nothing is shown.
     */
    private void showNativeAd(UnifiedNativeAd nativeAd) {

        admobAdLayout = (FrameLayout) findViewById(R.id.wall_paper_selected_ad_layout).findViewById(R.id.layout_admob);
        UnifiedNativeAdView adView = (UnifiedNativeAdView)getLayoutInflater()
                .inflate(R.layout.admob_wall_paper_selected_native_ad, null);

        if (admobAdLayout != null) {
            AdUtils.populateUnifiedNativeAdView(nativeAd, adView);

            admobAdLayout.removeAllViews();
            admobAdLayout.addView(adView);

            admobAdLayout.setVisibility(View.VISIBLE);
            if (fallbackAdLayout != null) {
                fallbackAdLayout.setVisibility(View.GONE);
            }
            if (adEnabled && !isFinishing()) {
                findViewById(R.id.wall_paper_selected_ad_layout).setVisibility(View.VISIBLE);
            }

            findViewById(R.id.inneractive_ad_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Preloads a native ad for the interstitial slot and stores it on the application, where
     * onActivityResult picks it up. If it fails and the application's
     * FiRefreshResultInterstitialAdLoaded returns true, the regular result interstitial chain is
     * used instead; opening the ad posts an AdClickEvent on the EventBus.
     */
    private void loadNativeInterstitialAd(String adId) {


            AdLoader.Builder builder = new AdLoader.Builder(this, adId);
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                    if (ad != null) {
                        if (!isFinishing()) {
                            try {
                                ((EZLockerApplication) getApplication()).setAdmobNativeInterstitialAd(ad);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

            AdListener adListener = new AdListener() {
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    EventBus.getDefault().post(new AdClickEvent());
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    if (!isFinishing()) {
                        if (((EZLockerApplication) getApplication()).FiRefreshResultInterstitialAdLoaded()) {
                            loadResultInterstitialAd();
                        }
                    }
                }
            };

            AdLoader adLoader = builder.withAdListener(adListener).build();
            adLoader.loadAd(AdRequestFactory.getAdRequestBuilder().build());


    }

    /**
     * Mopub banner
     */
    MoPubView mopubBannerView = null;
    /**
     * Index into resultAdPriorityList, advanced by resultAdListener on each failed load.
     */
    private int resultAdFailureCount;
    private InterstitialAd unusedInterstitialAd = null;
    /**
     * Both flags are reset at the start of each result-interstitial attempt; resultAdLoaded
     * becomes true in onAdLoaded.
     */
    private boolean resultAdLoading = false;
    private boolean resultAdLoaded = false;
    private boolean previewAdShown = false;

    /**
     * Creates the MopubView and loads a banner into it; falls back to Admob without a view.
     */
    private void loadMopubBanner() {
        // A new MoPubView is created on each call. An empty MoPub unit id counts as a failure and
        // moves the chain to the next priority entry.
        createMopubView();

        if (mopubBannerView != null) {
            final String adId = MultipleProcessManager.getInstance(getApplicationContext()).getMopubId("WALLPAPER_SELECT_DETAIL_AD");
            if (TextUtils.isEmpty(adId)) {
                adFailureCount++;
                loadBannerAd(adFailureCount);
            } else {
                mopubBannerView.setAdUnitId(adId);

                mopubBannerView.setBannerAdListener(new MoPubBannerListener());
                mopubBannerView.loadAd();
            }
        } else {
            loadAdmobBanner();
        }
    }

    /**
     * Adds a hidden MopubView to the ad layout.
     */
    private void createMopubView() {
        mopubBannerView = new MoPubView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The view is inserted hidden as the container's first child and is shown only by
        // onBannerLoaded.
        mopubBannerView.setVisibility(View.GONE);
        RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.wall_paper_selected_ad_layout);
        adLayout.addView(mopubBannerView, 0, layoutParams);
    }

    /**
     * Drives the MoPub step of the banner chain: a loaded banner becomes visible, and a failed one
     * is destroyed before the chain moves one entry on.
     */
    class MoPubBannerListener implements MoPubView.BannerAdListener {

        @Override
        public void onBannerLoaded(MoPubView banner) {
            if (mopubBannerView != null) {
                mopubBannerView.setVisibility(View.VISIBLE);
            }
            if (adEnabled && !isFinishing()) {
                findViewById(R.id.wall_paper_selected_ad_layout).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
            if (mopubBannerView != null) {
                // The view is destroyed even while finishing; only advancing the chain is skipped
                // in that case.
                mopubBannerView.destroy();
            }
            if (isFinishing()) {
                return;
            }
            adFailureCount++;
            loadBannerAd(adFailureCount);
        }

        @Override
        public void onBannerClicked(MoPubView banner) {
        }

        @Override
        public void onBannerExpanded(MoPubView banner) {
        }

        @Override
        public void onBannerCollapsed(MoPubView banner) {
        }
    }

    /**
     * On Lollipop and later the window draws its own system bar backgrounds and lays out behind
     * the navigation bar, which initView pads for; on KitKat the status bar is made translucent
     * instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_bg_1));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }


        setContentView(R.layout.activity_wall_paper_selected);

        wallpaperInfo = (PhotoAdItem) getIntent().getSerializableExtra("photoInfo");
        // Without a wallpaper the screen closes at once. fromSource is not read yet, so back uses
        // the default handling, and the return keeps initView and the ad loads from running.
        if (wallpaperInfo == null) {
            onBackPressed();
            return;
        }
        likeCount = wallpaperInfo.likeCount;

        wallPaperService = new WallpaperRepository(this);
        fromSource = getIntent().getStringExtra("from");

        // initView needs wallpaperInfo, likeCount and wallPaperService, all set above.
        initView();

        // The priority list must be loaded before startBannerAd indexes into it, and the EventBus
        // registration lets a FinishEvent close this screen.
        loadBannerPriorityList();
        EventBus.getDefault().register(this);

        startBannerAd();

        loadResultPriorityList();
        // On a first qualifying visit with the server switch on, a native interstitial is
        // preloaded for a stored position from 0 to 3, each with its own unit id, and the
        // first-user flag is updated. Any other stored value leaves adId empty, so nothing loads
        // and the flag stays. Otherwise the regular result interstitial loads when the
        // application's FiRefreshResultInterstitialAdLoaded returns true.
        if (ServerConfigHelper.isResultAdFirstShowOpen(this) && AppUtils.isFirstUserForResultInterstitial(this)) {

            int resultAdPos =  PreferenceProvider.getStatShared(this).getInt("result_interstitial", 0);
            String adId = "";
            if (resultAdPos == 0) {
                adId = "YOUR_ADMOB_RESULT_POSITION_1_AD_UNIT_ID";
            } else if (resultAdPos == 1) {
                adId = "YOUR_ADMOB_RESULT_POSITION_2_AD_UNIT_ID";
            } else if (resultAdPos == 2) {
                adId = "YOUR_ADMOB_RESULT_POSITION_3_AD_UNIT_ID";
            } else if (resultAdPos == 3) {
                adId = "YOUR_ADMOB_RESULT_POSITION_4_AD_UNIT_ID";
            }
            if (!TextUtils.isEmpty(adId)) {
                loadNativeInterstitialAd(adId);
                AppUtils.updateFirstUserForResultInterstitial(this);
            }
        } else {
            if (((EZLockerApplication) getApplication()).FiRefreshResultInterstitialAdLoaded()) {
                loadResultInterstitialAd();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters from EventBus, guarded so a missing registration or an exception does not
        // stop the teardown; a visible share dialog is then closed and the MoPub view released.
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception ex) {
        }

        if (shareDialog != null && shareDialog.isVisible()) {
            shareDialog.dismiss();
        }

        if (mopubBannerView != null) {
            mopubBannerView.destroy();
        }

    }

    /**
     * Closes this screen when a finish event is posted.
     */
    public void onEventMainThread(FinishEvent event) {
        // EventBus delivers this on the main thread because of the onEventMainThread name; the
        // check avoids calling finish twice.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the extras below come from it, and
        // the views are then bound again for the new wallpaper.
        setIntent(intent);
        wallpaperInfo = (PhotoAdItem) getIntent().getSerializableExtra("photoInfo");
        wallPaperService = new WallpaperRepository(this);
        fromSource = getIntent().getStringExtra("from");
        initView();
        if (!EventBus.getDefault().isRegistered((this))) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on each resume, so returning from a preview that saved the file switches the
        // label to preview_now.
        if (WallpaperUtils.isWallPaperExist(this, wallpaperInfo)) {
            downloadBtn.setText(getString(R.string.preview_now));
        } else {
            downloadBtn.setText(getString(R.string.download));
        }
    }

    /**
     * Same fallback as the banner list: an error, null or empty result gives ["admob"] for the
     * RESULT_INTERSTITIAL slot.
     */
    private void loadResultPriorityList() {
        try {
            resultAdPriorityList = PriorityProvider.initInstance(getApplicationContext(), (EZLockerApplication) getApplication()).getPriorityList(getApplicationContext(), "RESULT_INTERSTITIAL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resultAdPriorityList == null || resultAdPriorityList.size() == 0) {
            resultAdPriorityList = new ArrayList<>();
            resultAdPriorityList.add("admob");
        }
    }

    /**
     * Loads the result interstitial from the priority list, moving to the next entry on each failure.
     */
    private void loadResultInterstitialAd() {
        resultAdLoading = false;
        resultAdLoaded = false;
        try {
            // Past the end of the list the chain stops; a null list throws here, and the catch
            // stops it as well.
            if (resultAdFailureCount >= resultAdPriorityList.size()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        String loadAdType = "admob";
        try {
            try {
                loadAdType = resultAdPriorityList.get(resultAdFailureCount);
            } catch (Exception e1) {
                // keep the default "admob"
            }
            // Each attempt builds a new InterstitialAd that uses the shared resultAdListener. A
            // type other than admob or none leaves the method without loading and without
            // advancing.
            if ("admob".equalsIgnoreCase(loadAdType)) {

                    resultInterstitialAd = new InterstitialAd(this);
                    resultInterstitialAd.setAdUnitId(ServerConfigHelper.getAdmobAdId(this, "RESULT_INTERSTITIAL", "YOUR_ADMOB_RESULT_INTERSTITIAL_AD_UNIT_ID"));
                    resultInterstitialAd.setAdListener(resultAdListener);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    resultInterstitialAd.loadAd(adRequest);

            } else if ("none".equalsIgnoreCase(loadAdType)) {
                return;
            }
        } catch (Exception e) {
            // ad loading failures are ignored
        }

    }

    /**
     * On a failed load the index moves on and the next entry is tried. On success the ad, its load
     * time from elapsedRealtime and a cleared dirty flag go to the application, for
     * onActivityResult to use.
     */
    AdListener resultAdListener = new AdListener() {

        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            resultAdFailureCount++;
            loadResultInterstitialAd();
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            resultAdLoaded = true;
            EZLockerApplication app = (EZLockerApplication) getApplication();
            app.setAdmobResultInterstitialAd(resultInterstitialAd);
            app.setResultInterstitialAdLoadedTime(SystemClock.elapsedRealtime());
            app.setResultInterstitialAdDirty(false);
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }
    };
    private InterstitialAd resultInterstitialAd;
    private List<String> resultAdPriorityList;
}
