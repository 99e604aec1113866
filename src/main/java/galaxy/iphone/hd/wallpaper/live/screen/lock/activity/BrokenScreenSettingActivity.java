/*
 * Lets the user add cracks to a BrokenScreenView by touch, undo or clear them, and save the result
 * as the wallpaper. A pulsing hand hints where to touch until the first touch. Saving shows a
 * progress dialog, starts loading a native ad for the "SAVE_RESULT" slot, and writes the bitmap on
 * a worker thread. That thread then posts message 66 after 2000 ms. handleMessage dismisses the
 * dialog and opens WallpaperResultActivity. Ad loading walks priorityList by adIndex, moving on
 * one entry each time a load fails.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import galaxy.iphone.hd.wallpaper.live.screen.lock.EZLockerApplication;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.BrokenScreenView;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.SavePicProgressDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.WallpaperUtils;
import unnamed.PriorityProvider;
import unnamed.ServerConfigHelper;
import unnamed.AdRequestFactory;

public class BrokenScreenSettingActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {
    private BrokenScreenView brokenScreenView;
    private TextView undoView;
    private ImageView handImage;
    ObjectAnimator scaleXAnimator;
    ObjectAnimator scaleYAnimator;
    /**
     * Static, so the 2000 ms save debounce holds across instances of this activity.
     */
    private static long lastClickTime = 0;
    private SavePicProgressDialog progressDialog;

    private List<String> priorityList;
    private int adIndex = 0;
    /**
     * Created during construction on the main thread, so messages sent from the save thread are
     * handled on the main thread.
     */
    private Handler handler = new Handler(this);
    private boolean handTouched = false;

    /**
     * Each axis scales 1.2 → 0.7 → 1.2 over 1200 ms. It repeats 4 times, so it runs 5 cycles, 6000
     * ms after a 300 ms delay. Only the X animator has a listener, which hides the hand when it
     * ends.
     */
    private void startHandAnimation() {
        handImage = (ImageView) findViewById(R.id.img_hand);
        scaleXAnimator = ObjectAnimator.ofFloat(handImage, "scaleX", 1.2f, .7f, 1.2f).setDuration(1200);
        scaleYAnimator = ObjectAnimator.ofFloat(handImage, "scaleY", 1.2f, .7f, 1.2f).setDuration(1200);
        scaleXAnimator.setRepeatCount(4);
        scaleYAnimator.setRepeatCount(4);
        scaleXAnimator.setStartDelay(300);
        scaleYAnimator.setStartDelay(300);
        scaleXAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                handImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        scaleXAnimator.start();
        scaleYAnimator.start();

    }

    /**
     * Returns if the index is past the list or the list is null. Every name except "none" (any
     * case) loads the AdMob native ad. Example: ["admob","x"] tries AdMob at index 0, again at
     * index 1 after a failure, then stops at index 2. ["none"] loads nothing.
     */
    private void loadAdAt(int adIndex) {
        try {
            if (adIndex >= priorityList.size())
                return;
        } catch (Exception e) {
            return;
        }
        String adName = "admob";
        try {
            try {
                adName = priorityList.get(adIndex);
            } catch (Exception e) {
            }
            if ("admob".equalsIgnoreCase(adName) || !"none".equalsIgnoreCase(adName)) {
                loadAdmobNativeAd();
            }
        } catch (Exception e) {
        }
    }

    private void initBrokenView() {
        brokenScreenView = (BrokenScreenView ) findViewById(R.id.rl_root);
        brokenScreenView.setBrokenTouchListener(new BrokenScreenView.BrokenTouchListener() {
            @Override
            public void onTouch() {
                // On the first touch only, stops both hint animators and hides the hand. Later
                // touches skip this.
                if(!handTouched){
                    handTouched = true;
                    scaleXAnimator.cancel();
                    scaleXAnimator.end();
                    scaleYAnimator.cancel();
                    scaleYAnimator.end();
                    handImage.setVisibility(View.GONE);
                }
                // Undo is drawn in full white when checkCrackNumber() returns true, otherwise
                // dimmed.
                if(brokenScreenView.checkCrackNumber()){
                    undoView.setTextColor(BrokenScreenSettingActivity.this.getResources().getColor(R.color.text_white));
                }else {
                    undoView.setTextColor(BrokenScreenSettingActivity.this.getResources().getColor(R.color.text_white_66));
                }
            }
        });
    }

    private void loadPriorityList() {
        try {
            priorityList = PriorityProvider.initInstance(getApplicationContext(),
                    (EZLockerApplication) getApplication()).getPriorityList(getApplicationContext(), "SAVE_RESULT");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the lookup fails or returns no entries, falls back to a single "admob" entry, so
        // loadAdAt always has something to try.
        if (null == priorityList || priorityList.size() == 0) {
            priorityList = new ArrayList<>();
            priorityList.add("admob");
        }
    }

    /**
     * Each save starts from the first priority entry again.
     */
    private void restartAdLoading() {
        adIndex = 0;
        loadAdAt(adIndex);
    }

    private void loadAdmobNativeAd() {
        // The ad unit ID comes from server settings for "SAVE_RESULT", with the given default when
        // none is set.
        AdLoader.Builder builder = new AdLoader.Builder(this, ServerConfigHelper.getAdmobAdId(this, "SAVE_RESULT", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // A loaded ad is stored on the application object and setAdShow is called. A null
                // ad is ignored.
                if (unifiedNativeAd == null)
                    return;
                setAdShow();
                ((EZLockerApplication) getApplication()).setAdmobWallpaperResultNativeAd(unifiedNativeAd);
            }
        });
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load moves to the next priority entry. Past the end, loadAdAt returns
                // and loading stops.
                adIndex++;
                loadAdAt(adIndex);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                setAdClick();
            }
        };
        builder.withAdListener(adListener).build().loadAd(AdRequestFactory.getAdRequestBuilder().build());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broken_screen_setting);
        findViewById(R.id.btn_set_wallpaper).setOnClickListener(this);
        findViewById(R.id.btn_clear).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        undoView = (TextView) findViewById(R.id.undo);
        undoView.setOnClickListener(this);
        startHandAnimation();
        loadPriorityList();
        initBrokenView();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog only if it is showing. Exceptions are ignored so super.onDestroy
        // still runs.
        brokenScreenView.recyle();
        try {
            if (!(progressDialog == null || !progressDialog.isShowing()))
                progressDialog.dismiss();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message message) {
        // Message 66 comes 2000 ms after the save thread finishes. The dialog is dismissed only
        // while the activity is not finishing. Returning false lets the Handler's own
        // handleMessage run too.
        if (message.what == 66) {
            try {
                if (!isFinishing() && (progressDialog != null && progressDialog.isShowing()))
                    progressDialog.dismiss();
            } catch (Exception e) {
            }
            startActivity(new Intent(BrokenScreenSettingActivity.this, WallpaperResultActivity.class));
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                onBackPressed();
                break;
            case R.id.btn_clear:
                brokenScreenView.clearAllImg();
                undoView.setTextColor(BrokenScreenSettingActivity.this.getResources().getColor(R.color.text_white_66));
                break;
            case R.id.undo:
                brokenScreenView.backPress();
                // After an undo, undo stays full white if checkCrackNumber() still returns true,
                // otherwise it is dimmed.
                if(brokenScreenView.checkCrackNumber()){
                    break;
                }
                undoView.setTextColor(BrokenScreenSettingActivity.this.getResources().getColor(R.color.text_white_66));
                break;
            case R.id.btn_set_wallpaper:
                long currentTime = System.currentTimeMillis();
                // Taps within 2000 ms of the last accepted one are ignored, e.g. a tap at t=1000
                // then at t=2500 drops the second.
                if (currentTime - lastClickTime < 2000) {
                    break;
                }
                lastClickTime = currentTime;
                //保存壁纸
                if (progressDialog == null) {
                    progressDialog = new SavePicProgressDialog(BrokenScreenSettingActivity.this);
                    progressDialog.setContent(getString(R.string.saving_process));
                }
                progressDialog.show();
                //load ad
                restartAdLoading();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the main thread so writing the file does not block the UI. The
                        // wallpaper type is recorded only after the bitmap is saved.
                        final String path = WallpaperUtils.getBrokenBgPath(BrokenScreenSettingActivity.this);
                        WallpaperUtils.saveBitmapAsFile(brokenScreenView.getBitmap(), path);
                        WallpaperUtils.setWallpaperType(BrokenScreenSettingActivity.this, "broken_type");
                        handler.sendEmptyMessageDelayed(66, 2000);
                    }
                }).start();
                break;

            default:
                break;
        }
    }

}
