/*
 * Shows a RecyclerView feed of PhotoAdItem entries plus one footer row, using each item's progress
 * field as its view type. Type 98 is a fixed title, 100 and 102 to 105 are wallpaper thumbnails,
 * 101 is an ad cell and 97 is the footer. The ad cell shows whichever ad object the item carries,
 * checked as banner, then native, then MoPub, and hides the other ad containers. The last footer
 * holder created for type 97 is kept, so onLoading and disableLoadingMore can change its spinner
 * and text. hasMore keeps the no-more text across rebinds.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.mopub.mobileads.MoPubView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.ThridimenPreviewActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.WallpaperPerviewActivity;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class WallpaperAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set only when a type 97 footer is created, so onLoading and disableLoadingMore need that
     * footer to exist first.
     */
    private FooterViewHolder footerHolder;
    private Context context;
    private List<PhotoAdItem> wallpapers;

    /**
     * Starts true and is cleared only by disableLoadingMore. onBindViewHolder reads it to restore
     * the no-more text whenever the footer is rebound.
     */
    private boolean hasMore = true;

    public WallpaperAdapter2(Context context, List<PhotoAdItem> wallpapers) {
        this.context = context;
        this.wallpapers = wallpapers;
    }

    /**
     * Replaces the content of layout_admob with a freshly inflated native ad view filled from the
     * item's nativeAd. It then hides the banner, MoPub and other ad containers, so only this ad
     * shows in a reused cell. Any banner the item still holds is hidden, destroyed and cleared.
     * Nothing happens if the cell lacks layout_admob.
     */
    private void bindNativeAd(PhotoAdItem mediaItem, AdViewHolder holder) {
        View container = holder.container;
        FrameLayout mAdLayout = (FrameLayout) container.findViewById(R.id.layout_admob);
        if (mAdLayout != null) {
            UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.admob_screenlock_native_ad, null);
            AdUtils.populateUnifiedNativeAdView(mediaItem.nativeAd, adView);
            // Clearing first keeps a rebound cell from stacking one native view on top of another.
            mAdLayout.removeAllViews();
            mAdLayout.addView(adView);
            mAdLayout.setVisibility(View.VISIBLE);
            if (mediaItem.adView != null) {
                mediaItem.adView.setVisibility(View.GONE);
                mediaItem.adView.destroy();
                mediaItem.adView = null;
            }

            View adBannerLayout = container.findViewById(R.id.layout_admob_banner);
            adBannerLayout.setVisibility(View.GONE);
            View nativeLayout = container.findViewById(R.id.nativeAdContainer);
            nativeLayout.setVisibility(View.GONE);
            View inneractiveLayout = container.findViewById(R.id.inneractive_ad_layout);
            inneractiveLayout.setVisibility(View.GONE);

            View mopubLayout = container.findViewById(R.id.layout_mopub);
            mopubLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the item's MoPubView into layout_mopub, full width and centred, and hides the other ad
     * containers. An item without a MoPubView leaves the cell untouched.
     */
    private void bindMopubAd(PhotoAdItem mediaItem, AdViewHolder holder) {
        MoPubView mopubView = mediaItem.mopubView;
        if (mopubView != null) {
            View container = holder.container;
            RelativeLayout mMopubLayout = (RelativeLayout) container.findViewById(R.id.layout_mopub);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            try {
                // A view can have only one parent, so the ad is detached from wherever an earlier
                // bind put it. This clears every child of that old parent, and any error is only
                // logged.
                if (mopubView.getParent() != null) {
                    ((ViewGroup) mopubView.getParent()).removeAllViews();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Walks backwards so that removing a child does not shift the indexes still to be
            // checked; this clears a MoPubView left by a previous item.
            for (int i = mMopubLayout.getChildCount() - 1; i >= 0; i--) {
                if (mMopubLayout.getChildAt(i) instanceof MoPubView) {
                    mMopubLayout.removeViewAt(i);
                }
            }
            // Index 0 places the ad beneath the layout's other children in drawing order.
            mMopubLayout.addView(mopubView, 0, params);
            mMopubLayout.setVisibility(View.VISIBLE);

            View nativeLayout = container.findViewById(R.id.nativeAdContainer);
            nativeLayout.setVisibility(View.GONE);
            View admobNativeLayout = container.findViewById(R.id.layout_admob);
            admobNativeLayout.setVisibility(View.GONE);
            View admobLayout = container.findViewById(R.id.layout_admob_banner);
            admobLayout.setVisibility(View.GONE);
            View inneractiveLayout = container.findViewById(R.id.inneractive_ad_layout);
            inneractiveLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Also rewrites the current footer at once, and later rebinds reapply the same text through
     * hasMore.
     */
    public void disableLoadingMore() {
        hasMore = false;
        footerHolder.progressBar.setVisibility(View.GONE);
        footerHolder.tipText.setText(context.getString(R.string.footer_tip_no_more));
    }

    /**
     * The number of items, not counting the footer row.
     */
    public int getActualCount() {
        if (wallpapers != null) {
            return wallpapers.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        if (wallpapers != null) {
            // One extra row holds the footer. For example, 5 items give 6 rows with the footer at
            // position 5, and an empty list gives 1 row holding only the footer.
            return wallpapers.size() + 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the items, and every position of an empty list, belong to the footer.
        if (!wallpapers.isEmpty()
                && position < getActualCount()) {
            return wallpapers.get(position).progress;
        }
        // 97 is the footer view type
        return 97;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer position is clamped to the last item so that get() stays in range; the footer
        // branch does not use the item fetched there.
        int realPos = position >= wallpapers.size() ? wallpapers.size() - 1 : position;
        // an empty list only shows the footer, which needs no item
        PhotoAdItem wallpaper = wallpapers.isEmpty() ? null : wallpapers.get(realPos);
        // wallpaper is non-null in the item branches, because an empty list only ever creates
        // footer holders.
        if (holder instanceof WallpaperViewHolder) {
            WallpaperViewHolder viewHolder = (WallpaperViewHolder) holder;
            // Types 102 to 105 show the 360, video, 3D or HD badge. Any other type hides it, so
            // the reused cell drops an old badge.
            if (wallpaper.progress == 102) {
                viewHolder.flagImage.setImageResource(R.drawable.flag_360);
                viewHolder.flagImage.setVisibility(View.VISIBLE);
            } else if (wallpaper.progress == 103) {
                viewHolder.flagImage.setImageResource(R.drawable.video);
                viewHolder.flagImage.setVisibility(View.VISIBLE);
            } else if (wallpaper.progress == 104) {
                viewHolder.flagImage.setImageResource(R.drawable.t3d_icon);
                viewHolder.flagImage.setVisibility(View.VISIBLE);
            } else if (wallpaper.progress == 105) {
                viewHolder.flagImage.setImageResource(R.drawable.flag_hd);
                viewHolder.flagImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.flagImage.setVisibility(View.GONE);
            }

            Glide.with(context)
                    .load(wallpaper.getThumbPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(0)
                    .into(viewHolder.recommendImage);
            // The item is stored on the row view and read back in the click handler, so a tap
            // opens whatever item the row was last bound to. A keyed tag must use a resource id as
            // its key.
            holder.itemView.setTag(R.xml.device_admin, wallpaper);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoAdItem currentItem = (PhotoAdItem) view.getTag(R.xml.device_admin);
                    Intent intent = new Intent();
                    // Type 104 opens the 3D preview and other types open the standard preview. The
                    // item travels in the intent, so it must be Parcelable or Serializable.
                    if (currentItem.progress == 104) {
                        intent.setClass(context, ThridimenPreviewActivity.class);
                    } else {
                        intent.setClass(context, WallpaperPerviewActivity.class);
                    }

                    intent.putExtra("wallpaper_info", currentItem);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
            // Each bind resets the footer to text without a spinner. The text switches to no-more
            // only when hasMore is false; otherwise it keeps whatever onLoading or the layout last
            // set.
            viewHolder.tipText.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setVisibility(View.GONE);
            if (!isHasMore()) {
                viewHolder.tipText.setText(context.getString(R.string.footer_tip_no_more));
            }

            viewHolder.tipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else if (holder instanceof AdViewHolder) {
            // Checks banner first, then native, then MoPub, so an item carrying more than one ad
            // shows only the first. An item with none leaves the cell's previous content in place.
            if (wallpaper.adView != null) {
                View container = ((AdViewHolder) holder).container;
                RelativeLayout mAdContainerLayout = (RelativeLayout) container.findViewById(R.id.layout_admob_banner);
                mAdContainerLayout.setVisibility(View.VISIBLE);
                // Emptied before adding so a reused cell holds only this item's banner. The banner
                // is then detached from any old parent, because a view can have only one.
                mAdContainerLayout.removeAllViews();
                container.findViewById(R.id.layout_admob).setVisibility(View.GONE);
                container.findViewById(R.id.nativeAdContainer).setVisibility(View.GONE);
                container.findViewById(R.id.layout_mopub).setVisibility(View.GONE);
                container.findViewById(R.id.inneractive_ad_layout).setVisibility(View.GONE);
                if (wallpaper.adView.getParent() != null) {
                    ((ViewGroup) wallpaper.adView.getParent()).removeView(wallpaper.adView);
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                mAdContainerLayout.addView(wallpaper.adView, params);
            } else if (wallpaper.nativeAd != null) {
                bindNativeAd(wallpaper, (AdViewHolder) holder);
            } else if (wallpaper.mopubView != null) {
                bindMopubAd(wallpaper, (AdViewHolder) holder);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // An empty list always produces the footer, which matches the single row getItemCount
        // reports in that case.
        switch (wallpapers.isEmpty() ? 97 : viewType) {
            case 98: {
                View view = inflater.inflate(R.layout.item_category_detail_title, parent, false);
                return new CategoryTitleViewHolder(view);
            }
            case 100:
            case 102:
            case 103:
            case 104:
            case 105: {
                View view = inflater.inflate(R.layout.item_category_detail_newest, parent, false);
                return new WallpaperViewHolder(view);
            }
            case 97: {
                View view = inflater.inflate(R.layout.footer_swipe_up_for_more, parent, false);
                footerHolder = new FooterViewHolder(view);
                return footerHolder;
            }
            case 101: {
                View view = inflater.inflate(R.layout.wallpaper_ad_layout, parent, false);
                return new AdViewHolder(view);
            }
            // Unknown types also get a footer layout but are not stored in footerHolder, so
            // onLoading and disableLoadingMore never reach them.
            default:
                View view = inflater.inflate(R.layout.footer_swipe_up_for_more, parent, false);
                return new FooterViewHolder(view);
        }
    }

    /**
     * Shows the spinner and loading text on the stored footer; the next bind of that footer hides
     * the spinner again.
     */
    public void onLoading() {
        footerHolder.progressBar.setVisibility(View.VISIBLE);
        footerHolder.tipText.setText(context.getString(R.string.footer_tip_loading));
    }

    class AdViewHolder extends RecyclerView.ViewHolder {
        private View container;

        public AdViewHolder(View view) {
            super(view);
            container = view;
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private TextView tipText;

        /**
         * The spinner starts hidden until onLoading shows it.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_loading_bar);
            progressBar.setVisibility(View.GONE);
            tipText = (TextView) itemView.findViewById(R.id.tv_footer_tip);
        }
    }

    class WallpaperViewHolder extends RecyclerView.ViewHolder {

        public ImageView recommendImage;

        public ImageView flagImage;

        public WallpaperViewHolder(View view) {
            super(view);
            recommendImage = (ImageView) itemView.findViewById(R.id.iv_recommend);
            flagImage = (ImageView) itemView.findViewById(R.id.iv_flag);
        }

    }

    class CategoryTitleViewHolder extends RecyclerView.ViewHolder {

        private ImageView decorImage;

        private TextView titleText;

        /**
         * The star and title are set once here. onBindViewHolder has no branch for this holder, so
         * every title row shows the same fixed text.
         */
        public CategoryTitleViewHolder(View itemView) {
            super(itemView);
            decorImage = (ImageView) itemView.findViewById(R.id.iv_decor);
            decorImage.setImageResource(R.drawable.rate_star_on);
            titleText = (TextView) itemView.findViewById(R.id.tv_title_detail);
            titleText.setText(context.getString(R.string.category_detail_newest));
        }
    }
}
