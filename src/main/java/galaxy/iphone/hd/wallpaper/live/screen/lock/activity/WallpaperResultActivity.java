/*
 * Shows a result screen with an intro animation, interstitial ads and a native ad. onCreate first
 * shows an interstitial held by the application, unless the application's dirty flag is set. It
 * then builds the views, loads the ad-platform priority list for "SAVE_RESULT", and starts loading
 * a native ad into admob_container, falling through the list on each failure. Back is ignored
 * until the chained animation in onWindowFocusChanged ends. After that, back either shows an
 * interstitial and leaves navigation to onResume through pendingMainNavigation, or posts
 * ResultFinishedEvent and finishes, sometimes opening Main2Activity first.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.EZLockerApplication;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.TimingConfig;
import unnamed.ResultFinishedEvent;
import unnamed.AdClickManager;
import unnamed.AdUtils;
import unnamed.PriorityProvider;
import unnamed.ServerConfigHelper;
import unnamed.PreferenceProvider;
import de.greenrobot.event.EventBus;

public class WallpaperResultActivity extends BaseActivity implements View.OnClickListener {

    private String fromSource;

    /**
     * Set only at the end of the animation chain; onBackPressed does nothing while it is false.
     */
    private boolean animationDone = false;
    private boolean animationStarted;
    private View titleLayout, faceLayout;
    private ImageView phoneImage, twinkImage;
    private TextView descText;
    private View backBtn;
    private FrameLayout admobContainer;
    /**
     * Set once an interstitial has been launched here, in onCreate or onBackPressed, so a later
     * back press takes the plain exit branch.
     */
    private boolean interstitialShown;
    /**
     * Set when onBackPressed launches an interstitial; the next onResume, once the ad screen is
     * gone, performs the move to Main2Activity.
     */
    private boolean pendingMainNavigation;
    private LinearLayout adPlaceholder;
    /**
     * Position in priorityList of the ad source being tried; it is advanced on each load failure
     * and jumped past the end by the ad close button.
     */
    private int adIndex = 0;
    /**
     * Starts at 0, so the first load always passes the 120000 ms (2 minute) throttle in
     * loadAdByIndex.
     */
    private long lastAdTime = 0;
    private List<String> priorityList;
    private InterstitialAd interstitialAd = null;
    UnifiedNativeAd nativeAd;

    /**
     * Reads fromSource, so onCreate must assign it before calling this method.
     */
    private void initViews() {
        backBtn = findViewById(R.id.ll_back);
        titleLayout = findViewById(R.id.ll_title);
        descText = (TextView) findViewById(R.id.tv_des);
        if ("upload".equals(fromSource)) {
            descText.setText(getString(R.string.upload_loading));
        }
        backBtn.setOnClickListener(this);
        faceLayout = findViewById(R.id.rl_face);
        phoneImage = (ImageView) findViewById(R.id.iv_phone);
        twinkImage = (ImageView) findViewById(R.id.iv_twink);
    }


    private void loadAdByIndex(int index) {
        try {
            // An index past the end ends the fallback chain; for the default one-entry list, the
            // first failure (index 1) stops here.
            if (index >= priorityList.size()) {
                return;
            }
            // Used if reading the entry throws.
            String platform = "admob";
            try {
                platform = priorityList.get(index);
            } catch (Exception e) {
                // keep the admob default
            }

            // Every platform except "none" ends up loading AdMob; "none" hides the ad area
            // instead. Loads are throttled: if a load starts at t=0 and fails at t=3 s, the retry
            // at the next index sees 3000 < 120000 and loads nothing.
            if ("admob".equalsIgnoreCase(platform)) {
                if (System.currentTimeMillis() - lastAdTime > 120000) {
                    loadAdmobAd();
                    lastAdTime = System.currentTimeMillis();
                }
            } else if ("none".equalsIgnoreCase(platform)) {
                hideAdViews();
            } else {
                if (System.currentTimeMillis() - lastAdTime > 120000) {
                    loadAdmobAd();
                    lastAdTime = System.currentTimeMillis();
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Inflates a fresh native ad view on each call and replaces the container's contents with it;
     * if the layout has no admob_container, the ad is not shown.
     */
    private void showNativeAd(UnifiedNativeAd unifiedNativeAd) {
        admobContainer = (FrameLayout) findViewById(R.id.admob_container);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                .inflate(R.layout.admob_result_native_ad, null);
        if (admobContainer != null) {
            AdUtils.populateUnifiedNativeAdView(unifiedNativeAd, adView);
            admobContainer.removeAllViews();
            admobContainer.addView(adView);
            admobContainer.setVisibility(View.VISIBLE);
            if (adPlaceholder != null) {
                adPlaceholder.setVisibility(View.GONE);
            }
        }
    }

    /**
     * If the provider throws or returns null or empty, the list falls back to a single "admob"
     * entry, so loadAdByIndex always has at least one source.
     */
    private void loadPriorityList() {
        try {
            PriorityProvider provider = PriorityProvider.initInstance(getApplicationContext(), (EZLockerApplication) getApplication());
            this.priorityList = provider.getPriorityList(this.getApplicationContext(), "SAVE_RESULT");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.priorityList == null || this.priorityList.size() == 0) {
            this.priorityList = new ArrayList<>();
            priorityList.add("admob");
        }
    }

    private void prepareData() {
        loadPriorityList();
    }

    /**
     * Restarts the fallback chain from the first priority entry.
     */
    private void startAdLoading() {
        adIndex = 0;
        loadAdByIndex(adIndex);
    }

    private void hideAdViews() {
        if (adPlaceholder != null) {
            adPlaceholder.setVisibility(View.GONE);
        }
        if (admobContainer != null) {
            admobContainer.setVisibility(View.GONE);
        }
    }

    private void loadAdmobAd() {
        // The ad unit id comes from ServerConfigHelper for the "SAVE_RESULT" slot, with the given
        // string passed as its default.
        AdLoader.Builder builder = new AdLoader.Builder(this, ServerConfigHelper.getAdmobAdId(this, "SAVE_RESULT", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                if (unifiedNativeAd != null) {
                    try {
                        // Skips showing the ad if it arrives while the activity is finishing.
                        if (!isFinishing())
                            showNativeAd(unifiedNativeAd);
                    } catch (Exception e) {
                    }

                }
            }
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Tries the next priority entry unless the activity is finishing; the 120000 ms
                // throttle can still block that load.
                if (!isFinishing()) {
                    ++adIndex;
                    loadAdByIndex(adIndex);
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
                // When the server timing config for "SAVE_RESULT" is enabled, an opened ad
                // triggers AdClickManager's click view for durationMillis.
                TimingConfig timingConfig = ServerConfigHelper.getNativeBlockSetting(WallpaperResultActivity.this, "SAVE_RESULT");
                if (timingConfig.enabled) {
                    AdClickManager.getInstance().showAdClickView(timingConfig.durationMillis);
                }
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Does not call super, so back has no effect until animationDone. If no interstitial was shown
     * and the dirty flag is clear, launching one sets pendingMainNavigation and returns without
     * finishing. If no ad is available, it posts the event and finishes. If an interstitial was
     * already shown, it also opens Main2Activity unless opened from "notification".
     */
    @Override
    public void onBackPressed() {
        if (animationDone) {
            if (!interstitialShown) {
                EZLockerApplication application = (EZLockerApplication) getApplication();
                if (!application.getResultInterstitialAdDirty()) {
                    if (application.getAdmobNativeInterstitialAd() != null) {
                        pendingMainNavigation = true;
                        interstitialShown = true;
                        AdmobInterstitialNativeAdActivity.launch(this);
                    } else {
                        interstitialAd = application.getAdmobResultInterstitialAd();
                        if (interstitialAd != null) {
                            interstitialShown = true;
                            interstitialAd.show();
                            // Marks the shared result interstitial as used, so later result
                            // screens skip it until the flag is cleared.
                            application.setResultInterstitialAdDirty(true);
                            pendingMainNavigation = true;
                        } else {
                            pendingMainNavigation = false;
                        }
                    }
                }
                if (pendingMainNavigation) {
                    return;
                }
                EventBus.getDefault().post(new ResultFinishedEvent());
            } else {
                EventBus.getDefault().post(new ResultFinishedEvent());
                if (!"notification".equals(fromSource)) {
                    startActivity(new Intent(this, Main2Activity.class));
                }
            }
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_result);

        // Status bar colouring applies only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarUpperAPI21(getResources().getColor(R.color.ad_result_text_color));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        fromSource = getIntent().getStringExtra("from");
        EZLockerApplication application = (EZLockerApplication) getApplication();
        // The dirty flag lives on the application, so it is shared across result screens; here
        // only the InterstitialAd path sets it.
        if (!application.getResultInterstitialAdDirty()) {
            if (application.getAdmobNativeInterstitialAd() != null) {
                interstitialShown = true;
                AdmobInterstitialNativeAdActivity.launch(this);
            } else {
                interstitialAd = application.getAdmobResultInterstitialAd();
                if (interstitialAd != null) {
                    interstitialShown = true;
                    interstitialAd.show();
                    application.setResultInterstitialAdDirty(true);
                }
            }
        }
        initViews();
        prepareData();
        startAdLoading();

        // Turns the lock setting on every time this screen is created.
        PreferenceProvider.getSettingShared(WallpaperResultActivity.this).edit().putBoolean("main_setting_lock_on", true).commit();
    }

    @Override
    protected void onDestroy() {
        // Releases the native ad before the activity is torn down.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs just after onCreate, when the flag is still false, because only onBackPressed
        // sets it.
        if (pendingMainNavigation) {
            EventBus.getDefault().post(new ResultFinishedEvent());
            startActivity(new Intent(this, Main2Activity.class));
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs once, on first focus, when measured widths are available. faceLayout starts centred
        // in titleLayout's width (integer division), then slides back to its layout position. The
        // stages total 1000+400+600+300 = 2300 ms before back is enabled.
        if (hasFocus && !animationStarted) {
            animationStarted = true;
            phoneImage.setAlpha(0f);
            twinkImage.setAlpha(0f);
            descText.setAlpha(0f);
            descText.setVisibility(View.VISIBLE);
            faceLayout.setX(titleLayout.getMeasuredWidth() / 2 - faceLayout.getMeasuredWidth() / 2);
            phoneImage.animate().alpha(1f).setDuration(1000).withEndAction(new Runnable() {
                @Override
                public void run() {
                    twinkImage.animate().alpha(1f).setDuration(400).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            faceLayout.animate().translationX(0).setDuration(600).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    descText.animate().alpha(1f).setDuration(300).withEndAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            animationDone = true;
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            // Setting adIndex to the list size makes any later loadAdByIndex call, such as a retry
            // after a failure, return at once.
            case R.id.ad_close_btn:
                if (adPlaceholder != null) {
                    adPlaceholder.setVisibility(View.GONE);
                }
                // skip the remaining ad sources
                if (priorityList != null) {
                    adIndex = priorityList.size();
                }
                break;
        }
    }
}
