/*
 * Shows the result screen after a save. The saved time comes from the launching intent in
 * milliseconds, is added to a running total kept in SharedPreferences, and both are shown as hours
 * and minutes. A chain of animations runs in order: flicker slide, rotation, twinkle, result
 * fade-out, then info fade-in. It moves the phase field from 1 to 6, and only at its end is
 * readyToExit set, so back navigation works. Native ads come from an ordered priority list: a
 * cached ad held by the application is shown first; otherwise loading starts at index 0 and each
 * failure moves to the next entry. An interstitial held by the application may cover the screen on
 * entry or on back, and onPause and onResume track this so the animation starts after it closes
 * and Main2Activity learns whether another interstitial should follow.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.autosaver;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import galaxy.iphone.hd.wallpaper.live.screen.lock.EZLockerApplication;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.BaseActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.Main2Activity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdUtils;
import unnamed.PriorityProvider;
import unnamed.ServerConfigHelper;
import unnamed.AdRequestFactory;

/**
 * Inherits firebaseAnalytics and setAdShow from its superclasses, both used here without being
 * declared.
 */
public class SaveResultActivity extends BaseActivity implements View.OnClickListener {
    private View twinkleView;
    private UnifiedNativeAd nativeAd;
    /**
     * Set in showNativeAd from layout_admob; it stays null until a native ad is shown, which is
     * why hideAdLayouts and positionAdLayout check it.
     */
    private FrameLayout admobLayout;
    private View flickerView;
    private View adView;

    private View resultView;

    private View resultInfoLayout;

    private View rotationView;

    private TextView currentTimeText, totalTimeText;

    /**
     * Seconds saved in this run: the save_time extra in milliseconds divided by 1000. Zero makes
     * setCurrentTimeView hide the current-time views.
     */
    private long saveTimeSeconds;

    /**
     * Built in startResultFadeAnimation and started by the end listener of the result fade-out, so
     * it must exist before that fade finishes.
     */
    private ValueAnimator infoFadeAnimator;

    private ValueAnimator resultViewFadeAnimator;

    private View doneLayout;

    private int loadCount = 0;

    private float progress = 0;

    private String text = "";

    /**
     * Becomes true only through markAnimationDone at the end of the animation chain; until then
     * onBackPressed returns without doing anything.
     */
    private boolean readyToExit = false;

    private int pendingState = 0;

    /**
     * Animation stage: 1 flicker, 2 rotation, 3 twinkle, 4 result fade-out, 5 info fade-in, 6
     * finished. A native ad that finishes loading at phase 6 is not displayed.
     */
    private int phase = 0;

    private InterstitialAd interstitialAd = null;

    /**
     * True when an interstitial was shown in onCreate; the flicker animation is then not started
     * from onCreate but from onResume once the ad has paused this screen.
     */
    private boolean launchedWithAd = false;

    /**
     * Set in onPause while launchedWithAd is true, meaning the entry interstitial covered the
     * screen; it keeps onBackPressed from showing a second interstitial.
     */
    private boolean pausedAfterAd = false;

    /**
     * True while the interstitial shown from onBackPressed is up; onResume then performs the
     * navigation to Main2Activity that onBackPressed held back.
     */
    private boolean adShownPending = false;

    /**
     * Set in onPause while adShownPending is true; together with pausedAfterAd it turns off the
     * isShowInterstitialAd extra.
     */
    private boolean pausedAfterInterstitial = false;

    private int pendingCount = 0;

    private View hollowCircleBg;

    /**
     * Media view inside the shown native ad, whose height positionAdLayout needs; null until
     * showNativeAd runs.
     */
    private View adMediaView = null;

    private View backButton;

    /**
     * Selects the ad holder: 1 means bottomLayout, 2 and 3 mean admobLayout in positionAdLayout,
     * and any positive value makes the end of the info fade slide the holder up. onCreate sets it
     * to 0.
     */
    private int layoutMode = 0;
    /**
     * Position in priorityList of the ad source being tried; restartAdLoading resets it to 0 and
     * each load failure increments it.
     */
    private int adIndex = 0;
    private LinearLayout bottomLayout;
    /**
     * Ad source names in order, such as admob or none; loadPriorityList makes sure it has at least
     * one entry.
     */
    private List<String> priorityList;
    /**
     * Time of the last AdMob native request; loadAdByIndex makes at most one such request per 120
     * seconds.
     */
    private long lastAdLoadTime = 0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.launchedWithAd = false;
        this.pausedAfterAd = false;
        layoutMode = 0;
        // The application may hold a ready interstitial; showing it here puts it over this screen
        // at once, and launchedWithAd records that so the animation waits for it to close.
        interstitialAd = ((EZLockerApplication) getApplication()).getSaveResultAdmobInterstitialAd();
        if(interstitialAd != null) {
            launchedWithAd = true;
            interstitialAd.show();
        }
        this.readyToExit = false;
        setContentView(R.layout.activity_save_result);

        initAdConfig();
        logResultType("fullscreen-ad");

        this.resultInfoLayout = findViewById(R.id.result_info_layout);
        this.adView = findViewById(R.id.ad_view);
        this.resultView = findViewById(R.id.result_view);
        this.flickerView = findViewById(R.id.flicker_view);
        this.doneLayout = findViewById(R.id.layout_done);
        this.twinkleView = findViewById(R.id.twinkle_view);
        this.rotationView = findViewById(R.id.rotation_view);
        this.hollowCircleBg = findViewById(R.id.hollow_circle_bg);

        final ImageView iconLayerImg = (ImageView) findViewById(R.id.junk_clean_img);
        iconLayerImg.setBackgroundResource(R.drawable.selected2_icon);
        hollowCircleBg.setBackgroundResource(R.drawable.hollow_circle_icon);

        // A negative value hides both panel texts; a zero value is handled later by
        // setCurrentTimeView, which hides the time rows.
        long now = getIntent().getLongExtra("save_time", 0);
        this.saveTimeSeconds = now / 1000;
        if(now < 0) {
            findViewById(R.id.first_panel_text).setVisibility(View.GONE);
            findViewById(R.id.second_panel_text).setVisibility(View.GONE);
        }
        this.totalTimeText = (TextView) findViewById(R.id.second_panel_text);
        this.currentTimeText = (TextView) findViewById(R.id.current_clean_size);
        // On a fresh start this save is added to the stored total and written back. On recreation
        // the stored total already includes it, so it is only displayed, which avoids counting the
        // same save twice.
        if (savedInstanceState == null) {
            setTotalTimeView();
        } else {
            this.totalTimeText.setText(secToTimeH(getTotalTime()));
        }
        setCurrentTimeView();

        long saveTime = getIntent().getLongExtra("save_time", 0);
        this.saveTimeSeconds = saveTime / 1000;
        this.totalTimeText = (TextView) findViewById(R.id.second_panel_text);
        this.currentTimeText = (TextView) findViewById(R.id.current_clean_size);


        backButton = findViewById(R.id.img_back_icon_save_result);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // animation
        if (!launchedWithAd) {

            // The delay lets the layout be measured first, because playFlickerAnimation reads view tops,
            // bottoms and heights.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playFlickerAnimation();
                }
            }, 400);
        }
        // Shows the application's cached native ad if one exists, otherwise starts loading from
        // the first priority entry.
        this.loadCachedNativeAd();

    }



    /**
     * Slides flickerView upward from 0 to top minus bottom of doneLayout minus the flicker height,
     * that is minus both heights: heights 300 and 40 give -340 over 400 ms. Its end starts
     * startRotationAnimation, which carries the chain on.
     */
    private void playFlickerAnimation() {
        ValueAnimator anim = ValueAnimator.ofInt(0,
                this.doneLayout.getTop() - this.doneLayout.getBottom() - this.flickerView.getHeight());
        anim.setDuration(400);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                flickerView.setTranslationY(value);
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                flickerView.setVisibility(View.VISIBLE);
                phase = 1;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startRotationAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        anim.start();
    }

    /**
     * Tries the ad source at idx: admob loads a native ad when 120 seconds have passed since the
     * last request, none hides both ad layouts, and any other name also loads an AdMob native ad.
     * An idx past the end of the list returns, which ends the retries driven by onAdFailedToLoad;
     * any exception is swallowed.
     */
    private void loadAdByIndex(int idx)
    {
        try {
            if (idx >= this.priorityList.size()) {
                return;
            }
            // Default used when reading the entry throws.
            String adName = "admob";
            try {
                adName = this.priorityList.get(idx);
            } catch (Exception e) {
            }
            if ("admob".equalsIgnoreCase(adName)) {
                // Example: after a request at 0 ms, a call at 90000 ms does nothing and one at
                // 130000 ms loads. The timestamp is updated only when a request is actually made.
                if(System.currentTimeMillis() - this.lastAdLoadTime > 120000L) {
                    loadAdmobNativeAd();
                    this.lastAdLoadTime = System.currentTimeMillis();
                }
            } else if("none".equalsIgnoreCase(adName)){
                this.hideAdLayouts();
            } else {
                //其他类型的广告
                loadAdmobNativeAd();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Inflates the native ad layout, fills it through AdUtils and puts it as the only child of
     * layout_admob, hiding bottomLayout. Nothing happens if layout_admob is absent.
     */
    private void showNativeAd(UnifiedNativeAd nativeAd) {
        admobLayout = (FrameLayout) findViewById(R.id.layout_admob);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                .inflate(R.layout.admob_result_native_ad, null);
        if(admobLayout != null) {
            AdUtils.populateUnifiedNativeAdView(nativeAd, adView);
            admobLayout.removeAllViews();
            admobLayout.addView(adView);
            admobLayout.setVisibility(View.VISIBLE);
            if(bottomLayout != null) {
                bottomLayout.setVisibility(View.GONE);
            }

            adMediaView = admobLayout.findViewById(R.id.nativeAdMedia);
            // The delay gives the newly added view a layout pass, so the heights read by
            // positionAdLayout are real sizes rather than zero.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    positionAdLayout();
                }
            }, 100);

        }
    }

    /**
     * Sends a ResultPage_Type event to Firebase Analytics with the given ad type as the item name.
     */
    private void logResultType(String adType) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, adType);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "type");
        firebaseAnalytics.logEvent("ResultPage_Type", bundle);
    }


    /**
     * Rotates rotationView from 0 to 45 degrees over 400 ms while its alpha follows value / 45, so
     * 45 degrees is fully opaque. The overshoot interpolator lets the angle pass 45 before
     * settling.
     */
    private void startRotationAnimation() {
        ValueAnimator anim = ValueAnimator.ofInt(0, 45);
        anim.setDuration(400);
        anim.setInterpolator(new OvershootInterpolator(5.0f));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                rotationView.setRotation(value);
                rotationView.setAlpha(((float) value) / 45);
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                rotationView.setVisibility(View.VISIBLE);
                phase = 2;
            }

            // Then scales twinkleView from 0 up to 1 and back to 0 over 800 ms while the
            // rotate_anim2 animation spins it. When it ends, the twinkle is hidden and the result
            // fade begins.
            @Override
            public void onAnimationEnd(Animator animation) {
                twinkleView.setVisibility(View.VISIBLE);
                ValueAnimator endAnim = ValueAnimator.ofFloat(0.0f, 1.0f, 0.0f);
                endAnim.setDuration(800);
                endAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (Float) animation.getAnimatedValue();
                        twinkleView.setScaleX(value);
                        twinkleView.setScaleY(value);

                    }
                });
                endAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        Animation roatet = AnimationUtils.loadAnimation(SaveResultActivity.this, R.anim.rotate_anim2);
                        twinkleView.startAnimation(roatet);
                        phase = 3;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        twinkleView.setVisibility(View.GONE);
                        startResultFadeAnimation();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                endAnim.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        anim.start();
    }


    /**
     * Fades resultView out over 800 ms, then fades resultInfoLayout in over 800 ms. The second
     * animator is created here, before the first starts, because the first one's end listener
     * starts it.
     */
    private void startResultFadeAnimation() {
        resultView.setVisibility(View.VISIBLE);
        resultViewFadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);

        resultViewFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    float value = (Float) animation.getAnimatedValue();
                    resultView.setAlpha(value);
                } catch (Exception e) {
                }
            }
        });

        resultViewFadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                phase = 4;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                resultView.setVisibility(View.GONE);
                infoFadeAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        resultViewFadeAnimator.setDuration(800);

        infoFadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        infoFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    float value = (Float) animation.getAnimatedValue();
                    resultInfoLayout.setAlpha(value);
                } catch (Exception e) {
                }

            }
        });
        infoFadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                phase = 5;
                resultInfoLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                phase = 6;
                // With an ad holder mode set, the holder slides up and exit is allowed 1 s after
                // that. Otherwise exit is allowed 800 ms after the info appears.
                if(layoutMode > 0) {
                    animateAdLayoutUp();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            markAnimationDone();
                        }
                    }, 800);
                }
                // Loading restarts from the first priority entry, but since phase is now 6, an ad
                // that arrives from this request is not displayed.
                restartAdLoading();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        infoFadeAnimator.setDuration(800);
        resultViewFadeAnimator.start();

    }

    /**
     * Moves the ad holder, bottomLayout for mode 1 and admobLayout otherwise, from its current y
     * to 0 over 800 ms. For mode 1, component_layout is revealed at the end; in every mode exit is
     * allowed 1 s later.
     */
    private void animateAdLayoutUp() {


        ValueAnimator anim;
        if(this.layoutMode == 1) {
            anim = ValueAnimator.ofFloat(this.bottomLayout.getY(), 0);
        } else {
            anim = ValueAnimator.ofFloat(this.admobLayout.getY(), 0);
        }
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                float progress = animation.getAnimatedFraction();
                if(layoutMode == 1) {
                    bottomLayout.setY(value);
                } else {
                    admobLayout.setY(value);
                }
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(layoutMode == 1) {
                    bottomLayout.findViewById(R.id.component_layout).setVisibility(View.VISIBLE);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        markAnimationDone();
                    }
                }, 1000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        anim.setDuration(800);
        anim.start();
    }

    /**
     * Puts the holder's top at adView's height minus the media view's height: heights 900 and 500
     * place it at y 400. Mode 1 moves bottomLayout, modes 2 and 3 move admobLayout, and other
     * modes change nothing. An exception, such as from a null media view, is swallowed.
     */
    private void positionAdLayout() {
        try {
            int fl = this.adView.getHeight();
            int ll = this.adMediaView.getHeight();
            if (this.layoutMode == 1) {
                this.bottomLayout.setY(fl - ll);
                this.bottomLayout.setVisibility(View.VISIBLE);
            } else if(this.layoutMode > 1 && this.layoutMode < 4 && this.admobLayout != null) {
                this.admobLayout.setY(fl - ll);
                this.admobLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Last step of the animation chain; after it onBackPressed can leave the screen.
     */
    private void markAnimationDone() {
        readyToExit = true;
    }

    private void initAdConfig()
    {
        loadPriorityList();
    }

    /**
     * Asks PriorityProvider for the SAVE_RESULT list. If that throws or returns an empty or null
     * list, a single admob entry is used, so loadAdByIndex always has an entry at index 0.
     */
    private void loadPriorityList()
    {
        try {
            this.priorityList = PriorityProvider
                    .initInstance(getApplicationContext(), (EZLockerApplication) getApplication())
                    .getPriorityList(getApplicationContext(), "SAVE_RESULT");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.priorityList == null || this.priorityList.size() == 0) {
            this.priorityList = new ArrayList<String>();
            this.priorityList.add("admob");
        }
    }

    /**
     * Starts the priority chain again from its first entry.
     */
    private void restartAdLoading()
    {
        this.adIndex = 0;
        loadAdByIndex(this.adIndex);
    }

    /**
     * Used for the none entry; hides whichever ad holders exist.
     */
    private void hideAdLayouts()
    {
        if(this.bottomLayout != null) {
            this.bottomLayout.setVisibility(View.GONE);
        }
        if(this.admobLayout != null) {
            this.admobLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Builds an AdMob AdLoader with the SAVE_RESULT unit id from ServerConfigHelper, passing a
     * built-in default id as the fallback. A loaded ad triggers setAdShow and is displayed only
     * while phase is below 6. A failure advances adIndex and tries the next priority entry, so the
     * chain ends when loadAdByIndex runs past the end of the list.
     */
    private void loadAdmobNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this,
                ServerConfigHelper.getAdmobAdId(
                    this,
                    "SAVE_RESULT",
                    "ca-app-pub-0000000000000000/0000000000"
                ));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                if(unifiedNativeAd == null) {
                    return;
                }
                setAdShow();
                // Show the ad.
                try {
                    if(phase < 6) {
                        showNativeAd(unifiedNativeAd);
                    }
                } catch (Exception e) {e.printStackTrace();}
            }

        });
        AdListener adListener = new AdListener() {

            @Override
            public void onAdFailedToLoad(int i) {
                adIndex++;
                loadAdByIndex(adIndex);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        };

        builder.withAdListener(adListener).build().loadAd(AdRequestFactory.getAdRequestBuilder().build());
    }

    /**
     * Starts loading only when the application holds no cached result ad. When a cached ad is
     * shown, the application is told through setResultAdDirty(true).
     */
    private void loadCachedNativeAd() {
        EZLockerApplication application = (EZLockerApplication) getApplication();

        if(application.getAdmobWallpaperResultNativeAd() == null) {
            restartAdLoading();
        }
        if(application.getAdmobWallpaperResultNativeAd() != null) {
            //add cached native ad.
            nativeAd = application.getAdmobWallpaperResultNativeAd();
            showNativeAd(nativeAd);
            application.setResultAdDirty(true);
        }

    }
    /**
     * Both branches of the ternary add an empty string, so the result is just the decimal text of
     * a: 5 gives "5".
     */
    public static String unitFormath(long a) {
        return "" + ((a >= 0 && a < 10) ? "" : "") + a;
    }

    /**
     * Running total of saved seconds in the total_save_time_sf preferences, or 0 if it was never
     * written.
     */
    public Long getTotalTime() {
        SharedPreferences preferences = getSharedPreferences(
                "total_save_time_sf",
                MODE_PRIVATE);
        return preferences.getLong("total_save_time", 0);
    }

    /**
     * Ignored until the animation chain finishes. If no interstitial has covered the screen yet, a
     * ready one from the application is shown and navigation waits for onResume. Otherwise
     * Main2Activity is started with CLEAR_TOP and this activity finishes.
     */
    @Override
    public void onBackPressed() {
        if(!readyToExit) {
            return;
        }
        if(!(launchedWithAd || pausedAfterAd)) {
            interstitialAd = ((EZLockerApplication) getApplication()).getSaveResultAdmobInterstitialAd();
            if(interstitialAd != null) {
                adShownPending = true;
                interstitialAd.show();
            } else {
                adShownPending = false;
            }
        }
        if(!adShownPending) {
            Intent intent = new Intent(this, Main2Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Main2Activity is asked to show its own interstitial only when neither pause flag
            // records an interstitial on this screen.
            intent.putExtra("isShowInterstitialAd", !pausedAfterAd && !pausedAfterInterstitial);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Clears the application's save-result interstitial when this screen is destroyed.
     */
    @Override
    public void onDestroy() {
        ((EZLockerApplication) getApplication()).setSaveResultAdmobInterstitial(null);
        super.onDestroy();
    }

    /**
     * A pause while launchedWithAd or adShownPending is true is taken to mean that interstitial
     * covered the screen; onResume and the navigation extra both read the recorded flags.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(this.launchedWithAd) {
            pausedAfterAd = true;
        }
        if(this.adShownPending) {
            pausedAfterInterstitial = true;
        }
    }

    /**
     * Returning from the back-press interstitial completes the navigation. Returning from the
     * entry interstitial clears launchedWithAd and starts the flicker after 200 ms, replacing the
     * start skipped in onCreate. The first onResume after onCreate sees pausedAfterAd false and
     * does nothing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(adShownPending) {
            adShownPending = false;
            Intent intent = new Intent(this, Main2Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isShowInterstitialAd", !pausedAfterAd && !pausedAfterInterstitial);
            startActivity(intent);
            finish();
        }else {
            if (launchedWithAd) {
                if (pausedAfterAd) {
                    launchedWithAd = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playFlickerAnimation();
                        }
                    }, 200);
                }
            }
        }

    }


    /**
     * Writes the total synchronously with commit and returns true whenever no exception is thrown,
     * false otherwise.
     */
    public Boolean saveTotalTime(long totalTime) {
        try {
            SharedPreferences preferences = getSharedPreferences("total_save_time_sf",
                    MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("total_save_time", totalTime);
            editor.commit();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Formats seconds, rounding any leftover part of a minute up. Zero or negative gives 0
     * minutes, 90 gives 2 minutes and 3599 gives 60 minutes. From 3600 up, hours and minutes are
     * shown: 3725 gives 62 minutes, so 1 hour and 2 minutes with 5 seconds left over, shown as 1
     * hour 3 minutes.
     */
    public String secToTimeH(long sec) {
        if (sec <= 0) {
            return "0 " + getString(R.string.main_text_minute_unit);
        }
        long cal = sec / 60;
        long cpu = 0;
        if (cal < 60) {
            if (sec % 60 != 0) {
                cal = cal + 1;
            }
            return cal + " " + getString(R.string.main_text_minute_unit);
        } else {
            cpu = cal / 60;
            cal = cal % 60;
            long th = 3600 * cpu + 60 * cal;
            long k = sec - th;

            if (k != 0) {
                cal = cal + 1;
            }
            return unitFormath(cpu) + " " + getString(R.string.main_text_hour_unit) + " " + unitFormath(cal)
                    + " " + getString(R.string.main_text_minute_unit);
        }
    }


    /**
     * With no saved time, the time views are hidden and the optimized message is shown. Otherwise
     * the saved time appears as text and as two-digit hour and minute fields.
     */
    public void setCurrentTimeView() {
        if (saveTimeSeconds == 0) {

            this.currentTimeText.setVisibility(View.GONE);
            findViewById(R.id.current_description).setVisibility(View.GONE);
            TextView scanDescriptionTv = (TextView) findViewById(R.id.description_text);
            scanDescriptionTv.setText(R.string.activity_result_optimized);
            findViewById(R.id.linear_time).setVisibility(View.GONE);
        } else {

            this.currentTimeText.setVisibility(View.VISIBLE);
            findViewById(R.id.current_description).setVisibility(View.VISIBLE);
            this.currentTimeText.setText(secToTimeH(this.saveTimeSeconds));
            TextView scanDescriptionTv = (TextView) findViewById(R.id.description_text);
            scanDescriptionTv.setText(R.string.activity_result_saved_time);
            findViewById(R.id.linear_time).setVisibility(View.VISIBLE);
            long hour = this.saveTimeSeconds / 3600;
            // Minutes within the hour, rounded up when seconds are left over: 3725 s gives hour 1
            // and minute 2 + 1 = 3, shown as 01 and 03.
            long minute = this.saveTimeSeconds % 3600 % 60 != 0 ? (this.saveTimeSeconds % 3600) / 60 + 1 : (this.saveTimeSeconds % 3600) / 60;
            TextView hourText = (TextView) findViewById(R.id.text_hour);
            TextView minuteText = (TextView) findViewById(R.id.text_minute);
            hourText.setText((hour < 10 ? "0" + hour : hour + ""));
            minuteText.setText((minute < 10 ? "0" + minute : minute + ""));
        }
    }

    /**
     * Adds this save to the stored total, shows it and writes it back. onCreate calls it only on a
     * fresh start, so a recreated activity does not add the same save twice.
     */
    public void setTotalTimeView() {
        long total = getTotalTime() + this.saveTimeSeconds;
        this.totalTimeText.setText(secToTimeH(total));
        saveTotalTime(total);

    }

}
