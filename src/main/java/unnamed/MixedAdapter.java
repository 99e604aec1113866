/*
 * Lists PhotoAdItem entries followed by one footer row, using each entry's progress field as its
 * view type and 97 for the footer. Types 100, 102, 103, 104 and 105 share a thumbnail layout with
 * a flag that depends on the type. Type 101 is an ad slot that shows the entry's banner adView, or
 * else its nativeAd. Tapping a thumbnail opens a preview activity for the entry at the holder's
 * current position. The footer holder is kept so onLoading, onLoadComplete and disableLoadingMore
 * can update it directly, while the loading flag decides the footer text whenever the footer is
 * rebound.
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

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.ThridimenPreviewActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.WallpaperPerviewActivity;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MixedAdapter extends RecyclerView.Adapter<MixedAdapter.MixedHolder> {

    private Context context;

    private List<PhotoAdItem> items;

    /**
     * Set by onLoading and cleared by onLoadComplete; callers read it through isLoading().
     */
    private boolean isLoading = false;

    /**
     * Set by onLoading and cleared only by disableLoadingMore; it picks the loading or no-more
     * text when the footer is bound.
     */
    private boolean loading;

    /**
     * Last footer holder created. The three footer methods use it without a null check, so they
     * must run only after the footer row has been created.
     */
    private MixedHolder footerHolder;

    /**
     * Counts entries only, not the footer row.
     */
    public int getActualCount() {
        return items.size();
    }

    class MixedHolder extends RecyclerView.ViewHolder {
        private int viewType;
        private ImageView recommendImage;
        private ImageView flagImage;
        private ProgressBar progressBar;
        private TextView footerText;
        private View adContainer;

        public MixedHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            // Only the views that the type needs are looked up and the rest stay null, so bind
            // code must touch only the fields of its own type.
            if (viewType == 100 || viewType == 103 || viewType == 104 || viewType == 102 || viewType == 105) {
                recommendImage = (ImageView) itemView.findViewById(R.id.iv_recommend);
                flagImage = (ImageView) itemView.findViewById(R.id.iv_flag);
            } else if (viewType == 97) {
                progressBar = (ProgressBar) itemView.findViewById(R.id.pb_loading_bar);
                progressBar.setVisibility(View.GONE);
                footerText = (TextView) itemView.findViewById(R.id.tv_footer_tip);
            } else if (viewType == 101) {
                adContainer = itemView;
            }
        }
    }

    public MixedAdapter(Context context, List<PhotoAdItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, always at the last position.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 10 entries, positions 0 to 9 return their progress and position 10 returns
        // 97.
        if( position < getActualCount() ){
            return items.get(position).progress;
        }else{
            return 97;
        }
    }

    @Override
    public MixedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MixedHolder mixedHolder = null;
        if (viewType == 100 || viewType == 103 || viewType == 104 || viewType == 102 || viewType == 105) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main, parent, false);
            mixedHolder = new MixedHolder(itemView, viewType);
        }
        else if( viewType == 97 ){
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_swipe_up_for_more, parent, false);
            mixedHolder= new MixedHolder(footerView, viewType);
            footerHolder = mixedHolder;
        }else if( viewType == 101 ){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pull_down_refresh_ad, parent, false);
            mixedHolder = new MixedHolder(itemView,viewType);
        }
        return mixedHolder;
    }

    @Override
    public void onBindViewHolder(MixedHolder holder, int position) {
        // info stays null only for the footer position, and the footer branch never reads it.
        PhotoAdItem info = null;
        if(position < items.size()){
            info = items.get(position);
        }
        int viewType = getItemViewType(position);
        if (viewType == 100) {
            Glide.with(context).load(info.getThumbPath()).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().placeholder(0).into(holder.recommendImage);
            holder.flagImage.setVisibility(View.GONE);
        } else if( viewType == 105 )  {
            Glide.with(context).load(info.getThumbPath()).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().placeholder(0).into(holder.recommendImage);
            holder.flagImage.setVisibility(View.VISIBLE);
            holder.flagImage.setImageResource(R.drawable.flag_hd);
        } else if (viewType == 102) {
            Glide.with(context).load(info.getThumbPath()).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().placeholder(0).into(holder.recommendImage);
            holder.flagImage.setVisibility(View.VISIBLE);
            holder.flagImage.setImageResource(R.drawable.flag_360);
        }else if( viewType == 103){
            Glide.with(context).load(info.getThumbPath()).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().placeholder(0).into(holder.recommendImage);
            holder.flagImage.setVisibility(View.VISIBLE);
            holder.flagImage.setImageResource(R.drawable.video);
        }else if( viewType == 104){
            Glide.with(context).load(info.getThumbPath()).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().placeholder(0).into(holder.recommendImage);
            holder.flagImage.setVisibility(View.VISIBLE);
            holder.flagImage.setImageResource(R.drawable.t3d_icon);
        }else if( viewType == 97 ){
            holder.footerText.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            // The text comes from the loading flag, not isLoading, so onLoadComplete alone does
            // not change what a rebound footer shows.
            holder.footerText.setText(loading?context.getString(R.string.footer_tip_loading):context.getString(R.string.footer_tip_no_more));
        }else if( viewType == 101 ){
            if( info.adView != null ) {
                RelativeLayout layoutAdmobBanner = (RelativeLayout) holder.adContainer.findViewById(R.id.layout_admob_banner);
                layoutAdmobBanner.setVisibility(View.VISIBLE);
                // A View can have only one parent, so the banner is detached from the container it
                // was last placed in before it is added here.
                if( info.adView.getParent() != null ) {
                    ((ViewGroup)info.adView.getParent()).removeView(info.adView);
                }
                layoutAdmobBanner.removeAllViews();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                layoutAdmobBanner.addView(info.adView, layoutParams);
                // The other ad containers in the slot are hidden, so only the banner shows.
                holder.adContainer.findViewById(R.id.nativeAdContainer).setVisibility( View.GONE );
                holder.adContainer.findViewById(R.id.layout_admob).setVisibility( View.GONE );
                holder.adContainer.findViewById(R.id.inneractive_ad_layout).setVisibility( View.GONE );
            } else if (info.nativeAd != null) {
                bindAdView(info, holder);
            }
        }
        if( viewType == 103 || viewType == 102 || viewType == 104 || viewType == 100 || viewType == 105 ){
            holder.recommendImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The position is read at click time, so the entry matches the holder's
                        // current place even after items move; an exception, for example from an
                        // out-of-range position, is printed instead of thrown.
                        int pos = holder.getAdapterPosition();
                        PhotoAdItem info = items.get(pos);
                        Intent intent = new Intent();
                        // Progress 104 opens ThridimenPreviewActivity and every other thumbnail
                        // type opens WallpaperPerviewActivity, with the entry passed under
                        // "wallpaper_info".
                        if( info.progress == 104 ){
                            intent.setClass(context, ThridimenPreviewActivity.class);
                        }else {
                            intent.setClass(context, WallpaperPerviewActivity.class);
                        }
                        intent.putExtra("wallpaper_info", info);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Inflates a fresh native ad view on each bind, fills it through AdUtils and swaps it into
     * layout_admob, hiding the other containers; nothing happens when the slot has no layout_admob
     * view.
     */
    private void bindAdView(PhotoAdItem info, MixedHolder holder) {
        FrameLayout adMob = (FrameLayout) holder.adContainer.findViewById(R.id.layout_admob);
        if( adMob != null ) {
            View adView = LayoutInflater.from(context).inflate(R.layout.admob_screenlock_native_ad, null);
            UnifiedNativeAdView adContainer = (UnifiedNativeAdView) adView;
            AdUtils.populateUnifiedNativeAdView(info.nativeAd, adContainer);
            adMob.removeAllViews();
            adMob.addView(adContainer);
            adMob.setVisibility(View.VISIBLE);
            // Any banner still on the entry is destroyed and cleared, so later binds of this entry
            // no longer take the banner path.
            if (info.adView != null) {
                info.adView.setVisibility(View.GONE);
                info.adView.destroy();
                info.adView = null;
            }
            holder.adContainer.findViewById(R.id.nativeAdContainer).setVisibility(View.GONE);
            holder.adContainer.findViewById(R.id.inneractive_ad_layout).setVisibility(View.GONE);
            holder.adContainer.findViewById(R.id.layout_admob_banner).setVisibility(View.GONE);
        }
    }

    public boolean isLoading(){
        return isLoading;
    }

    public void onLoading() {
        loading = true;
        isLoading = true;
        footerHolder.progressBar.setVisibility(View.VISIBLE);
        footerHolder.footerText.setText(context.getString(R.string.footer_tip_loading));
    }

    /**
     * Clears isLoading but not loading, so a later rebind of the footer still shows the loading
     * text until disableLoadingMore runs.
     */
    public void onLoadComplete(){
        isLoading = false;
        footerHolder.progressBar.setVisibility(View.GONE);
        footerHolder.footerText.setText(context.getString(R.string.footer_tip));
    }

    /**
     * Leaves isLoading as it was; only the footer text and later rebinds change.
     */
    public void disableLoadingMore() {
        loading = false;
        footerHolder.progressBar.setVisibility(View.GONE);
        footerHolder.footerText.setText(context.getString(R.string.footer_tip_no_more));
    }
}
