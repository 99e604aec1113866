package galaxy.iphone.hd.wallpaper.live.screen.lock.view.screenLock3d;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.EZLockerApplication;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.ScreenLock3dActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdRequestFactory;
import unnamed.AdUtils;
import unnamed.AppUtils;
import unnamed.PhotoAdItem;
import unnamed.PriorityProvider;
import unnamed.ResultCallback;
import unnamed.ScreenLock3dAdapter;
import unnamed.SearchResult;
import unnamed.Section;
import unnamed.ServerConfigHelper;
import unnamed.WallpaperRepository;

/**
 * The recommend page of the 3D lock screen: the same theme row, title and wallpaper grid as the
 * plain lock screen's, built on ScreenLock3dAdapter, which has no ad rows; the native ad is shown
 * above the grid instead. Picks are handed to ScreenLock3dActivity.
 */
public class ScreenLockRecommendViewFor3d extends RelativeLayout {
    private ScreenLock3dActivity activity;
    private ScreenLock3dAdapter adapter;
    private List<PhotoAdItem> items = new ArrayList<>();
    private WallpaperRepository dataLoader;
    private FrameLayout adContainer;
    private UnifiedNativeAd nativeAd;

    private List<String> priorityList;
    private int currentIndex = 0;
    private long lastAdLoadTime = 0;

    public ScreenLockRecommendViewFor3d(Context context) {
        super(context);
        activity = (ScreenLock3dActivity) context;
        LayoutInflater.from(context).inflate(R.layout.view_screen_lock_recommend, this);
        adContainer = (FrameLayout) findViewById(R.id.fl_ad);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_recommend);
        adapter = new ScreenLock3dAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position < 0 || position >= items.size()) return 1;
                int code = items.get(position).progress;
                // The theme row and the title take the whole width.
                return (code == 99 || code == 98) ? 3 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        dataLoader = new WallpaperRepository(context);
        // The saved main page shows at once; a fresh copy replaces it when it arrives.
        showData(dataLoader.getMainDataFromShared());
        dataLoader.getMainData(new ResultCallback<SearchResult>() {
            @Override
            public void onSuccess(SearchResult result) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    showData(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // The saved copy, if any, stays on the page.
                Log.d("ScreenLockRecommend", "main data not refreshed: " + message);
            }
        });
    }

    private void showData(SearchResult data) {
        if (data == null) {
            return;
        }
        items.clear();
        if (data.primaryItems != null && data.primaryItems.size() > 0) {
            PhotoAdItem themeRow = new PhotoAdItem();
            themeRow.progress = 99;
            themeRow.view = createThemeRow(data.primaryItems);
            items.add(themeRow);
        }
        PhotoAdItem title = new PhotoAdItem();
        title.progress = 98;
        items.add(title);
        if (data.secondaryItems != null) {
            for (PhotoAdItem item : data.secondaryItems) {
                // Only the kinds the grid draws: picture, 360, video and 3D.
                if (item.progress == 100 || item.progress == 102 || item.progress == 103 || item.progress == 104) {
                    items.add(item);
                }
            }
        }
        adapter.replaceAll(items, activity);
    }

    private View createThemeRow(List<Section> themes) {
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        int margin = AppUtils.dpToPx(getContext(), 4);
        for (final Section theme : themes) {
            ImageView themeImage = new ImageView(getContext());
            themeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    AppUtils.dpToPx(getContext(), 120), AppUtils.dpToPx(getContext(), 64));
            lp.setMargins(margin, margin, margin, margin);
            row.addView(themeImage, lp);
            if (!TextUtils.isEmpty(theme.bgUrl)) {
                Glide.with(getContext()).load(theme.bgUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate().placeholder(0).into(themeImage);
            }
            themeImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.openHeaderTheme(theme);
                }
            });
        }
        scrollView.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    /**
     * Called when the page is shown: loads a native ad from the first source of the lock screen
     * priority list, at most once every two minutes; a failed source passes on to the next.
     */
    public void getPriorityAd() {
        try {
            priorityList = PriorityProvider.initInstance(getContext(), (EZLockerApplication) activity.getApplication())
                    .getPriorityList(getContext(), "SCREEN_LOCK_AD");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (priorityList == null || priorityList.size() == 0) {
            priorityList = new ArrayList<>();
            priorityList.add("admob");
        }
        currentIndex = 0;
        selectMode(currentIndex);
    }

    private void selectMode(int index) {
        if (index >= priorityList.size()) {
            return;
        }
        if ("none".equalsIgnoreCase(priorityList.get(index))) {
            return;
        }
        if (System.currentTimeMillis() - lastAdLoadTime <= 2 * 60 * 1000) {
            return;
        }
        lastAdLoadTime = System.currentTimeMillis();
        loadNativeAd(ServerConfigHelper.getAdmobAdId(getContext(), "SCREEN_LOCK_AD", "YOUR_ADMOB_AD_UNIT_ID"));
    }

    private void loadNativeAd(String adUnitId) {
        AdLoader.Builder builder = new AdLoader.Builder(getContext(), adUnitId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                if (unifiedNativeAd == null || activity.isFinishing()) {
                    return;
                }
                UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(getContext())
                        .inflate(R.layout.admob_screenlock_native_ad, null);
                AdUtils.populateUnifiedNativeAdView(unifiedNativeAd, adView);
                adContainer.removeAllViews();
                adContainer.addView(adView);
                adContainer.setVisibility(View.VISIBLE);
                // The ad shown before is released once replaced.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
            }
        });
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                lastAdLoadTime = 0;
                currentIndex++;
                selectMode(currentIndex);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                lastAdLoadTime = 0;
            }
        };
        builder.withAdListener(adListener).build().loadAd(AdRequestFactory.getAdRequestBuilder().build());
    }
}
