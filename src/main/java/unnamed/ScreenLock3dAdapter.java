/*
 * Shows PhotoAdItem rows for ScreenLock3dActivity, using each item's progress value as the view
 * type. Image types get a thumbnail and a flag icon, and taps are passed to the activity's
 * openWallpaper. Type 99 rows host a view the item already carries. The activity and the items
 * arrive together through replaceAll. Until it runs the list is empty, so no row is created or
 * bound while activity is still null.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.ScreenLock3dActivity;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ScreenLock3dAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set by replaceAll. It serves as Glide's context, as the inflater source and as the receiver
     * of taps.
     */
    private ScreenLock3dActivity activity;

    /**
     * Owned by the adapter: replaceAll copies the caller's items into it. Later changes to the
     * caller's list show up only after another replaceAll.
     */
    private List<PhotoAdItem> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // There is no footer here; every position maps to an item.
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

            // Unlike the main grid, this load shows ic_action_crop while the thumbnail loads and
            // then cross-fades into the image.
            Glide.with(activity)
                    .load(item.getThumbPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_action_crop)
                    .crossFade()
                    .into(imageHolder.thumbView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { // 点击事件
                    int adapterPosition = holder.getAdapterPosition();
                    // NO_POSITION means the holder's row is being removed or the layout has not
                    // caught up with a data change. The tap is ignored rather than indexing with
                    // -1.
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
                // The row is emptied first, because a recycled row may still hold another item's
                // view. The item's view then leaves its old parent before being added, since a
                // view can have only one parent.
                if (frameHolder.container instanceof ViewGroup && item.view != null) {
                    ((ViewGroup) frameHolder.container).removeAllViews();
                    final ViewGroup parent = (ViewGroup) item.view.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }

                    ((ViewGroup) frameHolder.container).addView(item.view);
                }
            }catch (Exception e){

            }


        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Layouts are inflated with no parent, so the root's XML layout params are dropped.
        // RecyclerView gives each view the layout manager's default params when it adds the view.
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
        }

        return holder;
    }

    /**
     * Copies the given list instead of keeping it; null or empty input leaves the adapter empty.
     * notifyDataSetChanged then rebinds every row.
     */
    public void replaceAll(List<PhotoAdItem> items, ScreenLock3dActivity activity) {
        this.activity = activity;
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }

        notifyDataSetChanged();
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

    /**
     * Type 98 rows have nothing to bind, so the holder only keeps the inflated view.
     */
    class TitleHolder extends RecyclerView.ViewHolder {
        private View container;

        public TitleHolder(View itemView) {
            super(itemView);
            container = itemView;
        }
    }


}
