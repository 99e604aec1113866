/*
 * Drives a pinned-header list with two kinds of section, chosen by the CountInfo value of each
 * ItemContainer. Value 0 holds a row that embeds an app icon grid, and value 1 holds one checkable
 * row per battery option. A section's header and rows read the same ItemContainer, whose rows are
 * ContentHolders wrapping GroupInfo. Checked state lives on those GroupInfo objects, so the row
 * toggles and the header's select-all handler change the model and then call notifyDataSetChanged
 * to redraw rows and header. App removals from the grid go to the WhiteListListener given to the
 * constructor.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.autosaver.view.MyGridView;
import galaxy.iphone.hd.wallpaper.live.screen.lock.autosaver.view.PinnedHeaderListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatterySaverAdapter extends PinnedHeaderAdapter
{
    private Context context;
    private List<ItemContainer> sections;

    private AppGridAdapter gridAdapter;

    private WhiteListListener whiteListCallback;

    public BatterySaverAdapter(Context context, List<ItemContainer> sections, WhiteListListener whiteListCallback)
    {
        this.context = context;
        this.sections = sections;
        this.whiteListCallback = whiteListCallback;
    }

    @Override
    public int getClickSubViewResId()
    {
        return 0;
    }

    /**
     * The row count of a section is the item count of its container; an empty container gives zero
     * rows.
     */
    public int getCountForSection(int section)
    {
        return sections.get(section).getItems().size();
    }

    @Override
    public Object getItem(int section, int position)
    {
        // Position -1 asks for the section's container rather than one of its rows; getItemView
        // and getSectionHeaderView both use it.
        if (position == -1)
        {
            return sections.get(section);
        }
        return sections.get(section).getItems().get(position);
    }

    @Override
    public long getItemId(int section, int position)
    {
        return 0;
    }

    @Override
    public View getItemView(int section, final int position, View convertView, ViewGroup parent)
    {
        ItemContainer container = (ItemContainer) getItem(section, -1);
        CountInfo countInfo = container.getContent();

        ContentHolder contentHolder = (ContentHolder) getItem(section, position);
        GroupInfo groupInfo = (GroupInfo) contentHolder.getContent();

        int countType = countInfo.value;
        if (convertView == null)
        {
            LayoutInflater service = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = service.inflate(R.layout.battery_saver_item, null);
        }

        // Reset first because a recycled view may still show the margin from a previous last row;
        // the branches below turn it back on where needed.
        convertView.findViewById(R.id.item_margin_view).setVisibility(View.GONE);

        // App-grid section: the row shows only the grid layout and hides the option content.
        if (0 == countType)
        {
            convertView.findViewById(R.id.grid_layout).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.content_layout).setVisibility(View.GONE);

            // Created on the first grid bind and reused after that, so it keeps the children list
            // of the GroupInfo it first saw; its deletions edit that list directly.
            if (gridAdapter == null)
            {
                gridAdapter = new AppGridAdapter(context, groupInfo.children);
                gridAdapter.setWhiteListener(whiteListCallback);
            }
            MyGridView gridView = (MyGridView) (convertView.findViewById(R.id.grid_view));
            gridView.setAdapter(gridAdapter);

            convertView.findViewById(R.id.first_item_margin_view).setVisibility(View.GONE);
            convertView.findViewById(R.id.last_item_margin_view).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.item_margin_view).setVisibility(View.VISIBLE);
        }

        // In option rows, the card background depends on the row's place, but only when the
        // section has more than one row. With 4 rows, position 0 gets card_background_bottom_bg,
        // position 3 gets card_background_up_bg, and positions 1 and 2 get the flat one. A single
        // row gets no background here and keeps whatever the layout had.
        if (1 == countType)
        {
            View layout = convertView.findViewById(R.id.item_layout);
            if (container.items.size() > 1)
            {
                if (position == 0)
                {
                    layout.setBackgroundResource(R.drawable.card_background_bottom_bg);
                }
                else if (position == container.items.size() - 1)
                {
                    layout.setBackgroundResource(R.drawable.card_background_up_bg);
                }
                else
                {
                    layout.setBackgroundResource(R.drawable.card_background_flat_bg);
                }
            }

            convertView.findViewById(R.id.first_item_margin_view).setVisibility(View.GONE);

            convertView.findViewById(R.id.last_item_margin_view).setVisibility(View.GONE);
            convertView.findViewById(R.id.grid_layout).setVisibility(View.GONE);
            convertView.findViewById(R.id.content_layout).setVisibility(View.VISIBLE);

            TextView titleView = (TextView) convertView.findViewById(R.id.item_name);
            TextView descView = (TextView) convertView.findViewById(R.id.item_desc);

            // The GroupInfo is tagged at each bind so a recycled row toggles the option it now
            // shows. The click flips checked, swaps the check icon at once, and calls
            // notifyDataSetChanged so the header's select-all icon is recomputed.
            View itemLayout = convertView.findViewById(R.id.action_layout);
            itemLayout.setTag(groupInfo);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    GroupInfo groupInfo = (GroupInfo) v.getTag();
                    groupInfo.checked = !groupInfo.checked;

                    if (groupInfo.checked)
                    {
                        v.findViewById(R.id.check).setBackgroundResource(R.drawable.selected1_icon);
                    }
                    else
                    {
                        v.findViewById(R.id.check).setBackgroundResource(R.drawable.unselected_icon);
                    }
                    notifyDataSetChanged();
                }
            });

            TextView checkView = (TextView) convertView.findViewById(R.id.check);
            checkView.setVisibility(View.VISIBLE);
            if (groupInfo.checked)
            {
                checkView.setBackgroundResource(R.drawable.selected1_icon);
            }
            else
            {
                checkView.setBackgroundResource(R.drawable.unselected_icon);
            }

            // The option kind picks the title and description strings; counts outside 1 to 6 set
            // no text, leaving whatever a recycled view showed.
            switch (groupInfo.count)
            {
                case 1:
                    titleView.setText(R.string.activity_battery_saver_switch_wifi);
                    descView.setText(R.string.activity_battery_saver_switch_wifi_info);
                    break;

                case 2:
                    titleView.setText(R.string.activity_battery_saver_switch_bluetooth);
                    descView.setText(R.string.activity_battery_saver_switch_bluetooth_info);
                    break;

                case 3:
                    titleView.setText(R.string.activity_battery_saver_switch_timeout);
                    descView.setText(R.string.activity_battery_saver_switch_timeout_info);
                    break;

                case 4:
                    titleView.setText(R.string.activity_battery_saver_switch_brightness);
                    descView.setText(R.string.activity_battery_saver_switch_brightness_info);
                    break;

                case 5:
                    titleView.setText(R.string.activity_battery_saver_switch_autosync);
                    descView.setText(R.string.activity_battery_saver_switch_autosync_info);
                    break;

                case 6:
                    titleView.setText(R.string.activity_battery_saver_switch_mobiledata);
                    descView.setText(R.string.activity_battery_saver_switch_mobiledata_info);
                    break;

            }

            // The first row gets a top margin and the last row gets the bottom margins; a
            // single-row section gets both.
            if (position == 0)
            {
                convertView.findViewById(R.id.first_item_margin_view).setVisibility(View.VISIBLE);
            }
            if (position == getCountForSection(section) - 1)
            {
                convertView.findViewById(R.id.last_item_margin_view).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.item_margin_view).setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public PinnedHeaderListView.OnSubViewClickListener getOnSubViewClickListener()
    {
        return null;
    }

    @Override
    public int getSectionCount()
    {
        return sections.size();
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent)
    {
        ItemContainer container = (ItemContainer) getItem(section, -1);
        CountInfo countInfo = container.getContent();

        if (convertView == null)
        {
            LayoutInflater service = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = service.inflate(R.layout.battery_saver_section, null);
        }

        // The grid header shows the app count, read from the children of the GroupInfo in the
        // section's first row, so the section needs at least one row; 7 children show "7".
        if (0 == countInfo.value)
        {
            ((TextView) convertView.findViewById(R.id.tv_runningProcessTxt))
                    .setText(R.string.consumption_apps);

            convertView.findViewById(R.id.power_consuming_number)
                    .setVisibility(View.VISIBLE);

            ((TextView) convertView.findViewById(R.id.power_consuming_number))
                    .setText("" + ((GroupInfo)((ContentHolder)container.getItems().get(0)).getContent()).children.size());

            ((ImageView) convertView.findViewById(R.id.image)).setImageResource(R.drawable.apk_icon);
        }

        if (1 == countInfo.value)
        {
            ((TextView) convertView.findViewById(R.id.tv_runningProcessTxt))
                    .setText(R.string.consumption_options);

            convertView.findViewById(R.id.power_consuming_number)
                    .setVisibility(View.GONE);

            ((ImageView) convertView.findViewById(R.id.image)).setImageResource(R.drawable.optimizable_icon);


            // The select-all control is hidden, yet its icon, tag and click handler are still
            // refreshed on every bind.
            View selectAllLayout = convertView.findViewById(R.id.select_all_layout);
            selectAllLayout.setVisibility(View.GONE);

            selectAll = (TextView) convertView.findViewById(R.id.select_all);
            // Select-all counts as on only when every row's GroupInfo is checked; an empty section
            // counts as all selected.
            boolean isSelectAll = true;
            for (int i = 0; i < container.items.size(); i++)
            {
                if (!container.items.get(i).getContent().checked)
                {
                    isSelectAll = false;
                    break;
                }
            }
            if (isSelectAll)
            {
                selectAll.setBackgroundResource(R.drawable.selected1_icon);
            }
            else
            {

                selectAll.setBackgroundResource(R.drawable.unselected_icon);
            }

            // The state and container reach the click handler through the tag rather than by
            // capture, so a recycled header acts on the section it was last bound to.
            Map<String , Object> tags = new HashMap<String ,Object>();
            tags.put("isSelectAll",isSelectAll);
            tags.put("sectionItemNode",container);

            selectAllLayout.setTag(tags);
            selectAllLayout.setOnClickListener(new View.OnClickListener() {

                @SuppressWarnings("unchecked")
                @Override
                public void onClick(View arg0)
                {
                    HashMap<String, Object> tags = (HashMap<String, Object>) arg0.getTag();
                    boolean isSelectAll = (Boolean) tags.get("isSelectAll");

                    ItemContainer sectionItemNode = (ItemContainer) tags.get("sectionItemNode");

                    // A click inverts the select-all state computed at bind time: all rows are
                    // unchecked if every row was checked, otherwise all are checked.
                    if (isSelectAll)
                    {
                        for (int i = 0; i < sectionItemNode.items.size(); i++)
                        {
                            sectionItemNode.items.get(i).getContent().checked = false;
                        }
                    }
                    else
                    {
                        // Updates the icon held in the selectAll field, which points at the header
                        // view most recently bound for a value 1 section.
                        selectAll.setBackgroundResource(R.drawable.selected1_icon);
                        for (int i = 0; i < sectionItemNode.items.size(); i++)
                        {
                            sectionItemNode.items.get(i).getContent().checked = true;
                        }
                    }
                    notifyDataSetChanged();

                }
            });
        }

        return convertView;
    }

    @Override
    public int getSectionHeaderViewType(int section)
    {
        return 0;
    }

    /**
     * Set while binding the header of a value 1 section and read by the select-all click handler.
     */
    private TextView selectAll = null;

    /**
     * True when there is no section list or the list is empty.
     */
    public boolean isNull()
    {
        if (sections == null || sections.size() == 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
