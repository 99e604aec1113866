/*
 * Shows the saved video wallpaper list in a grid and inserts one native ad into it once the ad
 * loads. onCreateView reads the "wallpaper_video_pics" list and builds the adapter, a grid whose
 * column count is the server display type, and a GridAdDecoration. It also loads the ad priority
 * list, which must exist before onViewCreated starts loading. onViewCreated begins at priority
 * index 0 when the list has more than two items, and each failed load moves to the next entry. A
 * loaded ad becomes a 101 item at a fixed index, and it is destroyed in onDestroy.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import galaxy.iphone.hd.wallpaper.live.screen.lock.EZLockerApplication;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Wallpaper category fragment
 */
public class WallpaperVideoFragment extends Fragment {
    private RecyclerView recyclerView;
    private MixedWallpaperAdapter adapter;
    private List<PhotoAdItem> videoWallpapers;
    /**
     * Ad source names in priority order, read by adRetryIndex.
     */
    private List<String> priorityList;
    private GridLayoutManager layoutManager;
    private GridAdDecoration itemDecoration;
    private View rootView;
    /**
     * Index of the ad source currently being tried. It advances only when an AdMob load fails.
     */
    private int adRetryIndex = 0;
    /**
     * Kept so that onDestroy can release the loaded ad.
     */
    UnifiedNativeAd nativeAd;

    /**
     * 取广告优先级
     */
    private void loadPriorityList() {
        // Any lookup error or an empty result falls back to the single entry "admob".
        try {
            PriorityProvider priorityProvider = PriorityProvider
                    .initInstance(getActivity(),
                            (EZLockerApplication) getActivity()
                                    .getApplication());
            priorityList = priorityProvider
                    .getPriorityList(getActivity(), "SPLASH_AD");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (priorityList == null || priorityList.size() == 0) {
            priorityList = new ArrayList<String>();
            priorityList.add("admob");
        }
    }

    /**
     * Entries past the end stop loading. Only "admob" starts a load, and "none" or unknown names
     * end the chain, because nothing advances the index for them.
     */
    private void tryLoadAd(int index) {
        try {
            if (index >= priorityList.size()) {
                return;
            }

            String keyName = "admob";
            try {
                keyName = priorityList.get(index);
            } catch (Exception e) {

            }

            if ("admob".equalsIgnoreCase(keyName)) {
                loadAdmobAd();
            } else if ("none".equalsIgnoreCase(keyName)) {
            }
        } catch (Exception e) {

        }

    }

    /**
     * Reload ad
     */
    private void resetAndLoadAd() {
        adRetryIndex = 0;
        tryLoadAd(adRetryIndex);
    }

    private void loadAdmobAd() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // This screen reads its ad unit from the "SPLASH_AD" config key, with a built-in id as
        // fallback.
        String adunit = ServerConfigHelper.getAdmobAdId(getActivity(), "SPLASH_AD", "ca-app-pub-0000000000000000/0000000000");
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), adunit);
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(
                            UnifiedNativeAd aLoadAd) {
                        try {
                            // Drops the ad if the fragment is detached or the activity is closing
                            // when it arrives.
                            if (aLoadAd == null || getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            // Stored only so that onDestroy can destroy it.
                            nativeAd = aLoadAd;

                            PhotoAdItem adItem = new PhotoAdItem();
                            adItem.nativeAd = aLoadAd;
                            // 101 marks an ad item
                            adItem.progress = 101;
                            // With two columns, the ad goes at index 2, or at index 3 when the
                            // valentine flag is set. Other column counts use index 1. For example,
                            // [v0,v1,v2] becomes [v0,v1,ad,v2].
                            int displayType = PreferenceProvider.getServerShared(getActivity()).getInt("wallpaper_display_type", 2);
                            if (displayType == 2) {
                                if (!ServerConfigHelper.isShowValentineWallpaper(getActivity())) {
                                    videoWallpapers.add(2, adItem);
                                    itemDecoration.setAdPosition(2);
                                } else {
                                    videoWallpapers.add(3, adItem);
                                    itemDecoration.setAdPosition(3);
                                }

                            } else {
                                videoWallpapers.add(1, adItem);
                                itemDecoration.setAdPosition(1);
                            }
                            // Every position after the insertion shifted, so all rows are rebound.
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {

                        }
                    }
                });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Moves on to the next priority entry after a failed load.
                adRetryIndex++;
                tryLoadAd(adRetryIndex);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(AdRequestFactory.getAdRequestBuilder().build());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WallpaperRepository repository = new WallpaperRepository(getActivity());
        // A missing map or a missing key leaves an empty list.
        Map<String, List<PhotoAdItem>> data = repository.getAllWallpaperFromShared(getActivity());
        if (data != null)
            videoWallpapers = data.get("wallpaper_video_pics");

        if (videoWallpapers == null) {
            videoWallpapers = new ArrayList<>();
        }

        rootView = inflater.inflate(R.layout.fragment_wallpaper_video, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.base_wallpaper_gridview);

        int displayType = PreferenceProvider.getServerShared(getActivity()).getInt("wallpaper_display_type", 2);

        adapter = new MixedWallpaperAdapter(getActivity(), videoWallpapers, displayType);
        layoutManager = new GridLayoutManager(getActivity(), displayType);
        if (displayType == 2) {
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // In the two-column grid, only the ad row (101) spans both columns. This list
                    // has no header item.
                    if (videoWallpapers.get(position).progress == 101) {
                        return 2;
                    }
                    return 1;
                }
            });
        }

        // Uses 8dp spacing. The decoration is told the ad index once the ad is inserted.
        itemDecoration = new GridAdDecoration(AppUtils.dpToPx(getActivity(), 8), displayType);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Must precede onViewCreated, which reads priorityList through tryLoadAd.
        loadPriorityList();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // More than two items keeps the ad insertion at index 2 or 3 within the list bounds.
        if (videoWallpapers != null && videoWallpapers.size() > 2){
            resetAndLoadAd();
        }
    }

    /**
     * Rebinds each row whose path matches the given one. The ad item has no path and is skipped.
     */
    public void updatePhotoLike(String path) {
        if (adapter != null) {
            for (int i = 0; i < videoWallpapers.size(); i++) {
                PhotoAdItem item = videoWallpapers.get(i);
                if (item != null && item.getPath() != null) {
                    if (item.getPath().equals(path)) {
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

}
