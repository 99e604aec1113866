/*
 * Feeds a RecyclerView from a list of LinkedCell rows whose type picks the row kind. Type 1 is a
 * section header showing the cell's label, 2 shows two wallpapers side by side from start and end,
 * and 3 is a paging footer. The footer is a regular cell in the list, not an extra row, and the
 * last footer holder created is kept so disableLoadingMore and onLoading can update it. Tapping a
 * wallpaper opens the 3D preview for progress 104 and the normal preview for any other value.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.ThridimenPreviewActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.WallpaperPerviewActivity;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class WallpaperListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<LinkedCell> wallpapers;
    private Context context;
    /**
     * Most recently created footer holder; null until a footer row is first built.
     */
    private FooterViewHolder footerHolder;

    /**
     * Only disableLoadingMore clears it, and nothing in this class sets it back to true.
     */
    private boolean hasMore = true;

    public boolean isHasMore() {
        return hasMore;
    }

    public WallpaperListAdapter(Context context, List<LinkedCell> wallpapers) {
        this.context = context;
        this.wallpapers = wallpapers;
    }

    @Override
    public int getItemCount() {
        // No row is added for the footer; a footer appears only as a type-3 cell in the list.
        return wallpapers == null ? 0 : wallpapers.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The cell type is returned unchanged, so it must be 1, 2 or 3 for onCreateViewHolder to
        // build a holder.
        return wallpapers.get(position).type;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView leftImage;
        public ImageView rightImage;
        public ImageView leftFlag;
        public ImageView rightFlag;
        public View itemView;

        public ItemViewHolder(View view) {
            super(view);
            itemView = view;
            leftImage = (ImageView) itemView.findViewById(R.id.img_left);
            rightImage = (ImageView) itemView.findViewById(R.id.img_right);
            leftFlag = (ImageView) itemView.findViewById(R.id.wallpaper_flag_left);
            rightFlag = (ImageView) itemView.findViewById(R.id.wallpaper_flag_right);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public View itemView;

        public HeaderViewHolder(View view) {
            super(view);
            itemView = view;
            titleText = (TextView) itemView.findViewById(R.id.tv_event_header);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder viewHolder = null;
        // With an empty list every request yields a footer holder; with a non-empty one, any type
        // other than 1, 2 or 3 leaves the holder null.
        if (!wallpapers.isEmpty()) {
            switch (viewType) {
                case 1:
                    View header = inflater.inflate(R.layout.event_item_header_layout, null);
                    viewHolder = new HeaderViewHolder(header);
                    break;
                case 2:
                    View item = inflater.inflate(R.layout.event_item_layout, null);
                    viewHolder = new ItemViewHolder(item);
                    break;
                case 3:
                    // The footer is inflated against the parent with attachToRoot false and saved
                    // for the paging methods; header and item rows are inflated without a parent.
                    footerHolder = new FooterViewHolder(inflater.inflate(R.layout.footer_swipe_up_for_more, parent, false));
                    viewHolder = footerHolder;
                    break;
            }
        } else {
            footerHolder = new FooterViewHolder(inflater.inflate(R.layout.footer_swipe_up_for_more, parent, false));
            viewHolder = footerHolder;
        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch reads the cell's type again; any type other than 1 or 2 is bound as a footer.
        int viewType = wallpapers.get(position).type;
        if (viewType == 1) {
            bindHeader(holder, position);
        } else if (viewType == 2) {
            bindItem(holder, position);
        } else {
            bindFooter(holder);
        }
    }

    private void bindFooter(RecyclerView.ViewHolder holder) {
        FooterViewHolder _footerHolder = (FooterViewHolder) holder;
        // The tip is made visible with the loading text, then switched to the no-more text once
        // hasMore is false.
        footerHolder.tipText.setVisibility(View.VISIBLE);
        footerHolder.tipText.setText(context.getString(R.string.footer_tip_loading));
        if (!isHasMore()) {
            _footerHolder.tipText.setText(context.getString(R.string.footer_tip_no_more));
        }
    }

    private void bindItem(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder _holder = (ItemViewHolder) holder;
        final LinkedCell item = wallpapers.get(position);
        Glide.with(context).load(item.start.getThumbPath()).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().placeholder(0).into(_holder.leftImage);
        // Badge by type: 102 shows the 360 flag, 103 the video icon, 104 the 3D icon, and anything
        // else hides it so a recycled row drops an old badge.
        if (item.start.progress == 102) {
            _holder.leftFlag.setImageResource(R.drawable.flag_360);
            _holder.leftFlag.setVisibility(View.VISIBLE);
        } else if (item.start.progress == 103) {
            _holder.leftFlag.setImageResource(R.drawable.video);
            _holder.leftFlag.setVisibility(View.VISIBLE);
        } else if(item.start.progress == 104){
            _holder.leftFlag.setImageResource(R.drawable.t3d_icon);
            _holder.leftFlag.setVisibility(View.VISIBLE);
        } else{
            _holder.leftFlag.setVisibility(View.GONE);
        }

        // The right half is filled only when end has a non-empty thumbnail path; otherwise its
        // background becomes INVISIBLE and keeps its layout space, while the image and flag become
        // GONE.
        if (!TextUtils.isEmpty(item.end.getThumbPath())) {
            holder.itemView.findViewById(R.id.rl_right_bg).setVisibility(View.VISIBLE);
            Glide.with(context).load(item.end.getThumbPath()).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().placeholder(0).into(_holder.rightImage);

            // Items are stored under separate tag keys on each image, so the listeners open the
            // item bound last even after the holder is recycled.
            _holder.rightImage.setTag(R.id.tag_info_right, item.end);
            _holder.rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoAdItem wallpaper = (PhotoAdItem) v.getTag(R.id.tag_info_right);
                    Intent intent = new Intent();
                    // Progress 104 opens the 3D preview screen, and every other value opens the
                    // normal preview.
                    if (wallpaper.progress == 104) {
                        intent.setClass(context, ThridimenPreviewActivity.class);
                    } else {
                        intent.setClass(context, WallpaperPerviewActivity.class);
                    }
                    intent.putExtra("wallpaper_info", wallpaper);
                    // The right tap also passes the same item under photoInfo; the left tap passes
                    // only wallpaper_info.
                    intent.putExtra("photoInfo", wallpaper);
                    context.startActivity(intent);
                }
            });

            if (item.end.progress == 102) {
                _holder.rightFlag.setImageResource(R.drawable.flag_360);
                _holder.rightFlag.setVisibility(View.VISIBLE);
            } else if (item.end.progress == 103) {
                _holder.rightFlag.setImageResource(R.drawable.video);
                _holder.rightFlag.setVisibility(View.VISIBLE);
            } else if(item.end.progress == 104){
                _holder.rightFlag.setImageResource(R.drawable.t3d_icon);
                _holder.rightFlag.setVisibility(View.VISIBLE);
            } else {
                _holder.rightFlag.setVisibility(View.GONE);
            }
            _holder.rightImage.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.findViewById(R.id.rl_right_bg).setVisibility(View.INVISIBLE);
            _holder.rightImage.setVisibility(View.GONE);
            _holder.rightFlag.setVisibility(View.GONE);
        }
        // start is dereferenced without a null check, so every type-2 row needs both
        // start and end set.
        _holder.leftImage.setTag(R.id.tag_info_left, item.start);
        _holder.leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoAdItem wallpaper = (PhotoAdItem) v.getTag(R.id.tag_info_left);
                Intent intent = new Intent();
                if (wallpaper.progress == 104) {
                    intent.setClass(context, ThridimenPreviewActivity.class);
                } else {
                    intent.setClass(context, WallpaperPerviewActivity.class);
                }
                intent.putExtra("wallpaper_info", wallpaper);
                context.startActivity(intent);
            }
        });


    }

    private void bindHeader(RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder _holder = (HeaderViewHolder) holder;
        LinkedCell header = wallpapers.get(position);
        // Headers show only the cell's label.
        _holder.titleText.setText(header.label);
    }

    /**
     * Clears hasMore and, when a footer exists, hides its spinner and shows the no-more text at
     * once, without waiting for a rebind.
     */
    public void disableLoadingMore() {
        hasMore = false;
        if (footerHolder != null) {
            footerHolder.progressBar.setVisibility(View.GONE);
            footerHolder.tipText.setText(context.getString(R.string.footer_tip_no_more));
        }
    }

    /**
     * Shows the spinner and loading text on the current footer; unlike disableLoadingMore it
     * leaves hasMore unchanged, and it does nothing before a footer exists.
     */
    public void onLoading() {
        if (footerHolder != null) {
            footerHolder.progressBar.setVisibility(View.VISIBLE);
            footerHolder.tipText.setText(context.getString(R.string.footer_tip_loading));
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private TextView tipText;

        public FooterViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_loading_bar);
            // The spinner starts hidden and is shown only through onLoading.
            progressBar.setVisibility(View.GONE);
            tipText = (TextView) view.findViewById(R.id.tv_footer_tip);
        }
    }
}
