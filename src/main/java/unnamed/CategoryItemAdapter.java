/*
 * Shows a RecyclerView list of PhotoAdItem entries and uses each item's progress field as its view
 * type. Types 100, 102, 103 and 104 become thumbnail cells, and type 97 becomes a loading footer.
 * onCreateViewHolder inflates the layout for the type, and the holder looks up only the views that
 * layout contains. onBindViewHolder then fills those views and wires a tap that opens a preview
 * screen for the item. The adapter reads the caller's list directly, so any change to that list
 * must be followed by the usual notify calls.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.ThridimenPreviewActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.WallpaperPerviewActivity;

import java.util.ArrayList;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class CategoryItemAdapter extends RecyclerView.Adapter<CategoryItemAdapter.CategoryViewHolder> {

    private Context context;

    private ArrayList<PhotoAdItem> wallpapers;

    private CategoryClickListener listener;

    /**
     * Holds the views for one cell, and which fields get set depends on the type: thumbImage and
     * flagImage stay null in a footer holder, and clickText and loadingView stay null in a
     * thumbnail holder.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        private int viewType;

        private ImageView thumbImage;

        private ImageView flagImage;

        private TextView clickText;

        private View loadingView;

        public CategoryViewHolder(View view, int viewType) {
            super(view);
            this.viewType = viewType;
            if (viewType == 100 || viewType == 103
                    || viewType == 104
                    || viewType == 102) {
                thumbImage = (ImageView) view.findViewById(R.id.iv_recommend);
                flagImage = (ImageView) view.findViewById(R.id.iv_flag);
            } else if (viewType == 97) {
                clickText = (TextView) view.findViewById(R.id.tv_click);
                loadingView = view.findViewById(R.id.ll_loading);
            }
        }

    }

    /**
     * Keeps the caller's list itself rather than a copy, so the count and the items always reflect
     * that list's current contents.
     */
    public CategoryItemAdapter(ArrayList<PhotoAdItem> wallpapers, Context context, CategoryClickListener listener) {
        this.context = context;
        this.wallpapers = wallpapers;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    /**
     * Reports the item's progress value as its view type. With 3 items, position 1 holding
     * progress 103 gives 103, and any position outside 0..2 gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < wallpapers.size()) {
            return wallpapers.get(position).progress;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        if (position == -1) {
            return;
        }

        final PhotoAdItem wallpaper = wallpapers.get(position);
        // RecyclerView recycles holders by view type, and type equals progress, so a holder is
        // only rebound to items with the same progress. Every thumbnail type loads the thumb
        // through Glide with all disk caching, no fade and a 0 placeholder resource. Type 100
        // hides the corner flag, while 102, 103 and 104 show the 360, video or 3D badge.
        if (wallpaper.progress == 100) {
            Glide.with(context)
                    .load(wallpaper.getThumbPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(0)
                    .into(holder.thumbImage);
            holder.flagImage.setVisibility(View.GONE);
        } else if (wallpaper.progress == 102) {
            Glide.with(context)
                    .load(wallpaper.getThumbPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(0)
                    .into(holder.thumbImage);
            holder.flagImage.setVisibility(View.VISIBLE);
            holder.flagImage.setImageResource(R.drawable.flag_360);
        } else if (wallpaper.progress == 103) {
            Glide.with(context)
                    .load(wallpaper.getThumbPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(0)
                    .into(holder.thumbImage);
            holder.flagImage.setVisibility(View.VISIBLE);
            holder.flagImage.setImageResource(R.drawable.video);
        } else if (wallpaper.progress == 104) {
            Glide.with(context)
                    .load(wallpaper.getThumbPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(0)
                    .into(holder.thumbImage);
            holder.flagImage.setVisibility(View.VISIBLE);
            holder.flagImage.setImageResource(R.drawable.t3d_icon);
        }

        if (wallpaper.progress == 103
                || wallpaper.progress == 102
                || wallpaper.progress == 104 ||
                wallpaper.progress == 100) {
            // The listener is set on each bind and looks up the item by the holder's current
            // adapter position when tapped. An item inserted or removed since binding therefore
            // does not open the wrong wallpaper. NO_POSITION means the holder has left the
            // adapter, and the tap is ignored.
            holder.thumbImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final PhotoAdItem info = wallpapers.get(adapterPosition);
                    Intent intent = new Intent();
                    //判断数据源
                    intent.putExtra("from", "notification");
                    // Type 104 opens the 3D preview screen, and types 100, 102 and 103 open the
                    // regular preview.
                    if (info.progress == 104) {
                        intent.setClass(context, ThridimenPreviewActivity.class);
                    } else {
                        intent.setClass(context, WallpaperPerviewActivity.class);
                    }
                    // The whole PhotoAdItem travels in the intent, so it must be Parcelable or
                    // Serializable.
                    intent.putExtra("wallpaper_info", info);
                    context.startActivity(intent);
                }
            });
        }

        // 97 is the loading footer
        if (wallpaper.progress == 97) {
            // visible set to true means a load is running, so the spinner replaces the click text;
            // false shows the click text instead.
            if (wallpaper.visible) {
                holder.clickText.setVisibility(View.GONE);
                holder.loadingView.setVisibility(View.VISIBLE);
            } else {
                holder.clickText.setVisibility(View.VISIBLE);
                holder.loadingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        CategoryViewHolder categoryViewHolder = null;
        // Inflates the thumbnail layout for 100, 102, 103 and 104 and the loading footer for 97;
        // no other type gets a layout here.
        if (viewType == 100 || viewType == 103
                || viewType == 104
                || viewType == 102) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
            categoryViewHolder = new CategoryViewHolder(view, viewType);
        } else if (viewType == 97) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footview_loading, parent, false);
            categoryViewHolder = new CategoryViewHolder(view, viewType);
        }
        return categoryViewHolder;
    }


    public interface CategoryClickListener {

    }
}
