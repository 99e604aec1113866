/*
 * Shows PhotoAdItem rows for ScreenLockActivity, using each item's progress value as the view
 * type. Image types show a Glide thumbnail with a flag and open the item through the activity's
 * openWallpaper. Type 99 rows host the item's own view, and type 101 rows show either a banner
 * adView or an AdMob native ad. The list is kept by reference from the constructor, so the caller
 * has to notify the adapter after changing it. Each holder class keeps only the views its type
 * needs.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.ScreenLockActivity;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ScreenLockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ScreenLockActivity activity;

    /**
     * Shared with the caller, not copied. A null list counts as zero rows.
     */
    private List<PhotoAdItem> items;

    public ScreenLockAdapter(List<PhotoAdItem> items, ScreenLockActivity activity) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // There is no extra footer row; every position maps to an item.
        return items.get(position).progress;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PhotoAdItem item = items.get(position);
        if (item.progress == 100 || item.progress == 102 || item.progress == 104 || item.progress== 103) {
            ImageHolder imageHolder = (ImageHolder) holder;
            // Each flag drawable belongs to one type: 102 shows flag_360, 103 shows video, 104
            // shows t3d_icon, and 100 hides the flag.
            if (item.progress == 102) {
                imageHolder.flagView.setImageResource(R.drawable.flag_360);
                imageHolder.flagView.setVisibility(View.VISIBLE);
            } else if (item.progress == 103) {
                imageHolder.flagView.setImageResource(R.drawable.video);
                imageHolder.flagView.setVisibility(View.VISIBLE);
            } else if (item.progress == 104) {
                imageHolder.flagView.setImageResource(R.drawable.t3d_icon);
                imageHolder.flagView.setVisibility(View.VISIBLE);
            } else {
                imageHolder.flagView.setVisibility(View.GONE);
            }

            // For the same option, a later builder call overrides an earlier one. So
            // placeholder(0) supersedes ic_action_crop, and crossFade supersedes dontAnimate.
            Glide.with(activity)
                    .load(item.getThumbPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_action_crop)
                    .dontAnimate()
                    .placeholder(0)
                    .crossFade()
                    .into(imageHolder.thumbView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { // 点击事件
                    int adapterPosition = holder.getAdapterPosition();
                    // NO_POSITION means the row is being removed or the layout is stale, so the
                    // tap is dropped instead of indexing with -1.
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    PhotoAdItem cloudWallpagerItem = items.get(adapterPosition);
                    activity.openWallpaper(cloudWallpagerItem);
                }
            });
        } else if (item.progress == 99) {
            try{
                final FrameHolder frameHolder = (FrameHolder) holder;
                // The item's view leaves its old parent, then this row's container is emptied, so
                // the row ends up with exactly that one child.
                if (frameHolder.container instanceof ViewGroup && item.view != null) {
                    final ViewGroup parent = (ViewGroup) item.view.getParent();
                    if (parent != null) {
                        // Only item.view is taken out of its old parent; anything else in that
                        // parent stays.
                        parent.removeView(item.view);
                    }

                    ((ViewGroup) frameHolder.container).removeAllViews();
                    ((ViewGroup) frameHolder.container).addView(item.view);
                }
            }catch (Exception e){

            }


        }else if(item.progress==101){
            // A banner adView wins over a native ad. If the item has neither, the recycled row
            // keeps whatever it showed before.
            AdHolder adHolder =(AdHolder) holder;
            //更新admob 数据
            if(item.adView!=null) {
                RelativeLayout container =(RelativeLayout)adHolder.container.findViewById(R.id.layout_admob_banner);
                container.setVisibility(View.VISIBLE);
                // The layout may lack layout_admob, hence the null check. The banner slot, by
                // contrast, is assumed to exist as a RelativeLayout.
                View nativeFrame = adHolder.container.findViewById(R.id.layout_admob);
                if (nativeFrame != null) {
                    nativeFrame.setVisibility(View.GONE);
                }
                // The banner may still sit in another recycled row, and a view can have only one
                // parent.
                if (item.adView.getParent() != null) {
                    ((ViewGroup) item.adView.getParent()).removeView(item.adView);
                }
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                // Emptying the slot first keeps a recycled row from showing its previous banner
                // next to this one.
                container.removeAllViews();
                container.addView(item.adView, lp);
            }else if(item.nativeAd!=null){
                showAdmobAd(item,adHolder);
            }

        }
    }

    /**
     * Builds a new native ad view from admob_screenlock_native_ad on each bind, fills it through
     * AdUtils, and makes it the sole child of layout_admob. It then hides the banner slot.
     */
    private void showAdmobAd(PhotoAdItem item, AdHolder holder){
        FrameLayout frameLayout = (FrameLayout)holder.container.findViewById(R.id.layout_admob);
        // Without layout_admob the row is left unchanged.
        if(frameLayout!=null) {
            UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(activity)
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
            holder.container.findViewById(R.id.layout_admob_banner).setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so each root's XML layout params are dropped and RecyclerView
        // applies the layout manager's defaults.
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        RecyclerView.ViewHolder holder = null;
        if (100 == viewType || 102 == viewType || 104 == viewType || 103 == viewType) {
            View view = layoutInflater.inflate(R.layout.lock_recommend_item, null);
            holder = new ImageHolder(view);
        } else if (99 == viewType) {
            View view = layoutInflater.inflate(R.layout.recommend_item_frame, null);
            holder = new FrameHolder(view);
        }else if (98 == viewType) {
            View view = layoutInflater.inflate(R.layout.item_recommend_title, null);
            holder = new TitleHolder(view);
        } else if(101 == viewType){
            // Type 101 uses item_notification_ad, which must contain a RelativeLayout with the id
            // layout_admob_banner.
            View view = layoutInflater.inflate(R.layout.item_notification_ad, null);
            holder = new AdHolder(view);
        }

        return holder;
    }



    class ImageHolder extends RecyclerView.ViewHolder {
        private ImageView thumbView;
        private ImageView flagView;

        private ImageHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.ivImage);
            flagView = (ImageView) itemView.findViewById(R.id.loc_recommend_wallpaper_flag);
        }
    }

    class FrameHolder extends RecyclerView.ViewHolder {
        private View container;

        private FrameHolder(View itemView) {
            super(itemView);
            container = itemView;
        }
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        private View container;

        public TitleHolder(View itemView) {
            super(itemView);
            container = itemView;
        }
    }

    /**
     * Keeps the whole inflated row. The ad slots are looked up by id on every bind.
     */
    class AdHolder extends RecyclerView.ViewHolder {
        private View container;

        public AdHolder(View itemView) {
            super(itemView);
            container = itemView;
        }
    }
}
