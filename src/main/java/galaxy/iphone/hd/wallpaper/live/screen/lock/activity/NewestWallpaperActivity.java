/*
 * Shows a two-column grid of wallpapers for one theme, fetched page by page from
 * WallpaperRepository and appended to the shared wallpapers list that the adapter draws. After the
 * first successful response the list ends with one footer entry, marked by progress 97, which
 * spans both columns and carries the paging state: visible false means no further pages, and
 * failed true blocks loadMore until a successful response clears it. Scrolling to the last entry
 * calls loadMore, which checks the footer and calls loadWallpapers. Its callback inserts results
 * before the footer and advances page. initViews must run before loadWallpapers, since it creates
 * the repository and adapter.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.SpacingItemDecoration;
import unnamed.CategoryItemAdapter;
import unnamed.PhotoAdItem;
import unnamed.ResultCallback;
import unnamed.WallpaperRepository;
import unnamed.FlurryStats;
import unnamed.AppUtils;

public class NewestWallpaperActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private RecyclerView recyclerView;
    private View networkErrorView;
    private CategoryItemAdapter adapter;
    private View loadingView;
    private ArrayList<PhotoAdItem> wallpapers = new ArrayList<>();
    private WallpaperRepository dataLoader;
    /**
     * Next page to request, starting at 1; it grows only after a successful response, so a failed
     * request is retried with the same page.
     */
    private int page = 1;
    /**
     * Read from the "theme_id" extra in onCreate, 0 when absent, and sent with every page request.
     */
    private int themeId;

    private CategoryItemAdapter.CategoryClickListener adapterListener = new CategoryItemAdapter.CategoryClickListener() {};

    /**
     * Gives the footer entry (progress 97) both columns of the two-span grid and each wallpaper
     * one column, so wallpapers sit in pairs and the footer fills its own row.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // -1 is RecyclerView's NO_POSITION; a single span is returned instead of indexing the
            // list with it.
            if (position == -1) return 1;
            PhotoAdItem item = wallpapers.get(position);
            if (item.progress == 97) {
                return 2;
            } else {
                return 1;
            }
        }
    };

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        backButton = (ImageView) findViewById(R.id.iv_back);
        loadingView = findViewById(R.id.v_loading);
        networkErrorView = findViewById(R.id.layout_network_error);
        backButton.setOnClickListener(this);
        networkErrorView.setOnClickListener(this);
        loadingView.setOnClickListener(this);
        adapter = new CategoryItemAdapter(wallpapers, this, adapterListener);
        // Two spans; the span lookup above decides which entries take both.
        MGridLayoutManager layoutManager= new MGridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(AppUtils.dpToPx(this, 8)));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        // Created here, before onCreate's first loadWallpapers call needs it.
        if (dataLoader == null) {
            dataLoader = new WallpaperRepository(this);
        }
    }

    /**
     * Loads the next page once the last entry, the footer, scrolls into view.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Any exception from the adapter or layout manager is swallowed, and that scroll event
            // then loads nothing.
            try {
                int total = adapter.getItemCount();
                if (NewestWallpaperActivity.this.recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    // Distance from the end: with 21 entries (20 wallpapers plus the footer) and
                    // last visible index 20, 21 - 20 = 1, so loadMore runs; with index 19 it is 2
                    // and nothing happens.
                    int position = total - ((GridLayoutManager) NewestWallpaperActivity.this.recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    if (position > 0 && position <= 1) {
                        loadMore();
                    }
                }
            } catch (Exception ignore) {
            }
        }
    };

    private void loadWallpapers() {
        // Asks for 20 items of the current page; 20 is also the full-page test in onSuccess.
        dataLoader.getThemePageData(page, 20, themeId, new ResultCallback<List<PhotoAdItem>>() {

            @Override
            public void onFailure(int code, String msg) {
                try {
                    // On failure the grid and spinner are hidden and the tappable error view
                    // shown; page is left unchanged.
                    recyclerView.setVisibility(View.GONE);
                    networkErrorView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onSuccess(List<PhotoAdItem> object) {
                // First successful response: add the footer entry that stays last and holds the
                // paging flags.
                if (wallpapers.size() == 0) {
                    PhotoAdItem item = new PhotoAdItem();
                    item.failed = false;
                    item.progress = 97;
                    wallpapers.add(item);
                }
                // A page shorter than 20, including an empty one, means no more data; hiding the
                // footer stops loadMore. For example, 13 results set visible to false.
                if (object.size() < 20) {
                    wallpapers.get(wallpapers.size() - 1).visible = false;
                }
                // Clearing failed lets loadMore fire again the next time the end is reached.
                wallpapers.get(wallpapers.size() - 1).failed = false;
                // Inserting at index size-1 keeps the footer last: with 21 entries and 20 new
                // ones, they take indices 20 to 39 and the footer moves to 40.
                wallpapers.addAll(wallpapers.size() - 1, object);
                try {
                    recyclerView.setVisibility(View.VISIBLE);
                    networkErrorView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } catch (Exception ignore) {
                }
                page++;
                return;
            }
        });
    }

    private void loadMore() {
        // Needs at least the footer; before the first response the list is empty and nothing
        // loads.
        if(wallpapers != null && wallpapers.size() > 0) {
            if (wallpapers.get(wallpapers.size() - 1).progress == 97
                    && wallpapers.get(wallpapers.size() - 1).visible && !wallpapers.get(wallpapers.size() - 1).failed) {
                // Setting failed first blocks later scroll events from starting a second request
                // until onSuccess clears it; the footer row is then redrawn.
                wallpapers.get(wallpapers.size() - 1).failed = true;
                adapter.notifyItemChanged(wallpapers.size() - 1);
                loadWallpapers();
                // Records a stats event for each page load started by scrolling.
                FlurryStats.flurryCategory();
            }
        }
    }

    /**
     * GridLayoutManager whose layout pass prints and swallows any exception instead of letting it
     * propagate.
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

    @Override
    public void onClick(View view) {
        // Back leaves the screen, and tapping the error view shows the spinner and retries the
        // same page. The loading view is registered too but matches neither branch, so its clicks
        // do nothing.
        int id = view.getId();
        if (id != R.id.iv_back) {
            if (id == R.id.layout_network_error) {
                recyclerView.setVisibility(View.GONE);
                networkErrorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadWallpapers();
            }
        } else {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newest_wallpaper);
        themeId = getIntent().getIntExtra("theme_id", 0);
        initViews();
        loadWallpapers();
    }

    @Override
    protected void onDestroy() {
        if (dataLoader != null) {
            // Releases the repository when the screen is destroyed.
            dataLoader.destroy();
        }
        super.onDestroy();
    }
}
