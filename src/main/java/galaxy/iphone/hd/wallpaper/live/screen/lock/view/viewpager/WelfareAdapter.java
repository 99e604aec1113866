package galaxy.iphone.hd.wallpaper.live.screen.lock.view.viewpager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.ThridimenPreviewActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.WallpaperPerviewActivity;

import java.util.ArrayList;

import unnamed.PhotoAdItem;

/**
 * One page per wallpaper, showing its thumbnail; tapping a page opens the wallpaper's preview
 * (the 3D preview for 3D wallpapers).
 */
public class WelfareAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<PhotoAdItem> datas = new ArrayList<>();

    public WelfareAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list shows no pages.
     */
    public void setDatas(ArrayList<PhotoAdItem> datas) {
        this.datas = datas != null ? datas : new ArrayList<PhotoAdItem>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PhotoAdItem item = datas.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(item.getThumbPath()).diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate().placeholder(0).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, item.progress == 104 ? ThridimenPreviewActivity.class : WallpaperPerviewActivity.class);
                intent.putExtra("wallpaper_info", item);
                context.startActivity(intent);
            }
        });
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
