/*
 * Feeds a RecyclerView grid from a list of PhotoAdItem objects plus one extra footer row, using
 * each item's progress value as its view type. onCreateViewHolder inflates one layout per type,
 * and ItemHolder looks up only the views that type uses. onBindViewHolder then does one of three
 * things: it loads a thumbnail with Glide, it moves a prebuilt item view or ad view into the row,
 * or it fills in the footer text. Image rows get a click listener that opens a preview activity
 * for the tapped item. The footer holder is kept in a field so the caller can drive onLoading,
 * onLoadComplete and disableLoadingMore, which need the footer row to have been created first.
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

import java.util.ArrayList;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MainWallpaperAdapter extends RecyclerView.Adapter<MainWallpaperAdapter.ItemHolder> {

    private Context context;
    /**
     * Shared with the caller, not copied. getItemCount adds one row, so positions 0 to size-1 map
     * to items and position size is the footer.
     */
    private ArrayList<PhotoAdItem> items;

    /**
     * Set only when the footer layout (type 97) is inflated. The loading methods below write
     * straight into its views without a rebind.
     */
    private ItemHolder footerHolder;
    /**
     * Picks the footer text at bind time: true shows the loading tip, false the no-more tip.
     * onLoading sets it and disableLoadingMore clears it.
     */
    private boolean loading;
    /**
     * Reported by isLoading. onLoading sets it and onLoadComplete clears it, while
     * disableLoadingMore leaves it as it is.
     */
    private boolean loadingMore = false;

    public MainWallpaperAdapter(ArrayList<PhotoAdItem> items, Context context) {
        this.context = context;
        this.items = items;
    }

    /**
     * Number of real items, excluding the footer row.
     */
    public int getActualCount() {
        return items.size();
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer. With an empty list the count is 1 and position 0 is the
        // footer.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions inside the list use the item's progress field as the view type. For example,
        // with 10 items, positions 0 to 9 return their items' progress and position 10 returns 97.
        if (position < getActualCount()) {
            try {
                return items.get(position).progress;
            } catch (Exception e) {
                // Any exception while reading the item falls back to type 106.
                return 106;
            }

        } else {
            return 97;
        }
    }
    public boolean isLoading() {
        return loadingMore;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // The type is recomputed from the position, so it matches the type this holder was created
        // for.
        int adpaterType = getItemViewType(position);


        // The footer position has no item of its own; it borrows the last one, if any.
        PhotoAdItem cloudWallpagerItem = items.isEmpty() ? null
                : items.get(position < items.size() ? position : items.size() - 1);
        // Type 99 rows host a view the item already carries. A view can have only one parent, so
        // its old parent is emptied with removeAllViews before the view is added to this row's
        // container.
        if (adpaterType == 99) {
            try {
                if (holder.container instanceof ViewGroup && cloudWallpagerItem.view!= null) {
                    ViewGroup parent = (ViewGroup) cloudWallpagerItem.view.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }

                    ((ViewGroup) holder.container).addView(cloudWallpagerItem.view);
                }
            } catch (Exception e) {

            }
        } else if (adpaterType == 100 || adpaterType == 105 ) {
            // Types 100 and 105 share the thumbnail layout with no flag icon. Glide caches the
            // image on disk and skips the appearance animation.
            Glide.with(context)
                    .load(cloudWallpagerItem.getThumbPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(0)
                    .into(holder.thumbView);
            // Hidden for these two types. The three branches below show it with a different
            // drawable each.
            holder.flagView.setVisibility(View.GONE);
        } else if (adpaterType == 102) {
            Glide.with(context)
                    .load(cloudWallpagerItem.getThumbPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(0)
                    .into(holder.thumbView);
            // Same thumbnail load as above; the flag shows the flag_360 drawable.
            holder.flagView.setVisibility(View.VISIBLE);
            holder.flagView.setImageResource(R.drawable.flag_360);
        } else if (adpaterType == 103) {
            Glide.with(context)
                    .load(cloudWallpagerItem.getThumbPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(0)
                    .into(holder.thumbView);
            // Same thumbnail load; the flag shows the video drawable.
            holder.flagView.setVisibility(View.VISIBLE);
            holder.flagView.setImageResource(R.drawable.video);
        } else if (adpaterType == 104) {
            Glide.with(context)
                    .load(cloudWallpagerItem.getThumbPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(0)
                    .into(holder.thumbView);
            // Same thumbnail load; the flag shows the t3d_icon drawable.
            holder.flagView.setVisibility(View.VISIBLE);
            holder.flagView.setImageResource(R.drawable.t3d_icon);
        } else if (adpaterType == 97) {
            // Footer row: the progress bar is shown on every bind, and the text follows the
            // loading flag. For example, after disableLoadingMore has set loading to false, a
            // rebound footer shows the no-more tip.
            holder.footerTip.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.footerTip.setText(loading ? context.getString(R.string.footer_tip_loading) :
                    context.getString(R.string.footer_tip_no_more));
        }else if(adpaterType==101){
            //更新admob 数据
            if(cloudWallpagerItem.adView!=null) {
                // A banner adView takes priority over a native ad, which takes priority over a
                // MoPub view; only the first non-null one is shown. The banner is detached from
                // any previous parent, centered in layout_admob_banner at full width, and the
                // other ad slots are hidden.
                RelativeLayout container =(RelativeLayout)holder.adContainer.findViewById(R.id.layout_admob_banner);
                container.setVisibility(View.VISIBLE);
                if (cloudWallpagerItem.adView.getParent() != null) {
                    ((ViewGroup) cloudWallpagerItem.adView.getParent()).removeView(cloudWallpagerItem.adView);
                }
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                container.addView(cloudWallpagerItem.adView, lp);
                holder.adContainer.findViewById(R.id.nativeAdContainer).setVisibility(View.GONE);
                holder.adContainer.findViewById(R.id.layout_admob).setVisibility(View.GONE);
                holder.adContainer.findViewById(R.id.inneractive_ad_layout).setVisibility(View.GONE);
            }else if(cloudWallpagerItem.nativeAd!=null){
                bindAdmobAd(cloudWallpagerItem,holder);
            }else if(cloudWallpagerItem.mopubView!=null){
                bindMopubAd(cloudWallpagerItem,holder);
            }



        }


        // Each image type gets a click listener. It is set again on every bind, replacing the
        // listener from the holder's previous item.
        if (adpaterType == 103 || adpaterType == 102 || adpaterType == 104 || adpaterType == 100 || adpaterType == 105 ) {
            holder.thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { // 点击事件
                    try {
                        // The position is read at click time rather than captured at bind time, so
                        // the intent carries the item the row shows now, even after inserts or
                        // removals. If the row has no position, items.get throws and the catch
                        // below only logs it.
                        int adapterPos = holder.getAdapterPosition();
                        PhotoAdItem cloudWallpagerItem = items.get(adapterPos);

                        Intent intent = new Intent();
                        // Items with progress 104 open ThridimenPreviewActivity. Every other image
                        // type opens WallpaperPerviewActivity.
                        if(cloudWallpagerItem.progress==104) {
                            intent.setClass(context, ThridimenPreviewActivity.class);
                        }else{
                            intent.setClass(context, WallpaperPerviewActivity.class);
                        }

                        // The whole item is passed as an extra, which putExtra accepts only if
                        // PhotoAdItem is Serializable or Parcelable.
                        intent.putExtra("wallpaper_info",cloudWallpagerItem);
                        context.startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }
    }

    /**
     * Inflates a fresh native ad layout on each bind, fills it through AdUtils, and makes it the
     * only child of layout_admob, then hides the remaining ad slots in the row.
     */
    private void bindAdmobAd(PhotoAdItem item, ItemHolder holder){
        FrameLayout frameLayout = (FrameLayout)holder.adContainer.findViewById(R.id.layout_admob);
        // If the row has no layout_admob, the row is left unchanged.
        if(frameLayout!=null) {
            UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context)
                    .inflate(R.layout.admob_screenlock_native_ad, null);
            AdUtils.populateUnifiedNativeAdView(item.nativeAd,adView);
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
            frameLayout.setVisibility(View.VISIBLE);
            if (item.adView != null) {
                item.adView.setVisibility(View.GONE);
                item.adView.destroy();
                item.adView = null;
            }
            holder.adContainer.findViewById(R.id.nativeAdContainer).setVisibility(View.GONE);
            holder.adContainer.findViewById(R.id.inneractive_ad_layout).setVisibility(View.GONE);
            holder.adContainer.findViewById(R.id.layout_admob_banner).setVisibility(View.GONE);
            holder.adContainer.findViewById(R.id.layout_mopub).setVisibility(View.GONE);
        }
    }

    /**
     * Moves the item's MoPubView into layout_mopub, centered at full width, then hides the other
     * ad slots so only this ad is visible.
     */
    private void bindMopubAd(PhotoAdItem item,ItemHolder holder){
        MoPubView moPubView = item.mopubView;
        if (moPubView != null) {
            // Add the ad to the view.
            RelativeLayout container = (RelativeLayout) holder.adContainer
                    .findViewById(R.id.layout_mopub);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            try {
                // A view can have only one parent, so its old parent is emptied first. A failure
                // there is only logged, and the add below still runs.
                if (moPubView.getParent() != null) {
                    ((ViewGroup) moPubView.getParent()).removeAllViews();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            container.addView(moPubView, lp);
            container.setVisibility(View.VISIBLE);

            // 隐藏其它类型的广告
            holder.adContainer.findViewById(R.id.nativeAdContainer).setVisibility(View.GONE);
            holder.adContainer.findViewById(R.id.layout_admob).setVisibility(View.GONE);
            holder.adContainer.findViewById(R.id.layout_admob_banner).setVisibility(View.GONE);
            holder.adContainer.findViewById(R.id.inneractive_ad_layout).setVisibility(View.GONE);
        }


    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemHolder holder = null;
        // Types 100, 102, 103, 104 and 105 share item_main; the holder constructor picks the views
        // each type needs.
        if (viewType == 99) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_frame, parent, false);
            holder = new ItemHolder(view, viewType);
        } else if (viewType == 98) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_main_title, parent, false);
            holder = new ItemHolder(view, viewType);
        } else if (viewType == 100 || viewType == 105 || viewType == 103 || viewType == 104 || viewType== 102) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_main, parent, false);
            holder = new ItemHolder(view, viewType);

        } else if(viewType == 97){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.footer_swipe_up_for_more, parent, false);
            // Returned at once and remembered, so the loading methods below can update this exact
            // holder directly.
            footerHolder = new ItemHolder(view, viewType);
            return footerHolder;
        }
        else if(viewType==101){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_pull_down_refresh_ad, parent, false);
            holder = new ItemHolder(view, viewType);
        }

        return holder;
    }


    /**
     * Hides the spinner and restores the default tip. Only loadingMore is cleared; the loading
     * flag stays as onLoading set it.
     */
    public void onLoadComplete() {
        loadingMore = false;
        footerHolder.progressBar.setVisibility(View.GONE);
        footerHolder.footerTip.setText(context.getString(R.string.footer_tip));
    }

    /**
     * Sets both flags and shows the spinner and loading tip directly on the footer holder.
     * footerHolder must already exist, that is, the footer row must have been created, or this
     * throws a NullPointerException.
     */
    public void onLoading() {
        loading = true;
        loadingMore = true;
        footerHolder.progressBar.setVisibility(View.VISIBLE);
        footerHolder.footerTip.setText(context.getString(R.string.footer_tip_loading));
    }

    /**
     * Marks that no more items follow: the spinner hides and the no-more tip shows. Because
     * loading is now false, later footer binds show the same tip.
     */
    public void disableLoadingMore() {
        loading = false;
        footerHolder.progressBar.setVisibility(View.GONE);
        footerHolder.footerTip.setText(context.getString(R.string.footer_tip_no_more));
    }




    /**
     * Holds only the views its type uses; the others stay null. Binding code must therefore touch
     * only the fields that match the holder's type.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private TextView footerTip;
        private TextView titleView;
        private View container;
        private View adContainer;
        private ImageView thumbView;

        private ImageView flagView;
        private int type;

        public ItemHolder(View itemView, int type) {
            super(itemView);
            this.type = type;
            if (type == 99) {
                container = itemView;
            } else if (type == 98) {
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
            } else if (type == 100 || type == 105 || type == 103 || type == 104 || type == 102) {
                thumbView = (ImageView) itemView.findViewById(R.id.iv_recommend);
                flagView = (ImageView) itemView.findViewById(R.id.iv_flag);
            } else if (type == 97) {
                progressBar = (ProgressBar) itemView.findViewById(R.id.pb_loading_bar);
                // The spinner starts hidden. It appears on bind or when onLoading runs.
                progressBar.setVisibility(View.GONE);
                footerTip = (TextView) itemView.findViewById(R.id.tv_footer_tip);
            }else if(type==101){
                adContainer = itemView;
            }
        }
    }
}
