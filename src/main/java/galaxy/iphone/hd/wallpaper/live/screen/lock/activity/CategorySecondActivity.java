/*
 * Shows a category's wallpapers in a two-column grid split into tabs: an all tab, plus video, VR
 * and ordinary tabs that the category's comma-separated description turns on. Each tab type keeps
 * its own item list, page counter, load-more placeholder and page cache, and enabled tabs also
 * keep a saved scroll position; displayList is refilled from the active tab's list whenever that
 * list changes. Pages of 16 are fetched through WallpaperRepository, handed to the main thread by
 * ResultHandler, and appended by onDataLoaded before the tab's trailing load-more row. From page 2
 * on, an ad is sought by walking a priority list of ad sources, and a loaded ad fills that page's
 * separator row through the shared page cache. onCreate must run initViews before the first
 * loadCategoryData, because the lists, repository and handler are created there.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.mopub.test.manager.MultipleProcessManager;

import galaxy.iphone.hd.wallpaper.live.screen.lock.EZLockerApplication;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AdRequestFactory;
import unnamed.ErrorCallback;
import unnamed.FlurryStats;
import unnamed.ItemInfo2;
import unnamed.PageGroup;
import unnamed.PhotoAdItem;
import unnamed.PriorityProvider;
import unnamed.ServerConfigHelper;
import unnamed.WallpaperAdapter;
import unnamed.WallpaperRepository;

/**
 * Wallpaper second-level page
 */
public class CategorySecondActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shown instead of the grid when a tab's first page fails; clicking it retries the current
     * tab.
     */
    private View networkErrorLayout;
    private View loadingView;
    private RecyclerView recyclerView;
    private View rootView;

    private TextView tvAll;
    private TextView tvVr;
    private TextView tvVideo;
    private TextView tvOrdinary;
    /**
     * Active tab as a type code: 0 for all, 100 ordinary, 103 video, 102 VR, matching the tab
     * click handlers and the keys of scrollStates. It is also sent to the repository and compared
     * with PageGroup.count to route results.
     */
    private int currentType = 0;

    /**
     * Per-tab backing lists. Each starts with its load-more placeholder, and new rows are always
     * inserted before it, so a size of 1 or less means no page has been loaded for that tab yet.
     */
    private ArrayList<PhotoAdItem> allItems;
    private ArrayList<PhotoAdItem> vrItems;
    private ArrayList<PhotoAdItem> videoItems;
    private ArrayList<PhotoAdItem> ordinaryItems;
    /**
     * The single list object given to the adapter; tabs are shown by clearing it and copying a tab
     * list in, so edits to a tab list appear only after the next refill and notifyDataSetChanged.
     */
    private ArrayList<PhotoAdItem> displayList;
    /**
     * Load-more placeholders, marked by progress 97. visible turns false once a page returns fewer
     * than 16 items, and failed is set while a request is pending and cleared when it returns, so
     * loadMore sends one request at a time per tab.
     */
    private PhotoAdItem allLoadMore;
    private PhotoAdItem vrLoadMore;
    private PhotoAdItem videoLoadMore;
    private PhotoAdItem ordinaryLoadMore;

    private WallpaperAdapter adapter;
    private WallpaperRepository dataLoader;
    /**
     * Type codes enabled for this category, parsed from category.description.
     */
    private String[] enabledTypes;

    private ItemInfo2 category;

    /**
     * Pages appended so far per tab; the next request asks for this count plus 1.
     */
    private int allPageCount = 0;
    private int vrPageCount = 0;
    private int videoPageCount = 0;
    private int ordinaryPageCount = 0;

    /**
     * Saved first-visible position and top offset per type code; only types with an entry here (0
     * plus the enabled tabs) get their position saved and restored.
     */
    private SparseArray<ScrollPosition> scrollStates = new SparseArray<>();

    /**
     * Created at the end of initViews, so data callbacks depend on initViews having run first.
     */
    private ResultHandler resultHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_second);

        // The intent must carry a serialized ItemInfo2 under "category"; its title, description
        // and width are all read later.
        category = (ItemInfo2) getIntent().getSerializableExtra("category");
        rootView = findViewById(R.id.root_view);

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(category.title);

        initViews();
        // Seeds the all tab's scroll state; enabled tabs are seeded inside initViews.
        if (scrollStates.get(0) == null) {
            ScrollPosition scrollPosition = new ScrollPosition(0, 0);
            scrollStates.put(0, scrollPosition);
        }

        // Loads page 1 of the all tab, since currentType starts at 0.
        loadCategoryData();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Binds the views, shows only the tabs the category enables, builds the four tab lists with
     * their placeholders, sets up the grid and adapter, and loads the ad priority list before
     * creating the result handler.
     */
    private void initViews() {
        tvVr = (TextView) rootView.findViewById(R.id.tv_vr);
        tvVideo = (TextView) rootView.findViewById(R.id.tv_video);
        tvOrdinary = (TextView) rootView.findViewById(R.id.tv_ordinary);
        tvAll = (TextView) rootView.findViewById(R.id.tv_all);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
        networkErrorLayout = rootView.findViewById(R.id.layout_network_error);
        loadingView = rootView.findViewById(R.id.v_loading);
        
        networkErrorLayout.setOnClickListener(this);
        tvAll.setOnClickListener(this);
        tvVideo.setOnClickListener(this);
        tvOrdinary.setOnClickListener(this);
        tvVr.setOnClickListener(this);

        //Hide by default
        tvVideo.setVisibility(View.GONE);
        tvOrdinary.setVisibility(View.GONE);
        tvVr.setVisibility(View.GONE);

        //Check which types are displayed
        enabledTypes = category.description.split(",");
        // Tokens are compared exactly, so a description such as "100, 103" with a space enables
        // only 100; the all tab is never hidden.
        for (int i = 0; i < enabledTypes.length; i++) {
            if ("100".equals(enabledTypes[i])) {
                tvOrdinary.setVisibility(View.VISIBLE);
                if (scrollStates.get(100) == null) {
                    ScrollPosition scrollPosition = new ScrollPosition(0, 0);
                    scrollStates.put(100, scrollPosition);
                }
            }

            if ("103".equals(enabledTypes[i])) {
                tvVideo.setVisibility(View.VISIBLE);
                if (scrollStates.get(103) == null) {
                    ScrollPosition scrollPosition = new ScrollPosition(0, 0);
                    scrollStates.put(103, scrollPosition);
                }
            }

            if ("102".equals(enabledTypes[i])) {
                tvVr.setVisibility(View.VISIBLE);
                if (scrollStates.get(102) == null) {
                    ScrollPosition scrollPosition = new ScrollPosition(0, 0);
                    scrollStates.put(102, scrollPosition);
                }
            }
        }

        // All four lists and placeholders are created even for tabs the category does not enable.
        displayList = new ArrayList<>();
        allItems = new ArrayList<>();
        videoItems = new ArrayList<>();
        vrItems = new ArrayList<>();
        ordinaryItems = new ArrayList<>();

        // Each placeholder has progress 97 and is the list's only item at first, so pages can be
        // inserted before it at size() - 1.
        allLoadMore = new PhotoAdItem();
        allLoadMore.failed = false;
        allLoadMore.progress = 97;
        allItems.add(allLoadMore);

        videoLoadMore = new PhotoAdItem();
        videoLoadMore.failed = false;
        videoLoadMore.progress = 97;
        videoItems.add(videoLoadMore);

        vrLoadMore = new PhotoAdItem();
        vrLoadMore.failed = false;
        vrLoadMore.progress = 97;
        vrItems.add(vrLoadMore);

        ordinaryLoadMore = new PhotoAdItem();
        ordinaryLoadMore.failed = false;
        ordinaryLoadMore.progress = 97;
        ordinaryItems.add(ordinaryLoadMore);

        // displayList is passed once here; later updates refill this same object rather than
        // replacing it.
        adapter = new WallpaperAdapter(displayList, this, adapterCallback);
        // Two columns; spanSizeLookup widens the special rows to both.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // The repository is created only once, even if initViews ran again.
        if (dataLoader == null) {
            dataLoader = new WallpaperRepository(this);
        }
        // Scroll events drive both scroll-state saving and load-more.
        recyclerView.addOnScrollListener(scrollListener);

        //AdMob ad-related
        loadPriorityList();

        // The handler is built here, on the main thread, so its messages are handled on that
        // thread.
        resultHandler = new ResultHandler(this);
    }

    // Load-more rows, ads and page separators take the full row
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // Example: with a separator (96) at index 16, rows 0 to 15 pair up as eight two-cell
            // rows and the separator takes a full row of its own.
            if (displayList.get(position).progress == 97) {
                return 2;
            }
            if (displayList.get(position).progress == 101) {
                return 2;
            }
            if (displayList.get(position).progress == 96) {
                return 2;
            }

            return 1;
        }
    };

    /**
     * Highlights the tab for the given type code with the selected drawable and white text and
     * resets the other three; a code other than 0, 100, 102 or 103 leaves all tabs unchanged.
     */
    private void updateTabState(int type) {
        if (type == 0) {// all
            tvAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_category_child_selected));
            tvVideo.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_category_child_unselected));
            tvVr.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_category_child_unselected));
            tvOrdinary.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_category_child_unselected));

            tvAll.setTextColor(getResources().getColor(R.color.text_white));
            tvVideo.setTextColor(getResources().getColor(R.color.tab_text_unselector));
            tvVr.setTextColor(getResources().getColor(R.color.tab_text_unselector));
            tvOrdinary.setTextColor(getResources().getColor(R.color.tab_text_unselector));
        } else if (type == 100) {// Ordinary
            tvAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_category_child_unselected));
            tvVideo.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_category_child_unselected));
            tvVr.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_category_child_unselected));
            tvOrdinary.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_category_child_selected));

            tvAll.setTextColor(getResources().getColor(R.color.tab_text_unselector));
            tvVideo.setTextColor(getResources().getColor(R.color.tab_text_unselector));
            tvVr.setTextColor(getResources().getColor(R.color.tab_text_unselector));
            tvOrdinary.setTextColor(getResources().getColor(R.color.text_white));
        } else if (type == 103) {// video
            tvAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_category_child_unselected));
            tvVideo.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_category_child_selected));
            tvVr.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_category_child_unselected));
            tvOrdinary.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_category_child_unselected));

            tvAll.setTextColor(getResources().getColor(R.color.tab_text_unselector));
            tvVideo.setTextColor(getResources().getColor(R.color.text_white));
            tvVr.setTextColor(getResources().getColor(R.color.tab_text_unselector));
            tvOrdinary.setTextColor(getResources().getColor(R.color.tab_text_unselector));
        } else if (type == 102) {// vr
            tvAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_category_child_unselected));
            tvVideo.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_category_child_unselected));
            tvVr.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_category_child_selected));
            tvOrdinary.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_category_child_unselected));
            tvAll.setTextColor(getResources().getColor(R.color.tab_text_unselector));
            tvVideo.setTextColor(getResources().getColor(R.color.tab_text_unselector));
            tvVr.setTextColor(getResources().getColor(R.color.text_white));
            tvOrdinary.setTextColor(getResources().getColor(R.color.tab_text_unselector));
        }
    }

    private WallpaperAdapter.OnWallpaperClickListener adapterCallback = new WallpaperAdapter.OnWallpaperClickListener() {

    };

    /**
     * Restores a saved position; a negative first position is ignored.
     */
    private void scrollToPosition(int firstPosition, int offset) {
        if (recyclerView.getLayoutManager() == null) return;
        if (firstPosition < 0) {
            return;
        }

        ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(firstPosition, offset);
    }

    /**
     * Index into priorityList used by the AdMob banner path: restartAdLoading resets it to 0, and
     * each banner failure increments it and tries that index.
     */
    private int adFailCount;
    /**
     * Set to the current time when a native request starts and reset to 0 when an ad is opened.
     */
    private long lastAdOpenTime;


    private AdView admobBannerView;
    /**
     * Ad source names tried in order for each page's ad, such as "admob", "admob_banner",
     * "mopub_banner_refresh" or "none"; loadPriorityList makes sure it has at least one entry.
     */
    private List<String> priorityList;

    /**
     * Tries the ad source at index nextPosition for the given tab type and page, and an index past
     * the end ends the chain with no ad. Example: with priorities [mopub_banner_refresh, admob]
     * and an empty MoPub id, index 0 passes straight to index 1 and a native ad is requested; if
     * that fails too, index 2 is out of range and the page keeps its plain separator.
     */
    private void loadAdForPosition(int nextPosition, int type, int pageNumber) {
        try {
            if (nextPosition >= priorityList.size()) {
                return;
            }

            // Falls back to admob if the lookup throws.
            String adPrority = "admob";
            try {
                adPrority = priorityList.get(nextPosition);
            } catch (Exception e) {
            }

            if ("admob".equalsIgnoreCase(adPrority)) {
                try {
                    String adId = ServerConfigHelper.getAdmobAdId(this, "WALLPAPER_LOADMORE_AD", "ca-app-pub-0000000000000000/0000000001");
                    loadNativeAd(nextPosition, type, pageNumber, adId);
                    lastAdOpenTime = System.currentTimeMillis();
                } catch (Exception e) {
                }
            } else {
                // Names match case-insensitively. "none" requests nothing and schedules no next
                // index, and any unrecognized name falls back to a native request, as "admob"
                // does.
                if ("admob_banner".equalsIgnoreCase(adPrority)) {
                    initBannerAd(type, pageNumber);
                    loadAdmobBannerRequest();
                } else if ("none".equalsIgnoreCase(adPrority)){
                    invisibleNotificationAdView();
                } else if ("mopub_banner_refresh".equalsIgnoreCase(adPrority)) {
                    loadMopubBanner(nextPosition, type, pageNumber);
                } else {
                    String adId = ServerConfigHelper.getAdmobAdId(this, "WALLPAPER_LOADMORE_AD", "ca-app-pub-0000000000000000/0000000001");
                    loadNativeAd(nextPosition, type, pageNumber, adId);
                    lastAdOpenTime = System.currentTimeMillis();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void invisibleNotificationAdView() {

    }

    /**
     * Requests a unified native ad for the page, using the builder from AdRequestFactory.
     */
    private void loadNativeAd(int nextPosition, int type, int pageNumber, String adId) {
        AdLoader.Builder builder = new AdLoader.Builder(this, adId);
        AdLoader adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // A loaded ad is dropped if the activity is finishing; otherwise it becomes a
                // full-width ad row (progress 101) for this page.
                if (unifiedNativeAd != null) {
                    if (!isFinishing()) {
                        try {
                            PhotoAdItem adItem = new PhotoAdItem();
                            adItem.progress = 101;
                            adItem.nativeAd = unifiedNativeAd;
                            addItemToPage(adItem, type, pageNumber);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // Native failures advance by position, not through adFailCount.
                loadAdForPosition(nextPosition + 1, type, pageNumber);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                lastAdOpenTime = 0;
            }
        }).build();

        adLoader.loadAd(AdRequestFactory.getAdRequestBuilder().build());
    }

    /**
     * Creates a fresh medium-rectangle AdView for each banner attempt and binds it to the tab type
     * and page through AdLoadListener; loadAdmobBannerRequest must follow to start the load.
     */
    private void initBannerAd(int type, int pageNumber) {
        admobBannerView = new AdView(this);
        admobBannerView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        admobBannerView.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
        admobBannerView.setAdListener(new AdLoadListener(type, pageNumber));
    }

    /**
     * Routes the result of one AdMob banner to the tab and page it was requested for.
     */
    class AdLoadListener extends AdListener {

        public int pageNumber;
        public int type;

        public AdLoadListener(int type, int pageNumber) {
            this.pageNumber = pageNumber;
            this.type = type;
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            adFailCount ++;
            // The next index comes from the shared counter. Example: after restartAdLoading the
            // counter is 0; if index 0 is admob_banner and it fails, the counter becomes 1 and
            // index 1 is tried.
            loadAdForPosition(adFailCount, type, pageNumber);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            PhotoAdItem adItem = new PhotoAdItem();
            adItem.progress = 101;
            // The row takes the current admobBannerView field, not a view held by this listener.
            adItem.adView = admobBannerView;
            addItemToPage(adItem, type, pageNumber);
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            lastAdOpenTime = 0;
        }
    }

    private void loadAdmobBannerRequest() {
        // A plain AdRequest, unlike the native path, which builds its request through
        // AdRequestFactory.
        AdRequest adRequestzero = new AdRequest.Builder().build();
        admobBannerView.loadAd(adRequestzero);
    }


    /**
     * Requests the next page of currentType (count plus 1, 16 items, with category.width).
     * Example: if the video tab holds 2 pages, page 3 is requested and ad loading restarts for
     * page 3; page 1 never triggers an ad request.
     */
    private void loadCategoryData() {
        int page = 0;
        if (currentType == 0) {
            page = allPageCount + 1;
        } else if (currentType == 100) {
            page = ordinaryPageCount + 1;
        } else if (currentType == 103) {
            page = videoPageCount + 1;
        } else if (currentType == 102) {
            page = vrPageCount + 1;
        }

        if (page > 1) {
            restartAdLoading(currentType, page);
        }

        dataLoader.getCategoryData(page, 16, category.width, currentType, new ErrorCallback<PageGroup>() {
            @Override
            public void onSuccess(PageGroup data) {
                if (data == null) {
                    return;
                }

                // Results reach the main thread through resultHandler. When the response reports
                // more than one page, delivery waits 3000 ms; otherwise it is immediate.
                // onDataLoaded runs only if the activity is not finishing by then.
                if (data.pageCount > 1) {
                    Message message = Message.obtain();
                    message.obj = data;
                    message.what = 1;

                    resultHandler.sendMessageDelayed(message, 3000);
                } else {
                    Message message = Message.obtain();
                    message.obj = data;
                    message.what = 1;
                    resultHandler.sendMessage(message);
                }

            }

            @Override
            public void onFailure(PageGroup data, int errorCode, String msg) {
                // PageGroup.count carries the type code of the failed request. If that tab holds
                // only its placeholder, the error layout replaces the grid; otherwise failed is
                // cleared so that scrolling can try load-more again.
                if (data != null) {
                    try {
                        if (data.count == 0) {
                            if (allItems.size() <= 1) {
                                recyclerView.setVisibility(View.GONE);
                                networkErrorLayout.setVisibility(View.VISIBLE);
                                loadingView.setVisibility(View.GONE);
                            } else {
                                allLoadMore.failed = false;
                            }
                        } else if (data.count == 102) {
                            if (vrItems.size() <= 1) {
                                recyclerView.setVisibility(View.GONE);
                                networkErrorLayout.setVisibility(View.VISIBLE);
                                loadingView.setVisibility(View.GONE);
                            } else {
                                vrLoadMore.failed = false;
                            }
                        } else if (data.count == 103) {
                            if (videoItems.size() <= 1) {
                                recyclerView.setVisibility(View.GONE);
                                networkErrorLayout.setVisibility(View.VISIBLE);
                                loadingView.setVisibility(View.GONE);
                            } else {
                                videoLoadMore.failed = false;
                            }
                        } else if (data.count == 100) {
                            if (ordinaryItems.size() <= 1) {
                                recyclerView.setVisibility(View.GONE);
                                networkErrorLayout.setVisibility(View.VISIBLE);
                                loadingView.setVisibility(View.GONE);
                            } else {
                                ordinaryLoadMore.failed = false;
                            }
                        }
                    } catch (Exception e) {

                    }
                }

            }
        });
    }

    /**
     * Appends a page to the tab list chosen by data.count, then refreshes the grid only if that
     * tab is still active. A page is appended only while the tab's counter is below
     * data.pageCount, so nothing is added once the counter has reached it.
     */
    private void onDataLoaded(PageGroup data) {
        if (data == null) {
            return;
        }

        List<PhotoAdItem> items = data.items;
        if (items != null) {
            if (data.count == 0) {
                if (allPageCount < data.pageCount) {
                    allPageCount++;

                    // A page with fewer than 16 items hides the load-more row, so reaching the end
                    // of the list no longer requests pages.
                    if (items.size() < 16) {
                        allLoadMore.visible = false;
                    }
                    allLoadMore.failed = false;
                    if (items.size() > 0) {
                        // From page 2 on, a separator row (progress 96) goes before the new items;
                        // if this page's ad already arrived, its cached item is inserted instead,
                        // so the ad fills that slot. Example: after page 1 the list is 16 items
                        // plus load-more; page 2 puts the separator at index 16, records position
                        // 17, and adds its 16 items at 17 to 32 with load-more at 33.
                        if (allPageCount >= 2) {
                            if (allPageCache.get(allPageCount) == null) {
                                PhotoAdItem item = new PhotoAdItem();
                                item.progress = 96;

                                allItems.add(allItems.size() - 1, item);

                                PageEntry pageEntry = new PageEntry();
                                pageEntry.page = allPageCount;
                                pageEntry.item = item;
                                pageEntry.position = allItems.size() - 1;

                                allPageCache.put(allPageCount, pageEntry);
                            } else {
                                PageEntry pageEntry = allPageCache.get(allPageCount);
                                pageEntry.position = allItems.size() - 1;

                                allItems.add(allItems.size() - 1, pageEntry.item);
                            }
                        }
                        if (allItems.size() <= 0) {
                            allItems.addAll(items);
                        } else {
                            // Inserting at size() - 1 keeps the load-more placeholder last.
                            allItems.addAll(allItems.size() - 1, items);
                        }
                    }

                }
            } else if (data.count == 100) {
                // Same steps as for the all tab, for type 100 and its own counter, placeholder and
                // cache.
                if (ordinaryPageCount < data.pageCount) {
                    ordinaryPageCount++;

                    if (items.size() < 16) {
                        ordinaryLoadMore.visible = false;
                    }

                    ordinaryLoadMore.failed = false;
                    if (items.size() > 0) {
                        if (ordinaryPageCount >= 2) {
                            if (ordinaryPageCache.get(ordinaryPageCount) == null) {
                                PhotoAdItem item = new PhotoAdItem();
                                item.progress = 96;
                                ordinaryItems.add(ordinaryItems.size() - 1, item);

                                PageEntry pageEntry = new PageEntry();
                                pageEntry.page = ordinaryPageCount;
                                pageEntry.item = item;
                                pageEntry.position = ordinaryItems.size() - 1;

                                ordinaryPageCache.put(ordinaryPageCount, pageEntry);
                            } else {
                                PageEntry pageEntry = ordinaryPageCache.get(ordinaryPageCount);
                                pageEntry.position = ordinaryItems.size() - 1;
                                ordinaryItems.add(ordinaryItems.size() - 1, pageEntry.item);
                            }
                        }
                        if (ordinaryItems.size() <= 0) {
                            ordinaryItems.addAll(items);
                        } else {
                            ordinaryItems.addAll(ordinaryItems.size() - 1, items);
                        }
                    }

                }
            } else if (data.count == 103) {
                // Same steps for type 103.
                if (videoPageCount < data.pageCount) {
                    videoPageCount++;

                    if (items.size() < 16) {
                        videoLoadMore.visible = false;
                    }

                    videoLoadMore.failed = false;
                    if (items.size() > 0) {
                        if (videoPageCount >= 2) {
                            if (videoPageCache.get(videoPageCount) == null) {
                                PhotoAdItem item = new PhotoAdItem();
                                item.progress = 96;

                                videoItems.add(videoItems.size() - 1, item);

                                PageEntry pageEntry = new PageEntry();
                                pageEntry.page = videoPageCount;
                                pageEntry.item = item;
                                pageEntry.position = videoItems.size() - 1;

                                videoPageCache.put(videoPageCount, pageEntry);
                            } else {
                                PageEntry pageEntry = videoPageCache.get(videoPageCount);
                                pageEntry.position = videoItems.size() - 1;
                                videoItems.add(videoItems.size() - 1, pageEntry.item);
                            }
                        }
                        if (videoItems.size() <= 0) {
                            videoItems.addAll(items);
                        } else {
                            videoItems.addAll(videoItems.size() - 1, items);
                        }
                    }

                }
            } else if (data.count == 102) {
                // Same steps for type 102.
                if (vrPageCount < data.pageCount) {
                    vrPageCount++;

                    if (items.size() < 16) {
                        vrLoadMore.visible = false;
                    }

                    vrLoadMore.failed = false;
                    if (items.size() > 0) {
                        if (vrPageCount >= 2) {
                            if (vrPageCache.get(vrPageCount) == null) {
                                PhotoAdItem item = new PhotoAdItem();
                                item.progress = 96;

                                vrItems.add(vrItems.size() - 1, item);

                                PageEntry pageEntry = new PageEntry();
                                pageEntry.page = vrPageCount;
                                pageEntry.item = item;
                                pageEntry.position = vrItems.size() - 1;

                                vrPageCache.put(vrPageCount, pageEntry);
                            } else {
                                PageEntry pageEntry = vrPageCache.get(vrPageCount);
                                pageEntry.position = vrItems.size() - 1;
                                vrItems.add(vrItems.size() - 1, pageEntry.item);
                            }
                        }
                        if (vrItems.size() <= 0) {
                            vrItems.addAll(items);
                        } else {
                            vrItems.addAll(vrItems.size() - 1, items);
                        }
                    }

                }
            }
        }

        // Tab lists are updated even when another tab is showing; the grid is refilled and the
        // saved scroll restored only when this page belongs to the active tab.
        if (currentType == data.count) {
            try {
                recyclerView.setVisibility(View.VISIBLE);
                networkErrorLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);

                displayList.clear();
                if (data.count == 0) {
                    displayList.addAll(allItems);
                } else if (data.count == 102) {
                    displayList.addAll(vrItems);
                } else if (data.count == 103) {
                    displayList.addAll(videoItems);
                } else if (data.count == 100) {
                    displayList.addAll(ordinaryItems);
                }

                adapter.notifyDataSetChanged();
                if (scrollStates.get(currentType) != null) {
                    scrollToPosition(scrollStates.get(currentType).firstVisiblePosition, scrollStates.get(currentType).topOffset);
                }
            } catch (Exception e) {
            }
        }
    }

    // Fills the separator slot of the page with the loaded ad, or keeps the ad until that slot is created
    private void addItemToPage(PhotoAdItem adItem, int type, int pageNumber) {
        // When the separator exists, its item object is changed in place (progress becomes 101),
        // so its position in the tab list stays the same; otherwise the ad item itself becomes the
        // cached entry that onDataLoaded inserts later.
        if (type == 0) {
            if (allPageCache.get(pageNumber) != null) {
                copyAdItem(allPageCache.get(pageNumber).item, adItem);
            } else {
                PageEntry pageEntry = new PageEntry();
                pageEntry.page = pageNumber;
                pageEntry.item = adItem;
                allPageCache.put(pageNumber, pageEntry);
            }
        } else if (type == 103) {
            if (videoPageCache.get(pageNumber) != null) {
                copyAdItem(videoPageCache.get(pageNumber).item, adItem);
            } else {
                PageEntry pageEntry = new PageEntry();
                pageEntry.page = pageNumber;
                pageEntry.item = adItem;
                videoPageCache.put(pageNumber, pageEntry);
            }
        } else if (type == 100) {
            if (ordinaryPageCache.get(pageNumber) != null) {
                copyAdItem(ordinaryPageCache.get(pageNumber).item, adItem);
            } else {
                PageEntry pageEntry = new PageEntry();
                pageEntry.page = pageNumber;
                pageEntry.item = adItem;
                ordinaryPageCache.put(pageNumber, pageEntry);
            }
        } else if (type == 102) {
            if (vrPageCache.get(pageNumber) != null) {
                copyAdItem(vrPageCache.get(pageNumber).item, adItem);
            } else {
                PageEntry pageEntry = new PageEntry();
                pageEntry.page = pageNumber;
                pageEntry.item = adItem;
                vrPageCache.put(pageNumber, pageEntry);
            }
        }

        // The grid is refreshed whenever the ad belongs to the active tab, even if its page has
        // not been loaded yet.
        if (currentType == type) {
            displayList.clear();
            if (currentType == 0) {
                displayList.addAll(allItems);
            } else if (currentType == 102) {
                displayList.addAll(vrItems);
            } else if (currentType == 103) {
                displayList.addAll(videoItems);
            } else if (currentType == 100) {
                displayList.addAll(ordinaryItems);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies only the ad-related fields plus progress. The target keeps its own other fields and
     * its identity, which is what PageEntry.item and the lists point to.
     */
    private void copyAdItem(PhotoAdItem target, PhotoAdItem source) {
        target.progress = source.progress;
        target.adView = source.adView;
        target.nativeAd = source.nativeAd;
        target.mopubView = source.mopubView;
    }

    /**
     * Resets the banner failure counter and starts the priority chain at index 0 for the page
     * about to load.
     */
    private void restartAdLoading(int type, int page) {
        adFailCount = 0;
        loadAdForPosition(adFailCount, type, page);
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Each scroll-state change stores the current tab's position.
            if (recyclerView.getLayoutManager() == null) return;
            saveScrollPosition();
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            try {
                int totalItemCount = adapter.getItemCount();

                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    int lastVisibleItem = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                    // Fires when the last adapter row is the last visible one. Example: with 34
                    // rows, a last visible index of 33 gives 34 - 33 = 1, so loadMore runs; index
                    // 32 gives 2 and nothing happens.
                    int visibleThreshold = 1;
                    if (totalItemCount - lastVisibleItem > 0 && totalItemCount - lastVisibleItem <= visibleThreshold) {
                        loadMore();
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Starts a fetch only when the last shown row is a visible load-more placeholder whose failed
     * flag is clear. Setting failed first keeps repeated onScrolled calls from sending more
     * requests until a result or a failure clears it.
     */
    private void loadMore() {
        if (displayList != null && displayList.size() > 0) {
            if (displayList.get(displayList.size() - 1).progress == 97
                    && displayList.get(displayList.size() - 1).visible
                    && !displayList.get(displayList.size() - 1).failed) {

                displayList.get(displayList.size() - 1).failed = true;

                // Redraws the placeholder in its new state before the request goes out.
                adapter.notifyItemChanged(displayList.size() - 1);
                loadCategoryData();

                FlurryStats.flurryCategory();
                FlurryStats.flurryLoadMore(category.width, currentType);
            }
        }
    }

    //Snapshot
    class ScrollPosition {
        /**
         * Adapter position of the first attached child and that child's top edge in pixels, which
         * are passed back to scrollToPositionWithOffset.
         */
        public int firstVisiblePosition;
        public int topOffset;

        public ScrollPosition(int firstVisiblePosition, int topOffset) {
            this.firstVisiblePosition = firstVisiblePosition;
            this.topOffset = topOffset;
        }
    }

    /**
     * Links a page number to the row at that page's boundary, either a plain separator or an ad.
     * item is the object placed in the tab list, so changing its fields changes that row; position
     * is the load-more index recorded when the row was inserted.
     */
    public static class PageEntry {
        public PhotoAdItem item;
        public int position;
        public int page;
    }
    /**
     * Per-tab caches keyed by page number and shared by onDataLoaded and addItemToPage; whichever
     * comes first, the page or its ad, creates the entry and the other reuses it.
     */
    private HashMap<Integer, PageEntry> allPageCache = new HashMap<>();
    private HashMap<Integer, PageEntry> ordinaryPageCache = new HashMap<>();
    private HashMap<Integer, PageEntry> videoPageCache = new HashMap<>();
    private HashMap<Integer, PageEntry> vrPageCache = new HashMap<>();

    /**
     * Records the first attached child's adapter position and top offset under currentType; does
     * nothing when the grid has no children or the type has no seeded entry.
     */
    private void saveScrollPosition() {
        GridLayoutManager linearLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        View v = linearLayoutManager.getChildAt(0);
        if (v == null) {
            return;
        }

        if (scrollStates.get(currentType) == null) return;
        scrollStates.get(currentType).topOffset = v.getTop();
        scrollStates.get(currentType).firstVisiblePosition = linearLayoutManager.getPosition(v);
    }

    private MoPubView mopubBannerView;

    /**
     * Reads the ad order for the load-more placement; if the provider throws or returns nothing, a
     * single "admob" entry is used so the chain always has a first step.
     */
    private void loadPriorityList() {
        try {
            PriorityProvider priorityProvider = PriorityProvider.initInstance(this, (EZLockerApplication) getApplication());
            priorityList = priorityProvider.getPriorityList(this, "WALLPAPER_LOADMORE_AD");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (priorityList == null || priorityList.size() == 0) {
            priorityList = new ArrayList<>();
            priorityList.add("admob");
        }
    }

    /**
     * Creates a new MoPub banner view for the page; when no ad unit id is configured and the
     * activity is running, it moves to the next priority index without loading.
     */
    public void loadMopubBanner(int nextPosition, int type, int pageNumber) {
        mopubBannerView = new MoPubView(this);

        String mopubAdId = MultipleProcessManager.getInstance(getApplicationContext()).getMopubId("WALLPAPER_LOADMORE_AD");
        if (TextUtils.isEmpty(mopubAdId) && !isFinishing()) {
            loadAdForPosition(nextPosition+1, type, pageNumber);
        } else {
            mopubBannerView.setAdUnitId(mopubAdId);
            // The listener keeps the type, page and index so that success and failure route back
            // the same way as the other sources.
            mopubBannerView.setBannerAdListener(new MoPubBannerListener(pageNumber, nextPosition, type));
            mopubBannerView.loadAd();
        }

    }

    /**
     * Handles one MoPub banner's result for the page and priority index it was requested with.
     */
    class MoPubBannerListener implements MoPubView.BannerAdListener {

        private int pageNumber;
        private int nextPosition;
        private int type;

        public MoPubBannerListener(int pageNumber, int nextPosition, int type) {
            this.pageNumber = pageNumber;
            this.nextPosition = nextPosition;
            this.type = type;
        }

        @Override
        public void onBannerLoaded(MoPubView banner) {
            if (mopubBannerView != null && !isFinishing()) {
                PhotoAdItem adItem = new PhotoAdItem();
                adItem.progress = 101;
                adItem.mopubView = mopubBannerView;
                // Kept in mopubBanners so that releaseMoPub can destroy it in onDestroy.
                mopubBanners.add(adItem);
                addItemToPage(adItem, type, pageNumber);
            }
        }

        @Override
        public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
            if (mopubBannerView != null) {
                // The failed view is destroyed before the next source is tried.
                mopubBannerView.destroy();
            }
            if (!isFinishing()) {
                loadAdForPosition(nextPosition + 1, type, pageNumber);
            }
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

    private List<PhotoAdItem> mopubBanners = new ArrayList<>();

    /**
     * Each tab click sets currentType and highlights its tab. A tab holding only its placeholder
     * shows the loading view and fetches page 1, while a tab that has pages refills the grid from
     * its cached list and restores its scroll position with no network request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all:
                currentType = 0;
                updateTabState(currentType);

                if (allItems.size() <= 1) {
                    recyclerView.setVisibility(View.GONE);
                    networkErrorLayout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);

                    loadCategoryData();
                    return;
                }

                recyclerView.setVisibility(View.VISIBLE);
                networkErrorLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                displayList.clear();
                displayList.addAll(allItems);
                adapter.notifyDataSetChanged();
                if (scrollStates.get(0) != null) {
                    ScrollPosition scrollPosition = scrollStates.get(0);
                    scrollToPosition(scrollPosition.firstVisiblePosition, scrollPosition.topOffset);
                }
                break;
            case R.id.tv_video:
                currentType = 103;
                updateTabState(currentType);
                if (videoItems.size() <= 1) {
                    recyclerView.setVisibility(View.GONE);
                    networkErrorLayout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);

                    loadCategoryData();
                    return;
                }

                recyclerView.setVisibility(View.VISIBLE);
                networkErrorLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                displayList.clear();
                displayList.addAll(videoItems);
                adapter.notifyDataSetChanged();
                if (scrollStates.get(103) != null) {
                    ScrollPosition scrollPosition = scrollStates.get(103);
                    scrollToPosition(scrollPosition.firstVisiblePosition, scrollPosition.topOffset);
                }
                break;
            case R.id.tv_ordinary:
                currentType = 100;
                updateTabState(currentType);
                if (ordinaryItems.size() <= 1) {
                    recyclerView.setVisibility(View.GONE);
                    networkErrorLayout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);

                    loadCategoryData();
                    return;
                }

                recyclerView.setVisibility(View.VISIBLE);
                networkErrorLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                displayList.clear();
                displayList.addAll(ordinaryItems);
                adapter.notifyDataSetChanged();
                if (scrollStates.get(100) != null) {
                    ScrollPosition scrollPosition = scrollStates.get(100);
                    scrollToPosition(scrollPosition.firstVisiblePosition, scrollPosition.topOffset);
                }
                break;
            case R.id.tv_vr:
                currentType = 102;
                updateTabState(currentType);
                if (vrItems.size() <= 1) {
                    recyclerView.setVisibility(View.GONE);
                    networkErrorLayout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);

                    loadCategoryData();
                    return;
                }

                recyclerView.setVisibility(View.VISIBLE);
                networkErrorLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                displayList.clear();
                displayList.addAll(vrItems);
                adapter.notifyDataSetChanged();
                if (scrollStates.get(102) != null) {
                    ScrollPosition scrollPosition = scrollStates.get(102);
                    scrollToPosition(scrollPosition.firstVisiblePosition, scrollPosition.topOffset);
                }
                break;
            // A retry from the error layout requests the next page of whichever tab is current.
            case R.id.layout_network_error:
                recyclerView.setVisibility(View.GONE);
                networkErrorLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);

                loadCategoryData();
                break;
            default:
                break;
        }
    }

    /**
     * Releases the repository and the loaded MoPub banners before the base class finishes
     * teardown.
     */
    @Override
    public void onDestroy() {
        if (dataLoader != null) {
            dataLoader.destroy();
        }

        releaseMoPub();

        super.onDestroy();
    }
    
    /**
     * Destroys the views recorded by onBannerLoaded; banners that failed were already destroyed in
     * onBannerFailed.
     */
    public void releaseMoPub() {
        for (int i = 0; i< mopubBanners.size(); i++) {
            MoPubView mopubView = mopubBanners.get(i).mopubView;
            if (mopubView != null) {
                mopubView.destroy();
            }
        }

    }

    /**
     * Delivers loaded pages on the thread that created it, the main thread via initViews. It holds
     * the activity only weakly, so a pending delayed message does not keep the activity reachable,
     * and messages are dropped once the activity is gone or finishing.
     */
    static class ResultHandler extends Handler {
        private WeakReference<CategorySecondActivity> activityRef;

        public ResultHandler(CategorySecondActivity activity) {
            activityRef = new WeakReference<CategorySecondActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final CategorySecondActivity activity = activityRef.get();

            if (activity != null && !activity.isFinishing()) {
                // Only what == 1 with a PageGroup payload is handled.
                if (msg.what == 1) {
                    if (msg.obj != null && (msg.obj instanceof PageGroup)) {
                        activity.onDataLoaded((PageGroup) msg.obj);
                    }
                }
            }
        }
    }
}
