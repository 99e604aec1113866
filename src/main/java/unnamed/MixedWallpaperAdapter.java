/*
 * Drives a RecyclerView that mixes wallpaper thumbnails, native ad slots and an event header, all
 * held in one list of PhotoAdItem. An item's progress code is its row type: getItemViewType
 * returns it, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * casts the holder back by the same code before filling it. Wallpaper rows are sized from the
 * screen width and the column count, loaded through Glide and open WallPaperSelectedActivity on a
 * tap; ad rows get an admob native ad view via bindAdView; the header row opens EventActivity and
 * logs a Flurry event.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.EventActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.WallPaperSelectedActivity;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MixedWallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<PhotoAdItem> items;
    /**
     * Only 1 and 2 change the photo size in onBindViewHolder; any other value keeps the layout's
     * own params.
     */
    private int columns = 2;

    public MixedWallpaperAdapter(Activity activity, List<PhotoAdItem> items, int columns) {
        this.activity = activity;
        this.items = items;
        this.columns = columns;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageView headerImage;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerImage = (ImageView) itemView.findViewById(R.id.img_header);
        }
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView photo;
        public ImageView flagIcon;
        public ImageView likeButton;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.img_photo);
            flagIcon = (ImageView) itemView.findViewById(R.id.wallpaper_flag);
            likeButton = (ImageView) itemView.findViewById(R.id.like_btn);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout adContainer;
        private FrameLayout admobContainer;
        private LinearLayout mopubContainer;

        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = (LinearLayout) itemView.findViewById(R.id.nativeAdContainer);
            admobContainer = (FrameLayout) itemView.findViewById(R.id.layout_admob);
            mopubContainer = (LinearLayout) itemView.findViewById(R.id.layout_mopub);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's progress is its row type: 99 header, 101 ad, 100 and 102 to 104 wallpaper;
        // onCreateViewHolder and onBindViewHolder branch on the same codes, so a new code must be
        // added to both.
        return items.get(position).progress;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks this adapter for a type or a
        // binding.
        return items == null ? 0 : items.size();
    }

    private void bindAdView(AdViewHolder holder, PhotoAdItem item) {
        if (holder.admobContainer != null) {//如果是admob广告
            // A fresh native ad view is inflated on every bind; removeAllViews first keeps a
            // recycled holder from stacking ads, and the other two containers are hidden so only
            // the admob view shows.
            UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(activity).inflate(R.layout.admob_wallpaper_native_ad, null);
            AdUtils.populateUnifiedNativeAdView(item.nativeAd, adView);
            holder.admobContainer.removeAllViews();
            holder.admobContainer.addView(adView);
            holder.admobContainer.setVisibility(View.VISIBLE);
            if (holder.adContainer != null) {
                if (holder.adContainer.getVisibility() == View.VISIBLE) {
                    holder.adContainer.setVisibility(View.GONE);
                }
            }
            if (holder.mopubContainer != null) {
                if (holder.mopubContainer.getVisibility() == View.VISIBLE) {
                    holder.mopubContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        PhotoAdItem item = items.get(pos);

        if (item.progress == 100 || item.progress == 102 || item.progress == 104 || item.progress == 103) {//普通壁纸(包括了3D、360、视频)
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            // One column is full width at 3:2, e.g. 1080 gives 1080x720; two columns are half
            // width at 9:16, e.g. 1080 gives 540 and 540*16/9 = 960, evaluated left to right in
            // ints.
            int screenWidth = AppUtils.getScreenWidth(activity);
            RelativeLayout.LayoutParams lp = null;
            if (columns == 1) {
                lp = new RelativeLayout.LayoutParams(screenWidth, screenWidth * 2 / 3);
                photoHolder.photo.setLayoutParams(lp);
                photoHolder.photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if (columns == 2) {
                lp = new RelativeLayout.LayoutParams(screenWidth / 2, screenWidth / 2 * 16 / 9);
                photoHolder.photo.setLayoutParams(lp);
                photoHolder.photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Every branch sets the flag and the else hides it, so a recycled holder never keeps
            // the previous item's badge.
            if (item.progress == 102) {
                photoHolder.flagIcon.setImageResource(R.drawable.flag_360);
                photoHolder.flagIcon.setVisibility(View.VISIBLE);
            } else if (item.progress == 103) {
                photoHolder.flagIcon.setImageResource(R.drawable.video);
                photoHolder.flagIcon.setVisibility(View.VISIBLE);
            } else if (item.progress == 104) {
                photoHolder.flagIcon.setImageResource(R.drawable.t3d_icon);
                photoHolder.flagIcon.setVisibility(View.VISIBLE);
            } else {
                photoHolder.flagIcon.setVisibility(View.GONE);
            }
            // Both heart states are set explicitly for the same recycling reason.
            if (WallpaperUtils.isLiked(item)) {
                photoHolder.likeButton.setImageResource(R.drawable.heart_selected);
            } else {
                photoHolder.likeButton.setImageResource(R.drawable.heart_unselected);
            }

            // ALL caches both the source and the resized image on disk; dontAnimate skips Glide's
            // fade-in.
            Glide.with(activity)
                    .load(item.getThumbPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(0)
                    .into(photoHolder.photo);

            // The item rides on the view under a resource-id key, which setTag(int, Object)
            // requires; onClick reads it back, so a tap opens whatever item was last bound to this
            // view.
            holder.itemView.setTag(R.xml.device_admin, item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoAdItem item = (PhotoAdItem) view.getTag(R.xml.device_admin);
                    Intent intent = new Intent();
                    intent.setClass(activity, WallPaperSelectedActivity.class);
                    intent.putExtra("photoInfo", item);
                    activity.startActivity(intent);
                }
            });
        } else if (item.progress == 101) {//admob或mopub广告
            if (item.nativeAd != null) {//admob的广告
                // Only an item with a loaded nativeAd is bound; the cast holds because code 101
                // always creates an AdViewHolder.
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                bindAdView(adViewHolder, item);
            }
        } else if (item.progress == 99) {//header widget,目前只有情人节
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FlurryAgent.logEvent("valentine_theme_clicked");
                    Intent intent = new Intent(activity, EventActivity.class);
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (100 == pos || 102 == pos || 103 == pos || 104 == pos) {//普通图片
            // Inflated with a null parent, the root takes no layout params from the XML, and
            // RecyclerView assigns its defaults.
            View view = inflater.inflate(R.layout.mine_photo_adapter_item2, null);
            viewHolder = new PhotoViewHolder(view);
        } else if (101 == pos) {//广告
            View layout = inflater.inflate(R.layout.wallpaper_ad_layout, null);
            viewHolder = new AdViewHolder(layout);
        } else if (99 == pos) {//header widget
            View view = inflater.inflate(R.layout.home_wallpaper_select_event_header_layout, null);
            viewHolder = new HeaderViewHolder(view);
        }

        // Every item must use one of these codes; for any other code viewHolder stays null and is
        // returned as is.
        return viewHolder;
    }
}
