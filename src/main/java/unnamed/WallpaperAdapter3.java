/*
 * Shows wallpaper tiles of varying height in a RecyclerView, every row using one layout and one
 * holder type. On bind, adjustHeight scales the thumbnail's height from the item's own width and
 * height, Glide loads the thumbnail center-cropped, and a corner badge marks the item's progress
 * code. A tap reads the item back from the view tag and opens a preview screen chosen by that
 * code.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.ThridimenPreviewActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.WallpaperPerviewActivity;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Grid adapter for wallpaper items.
 */
public class WallpaperAdapter3 extends RecyclerView.Adapter<WallpaperAdapter3.WallpaperViewHolder> {
    private Context context;
    private List<PhotoAdItem> items;
    private WallpaperAdapter3.WallpaperViewHolder lastHolder;

    public WallpaperAdapter3(Context context, List<PhotoAdItem> items) {
        this.context = context;
        this.items = items;
    }

    public static class WallpaperViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView flagView;

        public WallpaperViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_recommend);
            flagView = (ImageView) itemView.findViewById(R.id.iv_flag);
        }
    }

    /**
     * Height is 600 scaled by height/width; e.g. height 4, width 3 gives 800. Integer
     * division, and a width of 0 throws ArithmeticException.
     */
    private void adjustHeight(PhotoAdItem item, ImageView thumbnail) {
        ViewGroup.LayoutParams lp = thumbnail.getLayoutParams();
        lp.height = 600 * item.height / item.width;
        thumbnail.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(WallpaperAdapter3.WallpaperViewHolder holder, int pos) {
        lastHolder = holder;
        PhotoAdItem item = items.get(pos);
        // Height is fixed before the load so the tile keeps its aspect while the image is fetched;
        // Glide then center-crops into that box.
        adjustHeight(item, holder.thumbnail);
        Glide.with(context)
                .load(item.getThumbPath())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .placeholder(0)
                .centerCrop()
                .into(holder.thumbnail);
        // Codes 100, 102, 103 and 104 each set the flag outright, so a recycled holder shows the
        // right badge for these codes.
        if (item.progress == 100) {//普通壁纸
            holder.flagView.setVisibility(View.GONE);
        } else if (item.progress == 102) {//360的
            holder.flagView.setVisibility(View.VISIBLE);
            holder.flagView.setImageResource(R.drawable.flag_360);
        } else if (item.progress == 103) {//视频
            holder.flagView.setVisibility(View.VISIBLE);
            holder.flagView.setImageResource(R.drawable.video);
        } else if (item.progress == 104) {
            holder.flagView.setVisibility(View.VISIBLE);
            holder.flagView.setImageResource(R.drawable.t3d_icon);
        }

        // onClick reads the item from the view tag, so it always uses the item last bound to this
        // row.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoAdItem item = (PhotoAdItem) v.getTag();
                Intent intent = new Intent();
                // Code 104 goes to ThridimenPreviewActivity and the rest to
                // WallpaperPerviewActivity; both get the item under the wallpaper_info key.
                if(item.progress == 104){
                    intent.setClass(context, ThridimenPreviewActivity.class);
                }else{
                    intent.setClass(context, WallpaperPerviewActivity.class);
                }
                intent.putExtra("wallpaper_info", item);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public WallpaperAdapter3.WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false the row gets layout params from the RecyclerView but is attached
        // later by the RecyclerView itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_waterfall, parent, false);
        WallpaperAdapter3.WallpaperViewHolder vh = new WallpaperAdapter3.WallpaperViewHolder(view);
        return vh;
    }
}
