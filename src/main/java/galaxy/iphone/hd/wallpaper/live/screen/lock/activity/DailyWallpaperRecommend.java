/*
 * Shows a two-column grid of wallpapers from the repository's "Hot" or "New" category, chosen by
 * the launching intent, and loads pages of 20 as the user scrolls. The list ends in one footer
 * item marked by progress 97 that spans both columns. Its visible flag says whether more pages
 * remain, and its failed flag is set when a load-more starts and cleared by the next successful
 * page. loadWallpapers inserts each page before the footer, onScrolled calls loadMoreIfNeeded at
 * the end, and a failed request swaps the grid for a tappable error view that retries.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.CategoryItemAdapter;
import unnamed.ErrorCallback;
import unnamed.FlurryStats;
import unnamed.PageGroup;
import unnamed.PhotoAdItem;
import unnamed.SpacingItemDecoration;
import unnamed.WallpaperRepository;

/**
 * daily wallpaper
 */

public class DailyWallpaperRecommend extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ImageView backButton;
    private ArrayList<PhotoAdItem> wallpapers = new ArrayList<>();
    /**
     * Number of pages already appended; the next request asks for currentPage + 1.
     */
    private int currentPage = 0;

    private WallpaperRepository wallpaperRepository;
    private CategoryItemAdapter wallpaperAdapter;
    private TextView pageNameText;
    private String category;
    private View loadingView;
    private View networkErrorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_wallpaper_recommend);
        String fromSource = getIntent().getStringExtra("from");
        // Only "new_notification" selects New; any other or missing source selects Hot, and the
        // title is only changed for New.
        category = "new_notification".equals(fromSource) ? "New" : "Hot";
        initViews();
        loadWallpapers();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        pageNameText = (TextView) findViewById(R.id.tv_page_name);
        if ("New".equalsIgnoreCase(category)) {
            pageNameText.setText(getString(R.string.newest_wallpaper));
        }
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        backButton = (ImageView) findViewById(R.id.iv_back);
        loadingView = findViewById(R.id.v_loading);
        networkErrorView = findViewById(R.id.layout_network_error);

        backButton.setOnClickListener(this);
        networkErrorView.setOnClickListener(this);
        loadingView.setOnClickListener(this);

        wallpaperAdapter = new CategoryItemAdapter(wallpapers, this, adapterListener);

        GridLayoutManager mgr = new GridLayoutManager(this, 2);
        mgr.setSpanSizeLookup(spanSizeLookup);

        recyclerView.setLayoutManager(mgr);
        recyclerView.addItemDecoration(new SpacingItemDecoration(AppUtils.dpToPx(DailyWallpaperRecommend.this, 8)));
        recyclerView.setAdapter(wallpaperAdapter);
        recyclerView.addOnScrollListener(scrollListener);

        if (wallpaperRepository == null) {
            wallpaperRepository = new WallpaperRepository(DailyWallpaperRecommend.this);
        }
    }

    private CategoryItemAdapter.CategoryClickListener adapterListener = new CategoryItemAdapter.CategoryClickListener() {
    };

    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // The footer item, marked by progress 97, fills both columns; each wallpaper takes
            // one.
            if (wallpapers.get(position).progress == 97) {
                return 2;
            } else {
                return 1;
            }
        }
    };

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            try {
                int mItemCount = wallpaperAdapter.getItemCount();
                if (DailyWallpaperRecommend.this.recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    int lastVisibleItem = ((GridLayoutManager) DailyWallpaperRecommend.this.recyclerView.getLayoutManager())
                            .findLastVisibleItemPosition();
                    // Fires only when the last visible position is the final item, the footer.
                    // Example: 21 items with position 20 visible gives 21 - 20 = 1.
                    if (mItemCount - lastVisibleItem > 0 && mItemCount - lastVisibleItem <= 1) {
                        loadMoreIfNeeded();
                    }
                }
            } catch (Exception ignored) {
            }
        }
    };

    private void loadWallpapers() {
        // Pages start at 1, so the first call asks for page 1 of 20 items.
        final int page = currentPage + 1;
        wallpaperRepository.getHotNewCategoryData(category, page, 20, new ErrorCallback<PageGroup>() {
            @Override
            public void onFailure(PageGroup emptyObj, int httpCode, String errorMessage) {
                try {
                    // The whole grid is replaced by the error view; a retry asks for the same page
                    // because currentPage was not advanced.
                    recyclerView.setVisibility(View.GONE);
                    networkErrorView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess(PageGroup pageGroup) {
                List<PhotoAdItem> newItems = pageGroup.items;
                // A page is appended only while fewer pages are loaded than the server reports;
                // otherwise the views are just refreshed.
                if (newItems != null && currentPage < pageGroup.pageCount) {
                    currentPage++;
                    // The first page creates the footer, and every page is inserted before it.
                    if (wallpapers.size() == 0) {
                        PhotoAdItem progressItem = new PhotoAdItem();
                        progressItem.failed = false;
                        progressItem.progress = 97;
                        wallpapers.add(progressItem);
                    }
                    // A short page is the last, so the footer is hidden and loadMoreIfNeeded
                    // stops; 13 items hide it, exactly 20 keep it.
                    if (newItems.size() < 20) {
                        wallpapers.get(wallpapers.size() - 1).visible = false;
                    }
                    // Clears the flag set by loadMoreIfNeeded so the next scroll to the end can
                    // load again.
                    wallpapers.get(wallpapers.size() - 1).failed = false;
                    wallpapers.addAll(wallpapers.size() - 1, newItems);
                }
                try {
                    recyclerView.setVisibility(View.VISIBLE);
                    networkErrorView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    wallpaperAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        });
    }

    private void loadMoreIfNeeded() {
        // Starts a load only when the footer exists, more pages remain and no load is pending.
        if (wallpapers != null
                && wallpapers.size() > 0
                && wallpapers.get(wallpapers.size() - 1).progress == 97
                && wallpapers.get(wallpapers.size() - 1).visible
                && !wallpapers.get(wallpapers.size() - 1).failed) {
            // Setting failed first stops repeated scroll events from firing duplicate requests;
            // notifyItemChanged redraws the footer.
            wallpapers.get(wallpapers.size() - 1).failed = true;
            wallpaperAdapter.notifyItemChanged(wallpapers.size() - 1);
            loadWallpapers();
            FlurryStats.flurryCategory();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns to Main2Activity.
        finish();
        startActivity(new Intent(DailyWallpaperRecommend.this, Main2Activity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.layout_network_error:
                // Shows the loading view while the failed page is requested again.
                recyclerView.setVisibility(View.GONE);
                networkErrorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadWallpapers();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the repository before the activity is torn down.
        if (wallpaperRepository != null) {
            wallpaperRepository.destroy();
        }
        super.onDestroy();
    }
}
