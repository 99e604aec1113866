/*
 * Wires the app into a swipe-menu service through ServiceRestarter and fills the menu's ad slot
 * with an AdMob native ad. init registers the settings, view, server-config and menu callbacks,
 * then starts the service. Each time the swipe view appears, a cached ad under an hour old is
 * shown and a new load begins. refreshAd reads the SWIPE_AD priority list and resets adIndex,
 * failures walk down the list, and loadAdAt allows one request per two minutes via lastAdTime. A
 * loaded ad is only stored on the application and appears at a later showing.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.EZLockerApplication;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.Settings2Activity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.SplashActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.autosaver.AutoSavingActivity;

import java.util.ArrayList;
import java.util.List;

public class SwipeAdManager {
    /**
     * This is the container handed over by the swipe view. It is null whenever the view is hidden,
     * which stops showNativeAd from drawing.
     */
    private FrameLayout swipeAdView;
    /**
     * Created eagerly when the class loads, so getInstance never returns null, and the private
     * constructor keeps this the only instance.
     */
    private static SwipeAdManager instance = new SwipeAdManager();
    /**
     * Ordered ad platform names for the SWIPE_AD slot; adIndex points at the entry currently being
     * tried.
     */
    private List<String> priorityList;
    private long lastCheckTime = 0;
    /**
     * Start time of the last request in milliseconds. It is zero at first, so the first request
     * passes the two-minute check.
     */
    private long lastAdTime = 0;
    private int adIndex;

    private SwipeAdManager() {
    }


    /**
     * Builds six menu entries whose first constructor argument is the position later passed to
     * swipeFunctionClick, so the ids and the switch cases must stay in step.
     */
    private static void initSwipeMenu() {
        List<SwipeMenuItem> mMenuItems = new ArrayList();
        // saver
        SwipeMenuItem saveritem = new SwipeMenuItem(0, R.drawable.swipe_saver, R.string.save_battery, R.drawable.swipe_angle_item_bg);
        // upload
        SwipeMenuItem uploaditem = new SwipeMenuItem(1, R.drawable.swipe_upload, R.string.upload, R.drawable.swipe_angle_item_bg);
        // 我的
        SwipeMenuItem useritem = new SwipeMenuItem(2, R.drawable.swipe_user, R.string.personal, R.drawable.swipe_angle_item_bg);
        // 3D制作
        SwipeMenuItem crreatitem = new SwipeMenuItem(3, R.drawable.swipe_3d_maker, R.string.make_3d, R.drawable.swipe_angle_item_bg);
        // 壁纸
        SwipeMenuItem wallpaperitem = new SwipeMenuItem(4, R.drawable.swipe_wallpaper, R.string.change_wallpaper, R.drawable.swipe_angle_item_bg);
        // 推荐
        SwipeMenuItem recommenditem = new SwipeMenuItem(5, R.drawable.swipe_recommend, R.string.recommend_title, R.drawable.swipe_angle_item_bg);

        mMenuItems.add(saveritem);
        mMenuItems.add(uploaditem);
        mMenuItems.add(useritem);
        mMenuItems.add(crreatitem);
        mMenuItems.add(wallpaperitem);
        mMenuItems.add(recommenditem);

        ServiceRestarter.customSwipeMenu(mMenuItems, R.drawable.swipe_features, false);
        ServiceRestarter.setEasySwipeFunctionCallback(new SwipeFunctionCallback() {
            @Override
            public void swipeFunctionClick(int position) {
                // The application context is used because this callback has no activity, which is
                // why NEW_TASK is added below before starting one.
                final Context c = EZLockerApplication.getInstance();
                Intent intent = null;
                switch (position) {
                    case 0:
                        intent = new Intent(c, AutoSavingActivity.class);
                        break;
                    case 1:
                        // Positions 1 to 5 all go through the splash screen and differ only in the
                        // toWhere extra; for example, position 3 sends toWhere=make_3d.
                        intent = new Intent(c, SplashActivity.class);
                        intent.putExtra("from", "swipe");
                        intent.putExtra("toWhere", "upload");
                        break;
                    case 2:
                        intent = new Intent(c, SplashActivity.class);
                        intent.putExtra("from", "swipe");
                        intent.putExtra("toWhere", "user");
                        break;
                    case 3:
                        intent = new Intent(c, SplashActivity.class);
                        intent.putExtra("from", "swipe");
                        intent.putExtra("toWhere", "make_3d");
                        break;
                    case 4:
                        intent = new Intent(c, SplashActivity.class);
                        intent.putExtra("from", "swipe");
                        intent.putExtra("toWhere", "main");
                        break;
                    case 5:
                        intent = new Intent(c, SplashActivity.class);
                        intent.putExtra("from", "swipe");
                        intent.putExtra("toWhere", "recommend");
                        break;
                }
                // An unknown position leaves intent null, so nothing is started.
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    c.startActivity(intent);
                }
            }
        });
    }

    private void loadAdAt(int index) {
        try {
            // An index past the end of the list ends the fallback chain, so once every platform
            // has failed, no further request is made until refreshAd resets the index.
            if (index >= priorityList.size()) {
                return;
            }
            // Defaults to admob_banner if reading the entry throws; that name is not none, so it
            // still leads to an AdMob request.
            String platform = "admob_banner";
            try {
                platform = priorityList.get(index);
            } catch (Exception e) {
            }
            // requests are throttled to one per two minutes
            if ("admob".equalsIgnoreCase(platform)) {
                if (System.currentTimeMillis() - lastAdTime <= 120 * 1000) {
                    return;
                }
                requestAdmobAd();
            } else if ("none".equalsIgnoreCase(platform)) {
                return;
            } else {
                if (System.currentTimeMillis() - lastAdTime <= 120 * 1000) {
                    return;
                }
                requestAdmobAd();
            }
            // The time is stamped after the request starts, so a fallback from onAdFailedToLoad
            // within two minutes of this stamp returns without requesting.
            lastAdTime = System.currentTimeMillis();
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing when no container is attached. Otherwise it inflates a fresh ad layout without
     * a parent, fills it through AdUtils, replaces the container's old content and makes the
     * container visible.
     */
    private void showNativeAd(UnifiedNativeAd nativeAd) {
        if (swipeAdView != null) {
            UnifiedNativeAdView adView = (UnifiedNativeAdView) ((LayoutInflater) EZLockerApplication.getInstance()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.admob_swipe_native_ad, null);

            AdUtils.populateUnifiedNativeAdView(nativeAd, adView);
            swipeAdView.removeAllViews();
            swipeAdView.addView(adView);
            swipeAdView.setVisibility(View.VISIBLE);
        }
    }


    private void loadPriorityList() {

        try {
            priorityList = PriorityProvider.initInstance(EZLockerApplication.getInstance().getApplicationContext(), EZLockerApplication.getInstance())
                    .getPriorityList(EZLockerApplication.getInstance().getApplicationContext(), "SWIPE_AD");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Falls back to a one-entry list holding admob when the provider throws, returns null or
        // returns an empty list, so loadAdAt always has at least one entry to read.
        if (priorityList == null || priorityList.size() == 0) {
            priorityList = new ArrayList();
            priorityList.add("admob");
        }
    }

    private void resetAdIndex() {
        adIndex = 0;
        loadAdAt(adIndex);
    }

    private void requestAdmobAd() {
        // Returns early if the application instance is not set, since every step below goes
        // through it.
        if (EZLockerApplication.getInstance() == null) {
            return;
        }
        // Reads the ad unit id for SWIPE_AD from server config, passing the literal as the default
        // argument.
        String admobId = ServerConfigHelper.getAdmobAdId(EZLockerApplication.getInstance().getApplicationContext(), "SWIPE_AD", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdLoader.Builder builder = new AdLoader.Builder(EZLockerApplication.getInstance(), admobId);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                if (unifiedNativeAd == null) {
                    return;
                }
                // The loaded ad is not shown here; it is kept on the application so the next
                // swipeViewShown can display it.
                EZLockerApplication.getInstance().setSwipeAdmobNativeAd(unifiedNativeAd);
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
                // Advancing adIndex tries the next platform in the priority list, still subject to
                // the throttle in loadAdAt.
                adIndex++;
                loadAdAt(adIndex);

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
                // Opening the ad hides the swipe view and clears the cached ad, so the same ad is
                // not shown again when the view reappears.
                ServiceRestarter.hideSwipeView();
                EZLockerApplication.getInstance().setSwipeAdmobNativeAd(null);


            }
        }).build().loadAd(new AdRequest.Builder().build());

    }

    public static SwipeAdManager getInstance() {

        return instance;
    }

    /**
     * Registers every callback and the menu first and calls tryStartService last, so the service
     * has all of them in place when it starts.
     */
    public void init(Application application) {
        ServiceRestarter.init(application);
        ServiceRestarter.setQuickSwitchCallback(new QuickSwitchCallback() {
            @Override
            public void openSettingActivity() {
                Intent intent = new Intent(EZLockerApplication.getInstance(), Settings2Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                EZLockerApplication.getInstance().startActivity(intent);
            }

            @Override
            public boolean useCustomFlashlight() {
                return false;
            }
        });
        ServiceRestarter.setEasySwipeViewCallback(new SwipeViewCallback() {
            @Override
            public void swipeViewHidden() {
                if (swipeAdView != null) {
                    swipeAdView.removeAllViews();
                }
                swipeAdView = null;
            }

            @Override
            public void swipeViewShown(FrameLayout swipeAdview) {
                // Opens a Flurry session just for this callback's work and closes it at the end,
                // so swipe_show is logged inside a session.
                FlurryAgent.onStartSession(EZLockerApplication.getInstance());
                FlurryAgent.logEvent("swipe_show");
                // A null container keeps any previously stored one instead of clearing it.
                if (swipeAdview != null) {
                    swipeAdView = swipeAdview;
                }

                // a cached ad is shown only within an hour of its refresh
                if (swipeAdView != null && EZLockerApplication.getInstance().getSwipeAdmobNativeAd() != null && (System.currentTimeMillis() - EZLockerApplication.getInstance().getSwipeAdRefreshTime()) < 3600000) {
                    showAd();
                }

                // A new load starts at every showing, even right after a cached ad was displayed;
                // its result is only stored for the next showing.
                refreshAd();

                FlurryAgent.onEndSession(EZLockerApplication.getInstance());

            }

        });


        ServiceRestarter.setServerConfigCallback(new ServerConfigCallback() {
            @Override
            public boolean enableScaleAnimation4Touch() {
                return false;
            }

            @Override
            public int catchViewSizeType() {
                return 0;
            }

            @Override
            public long delayedCloseSwipeViewTimeMillis() {
                // The close delay, recents hiding, self display and blank-click cancelling come
                // from the server-side swipe settings read on each call, while flashlight,
                // Bluetooth, swipe settings and the scale animation are switched off.
                return ServerConfigHelper.getSwipeSetting(EZLockerApplication.getInstance()).delayedCloseTimeMillis;
            }

            @Override
            public boolean needHideInRecent() {
                return ServerConfigHelper.getSwipeSetting(EZLockerApplication.getInstance()).needHideInRecent;
            }

            @Override
            public boolean needDisplaySelf() {
                return ServerConfigHelper.getSwipeSetting(EZLockerApplication.getInstance()).needDisplaySelf;
            }

            @Override
            public boolean defaultEasySwipeOn() {
                // Whether swipe starts on defaults to false when the swipe_status preference is
                // missing.
                return PreferenceProvider.getSettingShared(EZLockerApplication.getInstance()).getBoolean("swipe_status", false);
            }

            @Override
            public boolean blankClickCancelable() {
                return ServerConfigHelper.getSwipeSetting(EZLockerApplication.getInstance()).blankClickCancelable;
            }

            @Override
            public boolean enableFlashLight() {
                return false;
            }

            @Override
            public boolean enableBluetooth() {
                return false;
            }

            @Override
            public boolean enableSwipeSetting() {
                return false;
            }
        });

        initSwipeMenu();

        ServiceRestarter.tryStartService();
    }


    public void refreshAd() {
        // With ads disabled in server config nothing is loaded, though swipeViewShown may still
        // show an already cached ad.
        if (ServerConfigHelper.getSwipeSetting(EZLockerApplication.getInstance()).adEnabled) {
            loadPriorityList();
            resetAdIndex();
        }
    }

    public void showAd() {

        // Shows only the cached ad without checking its age; swipeViewShown checks the one-hour
        // limit before calling here.
        if (EZLockerApplication.getInstance().getSwipeAdmobNativeAd() != null) {
            showNativeAd(EZLockerApplication.getInstance().getSwipeAdmobNativeAd());
        }
    }
}
