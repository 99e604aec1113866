/*
 * Supplies a list or grid of images loaded by path through Universal Image Loader, each with a
 * check mark shown when its TimeLineItem is selected. getView reuses rows through an
 * ImageViewHolder kept in the view tag, and every row uses the one set of display options built in
 * the constructor.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.util.List;

public class TimeLineImageAdapter extends BaseAdapter {
    private Activity activity;
    private List<TimeLineItem> items;
    private DisplayImageOptions displayOptions;

    public TimeLineImageAdapter(List<TimeLineItem> items, Context context) {
        this.items = items;
        // The context must be an Activity; any other Context makes this cast throw.
        activity = (Activity) context;
        // One drawable serves for loading, an empty path and failure; images are cached in memory
        // and on disk, rotated by their EXIF data, and decoded as RGB_565 at 2 bytes per pixel
        // instead of 4.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.item_shadow_up)
                .showImageForEmptyUri(R.drawable.item_shadow_up)
                .showImageOnFail(R.drawable.item_shadow_up)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TimeLineItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay attached to items when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ImageViewHolder holder;
        // A new row is inflated only when no recycled view is passed in; otherwise the holder
        // stored in its tag supplies the image view.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.time_line_item, null);
            holder = new ImageViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.selfie_image);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(items.get(position).getImagePath(), holder.image, displayOptions);
        // The flag is set on every call, so a change to selectedCheck appears once getView runs
        // again for that row.
        convertView.findViewById(R.id.selected_flag).setVisibility(items.get(position).isSelectedCheck() ? View.VISIBLE : View.GONE);
        return convertView;

    }

    /**
     * One image entry: path, date and time strings kept as given, and a selection flag that starts
     * false.
     */
    public static class TimeLineItem {
        private String imagePath;
        private String date;
        private String time;
        private boolean selectedCheck;

        public TimeLineItem(String imagePath, String date, String time) {
            this.imagePath = imagePath;
            this.selectedCheck = false;
            this.date = date;
            this.time = time;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getmDate() {
            return date;
        }

        public String getmTime() {
            return time;
        }

        public boolean isSelectedCheck() {
            return selectedCheck;
        }

        public void setSelectedCheck(boolean selectedCheck) {
            this.selectedCheck = selectedCheck;
        }
    }

    static class ImageViewHolder {
        ImageView image;
    }
}
