package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flurry.android.FlurryAgent;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.CategoryItemAdapter;
import unnamed.PhotoAdItem;
import unnamed.ResultCallback;
import unnamed.Section;
import unnamed.SpacingItemDecoration;
import unnamed.WallpaperRepository;

/**
 * A wallpaper theme (event): a header with the theme's picture, title and introduction on its
 * colour gradient, then the theme's wallpapers in a two-column grid, 20 per page. The theme comes
 * in the "wallpaper_theme" extra; without one, theme 0 is shown.
 */
public class EventActivity extends BaseActivity implements View.OnClickListener {
    private static final int PAGE_SIZE = 20;

    private Section theme;
    private RecyclerView recyclerView;
    private View loadingView;
    private View networkErrorView;
    private CategoryItemAdapter adapter;
    private ArrayList<PhotoAdItem> wallpapers = new ArrayList<>();
    private WallpaperRepository dataLoader;
    private int page = 1;

    private CategoryItemAdapter.CategoryClickListener adapterListener = new CategoryItemAdapter.CategoryClickListener() {};

    /**
     * The footer (progress 97) spans both columns.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            if (position < 0 || position >= wallpapers.size()) return 1;
            return wallpapers.get(position).progress == 97 ? 2 : 1;
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            super.onScrolled(rv, dx, dy);
            GridLayoutManager layoutManager = (GridLayoutManager) rv.getLayoutManager();
            if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                loadMore();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        theme = (Section) getIntent().getSerializableExtra("wallpaper_theme");
        if (theme == null) {
            theme = new Section();
        }
        String from = getIntent().getStringExtra("from");
        Map<String, String> params = new HashMap<String, String>();
        params.put("from", TextUtils.isEmpty(from) ? "app" : from);
        params.put("theme_id", String.valueOf(theme.id));
        FlurryAgent.logEvent("EventActivity", params);

        findViewById(R.id.iv_back).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        loadingView = findViewById(R.id.v_loading);
        networkErrorView = findViewById(R.id.layout_network_error);
        networkErrorView.setOnClickListener(this);
        showTheme();

        adapter = new CategoryItemAdapter(wallpapers, this, adapterListener);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(AppUtils.dpToPx(this, 8)));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);

        dataLoader = new WallpaperRepository(this);
        loadWallpapers();
    }

    /**
     * The header background runs from the theme's start colour to its end colour; colours that
     * do not parse leave the layout's own background.
     */
    private void showTheme() {
        ((TextView) findViewById(R.id.tv_title)).setText(theme.title);
        TextView introText = (TextView) findViewById(R.id.tv_theme_intro);
        if (TextUtils.isEmpty(theme.intro)) {
            introText.setVisibility(View.GONE);
        } else {
            introText.setText(theme.intro);
        }
        ImageView themeImage = (ImageView) findViewById(R.id.iv_theme_bg);
        if (!TextUtils.isEmpty(theme.bgUrl)) {
            Glide.with(this).load(theme.bgUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate().placeholder(0).into(themeImage);
        } else {
            themeImage.setVisibility(View.GONE);
        }
        ImageView iconImage = (ImageView) findViewById(R.id.iv_theme_icon);
        if (!TextUtils.isEmpty(theme.iconUrl)) {
            Glide.with(this).load(theme.iconUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate().placeholder(0).into(iconImage);
        } else {
            iconImage.setVisibility(View.GONE);
        }
        try {
            if (!TextUtils.isEmpty(theme.bgColorStart) && !TextUtils.isEmpty(theme.bgColorEnd)) {
                GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{Color.parseColor(theme.bgColorStart.trim()), Color.parseColor(theme.bgColorEnd.trim())});
                findViewById(R.id.rl_theme_header).setBackgroundDrawable(gradient);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void loadWallpapers() {
        dataLoader.getThemePageData(page, PAGE_SIZE, theme.id, new ResultCallback<List<PhotoAdItem>>() {
            @Override
            public void onSuccess(List<PhotoAdItem> list) {
                if (isFinishing()) {
                    return;
                }
                // The footer comes with the first page and always stays last.
                if (wallpapers.size() == 0) {
                    PhotoAdItem footer = new PhotoAdItem();
                    footer.progress = 97;
                    wallpapers.add(footer);
                }
                PhotoAdItem footer = wallpapers.get(wallpapers.size() - 1);
                for (PhotoAdItem item : list) {
                    // Only the types the grid can draw are kept.
                    if (item.progress == 100 || item.progress == 102 || item.progress == 103 || item.progress == 104) {
                        wallpapers.add(wallpapers.size() - 1, item);
                    }
                }
                // A short page is the last one.
                if (list.size() < PAGE_SIZE) {
                    footer.visible = false;
                }
                footer.failed = false;
                page++;
                recyclerView.setVisibility(View.VISIBLE);
                networkErrorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (isFinishing()) {
                    return;
                }
                if (wallpapers.size() <= 1) {
                    recyclerView.setVisibility(View.GONE);
                    networkErrorView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                } else {
                    // Frees the footer so the page is asked for again on the next scroll.
                    wallpapers.get(wallpapers.size() - 1).failed = false;
                }
            }
        });
    }

    private void loadMore() {
        if (wallpapers.size() > 0) {
            PhotoAdItem footer = wallpapers.get(wallpapers.size() - 1);
            // failed marks a request in flight.
            if (footer.progress == 97 && footer.visible && !footer.failed) {
                footer.failed = true;
                loadWallpapers();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.layout_network_error:
                recyclerView.setVisibility(View.GONE);
                networkErrorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadWallpapers();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (dataLoader != null) {
            dataLoader.destroy();
        }
        super.onDestroy();
    }
}
