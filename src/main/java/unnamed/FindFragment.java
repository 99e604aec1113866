/*
 * Shows a vertical feed of user-submitted wallpapers, fetched page by page, with native ads
 * inserted near where the user has scrolled. onCreateView builds the list and fetches the first
 * page if items is empty, and onViewCreated then reads the ordered list of ad network keys. When
 * the user has scrolled down to the last row and the list settles, the scroll listener advances
 * page, starts the ad chain for it and fetches the next wallpapers. The ad chain walks adKeys from
 * index 0, moving to the next key whenever a load fails.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import galaxy.iphone.hd.wallpaper.live.screen.lock.EZLockerApplication;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * find wallpapers
 */
public class FindFragment extends Fragment{

	private WallpaperRepository wallpaperLoader;
   private RecyclerView recyclerView;
   private FindFeedAdapter adapter;
   /**
    * Belongs to the fragment rather than its view, so it survives view recreation; wallpapers and
    * ads share this one list.
    */
   private List<PhotoAdItem> items = new ArrayList<>();
   private int page = 1;
   private int pageSize = 8;
   private boolean adLoaded = false;
	/**
	 * Set to false after any failed wallpaper request; from then on reaching the end only calls
	 * disableLoadingMore.
	 */
	private boolean canLoadMore = true;
	/**
	 * Updated each time scrolling stops and used as the anchor for placing ads.
	 */
	private int lastVisiblePos = 0;
	private int adIndex = 0;
	private View rootView;
	private List<String> adKeys;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_find, container, false);
		initViews();
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		startAdLoading();
	}

	private void initViews() {
		wallpaperLoader = new WallpaperRepository(getActivity());
		recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_find_list);
      // The adapter is given this same items list, so adding to items and notifying is how new
      // rows appear.
      adapter = new FindFeedAdapter(getActivity(), items);
      recyclerView.setAdapter(adapter);
      recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		// Skips the request when items already holds rows from an earlier view of this fragment.
		if (items.isEmpty()) {
			loadWallpapers(page, pageSize);
		}
      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
					int totalItemCount = layoutManager.getItemCount();
					lastVisiblePos = layoutManager.findLastVisibleItemPosition();

					// Loading more needs the list idle, the last row fully visible, the last
					// scroll downward (what adLoaded records) and an adapter. Example: with 8 rows
					// at positions 0 to 7, settling with row 7 fully shown after a downward scroll
					// moves page from 1 to 2.
					if (lastCompletelyVisibleItemPosition == (totalItemCount - 1) && adLoaded && adapter != null) {
						if (canLoadMore) {
							// onLoading marks the adapter before the request, and both wallpaper
							// callbacks call onLoadComplete, so a second request is not started
							// while one is pending.
							if (!adapter.isLoading()) {
								adapter.onLoading();
								page++;
								loadAdsPage(page);
								loadWallpapers(page, pageSize);
								FlurryAgent.logEvent("FindFragment_LoadMore");
							}
						} else {
							adapter.disableLoadingMore();
						}
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Any non-positive delta, including 0, counts as not scrolling down.
				if (dy > 0) {
					adLoaded = true;
				} else {
					adLoaded = false;
				}
			}
		});
   }

	/**
	 * Each new page restarts the ad chain at the first key.
	 */
	private void loadAdsPage(int page) {
		adIndex = 0;
		tryAdNetwork(page, adIndex);
	}

	/**
	 * Both callbacks return early once the activity is gone or finishing, so no view is touched
	 * after that.
	 */
	private void loadWallpapers(final int page, int pageSize) {
      wallpaperLoader.getUserPassedWallpaper(page, pageSize, new ResultCallback<List<PhotoAdItem>>() {
			@Override
			public void onFailure(int errorCode, String message) {
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}

				canLoadMore = false;
				adapter.onLoadComplete();
			}

			@Override
			public void onSuccess(List<PhotoAdItem> wallpaperItems) {
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}

				// Drops wallpapers with no thumbnail path; walking from the end keeps the indices
				// still to be checked valid while removing.
				for(int i = wallpaperItems.size() - 1; i >= 0; i--) {
					if(TextUtils.isEmpty(wallpaperItems.get(i).getThumbPath())) {
						wallpaperItems.remove(i);
					}
				}

					items.addAll(wallpaperItems);
					recyclerView.getRecycledViewPool().clear();
					adapter.notifyDataSetChanged();
					adapter.onLoadComplete();
            }
      });
   }

    /**
     * Reads the ad network order for the FIND_AD slot; if the lookup throws or yields null or an
     * empty list, the order falls back to a single admob key, so adKeys is non-null afterwards.
     */
    private void loadAdKeys() {
		try {
			PriorityProvider priorityProvider = PriorityProvider.initInstance(getActivity().getApplicationContext(), (EZLockerApplication) getActivity().getApplication());
			adKeys = priorityProvider.getPriorityList(getActivity().getApplicationContext(), "FIND_AD");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (adKeys == null || adKeys.size() == 0) {
			adKeys = new ArrayList<String>();
			adKeys.add("admob");
		}
	}

	private void startAdLoading() {
		loadAdKeys();
	}

	/**
	 * Ends the chain once adIdx passes the last key. Only an admob key starts a request; any other
	 * key stops the chain, because nothing else moves on to the next index.
	 */
	private void tryAdNetwork(int page, int adIdx) {
		try {
			if (adIdx >= adKeys.size()) {
				return;
			}

			String key = "admob";
			try {
				key = adKeys.get(adIdx);
			} catch (Exception e) {
			}

			if ("admob".equalsIgnoreCase(key)) {
				loadAdMobAd(page, adIdx);
			}
		} catch (Exception e) {
			return;
		}
	}

	private void loadAdMobAd(final int page, final int adIndex) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		// The ad unit id comes from server config for FIND_AD, with the given default when none is
		// configured.
		String adId = ServerConfigHelper.getAdmobAdId(getActivity(), "FIND_AD", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdLoader.Builder builder = new AdLoader.Builder(getActivity(), adId);
		builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
				if (unifiedNativeAd == null) {
					return;
				}

				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}

				try {
					PhotoAdItem wallpaperItem = new PhotoAdItem();
					wallpaperItem.progress = 101;
					wallpaperItem.nativeAd = unifiedNativeAd;

					// place the ad just after the last visible item when possible
					int pos = lastVisiblePos;
					// Example: lastVisiblePos 5 with 10 items inserts at 7; with 6 items it
					// inserts at 6; with 5 items it appends.
					if (pos + 2 <= items.size()) {
						pos = pos + 2;
						items.add(pos, wallpaperItem);
					} else if (pos + 1 <= items.size()) {
						pos = pos + 1;
						items.add(pos, wallpaperItem);
					} else items.add(wallpaperItem);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}
		});

		AdListener adListener = new AdListener() {

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// A failed load tries the next key for the same page; this adIndex is the
				// parameter, which shadows the field.
				tryAdNetwork(page, adIndex+1);
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}
		};

		AdLoader adLoader = builder.withAdListener(adListener).build();
		adLoader.loadAd(AdRequestFactory.getAdRequestBuilder().build());
	}
}
