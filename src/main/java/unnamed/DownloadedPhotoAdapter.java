/*
 * Fills an AdapterView with downloaded PhotoAdItem entries, where each cell is a 9:16 image with a
 * type badge, a selection mask and either a select icon or a carousel count. Two flags drive the
 * cells. carouselMode shows the mask over every image, and selectionMode chooses between the
 * select icon and the numbered carousel badge. changeCarouselMode and changeMode redraw the list
 * at once, while setSelectedCount only takes effect on the next getView.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.DrawableRequestBuilder;

public class DownloadedPhotoAdapter extends BaseAdapter {
    private Activity activity;
    private List<PhotoAdItem> wallpapers;

    private boolean carouselMode = false;

    private boolean selectionMode = false;

    public DownloadedPhotoAdapter(Activity activity, List<PhotoAdItem> wallpapers) {
        this.activity = activity;
        this.wallpapers = wallpapers;
    }

    /**
     * Turns the mask on for every cell and redraws; only changeMode(false) turns it off again.
     */
    public void changeCarouselMode() {
        this.carouselMode = true;
        notifyDataSetChanged();
    }

    public void changeMode(boolean mode) {
        this.carouselMode = mode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no cells.
        return wallpapers == null ? 0 : wallpapers.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Sizes are set only when a view is first inflated; recycled views keep the layout params
        // given here.
        if (view == null) {
            view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.downloaded_photo_item, null);
            //计算图片的尺寸,首页大概显示两张，所以大概把屏幕宽度减去处理其余部分的宽度后除以2
            int imageWidth = (AppUtils.getScreenWidth(activity) - AppUtils.dpToPx(activity, 4)) / 2 + 1;
            // The whole expression is int arithmetic, so the cast changes nothing. For example,
            // with a 1080 px screen and dpToPx returning 12, width is (1080 - 12) / 2 + 1 = 535
            // and height is 535 * 16 / 9 = 951.
            int imageHeight = (int) (imageWidth * 16 / 9);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
            view.findViewById(R.id.img_photo).setLayoutParams(layoutParams);
            // The mask shares the image's params, so it covers the picture exactly.
            view.findViewById(R.id.rl_select_mask).setLayoutParams(layoutParams);
        }

        PhotoAdItem data = wallpapers.get(i);

        ImageView imv = (ImageView) view.findViewById(R.id.img_photo);
        DrawableRequestBuilder<String> requestBuilder = null;
        // Types 100 and 105 load the image from getPath, and every other type loads its thumbnail.
        // All of them use full disk caching, no fade and a 0 placeholder resource.
        if (data.progress == 100 || data.progress == 105) {
            String filepath = data.getPath();
            requestBuilder = Glide.with(activity).load(filepath);
        } else {
            requestBuilder = Glide.with(activity).load(data.getThumbPath());
        }
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .placeholder(0)
                .into(imv);

        // Type 102 shows the 360 badge, 103 the video badge, 104 the 3D badge and 105 the HD
        // badge. Any other type hides the badge, so a recycled view does not keep an old one.
        ImageView wallpaperFlag = (ImageView) view.findViewById(R.id.wallpaper_flag);
        wallpaperFlag.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (data.progress == 102) {
            wallpaperFlag.setImageResource(R.drawable.flag_360);
            wallpaperFlag.setVisibility(View.VISIBLE);
        } else if (data.progress == 103) {
            wallpaperFlag.setImageResource(R.drawable.video);
            wallpaperFlag.setVisibility(View.VISIBLE);
        } else if (data.progress == 104) {
            wallpaperFlag.setImageResource(R.drawable.t3d_icon);
            wallpaperFlag.setVisibility(View.VISIBLE);
        } else if (data.progress == 105) {
            wallpaperFlag.setImageResource(R.drawable.flag_hd);
            wallpaperFlag.setVisibility(View.VISIBLE);
        } else {
            wallpaperFlag.setVisibility(View.GONE);
        }

        if (carouselMode) {
            view.findViewById(R.id.rl_select_mask).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.rl_select_mask).setVisibility(View.GONE);
        }

        ImageView selectIcon = (ImageView) view.findViewById(R.id.select_icon);
        RelativeLayout rlCarouselCount = (RelativeLayout) view.findViewById(R.id.rl_carousel_count);
        TextView tvCount = (TextView) view.findViewById(R.id.tv_count);

        if (selectionMode) {
            // In selection mode, a carouselIndex of 0 shows the select icon; any other value hides
            // the icon and shows that value as the cell's carousel count.
            if (data.carouselIndex == 0) {
                selectIcon.setVisibility(View.VISIBLE);
                rlCarouselCount.setVisibility(View.GONE);
            } else {
                selectIcon.setVisibility(View.GONE);
                rlCarouselCount.setVisibility(View.VISIBLE);
                tvCount.setText("" + data.carouselIndex);
            }
        } else {
            // Outside selection mode only the icon's image follows the item's selected flag. The
            // visibility of the icon and the count badge is not changed, so they stay as the
            // layout or an earlier bind left them.
            selectIcon.setImageResource(data.selected ? R.drawable.select_false_icon_for_download : R.drawable.select_true_icon_for_download);
        }
        return view;
    }

    /**
     * Only stores the flag; call notifyDataSetChanged afterwards for visible cells to change.
     */
    public void setSelectedCount(boolean judge) {
        this.selectionMode = judge;
    }
}
