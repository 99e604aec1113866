/*
 * Lists WhiteListBean entries in one of two modes fixed at construction. Type 0 shows apps with a
 * delete action, type 1 shows apps with an add action, and any other type yields no row view. Both
 * modes bind the same fields through a shared ViewHolder. They leave icon loading and the delete
 * or add work to an ItemActionListener supplied by setListener. The adapter never changes
 * whiteList itself, so any change to the rows comes from outside.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.autosaver.bean.WhiteListBean;

import java.util.List;

public class WhiteListAdapter extends BaseAdapter
{

    private Context context;
    private List<WhiteListBean> whiteList;

    /**
     * 0 selects the whitelisted layout with delete, 1 the non-whitelisted layout with add; other
     * values make getView return null.
     */
    private int type;
    private ItemActionListener listener;

    public WhiteListAdapter(Context context, List<WhiteListBean> whiteList, int type)
    {
        this.context = context;
        this.whiteList = whiteList;
        this.type = type;

    }

    @Override
    public int getCount()
    {
        if (whiteList == null) return 0;
        return whiteList.size();
    }

    @Override
    public Object getItem(int arg0)
    {
        if (whiteList == null) return null;
        return whiteList.get(arg0);
    }

    @Override
    public long getItemId(int arg0)
    {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        ViewHolder viewHolder;
        if (type == 0)
        {

            // The holder is stored in the root view's tag once, so recycled views skip the
            // findViewById lookups; each type inflates its own layout.
            if (convertView == null)
            {
                LayoutInflater service = (LayoutInflater) parent.getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = service.inflate(R.layout.white_list_item,null);

                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.white_list_item_icon);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.white_list_item_text_name);
                viewHolder.diffText = (TextView) convertView.findViewById(R.id.white_list_item_text_diff);

                viewHolder.okLayout = convertView.findViewById(R.id.white_list_item_ok_layout);
                viewHolder.deleteButton = (TextView) convertView.findViewById(R.id.delete_img_white_list);

                convertView.setTag(viewHolder);
            }
            else
            {

                viewHolder = (ViewHolder) convertView.getTag();
            }

            WhiteListBean whiteListBean = (WhiteListBean) getItem(position);

            // Without a listener the icon view is left untouched, so a recycled row keeps its
            // previous icon.
            if (listener != null)
            {
                viewHolder.icon.setImageDrawable(listener.getAppDrawable(whiteListBean.getPackageinfo()));
            }
            // 1 marks a system task, 2 a user task and -1 unknown; any other value leaves the text
            // from a recycled row.
            if (whiteListBean.getType() == 1)
            {
                viewHolder.diffText.setText(R.string.system_task);
            }
            if (whiteListBean.getType() == 2)
            {
                viewHolder.diffText.setText(R.string.user_task);
            }
            if (whiteListBean.getType() == -1)
            {
                viewHolder.diffText.setText("Unknow");
            }

            // The name from AppUtils is shown when it passes the check; otherwise the raw package
            // string is shown.
            String appName = AppUtils.getNameByPackage(context, whiteListBean.getPackageinfo());
            if (appName != "" && appName != null)
            {
                viewHolder.nameText.setText(appName);
            }
            else
            {
                viewHolder.nameText.setText(whiteListBean.getPackageinfo());
            }
            // The bean is re-tagged on every bind so the click reports the entry currently shown,
            // not the one the view was first made for.
            viewHolder.okLayout.setTag(whiteListBean);
            // The row position is stored on the name view, and the click handler reads it back
            // through the button's parent.
            viewHolder.nameText.setTag(position);
            viewHolder.okLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0)
                {

                    int position = (Integer) ((TextView) ((View) arg0.getParent()).findViewById(R.id.white_list_item_text_name)).getTag();
                    WhiteListBean whiteListBean = (WhiteListBean) arg0.getTag();
                    // Removal is left to the listener; this adapter neither edits its list nor
                    // calls notifyDataSetChanged here.
                    listener.delete(whiteListBean);
                }
            });
        }
        else if (type == 1)
        {

            if (convertView == null)
            {
                LayoutInflater service = (LayoutInflater) parent.getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = service.inflate(R.layout.nowhite_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.nowhite_list_item_icon);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.nowhite_list_item_text_name);
                viewHolder.diffText = (TextView) convertView.findViewById(R.id.nowhite_list_item_text_diff);

                viewHolder.okLayout = convertView.findViewById(R.id.nowhite_list_item_ok_layout);
                viewHolder.addButton = (TextView) convertView.findViewById(R.id.img_add_nowwhite);

                convertView.setTag(viewHolder);
            }
            else
            {

                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Reapplied on every bind so each type 1 row shows the add icon.
            viewHolder.addButton.setBackgroundResource(R.drawable.add_icon);
            WhiteListBean whiteListBean = (WhiteListBean) getItem(position);
            if (listener != null)
            {
                viewHolder.icon.setImageDrawable(listener.getAppDrawable(whiteListBean.getPackageinfo()));
            }
            if (whiteListBean.getType() == 1)
            {
                viewHolder.diffText.setText(R.string.system_task);
            }
            if (whiteListBean.getType() == 2)
            {
                viewHolder.diffText.setText(R.string.user_task);
            }
            if (whiteListBean.getType() == -1)
            {
                viewHolder.diffText.setText("Unknow");
            }

            String appName = AppUtils.getNameByPackage(context, whiteListBean.getPackageinfo());
            if (appName != "" && appName != null)
            {
                viewHolder.nameText.setText(appName);
            }
            else
            {
                viewHolder.nameText.setText(whiteListBean.getPackageinfo());
            }
            viewHolder.okLayout.setTag(whiteListBean);
            viewHolder.nameText.setTag(position);
            viewHolder.okLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0)
                {

                    int position = (Integer) ((TextView) ((View) arg0.getParent()).findViewById(R.id.nowhite_list_item_text_name)).getTag();
                    WhiteListBean whiteListBean = (WhiteListBean) arg0.getTag();
                    // Adding is left to the listener; this adapter's list is not changed here.
                    listener.add(whiteListBean);
                }
            });
        }
        else
        {
            return null;
        }
        return convertView;
    }

    /**
     * Caches a row's child views. addButton is filled only for type 1 rows and deleteButton only
     * for type 0 rows; the other stays null.
     */
    static class ViewHolder
    {
        ImageView icon;
        TextView nameText;
        TextView diffText;
        View okLayout;

        TextView addButton;
        TextView deleteButton;
    }

    public void setListener(ItemActionListener listener)
    {
        this.listener = listener;
    }

    /**
     * Callbacks that supply app icons by package name and carry out the delete and add requests
     * from the rows.
     */
    public interface ItemActionListener
    {

        public Drawable getAppDrawable(String pkgName);

        public void delete(WhiteListBean bean);

        public void add(WhiteListBean bean);
    }

}
