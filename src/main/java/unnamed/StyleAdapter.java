/*
 * Adapts PatternIconBean style entries to grid cells. Each cell shows the entry's saved drawable
 * stretched to fit, plus a check mark when the entry is the current type, and is sized from the
 * screen width on first use. The context must be an Activity, since screen metrics are read by
 * casting it. A cell whose snapshot PNG is missing from the style directory gets one saved.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.io.File;
import java.util.List;

public class StyleAdapter extends BaseAdapter
{
    private Context context;
    private int horizontalPadding;
    private int itemHeight;
    private int itemWidth;
    private List<PatternIconBean> items;
    private LayoutInflater inflater;

    public StyleAdapter(Context context, List<PatternIconBean> data)
    {
        // -1 marks the cell size as not yet computed; getView fills in both values on its first
        // call.
        this.itemHeight = -1;
        this.itemWidth = -1;
        this.context = context;
        this.items = data;
        this.horizontalPadding = AppUtils.dpToPx(context, 16);
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static int dpToPx(float dp, Resources resources)
    {
        // The result is truncated toward zero by the int cast.
        return (int) TypedValue.applyDimension(1, dp, resources.getDisplayMetrics());
    }

    public static DisplayMetrics getScreenPix(Activity activity)
    {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public int getCount()
    {
        // A null list counts as empty.
        return this.items == null ? 0 : this.items.size();
    }

    public Object getItem(int position)
    {
        return this.items.get(position);
    }

    public long getItemId(int position)
    {
        return 0;
    }

    public float getScreenProportion()
    {
        DisplayMetrics dm = getScreenPix((Activity) this.context);
        // Height over width, for example 1920 / 1080 ≈ 1.78.
        return ((float) dm.heightPixels) / ((float) dm.widthPixels);
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View itemView = convertView;
        PatternIconBean item = this.items.get(position);
        if (convertView == null)
        {
            itemView = this.inflater.inflate(R.layout.style_item_view, null);
        }
        if (!(this.itemWidth != -1 && this.itemHeight != -1))
        {
            // Half the screen width after 24 dp of margins: 1080 px wide, at a density where 24 dp
            // is 72 px, gives (1080 - 72) / 2 = 504 px.
            this.itemWidth = (getScreenPix((Activity) this.context).widthPixels - dpToPx(24.0f, this.context.getResources())) / 2;
            this.itemHeight = (int) (((float) this.itemWidth) * getScreenProportion());
        }
        ImageView imageView = (ImageView) itemView.findViewById(R.id.style_showed_image);
        itemView.findViewById(R.id.style_checked).setVisibility(item.isCurrentType() ? View.VISIBLE : View.GONE);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageDrawable(item.getSavedDrawable());
        LinearLayout.LayoutParams ly_w_h = (LinearLayout.LayoutParams) itemView.findViewById(R.id.style_holder_ly).getLayoutParams();
        ly_w_h.width = this.itemWidth;
        // The holder height keeps a 168:220 ratio to the width, so 504 px wide gives 504 / 168 ×
        // 220 = 660 px.
        ly_w_h.height = (int) (((float) ly_w_h.width) / 168.0f * 220.0f);
        itemView.findViewById(R.id.style_holder_ly).setLayoutParams(ly_w_h);
        // Looks for the style directory's styleitem_<type>.png file. When it is absent, the image
        // view is handed to saveViewAsFile under the name styleitem_<type>.
        if (!new File(new StringBuilder(String.valueOf(WallpaperUtils.encodeAllStyleDir(this.context))).append("/").append("styleitem").append("_").append(item.getType()).append(".png").toString()).exists())
        {
            WallpaperUtils.saveViewAsFile(this.context, imageView, "styleitem_" + item.getType());
        }
        return itemView;
    }
}
