/*
 * Shows carousel wallpaper thumbnails in a RecyclerView and opens a preview screen when one is
 * tapped. Each item's progress value doubles as its view type: 100, 102, 103 and 104 get an image
 * holder, and any other value gets a null holder from onCreateViewHolder. A tap on a 104 item
 * opens the 3D preview activity, and a tap on any other image item opens the replace activity.
 * Both receive the whole list and the tapped position as extras.
 */
package unnamed;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.CarouselReplaceActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.CarouselThridimenPreviewActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.WallpaperCarouselActivity;

import java.io.Serializable;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class CarouselAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private WallpaperCarouselActivity activity;
    private List<CarouselItem> items;

    public CarouselAdapter(List<CarouselItem> items, WallpaperCarouselActivity activity) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The progress field serves as the view type, so onCreateViewHolder and onBindViewHolder
        // both branch on the same four values.
        return items.get(position).progress;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,  int position) {
        final CarouselItem item = items.get(position);
        // Only the four image types are bound. Items with any other progress get no thumbnail and
        // no click handler.
        if (item.progress == 100
                || item.progress == 102
                || item.progress == 104
                || item.progress == 103) {
            // The cast holds because onCreateViewHolder built a CarouselViewHolder for exactly
            // these four view types.
            CarouselViewHolder carouseViewHolder = (CarouselViewHolder) holder;
            Glide.with(activity).load(item.getThumbPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(0)
                    .into(carouseViewHolder.image);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // 104 items open the 3D preview
                    if (item.progress == 104) {
                        intent = new Intent(activity, CarouselThridimenPreviewActivity.class);
                    } else {
                        intent = new Intent(activity, CarouselReplaceActivity.class);
                    }
                    // The cast to Serializable succeeds only if the runtime list class implements
                    // it, as ArrayList does. The receiving activity gets the full list, not just
                    // the tapped item.
                    intent.putExtra("CarouselAdapterListInfo", (Serializable) items);
                    // This is the position captured when the row was bound, not one read again at
                    // click time.
                    intent.putExtra("CarouselAdapterPosition", position);
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        RecyclerView.ViewHolder holder = null;
        if (100 == viewType
                || 102 == viewType
                || 104 == viewType
                || 103 == viewType) {
            View view = inflater.inflate(R.layout.item_wallpaper_carousel_grid, null);
            holder = new CarouselViewHolder(view);
        }

        // Stays null for any view type other than the four image types.
        return holder;
    }

    class CarouselViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        private CarouselViewHolder(View itemView) {
            super(itemView);
            // The holder keeps only the thumbnail view, which Glide fills in onBindViewHolder.
            image = (ImageView) itemView.findViewById(R.id.carousel_img);
        }
    }
}
