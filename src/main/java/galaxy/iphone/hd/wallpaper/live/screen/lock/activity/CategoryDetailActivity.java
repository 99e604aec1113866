/*
 * Shows one wallpaper category as a two-column grid that loads pages of 20 items and fetches more
 * as the user scrolls. onCreate builds the repository and handler, then setupViews reads the
 * category from the intent, adds a header item and requests the first page. Success lands in
 * onPageLoaded or loadMoreCallback, which append to display_items (the list the adapter draws) and
 * allItems, then reveal the grid. Failures post message 1 to the handler to show the error panel.
 * The reload button posts message 2, which checks connectivity before restarting from page 1.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mopub.mobileads.MoPubView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.EZLockerApplication;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.security.AccessController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ErrorCallback;
import unnamed.FlurryStats;
import unnamed.PageGroup;
import unnamed.PhotoAdItem;
import unnamed.PriorityProvider;
import android.text.TextUtils;
import unnamed.WallpaperAdapter2;
import unnamed.WallpaperRepository;

public class CategoryDetailActivity extends BaseFragmentActivity implements android.os.Handler.Callback, View.OnClickListener {
    /**
     * Grid manager that catches and prints any exception thrown while laying out children, so a
     * failed layout pass does not end the activity.
     */
    public class MGridLayoutManager extends GridLayoutManager {
        public MGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        public MGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        public MGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Built over display_items, so changes to that list become visible through
     * notifyDataSetChanged.
     */
    private WallpaperAdapter2 adapter;
    private List<PhotoAdItem> adItems = new ArrayList();
    private List<String> adPriorityList;
    private PhotoAdItem adheader;
    /**
     * Mirrors the loaded wallpapers without the header item that display_items also holds.
     */
    private List<PhotoAdItem> allItems = new ArrayList();
    private int categoryType;
    private List<PhotoAdItem> cached_items = new ArrayList();
    private Configuration configuration;
    private int currentPage = 1;
    protected WallpaperRepository dataLoader;
    /**
     * Backing list of the adapter; its first entry is always the header added before any page
     * request.
     */
    private List<PhotoAdItem> display_items = new ArrayList(20);
    private LinearLayout errorLayout;
    /**
     * Result handler for the first page; passing currentPage (1) lets onPageLoaded advance it to
     * 2.
     */
    private ErrorCallback<PageGroup> firstPageCallback = new ErrorCallback<PageGroup>() {
        @Override
        public void onSuccess(PageGroup pageGroup) {
            CategoryDetailActivity.this.onPageLoaded(CategoryDetailActivity.this.currentPage, pageGroup);
        }

        @Override
        public void onFailure(PageGroup pageGroup, int errorCode, String errorMessage) {
            // Routes through the handler so the error panel is shown from the thread that created
            // it in onCreate.
            CategoryDetailActivity.this.handler.sendEmptyMessage(1);
        }
    };
    private Handler handler;
    private Map<Integer, PhotoAdItem> idAdMap = new HashMap();
    /**
     * Guards against a second load-more request while one is still in flight; cleared on every
     * outcome of loadMoreCallback.
     */
    private boolean isLoadingMore = false;
    /**
     * Set from the sign of the last scroll delta, so load-more only fires after a downward scroll.
     */
    private boolean isScrolledDown = false;
    private long lastScrollTime;
    private ErrorCallback<PageGroup> loadMoreCallback = new ErrorCallback<PageGroup>() {
        @Override
        public void onSuccess(PageGroup pageGroup) {
            WallpaperAdapter2 adapter = (WallpaperAdapter2) CategoryDetailActivity.this.recyclerView.getAdapter();
            // A page is appended only while the adapter still reports more data and the current
            // page is within the server's page count. Otherwise the result is dropped and loading
            // more is turned off.
            if (adapter.isHasMore() && CategoryDetailActivity.this.currentPage <= pageGroup.pageCount) {
                // Advances to the next page number; after the first page (currentPage 2), a
                // successful load-more request for page 2 moves it to 3.
                CategoryDetailActivity.this.currentPage = CategoryDetailActivity.this.currentPage + 1;
                // A short page, e.g. 12 items, means the server has no more; its items are still
                // appended but the loading footer is switched off.
                if (pageGroup.items.size() < 20) {
                    adapter.disableLoadingMore();
                }
                CategoryDetailActivity.this.allItems.addAll(pageGroup.items);
                CategoryDetailActivity.this.isLoadingMore = false;
                CategoryDetailActivity.this.display_items.addAll(pageGroup.items);
                CategoryDetailActivity.this.adapter.notifyDataSetChanged();
                try {
                    CategoryDetailActivity.this.showContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Clears the in-flight flag here too, otherwise no later scroll could request a
                // page.
                CategoryDetailActivity.this.isLoadingMore = false;
                adapter.disableLoadingMore();
            }
        }

        @Override
        public void onFailure(PageGroup pageGroup, int errorCode, String errorMessage) {
            // Clearing the flag lets a later scroll retry the same page, since currentPage was not
            // advanced.
            CategoryDetailActivity.this.isLoadingMore = false;
            CategoryDetailActivity.this.handler.sendEmptyMessage(1);
        }
    };
    private int loadAttempts = 0;
    private LinearLayout loadingLayout;
    private final int msgReload = 2;
    private final int msgShowError = 1;
    private final int pageSize = 20;
    private ErrorCallback<PageGroup> refreshCallback = new ErrorCallback<PageGroup>() {
        @Override
        public void onSuccess(PageGroup pageGroup) {
            CategoryDetailActivity.this.onPageLoaded(CategoryDetailActivity.this.currentPage, pageGroup);
        }

        @Override
        public void onFailure(PageGroup pageGroup, int errorCode, String errorMessage) {
            CategoryDetailActivity.this.handler.sendEmptyMessage(1);
        }
    };
    private RecyclerView recyclerView;
    private long startTime = 0;
    // Items of these types take a single column; all others span the whole row.
    private final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // With two spans, an item whose progress is 100, 102, 103, 104 or 105 takes one
            // column; the header (98), any other value and any position at or beyond
            // display_items' size span both columns.
            if (CategoryDetailActivity.this.display_items.isEmpty() || position >= CategoryDetailActivity.this.display_items.size() || !(((PhotoAdItem) CategoryDetailActivity.this.display_items.get(position)).progress == 100 || ((PhotoAdItem) CategoryDetailActivity.this.display_items.get(position)).progress == 103 || ((PhotoAdItem) CategoryDetailActivity.this.display_items.get(position)).progress == 102 || ((PhotoAdItem) CategoryDetailActivity.this.display_items.get(position)).progress == 104 || ((PhotoAdItem) CategoryDetailActivity.this.display_items.get(position)).progress == 105)) {
                return 2;
            }
            return 1;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);
        // Loads ad priorities before the repository and views exist; it depends only on the
        // application object.
        initAds();
        this.dataLoader = new WallpaperRepository(this);
        this.configuration = getResources().getConfiguration();
        // The handler must exist before setupViews, because the first page request it starts can
        // fail and post to the handler.
        this.handler = new Handler(this);
        setupViews();
    }

    @Override
    public void onDestroy() {
        // Releases the repository and ad views before the framework tears down the activity.
        this.dataLoader.destroy();
        releaseMoPub();
        super.onDestroy();
    }

    private void setupViews() {
        ImageView backNavigate = (ImageView) findViewById(R.id.back_navigate);
        TextView mPageName = (TextView) findViewById(R.id.tv_page_name);
        this.errorLayout = (LinearLayout) findViewById(R.id.ll_network_error);
        Button btnReload = (Button) this.errorLayout.findViewById(R.id.btn_reload);
        this.loadingLayout = (LinearLayout) findViewById(R.id.ll_loading_progress);
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_category_detail_list);
        backNavigate.setOnClickListener(this);
        btnReload.setOnClickListener(this);
        Intent intent = getIntent();
        // The first request is issued only when the intent carries extras; without them
        // categoryType stays 0 and the loading panel remains shown.
        if (intent.getExtras() != null) {
            String pageName = intent.getStringExtra("category_name");
            TextView textView = mPageName;
            if (TextUtils.isEmpty(pageName)) {
                // Without a category name the title falls back to the app name.
                pageName = getString(R.string.app_name);
            }
            textView.setText(pageName);
            // Falls back to type 100 when the launching intent omits the extra.
            this.categoryType = intent.getIntExtra("type_from_main", 100);
            setupNewestIllustsInfo(this.categoryType);
        }
        // Two columns, matching the span sizes of 1 and 2 returned by spanSizeLookup.
        GridLayoutManager mLayoutManager = new MGridLayoutManager(this, 2);
        mLayoutManager.setSpanSizeLookup(this.spanSizeLookup);
        this.adapter = new WallpaperAdapter2(this, this.display_items);
        this.recyclerView.setLayoutManager(mLayoutManager);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                CategoryDetailActivity.this.isScrolledDown = dy > 0;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Fires only when scrolling has settled (state 0, idle), the last item is fully
                // visible and the last move was downward; the cast holds because GridLayoutManager
                // extends LinearLayoutManager.
                if (newState == 0 && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1 && CategoryDetailActivity.this.isScrolledDown && CategoryDetailActivity.this.adapter != null) {
                    CategoryDetailActivity.this.lastScrollTime = System.currentTimeMillis();
                    CategoryDetailActivity.this.adapter.onLoading();
                    if (CategoryDetailActivity.this.adapter.isHasMore()) {
                        if (!CategoryDetailActivity.this.isLoadingMore) {
                            // Set before the request starts, so repeated idle events at the bottom
                            // do not issue duplicate page requests.
                            CategoryDetailActivity.this.isLoadingMore = true;
                            FlurryStats.flurryCategoryDetail();
                            CategoryDetailActivity.this.updateNewestIllustsInfo(CategoryDetailActivity.this.getCategoryType());
                        }
                        return;
                    }
                    CategoryDetailActivity.this.adapter.disableLoadingMore();
                }
            }
        });
        // Keeps the grid hidden until the first page arrives or the error panel replaces it.
        showLoading();
    }

    private void onPageLoaded(int pageNum, PageGroup group) {
        // Sets the next page to fetch from the page just loaded, e.g. page 1 gives currentPage 2
        // for the first load-more.
        this.currentPage = pageNum + 1;
        this.display_items.addAll(group.items);
        this.allItems.addAll(group.items);
        this.recyclerView.getAdapter().notifyDataSetChanged();
        try {
            showContent();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void showNetworkError() {
        // Visibility values 0 and 8 are View.VISIBLE and View.GONE; exactly one of the three
        // panels is shown at a time.
        this.errorLayout.setVisibility(0);
        this.loadingLayout.setVisibility(8);
        this.recyclerView.setVisibility(8);
    }

    private void showLoading() {
        this.errorLayout.setVisibility(8);
        this.loadingLayout.setVisibility(0);
        this.recyclerView.setVisibility(8);
    }

    private void showContent() {
        this.errorLayout.setVisibility(8);
        this.loadingLayout.setVisibility(8);
        this.recyclerView.setVisibility(0);
    }

    private void loadAdPriorities() {
        // The priority list is fetched only when an access-control context is returned; provider
        // failures are printed and fall through to the default below.
        if (AccessController.getContext() != null) {
            try {
                this.adPriorityList = PriorityProvider.initInstance(this, (EZLockerApplication) getApplication()).getPriorityList(this, "WALLPAPER_LOADMORE_AD");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An absent or empty list is replaced by a single-entry default so later lookups
            // always find one source.
            if (this.adPriorityList == null || this.adPriorityList.size() == 0) {
                this.adPriorityList = new ArrayList();
                this.adPriorityList.add("admob");
            }
        }
    }

    private void initAds() {
        loadAdPriorities();
    }

    public int getCategoryType() {
        return this.categoryType;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Message 1 shows the error panel; message 2 retries the first page.
            case 1:
                showNetworkError();
                break;
            case 2:
                // Skips the reload once the activity is finishing, since the views and repository
                // are being released.
                if (!isFinishing()) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
                    if (connectivityManager == null) {
                        return true;
                    }
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        refreshNewestIllustsInfo(this.categoryType);
                        break;
                    }
                    // With no active connection the error panel returns after 500 ms, leaving the
                    // loading panel briefly visible.
                    this.handler.sendEmptyMessageDelayed(1, 500);
                    return true;
                }
                return true;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_navigate:
                onBackPressed();
                return;
            case R.id.btn_reload:
                // Shows the loading panel first so the user sees progress while message 2 checks
                // connectivity.
                showLoading();
                this.handler.sendEmptyMessage(2);
                return;
            default:
                return;
        }
    }

    public void refreshNewestIllustsInfo(int category) {
        // Starts over from page 1: both lists are emptied and a fresh header is added before the
        // request, so the header stays at position 0.
        this.adheader = new PhotoAdItem();
        this.adheader.progress = 98;
        this.display_items.clear();
        this.allItems.clear();
        this.currentPage = 1;
        this.display_items.add(this.adheader);
        this.dataLoader.getCategoryData(this.currentPage, 20, 0, category, this.refreshCallback);
    }

    public void releaseMoPub() {
        // Destroys each ad view held by an ad item; items without a view are skipped.
        for (int i = 0; i < this.adItems.size(); i++) {
            MoPubView mopubView = ((PhotoAdItem) this.adItems.get(i)).mopubView;
            if (mopubView != null) {
                mopubView.destroy();
            }
        }
    }

    public void setupNewestIllustsInfo(int category) {
        // Adds the header before the request so the first page's items follow it in display_items.
        this.adheader = new PhotoAdItem();
        this.adheader.progress = 98;
        this.display_items.add(this.adheader);
        this.dataLoader.getCategoryData(this.currentPage, 20, 0, category, this.firstPageCallback);
    }

    public void updateNewestIllustsInfo(int category) {
        // Requests the page held in currentPage; loadMoreCallback advances it only on an accepted
        // result.
        this.dataLoader.getCategoryData(this.currentPage, 20, 0, category, this.loadMoreCallback);
    }
}
