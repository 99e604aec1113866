/*
 * Builds the main wallpaper feed: a three-column grid whose first row is a header with a rotating
 * banner of theme sections and three category shortcuts, followed by recommended wallpapers.
 * onCreateView inflates the layout once, then calls initViews and loadMainData. The repository's
 * main-data callback hands the result to showMainData, which appends rows to the items list that
 * both the adapter and spanSizeLookup read. When the user scrolls down to the last fully visible
 * cell, updateRecommendData requests the next page and appends it. The loading, error and grid
 * views are switched so that one of them is visible, and tapping the error view retries the load.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.EZLockerApplication;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.CategoryDetailActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.EventActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.PermissionsListActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.SearchActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.UploadWallpaperActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.LoopViewPage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MainWallpaperFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Inflated only once. Later onCreateView calls return this same view without re-initialising
	 * it, so the list and its adapter keep their state.
	 */
	private View rootView;

	private View permissionGuideView;

	private View networkErrorView;

	private View loadingView;

	private LoopViewPage bannerPager;

	private RecyclerView recyclerView;

	private ImageView uploadButton;

	/**
	 * Recommendation page counter. It starts at 1 and is incremented before each load-more
	 * request, so the first extra request asks for page 2.
	 */
	private int page = 1;

	private int pageSize = 9;

	private MainWallpaperAdapter adapter;

	/**
	 * Set on every scroll event to whether dy was positive. Load-more fires only when the list
	 * stops after a downward scroll.
	 */
	private boolean scrollingDown = false;

	private List<PhotoAdItem> wallpaperItems = new ArrayList<>();

	private List<PhotoAdItem> pendingItems = new ArrayList<>();

	/**
	 * Backing list shared by the adapter and spanSizeLookup. It is created in initViews, so
	 * neither may be used before initViews runs.
	 */
	private ArrayList<PhotoAdItem> items;

	private Map<Integer, PhotoAdItem> itemsByPosition = new HashMap<>();

	private List<PhotoAdItem> recommendList = new ArrayList<>();

	/**
	 * Created lazily in loadMainData, reused when the load is retried, and destroyed in onDestroy.
	 */
	private WallpaperRepository dataManager;

	private PhotoAdItem themeHeaderItem;

	private PhotoAdItem recommendHeaderItem;

	private List<AdView> admobViews = new ArrayList<>();

	/**
	 * Cleared when a recommendation request fails. After that, reaching the end disables the
	 * adapter's loading footer instead of sending another request.
	 */
	private boolean canLoadMore = true;

	private long lastRecommendTime;

	private List<PhotoAdItem> moPubItems = new ArrayList<>();

	private RelativeLayout featureAdLayout;



	/**
	 * Ad source order for the load-more placement. loadAdPriorityList falls back to a single
	 * "admob" entry.
	 */
	private List<String> adPriorities;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Only the first call inflates and starts loading, which prevents a duplicate data request
		// and duplicate header rows.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_main, container,
					false);

			initViews();
			loadMainData();
		}
		return rootView;
	}

	private ArrayList<View> headerViews;

	private ArrayList<View> indicatorViews;

	/**
	 * The grid has three columns, and each item's progress field serves as its row type. Types
	 * 100, 102, 103, 104 and 105 take one span, and everything else takes all three. For example,
	 * three type-100 wallpapers share a row, while the 99 header and the 98 recommend title each
	 * fill a whole row.
	 */
	private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
		@Override
		public int getSpanSize(int position) {
			// Positions past the end of items, such as a footer the adapter may add, count as type
			// 0 and span the full row.
			int type = position < items.size() ? items.get(position).progress
					: 0;

			// wallpaper cells take one column, everything else the full row
			return type == 100
					|| type == 103
					|| type == 105
					|| type == 102
					|| type == 104 ? 1 : 3;
		}

	};

	/**
	 * Receives the main page data. Success builds the page, and any failure (a request error or an
	 * exception while building) ends with the error view shown.
	 */
	private ResultCallback<SearchResult> mainDataCallback = new ResultCallback<SearchResult>() {
		@Override
		public void onFailure(int code, String msg) {
			try {
				// The error view appears after a 500 ms delay. The delayed runnable checks each
				// view for null and swallows exceptions because it runs later than the callback.
				loadingView.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							if (recyclerView != null)
								recyclerView.setVisibility(View.GONE);
							if (loadingView != null)
								loadingView.setVisibility(View.GONE);
							if (networkErrorView != null)
								networkErrorView.setVisibility(View.VISIBLE);
						} catch (Exception e) {

						}
					}

				}, 500);

			} catch (Exception e) {

			}
		}

		@Override
		public void onSuccess(SearchResult result) {

			try {
				// A failure while building the page switches to the error view, which can be
				// tapped to retry.
				showMainData(result);

			} catch (Exception e) {
				loadingView.setVisibility(View.GONE);
				recyclerView.setVisibility(View.GONE);
				networkErrorView.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Keeps the indicator dots in step with the banner. The dot at the selected index gets the
	 * selected drawable and every other dot gets the unselected one. Dot and page indexes line up
	 * because buildHeader adds exactly one dot per page, in the same order.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

		}

		public void onPageSelected(int position) {
			if (indicatorViews != null) {
				for (int i = 0; i < indicatorViews.size(); i++) {
					View v = indicatorViews.get(i);
					if (i == position) {
						v.setBackground(getContext()
								.getResources().getDrawable(
										R.drawable.drawable_indicator_selector));
					} else {
						v.setBackground(getContext()
								.getResources().getDrawable(
										R.drawable.drawable_indicator_unselector));
					}

				}
			}

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * Finds the views, wires click handlers, sets up the three-column grid with spanSizeLookup and
	 * the load-more listener, then shows the loading state. It must run before loadMainData, which
	 * uses loadingView and recyclerView.
	 */
	private void initViews() {
		permissionGuideView = rootView.findViewById(R.id.ll_permission_guide);
		networkErrorView = rootView.findViewById(R.id.layout_network_error);
		loadingView = rootView.findViewById(R.id.v_loading);
		uploadButton = (ImageView) rootView.findViewById(R.id.iv_upload);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
		uploadButton.setOnClickListener(this);
		networkErrorView.setOnClickListener(this);
		permissionGuideView.setOnClickListener(this);

		rootView.findViewById(R.id.iv_search).setOnClickListener(this);

		// The search icon is shown or hidden according to server configuration. Its click handler
		// is attached either way.
		if (ServerConfigHelper.isOpenSearch(getActivity())) {
			rootView.findViewById(R.id.iv_search).setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.iv_search).setVisibility(View.GONE);
		}

		items = new ArrayList<>();
		adapter = new MainWallpaperAdapter(items, getActivity());
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
		layoutManager.setSpanSizeLookup(spanSizeLookup);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// GridLayoutManager extends LinearLayoutManager, so this cast holds for the grid
				// set up above.
				LinearLayoutManager manager = ((LinearLayoutManager) recyclerView
						.getLayoutManager());
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					// A load starts only when scrolling stops with the final item completely
					// visible after a downward scroll. With 10 items, the last fully visible index
					// must be 9. isLoading prevents a second request while one is pending.
					int lastItemIndex = manager.findLastCompletelyVisibleItemPosition();
					if (lastItemIndex == manager.getItemCount() - 1
							&& scrollingDown
							&& adapter != null) {
						if (canLoadMore) {
							if (!adapter.isLoading()) {
								adapter.onLoading();
								FlurryStats.flurryRecommend();
								updateRecommendData();
							}
						} else {
							// Once canLoadMore is false, the footer is turned off and no further
							// pages are requested.
							adapter.disableLoadingMore();
						}
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				scrollingDown = dy > 0;
			}
		});
		loadingView.setVisibility(View.VISIBLE);
		networkErrorView.setVisibility(View.GONE);
		recyclerView.setVisibility(View.GONE);
		featureAdLayout = (RelativeLayout) rootView.findViewById(R.id.feature_ad_layout);
	}

	private int headerIndex = 0;

	/**
	 * Pages through a fixed list of prebuilt views. Each view is its own page key, so
	 * instantiateItem returns the view it adds and isViewFromObject compares by identity.
	 */
	public class HeaderPagerAdapter extends PagerAdapter {

		// 界面列表
		List<View> pages = null;

		public HeaderPagerAdapter(List<View> pages) {
			this.pages = pages;
		}

		@Override
		public int getCount() {
			return pages == null ? 0 : pages.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			// position none: pages are always recreated
			return -2;
		}
	}

	/**
	 * Builds the header row view. It first stores the section ids joined by commas in stat
	 * preferences, so ids 3, 7 and 9 are saved as "3,7,9". It then makes one banner page and one
	 * 6dp indicator dot per section. It assigns bannerPager, headerViews and indicatorViews, which
	 * pageChangeListener and the banner timer read. It also wires the three category tabs to
	 * onClick.
	 */
	private View buildHeader(Context context,
			final List<Section> sections) {
		StringBuffer sb = new StringBuffer("");
		// The loop condition checks sections for null on every pass, so a null list writes an
		// empty string instead of throwing.
		for (int i = 0; sections != null && i < sections.size(); i++) {
			sb.append(sections.get(i).id);
			if (i < sections.size() - 1) {
				sb.append(",");
			}
		}

		// A null sections list gives an empty id string here.
		PreferenceProvider.getStatShared(context).edit().putString("wallpaper_theme_ids", sb.toString()).commit();

		View v = LayoutInflater.from(context).inflate(
				R.layout.item_main_header, null);

		LinearLayout ll_indicator = (LinearLayout) v
				.findViewById(R.id.ll_indicator);
		bannerPager = (LoopViewPage) v.findViewById(R.id.vp);
		View rl_vp = v.findViewById(R.id.rl_vp);

		if (sections != null && sections.size() > 0) {
			rl_vp.setVisibility(View.VISIBLE);
			headerViews = new ArrayList<>();
			indicatorViews = new ArrayList<>();
			for (int i = 0; i < sections.size(); i++) {
				final Section theme = sections.get(i);

				View contentView = LayoutInflater.from(context).inflate(
						R.layout.item_header_viewpage_view, null);

				ImageView iv_bg = (ImageView) contentView
						.findViewById(R.id.iv_bg);

				Glide.with(context).load(theme.bgUrl)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.dontAnimate().placeholder(0).into(iv_bg);

				// The page index is stored as a tag. The click handler reads it back, checks it
				// against sections, and opens the event screen with that Section as a Serializable
				// extra.
				contentView.setTag(i);
				contentView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int index = (Integer) v.getTag();
						if (index >= 0 && index < sections.size()) {
							Intent intent = new Intent(getContext(),
									EventActivity.class);
							intent.putExtra("wallpaper_theme",
									(Serializable) sections.get(index));
							startActivity(intent);
							return;
						}
					}
				});
				headerViews.add(contentView);

				// 添加指示页

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						AppUtils.dpToPx(getContext(), 6), AppUtils.dpToPx(
								getContext(), 6));
				lp.setMargins(AppUtils.dpToPx(getContext(), 4), 0,
						AppUtils.dpToPx(getContext(), 4), 0);
				View indicator = new View(getContext());
				// The first dot starts selected to match the pager's initial page 0.
				if (indicatorViews.size() == 0) {
					indicator.setBackground(getContext().getResources()
							.getDrawable(
									R.drawable.drawable_indicator_selector));
				} else {
					indicator.setBackground(getContext().getResources()
							.getDrawable(
									R.drawable.drawable_indicator_unselector));
				}

				ll_indicator.addView(indicator, lp);
				indicatorViews.add(indicator);

			}

			HeaderPagerAdapter headPagerAdapter = new HeaderPagerAdapter(
					headerViews);
			bannerPager.addOnPageChangeListener(pageChangeListener);
			bannerPager.setAdapter(headPagerAdapter);

			// Indicators and auto-advance are used only with two or more pages. The timed runnable
			// steps to the next page and wraps from the last page back to 0, so with 3 pages it
			// goes 0, 1, 2, 0.
			if (headerViews.size() >= 2) {
				ll_indicator.setVisibility(View.VISIBLE);

				bannerPager.setTimeRunnable(new Runnable() {

					@Override
					public void run() {
						// Nothing is touched once the activity is gone or finishing.
						if (getActivity() == null
								|| getActivity().isFinishing()) {
							return;
						}

						try {
							if (headerViews == null || headerViews.size() == 0
									|| bannerPager == null) {
								return;
							}

							int index = bannerPager.getCurrentItem();

							if (headerViews.size() - 1 == index) {
								bannerPager.setCurrentItem(0);
							} else {
								bannerPager.setCurrentItem(index + 1);
							}
						} catch (Exception e) {

						}
					}
				});

			} else {
				ll_indicator.setVisibility(View.GONE);
			}

		} else {
			rl_vp.setVisibility(View.GONE);
		}

		// These three tabs are dispatched by id in onClick.
		v.findViewById(R.id.rl_vr).setOnClickListener(this);

		v.findViewById(R.id.rl_video).setOnClickListener(this);

		v.findViewById(R.id.rl_general).setOnClickListener(this);

		return v;
	}

	private long lastClickTime = 0;

	/**
	 * Maps a clicked view id to a destination. The error view retries loadMainData and returns
	 * without starting an activity. The three category tabs open the category detail screen with a
	 * title and a type_from_main code (105, 103 or 104); all three codes are single-span types in
	 * spanSizeLookup. An unmatched id leaves intent null, so nothing starts.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {

		case R.id.iv_search:
			intent = new Intent(getActivity(), SearchActivity.class);
			break;

		case R.id.iv_upload:
			intent = new Intent(getActivity(), UploadWallpaperActivity.class);
			break;
		case R.id.layout_network_error:
			loadMainData();
			return;
		case R.id.ll_permission_guide:
			intent = new Intent(getActivity(), PermissionsListActivity.class);
			break;
		case R.id.rl_general:
			intent = new Intent(getActivity(), CategoryDetailActivity.class).putExtra(
					"category_name", getActivity().getString(R.string.hd_wallpaper))
					.putExtra("type_from_main", 105);
			break;
		case R.id.rl_video:
			intent = new Intent(getActivity(), CategoryDetailActivity.class).putExtra(
					"category_name", getActivity().getString(R.string.video_wallpaper))
					.putExtra("type_from_main", 103);
			break;
		case R.id.rl_vr:
			intent = new Intent(getActivity(), CategoryDetailActivity.class).putExtra(
					"category_name", getActivity().getString(R.string.threed_wallpaper))
					.putExtra("type_from_main", 104);
			break;
		}

		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The ad priority list is read once the fragment's view exists.
		initAdConfig();
	}

	private void initAdConfig() {
		loadAdPriorityList();
	}

	@Override
	public void onDestroy() {
		// dataManager is null if loadMainData never ran.
		if (dataManager != null) {
			dataManager.destroy();
		}

		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		updatePermissionGuide();
	}

	/**
	 * Shows the permission guide if any of the camera, phone-state or external-storage permissions
	 * is not granted, or if the overlay or notification check fails. It runs on every resume, so
	 * the guide hides after the user grants everything and returns.
	 */
	private void updatePermissionGuide() {
		boolean showAlert = ContextCompat.checkSelfPermission(
				getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(
						getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(
						getContext(),
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				|| !PermissionUtils
						.allowAlertWindowPermission(getContext())
				|| !PermissionUtils.isEnabledNotification(getContext());

		permissionGuideView.setVisibility(showAlert ? View.VISIBLE : View.GONE);
	}

	/**
	 * Resets to the loading state before requesting. A retry from the error view reuses the
	 * existing repository.
	 */
	private void loadMainData() {
		loadingView.setVisibility(View.VISIBLE);
		networkErrorView.setVisibility(View.GONE);
		recyclerView.setVisibility(View.GONE);

		if (dataManager == null) {
			dataManager = new WallpaperRepository(getContext());
		}

		dataManager.getMainData(mainDataCallback);
	}

	/**
	 * Appends a type-99 header row holding the built header view. If there are secondary items, it
	 * also appends a type-98 title row and the items themselves. For example, six secondary items
	 * give items of 99, 98 and then six wallpapers at positions 2 to 7. Rows are appended, never
	 * replaced.
	 */
	private void showMainData(SearchResult mainPageData) {
		themeHeaderItem = new PhotoAdItem();
		themeHeaderItem.progress = 99;
		themeHeaderItem.view = buildHeader(getContext(), mainPageData.primaryItems);

		items.add(themeHeaderItem);

		if (mainPageData.secondaryItems != null
				&& mainPageData.secondaryItems.size() > 0) {
			recommendHeaderItem = new PhotoAdItem();
			recommendHeaderItem.progress = 98;
			items.add(recommendHeaderItem);
			recommendList.addAll(mainPageData.secondaryItems);

			items.addAll(mainPageData.secondaryItems);
			adapter.notifyDataSetChanged();
		}

		loadingView.setVisibility(View.GONE);
		networkErrorView.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);

	}

	/**
	 * Reads the "WALLPAPER_LOADMORE_AD" priority list. Any exception is printed and skipped, and a
	 * null or empty result becomes just "admob".
	 */
	private void loadAdPriorityList() {
		try {
			adPriorities = PriorityProvider.initInstance(getActivity().getApplicationContext(), (EZLockerApplication) getActivity().getApplication()).
					getPriorityList(getActivity().getApplicationContext(), "WALLPAPER_LOADMORE_AD");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (adPriorities == null || adPriorities.size() == 0) {
			adPriorities = new ArrayList<>();
			adPriorities.add("admob");
		}
	}

	/**
	 * Destroys each non-null AdView in admobViews. The list itself is not cleared.
	 */
	public void releaseAdmobBanner() {
		for (int i = 0; i < admobViews.size(); i++) {
			AdView adView = admobViews.get(i);
			if (adView != null) {
				adView.destroy();
			}
		}
	}

	/**
	 * Destroys the MoPubView of each item in moPubItems wherever one is set.
	 */
	public void releaseMoPub() {
		for (int i = 0; i < moPubItems.size(); i++) {
			PhotoAdItem wallpaperItem = moPubItems.get(i);
			MoPubView moPubView = wallpaperItem.mopubView;
			if (moPubView != null) {
				moPubView.destroy();
			}
		}
	}

	/**
	 * The page number is incremented before the request, so successive calls ask for pages 2, 3
	 * and so on, even after a failure. On success the results are appended and the footer's
	 * loading state ends. On failure canLoadMore is cleared, so the next end-of-list scroll
	 * disables loading more.
	 */
	public void updateRecommendData() {
		lastRecommendTime = System.currentTimeMillis();

		page++;

		dataManager.getMainRecommendWallpaper(page, pageSize, new ResultCallback<List<PhotoAdItem>>() {
			@Override
			public void onFailure(int code, String msg) {
				canLoadMore = false;

				adapter.onLoadComplete();
			}

			@Override
			public void onSuccess(List<PhotoAdItem> result) {

				items.addAll(result);

				adapter.onLoadComplete();

				adapter.notifyDataSetChanged();

			}
		});
	}
}
