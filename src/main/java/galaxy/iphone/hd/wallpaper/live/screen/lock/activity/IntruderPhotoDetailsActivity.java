/*
 * Shows the intruder photos saved in the selfie directory as a swipeable pager, newest first. The
 * adapter lists the directory's files once when it is built, turns each name into a date and time
 * with formFileName, and sorts the entries. Each page inflates an item layout with a caption from
 * formatTime and loads the image asynchronously with Universal Image Loader. The activity opens on
 * the page given by the "position" extra.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import unnamed.TimeLineImageAdapter.TimeLineItem;
import android.support.v4.view.PagerAdapter;
import unnamed.WallpaperUtils;

public class IntruderPhotoDetailsActivity extends BaseActivity {

    // File names have the form "<date>=<time>.jpeg", with '-' separating the time parts
    public static Map<String, String> formFileName(Context context, String fileName) {
        // Splits the name on '=' after removing ".jpeg", for example "X=09-30-15.jpeg" gives date
        // "X" and time "9:30:15". A name without '=' keeps the localized unknown text as its time.
        Map<String, String> dateTimeMap = new HashMap<>();
        fileName = fileName.replace(".jpeg", "");
        String[] names = fileName.split("=");
        String date = context.getString(R.string.selfie_info_text_unknow);
        String time = context.getString(R.string.selfie_info_text_unknow);

        if (names[0] != null) {
            date = names[0];
        }

        if (names.length > 1 && names[1] != null) {
            time = names[1].replace("-", ":");
            // Only one leading zero is stripped, so "00-05" becomes "0:05".
            if (time.startsWith("0")) {
                time = time.substring(1);
            }
        }
        dateTimeMap.put("date", date);
        dateTimeMap.put("time", time);
        return dateTimeMap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_intruder_detail);
        ViewPager pager = (ViewPager) findViewById(R.id.invader_viewpager);
        findViewById(R.id.action_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        pager.setAdapter(new PhotoPagerAdapter(this));
        Intent intent = getIntent();
        if (intent != null) {
            // The adapter is already set, so the requested page exists when the list is long
            // enough; a missing extra falls back to the first, newest photo.
            pager.setCurrentItem(intent.getIntExtra("position", 0), true);
        }
    }

    /**
     * Keeps the text before the first space and reads the hour from the part before the first ':',
     * so the hour must be numeric. For example, "9:30:15" has hour 9 and gives "\r9:30:15\r"
     * followed by the AM string; 12 and above get the PM string.
     */
    private String formatTime(String time) {
        StringBuilder sb = new StringBuilder();
        time = time.split(" ")[0];
        int hour = Integer.valueOf(time.split(":")[0]);
        String huor = hour >= 12 ? getString(R.string.invader_today_pm) : getString(R.string.invader_today_am);
        sb.append("\r").append(time).append("\r").append(huor);
        return sb.toString();
    }

    class PhotoPagerAdapter extends PagerAdapter {
        private final String uriPrefix = ContentResolver.SCHEME_FILE + "://";
        private LayoutInflater inflater;
        private DisplayImageOptions displayOptions;
        private Context context;
        private List<TimeLineItem> items;

        public PhotoPagerAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            // Shows the camera icon for an empty URI or a failed load, and clears the view before
            // each load so a recycled page never shows an old photo. Uses RGB_565, which takes two
            // bytes per pixel, honours EXIF orientation and fades in over 300 ms.
            displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_action_camera)
                    .showImageOnFail(R.drawable.ic_action_camera).resetViewBeforeLoading(true).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300)).build();
            // File.list() returns null when the directory does not exist or cannot be read, and
            // that case is treated as an empty directory.
            String[] fileNames = new File(WallpaperUtils.encodeSelfieDir(context)).list();
            if (fileNames == null) {
                fileNames = new String[0];
            }
            items = new ArrayList<>();
            for (int i = 0; i < fileNames.length; i++) {
                Map<String, String> dateTimeMap = IntruderPhotoDetailsActivity.formFileName(context, fileNames[i]);
                items.add(new TimeLineItem(fileNames[i], dateTimeMap.get("date"), dateTimeMap.get("time")));
            }
            // Sorts by the parsed date and time, newest first; items that fail to parse are placed
            // last.
            Collections.sort(items, new Comparator<TimeLineItem>() {
                @Override
                public int compare(TimeLineItem o1, TimeLineItem o2) {
                    // Both items are reparsed on every comparison, with the same "date time"
                    // string that the caption uses.
                    Date date1 = WallpaperUtils.DateUtils(o1.getmDate() + " " + o1.getmTime());
                    Date date2 = WallpaperUtils.DateUtils(o2.getmDate() + " " + o2.getmTime());

                    if (date1 == null) return date2 == null ? 0 : 1;
                    if (date2 == null) return -1;
                    // Equal dates compare as equal.
                    return date2.compareTo(date1);
                }
            });
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem returned as the page key.
            container.removeView((View) object);
        }


        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.invader_pager_item, view, false);
            assert imageLayout != null;
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.invader_item_iv);
            TextView textView = (TextView) imageLayout.findViewById(R.id.info_date);
            textView.setText(items.get(position).getmDate() + formatTime(items.get(position).getmTime()));
            String imagepath = uriPrefix + WallpaperUtils.encodeSelfieDir(context) + File.separator + items.get(position).getImagePath();
            try {
                // A failure here is only logged, so the page is still added with its caption.
                ImageLoader.getInstance().displayImage(imagepath, imageView, displayOptions);
            } catch (Exception e) {
                e.printStackTrace();
            }
            view.addView(imageLayout);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the inflated view itself as the key.
            return view.equals(object);
        }
    }
}
