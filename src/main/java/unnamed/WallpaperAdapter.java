/*
 * Binds a mixed list of PhotoAdItem entries into a RecyclerView, using each item's progress value
 * as its view type: wallpapers (100, 102, 103, 104), an ad slot (101), a loading footer (97) and a
 * spacer (96). onCreateViewHolder inflates one layout per type, and WallpaperViewHolder looks up
 * only the views in that layout, so the bind code touches only fields set for the item's type.
 * Wallpaper rows load a thumbnail with Glide, set a badge, and open a preview activity on tap. Ad
 * rows show a single ad source and hide the other containers. The footer switches between a
 * loading view and a tap text.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.ThridimenPreviewActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.WallpaperPerviewActivity;

import java.util.ArrayList;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder> {
    private Context context;
    private ArrayList<PhotoAdItem> items;
    private OnWallpaperClickListener listener;

    public interface OnWallpaperClickListener {
    }

    public WallpaperAdapter(ArrayList<PhotoAdItem> items, Context context, OnWallpaperClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions yield -1 instead of throwing. -1 matches none of the types
        // handled in onCreateViewHolder.
        if (position < 0 || position >= items.size())
            return -1;
        return items.get(position).progress;
    }

    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WallpaperViewHolder viewHolder = null;
        // All four wallpaper types share one layout and differ only in the badge set during
        // binding.
        if (viewType == 100
                || viewType == 103
                || viewType == 104
                || viewType == 102) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_new, parent, false);
            viewHolder = new WallpaperViewHolder(view, viewType);
        } else if (viewType == 97) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footview_loading, parent, false);
            viewHolder = new WallpaperViewHolder(view, viewType);
        } else if (viewType == 101) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pull_down_refresh_ad, parent, false);
            viewHolder = new WallpaperViewHolder(view, viewType);
        } else if (viewType == 96) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_space, parent, false);
            viewHolder = new WallpaperViewHolder(view, viewType);
        }
        // Null for any type not listed above.
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final WallpaperViewHolder holder, int position) {
        final PhotoAdItem item = items.get(position);
        // Every wallpaper type loads its thumbnail the same way. Only the badge differs: 100 hides
        // it, 102 shows flag_360, 103 shows video, and 104 shows t3d_icon.
        if (item.progress == 100) {
            Glide.with(this.context).load(item.getThumbPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(0)
                    .into(holder.recommendImage);
            holder.flagImage.setVisibility(View.GONE);
        } else if (item.progress == 102) {
            Glide.with(this.context).load(item.getThumbPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(0)
                    .into(holder.recommendImage);
            holder.flagImage.setVisibility(View.VISIBLE);
            holder.flagImage.setImageResource(R.drawable.flag_360);
        } else if (item.progress == 103) {
            Glide.with(this.context).load(item.getThumbPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(0)
                    .into(holder.recommendImage);
            holder.flagImage.setVisibility(View.VISIBLE);
            holder.flagImage.setImageResource(R.drawable.video);
        } else if (item.progress == 104) {
            Glide.with(this.context).load(item.getThumbPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(0)
                    .into(holder.recommendImage);
            holder.flagImage.setVisibility(View.VISIBLE);
            holder.flagImage.setImageResource(R.drawable.t3d_icon);
        }
        // The click listener goes on the thumbnail image, not on the whole row.
        if (item.progress == 103
                || item.progress == 102
                || item.progress == 104
                || item.progress == 100) {
            holder.recommendImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The position is read again at click time, because binding-time positions
                        // go stale when items are inserted later, such as an ad at index 2.
                        // RecyclerView.NO_POSITION (-1) fails the range check, so a tap on a row
                        // being removed does nothing.
                        int position = holder.getAdapterPosition();
                        if (position >= 0 && position < items.size()) {
                            PhotoAdItem item = items.get(position);
                            Intent intent = new Intent();
                            // 104 items open the 3D preview
                            if (item.progress == 104) {
                                intent.setClass(context, ThridimenPreviewActivity.class);
                            } else {
                                intent.setClass(context, WallpaperPerviewActivity.class);
                            }
                            intent.putExtra("wallpaper_info", item);
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }

        // Ad sources are tried in this order: native first, then adView, then mopubView. Only
        // the first one present is bound.
        if (101 == item.progress) {
            if (item.nativeAd != null) {
                bindNativeAd(holder, item);
            } else if (item.adView != null) {
                bindInneractiveAd(holder, item);
            } else if (item.mopubView != null) {
                bindMoPubBanner(item, holder);
            }
        }

        // When visible is true, the footer shows the loading view and hides the tap text. When it
        // is false, the footer shows the tap text instead.
        if (item.progress == 97) {
            if (item.visible) {
                holder.textClick.setVisibility(View.GONE);
                holder.loadingView.setVisibility(View.VISIBLE);
            } else {
                holder.textClick.setVisibility(View.VISIBLE);
                holder.loadingView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds view references for a single view type. Fields belonging to other types stay null,
     * which is why the ad bind methods null-check each container.
     */
    class WallpaperViewHolder extends RecyclerView.ViewHolder {
        private TextView textClick;
        private View loadingView;
        private ImageView recommendImage;
        private ImageView flagImage;
        private int viewType;

        FrameLayout admobContainer;
        RelativeLayout mopubContainer;
        RelativeLayout admobBannerContainer;
        LinearLayout nativeAdContainer;
        LinearLayout inneractiveContainer;

        public WallpaperViewHolder(View itemView, int viewType) {
            super(itemView);

            this.viewType = viewType;
            if (viewType == 100
                    || viewType == 103
                    || viewType == 104
                    || viewType == 102) {
                recommendImage = (ImageView) itemView.findViewById(R.id.iv_recommend);
                flagImage = (ImageView) itemView.findViewById(R.id.iv_flag);
            } else if (viewType == 97) {
                textClick = (TextView) itemView.findViewById(R.id.tv_click);
                loadingView = itemView.findViewById(R.id.ll_loading);
            } else if (viewType == 101) {
                // Ad rows look up all five ad containers. Each bind method shows one of them and
                // hides the rest.
                admobContainer = (FrameLayout)itemView.findViewById(R.id.layout_admob);
                mopubContainer = (RelativeLayout) itemView.findViewById(R.id.layout_mopub);
                admobBannerContainer = (RelativeLayout) itemView.findViewById(R.id.layout_admob_banner);
                nativeAdContainer = (LinearLayout) itemView.findViewById(R.id.nativeAdContainer);
                inneractiveContainer = (LinearLayout) itemView.findViewById(R.id.inneractive_ad_layout);
            }
        }
    }

    /**
     * Inflates a fresh UnifiedNativeAdView on every bind, fills it through AdUtils, and makes it
     * the only child of admobContainer. It then hides the banner, MoPub, native and Inneractive
     * containers. The context must be an Activity for the cast to succeed. The method returns
     * without changes if the activity is finishing or the row has no admob container.
     */
    private void bindNativeAd(WallpaperViewHolder holder, PhotoAdItem item) {
        if (((Activity) context).isFinishing() || holder.admobContainer == null) {
            return;
        }

        UnifiedNativeAdView adView = (UnifiedNativeAdView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.admob_pull_down_refresh_native_ad, null);
        AdUtils.populateUnifiedNativeAdView(item.nativeAd, adView);

        // Clearing the container first stops repeated binds of the same row from stacking several
        // ad views.
        holder.admobContainer.removeAllViews();
        holder.admobContainer.addView(adView);

        if (holder.admobContainer != null) {
            holder.admobContainer.setVisibility(View.VISIBLE);
        }
        if (holder.mopubContainer != null) {
            holder.mopubContainer.setVisibility(View.GONE);
        }
        if (holder.admobBannerContainer != null) {
            holder.admobBannerContainer.setVisibility(View.GONE);
        }
        if (holder.nativeAdContainer != null) {
            holder.nativeAdContainer.setVisibility(View.GONE);
        }
        // item.adView is hidden as well, because bindInneractiveAd places it in
        // admobBannerContainer, which may be showing it from an earlier bind.
        if (item.adView != null) {
            item.adView.setVisibility(View.GONE);
        }
        if (holder.inneractiveContainer != null) {
            holder.inneractiveContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Moves the item's MoPub banner into mopubContainer, centered, full width and wrapping its
     * height, then hides every other ad container.
     */
    private void bindMoPubBanner(PhotoAdItem item, WallpaperViewHolder holder) {
        if (item.mopubView != null) {
            RelativeLayout container = holder.mopubContainer;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            try {
                // A View can have only one parent, and addView throws if it already has one, so
                // the banner is detached first. removeAllViews clears every child of the old
                // parent, not just the banner.
                if (item.mopubView.getParent() != null) {
                    ((ViewGroup) item.mopubView.getParent()).removeAllViews();
                }
            } catch (Exception e) {

            }

            container.removeAllViews();
            // Index 0 places the banner first among the container's children. The container was
            // just emptied, so the banner is its only child.
            container.addView(item.mopubView, 0, layoutParams);
            container.setVisibility(View.VISIBLE);
            if (holder.nativeAdContainer != null) holder.nativeAdContainer.setVisibility(View.GONE);
            if (holder.admobContainer != null) holder.admobContainer.setVisibility(View.GONE);
            if (item.adView != null) item.adView.setVisibility(View.GONE);
            if (holder.admobBannerContainer != null) holder.admobBannerContainer.setVisibility(View.GONE);
            if (holder.inneractiveContainer != null) holder.inneractiveContainer.setVisibility(View.GONE);
        }
    }

    private void bindInneractiveAd(WallpaperViewHolder holder, PhotoAdItem item) {
        // Shows adView inside admobBannerContainer and hides every other ad container.
        if (item.adView != null) item.adView.setVisibility(View.VISIBLE);
        if (holder.admobBannerContainer != null) {
            holder.admobBannerContainer.setVisibility(View.VISIBLE);
            holder.admobBannerContainer.removeAllViews();
        }
        if (holder.admobContainer != null) holder.admobContainer.setVisibility(View.GONE);
        if (holder.mopubContainer != null) holder.mopubContainer.setVisibility(View.GONE);
        if (holder.nativeAdContainer != null) holder.nativeAdContainer.setVisibility(View.GONE);
        if (holder.inneractiveContainer != null) holder.inneractiveContainer.setVisibility(View.GONE);
        // The banner is anchored to the bottom of admobBannerContainer and centered horizontally,
        // wrapping its own size.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The view is detached from any earlier parent so that addView does not throw. This line
        // needs item.adView to be non-null, which onBindViewHolder checks before calling this
        // method.
        if (item.adView.getParent() != null) {
            ((ViewGroup)item.adView.getParent()).removeView(item.adView);
        }
        // This line needs the ad row layout to contain layout_admob_banner, because the null check
        // above does not guard it.
        holder.admobBannerContainer.addView(item.adView, layoutParams);
    }

}
