package galaxy.iphone.hd.wallpaper.live.screen.lock.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.CategoryItemAdapter;
import unnamed.ErrorCallback;
import unnamed.FlurryStats;
import unnamed.ItemInfo2;
import unnamed.PageGroup;
import unnamed.PhotoAdItem;
import unnamed.SpacingItemDecoration;
import unnamed.WallpaperRepository;

/**
 * One tab of the category page: the wallpapers of one category in a two-column grid, 16 per page,
 * with a row of type filters (all, pictures, videos, 360) for the types the category lists in its
 * description. The next page is asked for when the footer comes into view.
 */
public class CategoryChildFragment extends Fragment implements View.OnClickListener {
    private static final int PAGE_SIZE = 16;

    private ItemInfo2 category;
    private View rootView;
    private RecyclerView recyclerView;
    private View loadingView;
    private View networkErrorView;
    private TextView allTab;
    private TextView ordinaryTab;
    private TextView videoTab;
    private TextView vrTab;

    private ArrayList<PhotoAdItem> wallpapers = new ArrayList<>();
    private CategoryItemAdapter adapter;
    private WallpaperRepository dataLoader;
    /**
     * 0 for every type, otherwise 100, 102 or 103; sent to the server as the type filter.
     */
    private int currentType = 0;
    private int page = 1;

    private CategoryItemAdapter.CategoryClickListener adapterListener = new CategoryItemAdapter.CategoryClickListener() {};

    /**
     * The category travels in the arguments, so a fragment rebuilt by the system keeps it.
     */
    public static CategoryChildFragment getInstance(ItemInfo2 category) {
        CategoryChildFragment fragment = new CategoryChildFragment();
        Bundle args = new Bundle();
        args.putSerializable("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    public ItemInfo2 getCategory() {
        if (category == null && getArguments() != null) {
            category = (ItemInfo2) getArguments().getSerializable("category");
        }
        return category;
    }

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
            // The footer is the last item, so reaching it asks for the next page.
            if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                loadMore();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across tab switches, so returning to the tab does not load again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_category_child, container, false);
            initViews();
            showLoading();
            loadWallpapers();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
        loadingView = rootView.findViewById(R.id.v_loading);
        networkErrorView = rootView.findViewById(R.id.layout_network_error);
        networkErrorView.setOnClickListener(this);

        allTab = (TextView) rootView.findViewById(R.id.tv_all);
        ordinaryTab = (TextView) rootView.findViewById(R.id.tv_ordinary);
        videoTab = (TextView) rootView.findViewById(R.id.tv_video);
        vrTab = (TextView) rootView.findViewById(R.id.tv_vr);
        allTab.setOnClickListener(this);
        ordinaryTab.setOnClickListener(this);
        videoTab.setOnClickListener(this);
        vrTab.setOnClickListener(this);

        // A type filter is offered only for the types the category lists, e.g. "100,103".
        String types = getCategory() != null ? getCategory().description : null;
        ordinaryTab.setVisibility(hasType(types, "100") ? View.VISIBLE : View.GONE);
        videoTab.setVisibility(hasType(types, "103") ? View.VISIBLE : View.GONE);
        vrTab.setVisibility(hasType(types, "102") ? View.VISIBLE : View.GONE);
        updateTabState();

        adapter = new CategoryItemAdapter(wallpapers, getContext(), adapterListener);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(AppUtils.dpToPx(getContext(), 8)));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);

        dataLoader = new WallpaperRepository(getContext());
    }

    private boolean hasType(String types, String type) {
        if (TextUtils.isEmpty(types)) {
            return false;
        }
        for (String t : types.split(",")) {
            if (type.equals(t.trim())) {
                return true;
            }
        }
        return false;
    }

    private void updateTabState() {
        allTab.setBackgroundResource(currentType == 0 ? R.drawable.drawable_category_child_selected : R.drawable.drawable_category_child_unselected);
        ordinaryTab.setBackgroundResource(currentType == 100 ? R.drawable.drawable_category_child_selected : R.drawable.drawable_category_child_unselected);
        videoTab.setBackgroundResource(currentType == 103 ? R.drawable.drawable_category_child_selected : R.drawable.drawable_category_child_unselected);
        vrTab.setBackgroundResource(currentType == 102 ? R.drawable.drawable_category_child_selected : R.drawable.drawable_category_child_unselected);
    }

    private void showLoading() {
        recyclerView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Asks for page "page" of the current type. A reply for another type or for a page already
     * shown (the user switched filters meanwhile) is dropped, using the type and page number the
     * reply carries.
     */
    private void loadWallpapers() {
        if (getCategory() == null) {
            return;
        }
        dataLoader.getCategoryData(page, PAGE_SIZE, getCategory().width, currentType, new ErrorCallback<PageGroup>() {
            @Override
            public void onSuccess(PageGroup data) {
                if (!isAdded() || data == null || data.count != currentType || data.pageCount != page) {
                    return;
                }
                // The footer is added with the first page and always stays last.
                if (wallpapers.size() == 0) {
                    PhotoAdItem footer = new PhotoAdItem();
                    footer.progress = 97;
                    footer.failed = false;
                    wallpapers.add(footer);
                }
                PhotoAdItem footer = wallpapers.get(wallpapers.size() - 1);
                List<PhotoAdItem> items = new ArrayList<>();
                for (PhotoAdItem item : data.items) {
                    // Only the types the grid can draw are kept.
                    if (item.progress == 100 || item.progress == 102 || item.progress == 103 || item.progress == 104) {
                        items.add(item);
                    }
                }
                // A short page is the last one: the footer stops asking for more.
                if (data.items.size() < PAGE_SIZE) {
                    footer.visible = false;
                }
                footer.failed = false;
                wallpapers.addAll(wallpapers.size() - 1, items);
                page++;
                recyclerView.setVisibility(View.VISIBLE);
                networkErrorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(PageGroup data, int errorCode, String errMsg) {
                if (!isAdded() || (data != null && data.count != currentType)) {
                    return;
                }
                if (wallpapers.size() <= 1) {
                    recyclerView.setVisibility(View.GONE);
                    networkErrorView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                } else {
                    // With wallpapers on screen the footer is only freed, so scrolling to it again
                    // retries the page.
                    wallpapers.get(wallpapers.size() - 1).failed = false;
                }
            }
        });
    }

    private void loadMore() {
        if (wallpapers.size() > 0) {
            PhotoAdItem footer = wallpapers.get(wallpapers.size() - 1);
            // failed marks a request in flight, so repeated scroll events ask only once.
            if (footer.progress == 97 && footer.visible && !footer.failed) {
                footer.failed = true;
                loadWallpapers();
                FlurryStats.flurryLoadMore(getCategory().width, currentType);
            }
        }
    }

    private void selectType(int type) {
        if (type == currentType) {
            return;
        }
        currentType = type;
        updateTabState();
        wallpapers.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        showLoading();
        loadWallpapers();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_network_error:
                showLoading();
                loadWallpapers();
                break;
            case R.id.tv_all:
                selectType(0);
                break;
            case R.id.tv_ordinary:
                selectType(100);
                break;
            case R.id.tv_video:
                selectType(103);
                break;
            case R.id.tv_vr:
                selectType(102);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (dataLoader != null) {
            dataLoader.destroy();
        }
        super.onDestroy();
    }
}
