/*
 * Adapter for an AdapterView that shows each PhotoAdItem as a square thumbnail sized to half the
 * screen width, less 16 dp. The width from AppUtils.getScreenWidth is read once in the
 * constructor. getView reuses convertView when one is given, then resizes the image and loads the
 * thumbnail through Glide.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class WallpaperMaterialAdapter extends BaseAdapter {

    private List<PhotoAdItem> items;

    private int itemSize;

    private Context context;

    public WallpaperMaterialAdapter(Context context, List<PhotoAdItem> items){
        this.context = context;
        this.items = items;
        itemSize = AppUtils.getScreenWidth(this.context);
    }

    @Override
    public int getCount() {
        return items==null?0:items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if( convertView == null ){
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.select_material_item, null);
        }
        PhotoAdItem info = items.get(position);
        ImageView image = (ImageView) convertView.findViewById( R.id.img_material );
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        // Example: if itemSize is 1080 and the 16 dp conversion gives 48, the image becomes (1080
        // - 48) / 2 = 516 pixels on each side.
        layoutParams.width = ( itemSize - AppUtils.dpToPx( context , 16 ) )/2;
        layoutParams.height = layoutParams.width;
        // Setting the params again makes the view pick up the new size; a reused view gets the
        // same size each time.
        image.setLayoutParams( layoutParams );
        // The default icon shows until the thumbnail loads, replacing any image left in a reused
        // cell.
        Glide.with(context).load(info.getThumbPath())
                .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().placeholder(R.drawable.select_layer_default_icon).into(image);
        return convertView;
    }
}
