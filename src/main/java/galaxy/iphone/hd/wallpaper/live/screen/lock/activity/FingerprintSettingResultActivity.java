/*
 * A result screen shown after fingerprint setup. It plays a chained entrance animation, shows an
 * interstitial cached on the application object, and fills a native ad slot from a cached ad or by
 * loading one through a server-provided provider priority list. Back navigation to Main2Activity
 * is ignored until the animation chain sets canNavigate. An interstitial cached at creation is
 * shown at once. Otherwise the first allowed back press tries again, and if one is shown, onResume
 * finishes the navigation when the activity resumes.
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
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.EZLockerApplication;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdRequestFactory;
import unnamed.AdUtils;
import unnamed.PriorityProvider;
import unnamed.ServerConfigHelper;

public class FingerprintSettingResultActivity extends BaseActivity implements View.OnClickListener {

    private View backBtn;

    //ad
    private boolean isInterstitialShow = false;
    /**
     * Provider names tried in order by loadAdForIndex; adIndex is the position being tried.
     */
    private List<String> priorityList;
    private LinearLayout ad_view;
    private FrameLayout admobContainer;

    private int adIndex = 0;
    private long NEXT_AD_RELOAD_TIME = 0;
    /**
     * Time of the last admob load, used for a 120000 ms (two minute) throttle in loadAdForIndex.
     */
    private long lastAdLoadTime = 0;
    private long interstitialResetTime = 0;
    private InterstitialAd mInterstitialAdSpare = null;
    private boolean isInterstitialShowed;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd = null;

    private View faceLayout;
    private View titleLayout;
    private ImageView twinkleImg;
    private ImageView phoneImg;
    private TextView desText;

    /**
     * Guards the entrance animation so it runs on the first window focus only.
     */
    private boolean hasStartAnimation;
    /**
     * Set only by the last step of the animation chain; until then onBackPressed ignores the
     * press.
     */
    private boolean canNavigate;

    private void initViews() {
        backBtn = findViewById(R.id.ll_back);
        faceLayout = findViewById(R.id.rl_face);
        titleLayout = findViewById(R.id.ll_title);
        desText = (TextView) findViewById(R.id.tv_des);
        phoneImg = (ImageView) findViewById(R.id.iv_phone);
        twinkleImg = (ImageView) findViewById(R.id.iv_twink);
        backBtn.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fingerprint_result);
        if (Build.VERSION.SDK_INT >= 21) {
            setStatusBarUpperAPI21(getResources().getColor(R.color.ad_result_text_color));
        }

        mInterstitialAd = ((EZLockerApplication) getApplication()).getAdmobFingerprintInterstitialAd();
        if (mInterstitialAd != null) {
            // Marking the interstitial as shown here keeps onBackPressed from showing another one
            // later.
            isInterstitialShowed = true;
            mInterstitialAd.show();
        }
        initViews();
        // Must run before loadCachedNativeAd, which may call loadAdForIndex and read priorityList.
        setupAdConfig();
        loadCachedNativeAd();

    }


    @Override
    protected void onDestroy() {
        ((EZLockerApplication) getApplication()).setAdmobFingerprintInterstitialAd(null);
        super.onDestroy();
    }

    /**
     * Steps through the priority list, with each failed load advancing adIndex through
     * onAdFailedToLoad. "admob" loads unless another load started within two minutes, "none" hides
     * the ad views, and any other name also loads admob without the throttle. Example: with
     * ["none"], index 0 hides the views and index 1 stops. An index at or past the list size ends
     * the chain. Exceptions, including a null list, are swallowed.
     */
    private void loadAdForIndex(int index) {

        try {
            if (index >= priorityList.size()) {
                return;
            }

            String provider = "admob";
            try {
                // If the lookup throws, the default "admob" stays in place.
                provider = priorityList.get(index);

            } catch (Exception e) {
            }
            if ("admob".equalsIgnoreCase(provider)) {
                if (System.currentTimeMillis() - lastAdLoadTime > 120000) {
                    loadAdmobAd();
                    lastAdLoadTime = System.currentTimeMillis();
                }

            } else if ("none".equalsIgnoreCase(provider)) {
                hideAdViews();
            } else {
                loadAdmobAd();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Inflates a fresh native ad view each time and replaces whatever the container held. If the
     * layout has no admob_container, the ad is not shown.
     */
    private void showNativeAd(UnifiedNativeAd unifiedNativeAd){

        admobContainer = (FrameLayout) findViewById(R.id.admob_container);
        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) getLayoutInflater()
                .inflate(R.layout.admob_wallpaper_result_native_ad, null);
        if (admobContainer != null) {
            AdUtils.populateUnifiedNativeAdView(unifiedNativeAd, unifiedNativeAdView);
            admobContainer.removeAllViews();
            admobContainer.addView(unifiedNativeAdView);
            admobContainer.setVisibility(View.VISIBLE);

            if (ad_view != null) {
                ad_view.setVisibility(View.GONE);
            }
        }
    }

    private void loadCachedNativeAd() {
        UnifiedNativeAd cachedAd;
        NEXT_AD_RELOAD_TIME = 0;
        lastAdLoadTime = 0;
        interstitialResetTime = 0;
        // A native ad preloaded on the application object is used once and its slot cleared. The
        // load time is stamped so a later admob load within two minutes is throttled.
        if (((EZLockerApplication) getApplication()).getAdmobFingerprintResultNativeAd() != null) {
            cachedAd = ((EZLockerApplication) getApplication()).getAdmobFingerprintResultNativeAd();
            ((EZLockerApplication) getApplication()).setAdmobFingerprintResultNativeAd(null);
            lastAdLoadTime = System.currentTimeMillis();
            showNativeAd(cachedAd);
        } else {
            restartAdLoading();

        }
    }

    private void loadPriorityList() {
        try {
            priorityList = PriorityProvider.initInstance(getApplicationContext(), ((EZLockerApplication) getApplication())).getPriorityList
                    (getApplicationContext(), "SAVE_RESULT");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed or empty lookup falls back to a single "admob" entry, so at least one load is
        // attempted.
        if (priorityList == null || priorityList.size() == 0) {
            priorityList = new ArrayList<String>();
            priorityList.add("admob");
        }
    }

    private void setupAdConfig() {
        loadPriorityList();
    }

    private void restartAdLoading() {
        adIndex = 0;
        loadAdForIndex(adIndex);

    }

    private void loadAdmobAd() {

        // The ad unit id comes from the server config for the "SAVE_RESULT" slot, with a fixed id
        // as fallback.
        AdLoader.Builder builder = new AdLoader.Builder(this, ServerConfigHelper.getAdmobAdId(this, "SAVE_RESULT", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                if (unifiedNativeAd == null) {
                    return;
                }

                try {
                    showNativeAd(unifiedNativeAd);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errCode) {
                // Moving to the next provider on failure makes the priority list a fallback chain.
                adIndex++;
                loadAdForIndex(adIndex);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Opening the ad counts as a click through setAdClick.
                setAdClick();
            }
        };

        AdLoader adLoader = builder.withAdListener(adListener).build();

        adLoader.loadAd(AdRequestFactory.getAdRequestBuilder().build());
    }

    private void hideAdViews() {
        if (ad_view != null) {
            ad_view.setVisibility(View.GONE);
        }

        if (admobContainer != null) {
            admobContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if (canNavigate){
            Intent intent;
            // Tries the cached interstitial once more. If one is shown, navigation is left to
            // onResume; if none exists, it goes to Main2Activity at once.
            if (!isInterstitialShowed) {
                mInterstitialAd = ((EZLockerApplication) getApplication()).getAdmobFingerprintInterstitialAd();
                boolean displayInterstititalAd;
                if (mInterstitialAd != null) {
                    isInterstitialShowed = true;
                    displayInterstititalAd = true;
                    mInterstitialAd.show();
                } else {
                    displayInterstititalAd = false;
                }
                isInterstitialShow = displayInterstititalAd;
                if (isInterstitialShow) {
                    return;
                }
                intent = new Intent(this, Main2Activity.class);
            } else {
                intent = new Intent(this, Main2Activity.class);
            }
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Waits for window focus because the widths read below are only measured after layout.
        if (!hasStartAnimation && hasFocus){
            hasStartAnimation = true;

            phoneImg.setAlpha(0f);
            twinkleImg.setAlpha(0f);
            desText.setAlpha(0f);
            desText.setVisibility(View.VISIBLE);

            // Centres faceLayout inside the title width, e.g. 1080 and 400 give x = 540 - 200 =
            // 340, using integer division. Animating translationX back to 0 later slides it to its
            // layout position.
            faceLayout.setX(titleLayout.getMeasuredWidth() / 2 - faceLayout.getMeasuredWidth() / 2);
            // Phone fade (1000 ms), twinkle fade (400 ms), slide (600 ms) and text fade (300 ms)
            // run one after another, so back navigation unlocks after about 2300 ms.
            phoneImg.animate().alpha(1f).setDuration(1000).withEndAction(new Runnable() {
                @Override
                public void run() {
                    twinkleImg.animate().alpha(1f).setDuration(400).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            faceLayout.animate().translationX(0).setDuration(600).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    desText.animate().alpha(1f).setDuration(300).withEndAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            canNavigate = true;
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_close_btn:
                if (ad_view != null) {
                    ad_view.setVisibility(View.GONE);
                }
                if (priorityList != null) {
                    // Setting adIndex to the list size makes any later failure callback stop in
                    // loadAdForIndex instead of trying more providers; one admob load is still
                    // started.
                    adIndex = priorityList.size();
                }
                loadAdmobAd();
                break;
            case R.id.ll_back:
                onBackPressed();
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set only when onBackPressed showed an interstitial, so returning from that ad completes
        // the pending navigation.
        if (isInterstitialShow) {
            Intent intent = new Intent(this, Main2Activity.class);
            startActivity(intent);
            finish();
        }

    }
}
