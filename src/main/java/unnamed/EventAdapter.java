/*
 * Shows a list of entries as header rows, two-image rows or a loading footer, choosing the row
 * kind from each entry's type field: 1 is a header, 2 an item, anything else a footer.
 * getItemViewType hands that same field to onCreateViewHolder, and onBindViewHolder dispatches on
 * it again, so each bind method's cast matches the holder that was created. Tapping either image
 * passes the entry bound to it to the activity's downloadWallpaperPrepare. The last footer holder
 * created is kept so onLoading and disableLoadingMore can change its text in place, and the
 * hasMore flag decides whether later footer binds show the no-more tip.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.RippleSelectBgActivity;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class EventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private RippleSelectBgActivity activity;

    /**
     * Latest footer holder inflated; it is null until the first footer is created, and the loading
     * methods check for null before touching it.
     */
    private FooterHolder footerHolder;

    /**
     * Kept by reference, so the count, view types and binds read the caller's list as it stands at
     * each call.
     */
    private List<LinkedCell> items;

    /**
     * Starts true and is cleared only by disableLoadingMore; nothing here sets it back.
     */
    private boolean hasMore = true;


    public class HeaderHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView headerText;

        public HeaderHolder(View view) {
            super(view);
            rootView = view;
            headerText = (TextView) view.findViewById(R.id.tv_event_header);
        }

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView leftImage;
        public ImageView rightImage;
        public ImageView leftFlag;
        public ImageView rightFlag;

        public ItemHolder(View view) {
            super(view);
            rootView = view;
            leftImage = (ImageView) view.findViewById(R.id.img_left);
            rightImage = (ImageView) view.findViewById(R.id.img_right);
            leftFlag = (ImageView) view.findViewById(R.id.wallpaper_flag_left);
            rightFlag = (ImageView) view.findViewById(R.id.wallpaper_flag_right);
        }

    }


    /**
     * The progress bar starts hidden, so a new footer shows only its tip text.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private TextView tipText;

        public FooterHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_loading_bar);
            progressBar.setVisibility(View.GONE);
            tipText = (TextView) view.findViewById(R.id.tv_footer_tip);
        }
    }

    public EventAdapter(RippleSelectBgActivity activity, List<LinkedCell> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // with no items only the footer is shown, whatever the view type
        if (items.isEmpty()) {
            View footerView = layoutInflater.inflate(R.layout.footer_swipe_up_for_more, parent, false);
            // Stored so onLoading and disableLoadingMore can reach the footer later.
            footerHolder = new FooterHolder(footerView);
            return footerHolder;
        }
        switch (viewType) {
            case 1:
                // Header and item rows are inflated with no root, so the layout_ attributes of
                // their root views are not applied; the footer passes the parent with attach
                // false, so its attributes are.
                View headerView = layoutInflater.inflate(R.layout.event_item_header_layout, null);
                viewHolder = new HeaderHolder(headerView);
                break;
            case 2:
                View contentView = layoutInflater.inflate(R.layout.event_item_layout, null);
                viewHolder = new ItemHolder(contentView);
                break;
            default:
                View footerView = layoutInflater.inflate(R.layout.footer_swipe_up_for_more, parent, false);
                viewHolder = new FooterHolder(footerView);
                footerHolder = (FooterHolder) viewHolder;
                break;
        }
        // A view type other than 1 or 2 gets a footer, as binding treats it.
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The entry's type equals what getItemViewType returned for this position, which keeps the
        // casts in the bind methods consistent with the holder kinds created.
        LinkedCell linkedCell = items.get(position);
        int type = linkedCell.type;

        if (type == 1) {
            bindHeader(holder, position);
        } else if (type == 2) {
            bindItem(holder, position);
        } else {
            bindFooter(holder);
        }

    }

    /**
     * A recycled footer may still show the progress bar from onLoading, so each bind resets the
     * tip to visible and the bar to hidden; the text is replaced only when no more entries remain,
     * and otherwise keeps whatever it last showed.
     */
    private void bindFooter(RecyclerView.ViewHolder holder) {
        FooterHolder footerHolder = (FooterHolder) holder;
        footerHolder.tipText.setVisibility(View.VISIBLE);
        footerHolder.progressBar.setVisibility(View.GONE);
        if (!isHasMore()) {
            footerHolder.tipText.setText(activity.getString(R.string.footer_tip_no_more));
        }
    }

    private void bindItem(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        LinkedCell linkedCell = items.get(position);

        Glide.with(activity).load(linkedCell.start.getThumbPath())
                .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().placeholder(0).into(itemHolder.leftImage);

        // Progress 102, 103 and 104 pick the flag_360, video and t3d_icon drawables; any other
        // value hides the flag, so a recycled row drops the previous entry's flag.
        if (linkedCell.start.progress == 102) {
            itemHolder.leftFlag.setImageResource(R.drawable.flag_360);
            itemHolder.leftFlag.setVisibility(View.VISIBLE);
        } else if (linkedCell.start.progress == 103) {
            itemHolder.leftFlag.setImageResource(R.drawable.video);
            itemHolder.leftFlag.setVisibility(View.VISIBLE);
        } else if (linkedCell.start.progress == 104) {
            itemHolder.leftFlag.setImageResource(R.drawable.t3d_icon);
            itemHolder.leftFlag.setVisibility(View.VISIBLE);
        } else {
            itemHolder.leftFlag.setVisibility(View.GONE);
        }
        View rightBg = itemHolder.rootView.findViewById(R.id.rl_right_bg);
        // With no thumbnail for the end entry the right side is blanked; the background uses
        // INVISIBLE, which still takes layout space, while the image and flag use GONE.
        if (TextUtils.isEmpty(linkedCell.end.getThumbPath())) {
            rightBg.setVisibility(View.INVISIBLE);
            itemHolder.rightImage.setVisibility(View.GONE);
            itemHolder.rightFlag.setVisibility(View.GONE);
        } else {
            rightBg.setVisibility(View.VISIBLE);
            Glide.with(activity).load(linkedCell.end.getThumbPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().placeholder(0).into(itemHolder.rightImage);

            // The entry is stored as a tag and read back on click, so the handler acts on the
            // entry bound most recently to this view.
            itemHolder.rightImage.setTag(R.id.tag_info_right, linkedCell.end);
            itemHolder.rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoAdItem info = (PhotoAdItem) v.getTag(R.id.tag_info_right);
                    activity.downloadWallpaperPrepare(info);
                }
            });

            // Same flag mapping as the left side, using the end entry's progress.
            if (linkedCell.end.progress == 102) {
                itemHolder.rightFlag.setImageResource(R.drawable.flag_360);
                itemHolder.rightFlag.setVisibility(View.VISIBLE);
            } else if (linkedCell.end.progress == 103) {
                itemHolder.rightFlag.setImageResource(R.drawable.video);
                itemHolder.rightFlag.setVisibility(View.VISIBLE);
            } else if (linkedCell.end.progress == 104) {
                itemHolder.rightFlag.setImageResource(R.drawable.t3d_icon);
                itemHolder.rightFlag.setVisibility(View.VISIBLE);
            } else {
                itemHolder.rightFlag.setVisibility(View.GONE);
            }
            itemHolder.rightImage.setVisibility(View.VISIBLE);
        }
        // The left image always carries the start entry, whether or not the right side is shown.
        itemHolder.leftImage.setTag(R.id.tag_info_left, linkedCell.start);
        itemHolder.leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoAdItem info = (PhotoAdItem) v.getTag(R.id.tag_info_left);
                activity.downloadWallpaperPrepare(info);
            }
        });
    }

    private void bindHeader(RecyclerView.ViewHolder holder, int position) {
        HeaderHolder headerHolder = (HeaderHolder) holder;
        LinkedCell linkedCell = items.get(position);
        headerHolder.headerText.setText(linkedCell.label);
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * Shows the progress bar and loading text on the stored footer; it does nothing before a
     * footer exists and leaves hasMore unchanged.
     */
    public void onLoading() {
        if (footerHolder != null) {
            footerHolder.progressBar.setVisibility(View.VISIBLE);
            footerHolder.tipText.setText(activity.getString(R.string.footer_tip_loading));
        }
    }

    /**
     * After this call every later footer bind also shows the no-more tip, because hasMore stays
     * false.
     */
    public void disableLoadingMore() {
        hasMore = false;
        if (footerHolder != null) {
            footerHolder.progressBar.setVisibility(View.GONE);
            footerHolder.tipText.setText(activity.getString(R.string.footer_tip_no_more));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }
}
