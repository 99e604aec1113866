/*
 * Shows a grid of VR wallpapers read from locally stored data under "wallpaper_vr_pics" and
 * inserts one native ad into it once loaded. The column count comes from a server preference
 * (default 2), and the adapter, layout manager and decoration all share it. onCreateView builds
 * the list and grid and reads the ad priority list. onViewCreated starts ad loading only when
 * there are more than two wallpapers. Each load failure advances adIndex to the next priority
 * entry until the list runs out, and a loaded ad is kept in nativeAd and destroyed in onDestroy.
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

public class VrWallpaperFragment extends Fragment {

	private RecyclerView recyclerView;

	private MixedWallpaperAdapter adapter;

	/**
	 * Shared by the adapter, the span lookup and ad insertion. It is never null after
	 * onCreateView.
	 */
	private List<PhotoAdItem> wallpapers;

	private View rootView;

	private GridLayoutManager layoutManager;

	private GridAdDecoration itemDecoration;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// A missing map or a missing key leaves the list null, and it is replaced by an empty list
		// below.
		Map<String, List<PhotoAdItem>> allWallpapers = new WallpaperRepository(getActivity()).getAllWallpaperFromShared(getActivity());
		if (allWallpapers != null) {
			wallpapers = allWallpapers.get("wallpaper_vr_pics");
		}

		if (wallpapers == null) wallpapers = new ArrayList<>();

		rootView = inflater.inflate(R.layout.fragment_wallpaper360,
				container, false);

		recyclerView = (RecyclerView) rootView
				.findViewById(R.id.base_wallpaper_gridview);

		// displayType is both the number of grid columns and the mode passed to the adapter and
		// decoration.
		int displayType = PreferenceProvider.getServerShared(getActivity()).getInt("wallpaper_display_type", 2);

		adapter = new MixedWallpaperAdapter(getActivity(), wallpapers, displayType);

		layoutManager = new GridLayoutManager(getActivity(), displayType);

		// Only the two-column layout gets a span lookup, which makes the type-101 ad item fill a
		// whole row. With the ad at index 2, wallpapers 0 and 1 form the first row and the ad
		// takes the second.
		if (displayType == 2) {
			layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// the native ad item spans both columns
					if (wallpapers.get(position).progress == 101) {
						return 2;
					} else {
						return 1;
					}
				}
			});
		}

		// Adds 8dp spacing. The decoration is told the ad's index when the ad is inserted.
		itemDecoration = new GridAdDecoration(AppUtils.dpToPx(getActivity(), 8), displayType);

		recyclerView.addItemDecoration(itemDecoration);

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);

		loadAdPriorityList();

		return rootView;
	}

	/**
	 * Holds the loaded ad so that onDestroy can release it.
	 */
	UnifiedNativeAd nativeAd;

	private List<String> adPriorities;

	/**
	 * Index into adPriorities of the source currently being tried.
	 */
	private int adIndex = 0;

	/**
	 * Reads the "SPLASH_AD" priority list. Any exception is printed and skipped, and a null or
	 * empty result becomes just "admob".
	 */
	private void loadAdPriorityList() {
		try {
			adPriorities = PriorityProvider.initInstance(getActivity(), (EZLockerApplication) getActivity().getApplication()).
					getPriorityList(getActivity(), "SPLASH_AD");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (adPriorities == null || adPriorities.size() == 0) {
			adPriorities = new ArrayList<>();
			adPriorities.add("admob");
		}
	}

	/**
	 * Stops once index passes the end of the list, which ends the retry chain. "admob" and any
	 * unrecognised value both load the native ad. "none" sends no request, so no failure callback
	 * follows and the chain stops there.
	 */
	private void loadAdAt(int index) {
		try {
			if (index >= adPriorities.size()) {
				return;
			}
		} catch (Exception e) {
			return;
		}

		String priority = "admob";

		try {
			priority = adPriorities.get(index);
		} catch (Exception e) {
		}

		try {
			if ("admob".equalsIgnoreCase(priority)) {
				loadNativeAd();
			} else if ("none".equalsIgnoreCase(priority)) {
				// no ad
			} else {
				loadNativeAd();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Restarts from the first priority entry.
	 */
	private void startAdLoading() {
		adIndex = 0;

		loadAdAt(adIndex);
	}

	/**
	 * Builds the native ad loader with an ad unit id taken from server config, using a default
	 * when none is configured. A loaded ad becomes a list item, and a failure moves on to the next
	 * priority.
	 */
	private void loadNativeAd() {


		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		String pid = ServerConfigHelper.getAdmobAdId(getActivity(), "SCREENLOCK_SHOW_SELECT", "ca-app-pub-0000000000000000/0000000000");

		// Create an ad loader object.
		AdLoader.Builder builder = new AdLoader.Builder(getActivity(), pid);
		AdLoader adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			// OnUnifiedNativeAdLoadedListener implementation.
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
				try {
					// Ignores the ad if the activity is gone or finishing.
					if (nativeAd == null || getActivity() == null || getActivity().isFinishing()) {
						return;
					}


					// Show the ad.
					VrWallpaperFragment.this.nativeAd = nativeAd;

					PhotoAdItem wallpaperItem = new PhotoAdItem();
					wallpaperItem.nativeAd = nativeAd;

					wallpaperItem.progress = 101;


					int type = PreferenceProvider.getServerShared(getActivity())
							.getInt("wallpaper_display_type", 2);

					// With two columns the ad goes in at index 2 so it starts the second row;
					// otherwise it goes in at index 1. The more-than-two check in onViewCreated
					// ensures both indexes exist.
					if (type == 2)
					{
						wallpapers.add(2, wallpaperItem);
						itemDecoration.setAdPosition(2);
					} else
					{
						wallpapers.add(1, wallpaperItem);
						itemDecoration.setAdPosition(1);
					}



					adapter.notifyDataSetChanged();

				} catch (Exception e) {
				}
			}
		}).withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// try the next ad source in the priority list
				if (getActivity() != null && !getActivity().isFinishing()) {
					adIndex += 1;

					loadAdAt(adIndex);
				}
			}

			@Override
			public void onAdOpened() {
				// Code to be executed when the ad is displayed.
				super.onAdOpened();
			}
		}).build();

		// Start loading the ad now.
		adLoader.loadAd(AdRequestFactory.getAdRequestBuilder().build());
	}

	@Override
	public void onViewCreated(View view,
			Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Ads load only when there are more than two wallpapers, which also guarantees the
		// insertion index is valid.
		if (wallpapers != null && wallpapers.size() > 2) {
			startAdLoading();
		}
	}

	/**
	 * Refreshes every cell whose path equals url. If several items match, each one is redrawn.
	 */
	public void updatePhotoLike(String url) {
		if (adapter != null) {
			for (int i = 0; i < wallpapers.size(); i++) {
				PhotoAdItem wallpaperItem = wallpapers.get(i);
				if (wallpaperItem != null
						&& wallpaperItem.getPath() != null
						&& wallpaperItem.getPath().equals(url)) {
					adapter.notifyItemChanged(i);
				}
			}
		}
	}


}
