/*
 * Feeds a grid of app icons from a list of ItemDetail entries and opens a ProcessCleanDialog when
 * a cell is tapped. The dialog reports back through the shared itemDeleteListener. That listener
 * removes the entry from the same list, forwards its title to the optional WhiteListListener and
 * refreshes the grid. Each cell finds its entry through the view tag set during binding, so
 * recycled views act on the entry they currently show.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.util.List;

public class AppGridAdapter extends BaseAdapter
{
    private Context context;
    private List<ItemDetail> apps;
    /**
     * Shared by every cell, so a tap on any icon within 1000 ms of the last accepted tap on any
     * other icon is also dropped.
     */
    private long lastClickTime = 0;
    /**
     * Removes the entry from the stored list reference, the same list passed to the constructor,
     * so the caller's list shrinks too.
     */
    private ProcessCleanDialog.OnItemDeletedListener itemDeleteListener = new ProcessCleanDialog.OnItemDeletedListener()
    {
        @Override
        public void delItem(ItemDetail currentItem)
        {
            apps.remove(currentItem);
            if (whiteListCallback != null)
            {
                whiteListCallback.onWhiteListAdd(currentItem.title);
            }
            notifyDataSetChanged();
        }
    };

    private WhiteListListener whiteListCallback;

    public AppGridAdapter(Context context , List< ItemDetail> apps)
    {
        this.context = context;
        this.apps = apps;
        this.lastClickTime = 0;
    }

    @Override
    public int getCount()
    {
        if (apps == null)
            return 0;
        return apps.size();
    }

    @Override
    public Object getItem(int arg0)
    {
        if (apps == null)
            return null;
        return apps.get(arg0);
    }

    @Override
    public long getItemId(int arg0)
    {
        return arg0;
    }

    /**
     * Empties the backing list in place, which also empties the caller's list;
     * notifyDataSetChanged is not called here.
     */
    public void recycle()
    {
        if (apps != null)
        {
            apps.clear();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        if (convertView == null)
        {
            LayoutInflater service = (LayoutInflater) parent.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = service.inflate(R.layout.buttery_saver_gridview_item, null);
        }

        ItemDetail itemDetail = (ItemDetail) getItem(position);
        ImageView icon = (ImageView)convertView.findViewById(R.id.grid_icon);
        // The looked-up icon is stored on the entry, so later binds of the same entry skip the
        // package lookup; a null result is looked up again on each bind.
        if (itemDetail.icon == null)
        {
            itemDetail.icon = WallpaperUtils.getPackageIcon(context, itemDetail.title);
        }
        if (itemDetail.icon != null)
        {
            icon.setImageDrawable(itemDetail.icon);
        }
        else
        {
            icon.setImageResource(android.R.drawable.sym_def_app_icon);
        }
        // The tag lets the click handler read the entry at click time instead of capturing the
        // position.
        convertView.setTag(itemDetail);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
            	// No dialog is opened once the host activity is finishing.
            	if( context instanceof Activity)
            	{
            		if(((Activity) context).isFinishing())
            		{
                		return;
            		}
                }
                
                // Ignore clicks that come within a second of the previous one
            	long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 1000)
                {
                    lastClickTime = currentTime;
                    ItemDetail currentItem = (ItemDetail) v.getTag();
                    ProcessCleanDialog dialog = new ProcessCleanDialog(context, currentItem);
                    dialog.show();
                    dialog.setListener(itemDeleteListener);
                }
            }
        });

        return convertView;
    }

    public void setWhiteListener(WhiteListListener listener)
    {
        this.whiteListCallback = listener;
    }

}
