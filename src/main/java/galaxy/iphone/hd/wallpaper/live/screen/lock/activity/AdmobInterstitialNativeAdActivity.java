/*
 * Shows a native ad held by the application object as a full-screen interstitial, or closes itself
 * after 200 ms when no ad is held. onCreate passes the ad to showNativeAd, clears the
 * application's reference and runs a 3.5 s progress animation. Once the animation ends, a tap on
 * the loading view closes the screen, and the back key starts working 10 s after that. A posted
 * InterstitialClosedEvent closes the screen at any time.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.EZLockerApplication;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.LoadAndChaView;

import unnamed.InterstitialClosedEvent;
import unnamed.AdUtils;
import de.greenrobot.event.EventBus;

public class AdmobInterstitialNativeAdActivity extends BaseActivity {

    private FrameLayout adContainer = null;
    private LoadAndChaView loadingView;
    /**
     * Set when the progress animation ends; until then taps on the loading view do nothing.
     */
    private boolean loadingDone = false;

    /**
     * Turns true 10 s after the animation ends; onBackPressed ignores the back key until then.
     */
    private boolean backPressEnabled = false;

    /**
     * Drives the loading view from 0 to 100 over time milliseconds. It looks up R.id.lac, so it
     * must run after setContentView.
     */
    private void startProgressAnimation(int time) {
        loadingView = (LoadAndChaView) findViewById(R.id.lac);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingDone)
                    finish();
            }
        });

        // With time 3500, progress rises about one step every 35 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                loadingView.setProgress((Integer) animation.getAnimatedValue());
            }

        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                loadingView.showCha();
                loadingDone = true;
                // The Handler is created on the main thread, so the flag is written on the thread
                // where onBackPressed reads it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressEnabled = true;
                    }
                }, 10000L);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });

        valueAnimator.setDuration(time);
        valueAnimator.start();
    }

    /**
     * Does nothing if the container was not found. removeAllViews keeps a single ad view in the
     * container if this runs again.
     */
    private void showNativeAd(UnifiedNativeAd nativeAd) {
        if (adContainer != null) {
            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.admob_result_interstitial_native_ad, null);
            AdUtils.populateUnifiedNativeAdView(nativeAd, adView);
            adContainer.removeAllViews();
            adContainer.addView(adView);
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    public static void launch(Context cxt) {
        cxt.startActivity(new Intent(cxt, AdmobInterstitialNativeAdActivity.class));
    }

    @Override
    public void onBackPressed() {
        if (backPressEnabled)
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admob_interstitial_native_ad);
        adContainer = (FrameLayout) findViewById(R.id.adUnit);
        EZLockerApplication app = (EZLockerApplication) getApplication();
        if (app.getAdmobNativeInterstitialAd() != null) {
            showNativeAd(app.getAdmobNativeInterstitialAd());
            // Clearing the held ad means a later launch will not show the same ad again; that
            // launch closes itself instead.
            app.setAdmobNativeInterstitialAd(null);
            startProgressAnimation(3500);
        } else {
            // With no ad held, the EventBus registration below still runs, and onDestroy undoes
            // it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 200L);
        }

        // The check keeps this subscriber from being registered a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus finds this by its method name and calls it on the main thread for each posted
     * InterstitialClosedEvent.
     */
    public void onEventMainThread(InterstitialClosedEvent event) {
        finish();
    }
}
