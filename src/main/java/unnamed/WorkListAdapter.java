/*
 * Lists a user's wallpaper works, followed by an optional loading footer, from one list of
 * PhotoAdItem whose progress code is also its row type. Code 97 builds a footer holder and 100 or
 * 102 to 105 build a work holder, each finding only its own views. Binding loads the thumbnail
 * with Glide, sets a badge per code and, in mode 0, shows a review-state label; a tap then opens
 * UploadedPreviewActivity in mode 0 or a preview screen by code otherwise. setWorkOrLike switches
 * mode, and click listeners read it at click time.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.ThridimenPreviewActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.UploadedPreviewActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.WallpaperPerviewActivity;

import java.util.ArrayList;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class WorkListAdapter extends RecyclerView.Adapter<WorkListAdapter.WorkViewHolder> {
    private Context context;
    private ArrayList<PhotoAdItem> items;
    /**
     * 0 is the created-works mode; any other value is treated alike, without state labels and with
     * regular previews.
     */
    private int mode = 0;

    public WorkListAdapter(Context context, ArrayList<PhotoAdItem> array) {
        this.context = context;
        this.items = array;
    }

    class WorkViewHolder extends RecyclerView.ViewHolder {
        private TextView clickText;
        private View loadingView;
        private ImageView photo;
        private ImageView flagIcon;
        private TextView stateText;
        private int viewType;

        public WorkViewHolder(View itemView, int viewType) {
            super(itemView);

            this.viewType = viewType;
            // A holder fills only the fields for its type and leaves the others null, so binding
            // must touch only the views of the row's own code.
            if (viewType == 100 || viewType == 103 || viewType == 104 || viewType == 102||viewType==105) {//作品
                photo = (ImageView) itemView.findViewById(R.id.iv_recommend);
                flagIcon = (ImageView) itemView.findViewById(R.id.iv_flag);
                stateText = (TextView) itemView.findViewById(R.id.tv_upload_state);
            } else if (viewType == 97) {//footer
                clickText = (TextView) itemView.findViewById(R.id.tv_click);
                loadingView = itemView.findViewById(R.id.ll_loading);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Same codes as onCreateViewHolder: 97 footer, 100 and 102 to 105 works.
        return items.get(position).progress;
    }

    @Override
    public void onBindViewHolder(final WorkViewHolder holder, int pos) {
        final PhotoAdItem item = items.get(pos);
        // Each work code loads the thumbnail the same way and differs only in the badge: none for
        // 100, and flag_360, video, t3d_icon or flag_hd for 102 to 105.
        if (item.progress == 100) {
            Glide.with(context).load(item.getThumbPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(0)
                    .into(holder.photo);
            holder.flagIcon.setVisibility(View.GONE);
        } else if (item.progress == 102) {//360的
            Glide.with(context).load(item.getThumbPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(0)
                    .into(holder.photo);
            holder.flagIcon.setVisibility(View.VISIBLE);
            holder.flagIcon.setImageResource(R.drawable.flag_360);
        } else if (item.progress == 103) {//视频
            Glide.with(context).load(item.getThumbPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(0)
                    .into(holder.photo);
            holder.flagIcon.setVisibility(View.VISIBLE);
            holder.flagIcon.setImageResource(R.drawable.video);
        } else if (item.progress == 104) {
            Glide.with(context).load(item.getThumbPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(0)
                    .into(holder.photo);

            holder.flagIcon.setVisibility(View.VISIBLE);
            holder.flagIcon.setImageResource(R.drawable.t3d_icon);
        } else if (item.progress == 105) {
            Glide.with(context).load(item.getThumbPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(0)
                    .into(holder.photo);

            holder.flagIcon.setVisibility(View.VISIBLE);
            holder.flagIcon.setImageResource(R.drawable.flag_hd);
        }
        if (item.progress == 103 || item.progress == 102 || item.progress == 104 || item.progress == 100||item.progress==105) {
            if (mode == 0) {//已创建的
                holder.stateText.setVisibility(View.VISIBLE);
                // status holds the review state: 1 published, 2 failed, anything else under review.
                if (item.status == 1) {
                    holder.stateText.setText(context.getText(R.string.published));
                } else if (item.status == 2) {
                    holder.stateText.setText(context.getText(R.string.audit_failed));
                } else {
                    holder.stateText.setText(context.getText(R.string.under_review));
                }
            } else {
                holder.stateText.setVisibility(View.GONE);
            }

            // A new listener is set on each bind; it looks up the row through getAdapterPosition
            // at click time, so inserts or removals since binding do not open the wrong item, and
            // NO_POSITION (-1) during a pending layout is dropped by the range check.
            holder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // mode is read when clicked, so setWorkOrLike affects taps on rows that
                        // are already bound; any exception while building or starting the intent
                        // is caught and the tap does nothing.
                        if (mode == 0) {
                            int pos = holder.getAdapterPosition();
                            if (pos < 0 || pos >= items.size()) {
                                return;
                            }
                            PhotoAdItem item = items.get(pos);
                            Intent intent = new Intent();
                            intent.setClass(context, UploadedPreviewActivity.class);
                            // Created works are passed under the photoInfo key, the other mode
                            // under wallpaper_info.
                            intent.putExtra("photoInfo", item);
                            context.startActivity(intent);
                        } else {
                            int pos = holder.getAdapterPosition();
                            if (pos < 0 || pos >= items.size()) {
                                return;
                            }
                            PhotoAdItem item = items.get(pos);
                            Intent intent = new Intent();
                            // Code 104 opens ThridimenPreviewActivity; every other work code opens
                            // WallpaperPerviewActivity.
                            if(item.progress == 104){
                                intent.setClass(context, ThridimenPreviewActivity.class);
                            }else{
                                intent.setClass(context, WallpaperPerviewActivity.class);
                            }
                            intent.putExtra("wallpaper_info", item);
                            context.startActivity(intent);
                        }

                    } catch (Exception e) {
                    }

                }

            });
        }

        // Footer: visible true shows the loading view and hides the click text; false shows the
        // click text instead.
        if (item.progress == 97) {
            if (item.visible) {
                holder.clickText.setVisibility(View.GONE);
                holder.loadingView.setVisibility(View.VISIBLE);
            } else {
                holder.clickText.setVisibility(View.VISIBLE);
                holder.loadingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public WorkViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        WorkViewHolder viewHolder = null;

        if (pos == 100 || pos == 103 || pos == 104 || pos == 102||pos==105) {//作品
            // Inflating against parent without attaching gives each row the RecyclerView's layout
            // params from the XML.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_like, parent, false);
            viewHolder = new WorkViewHolder(view, pos);
        } else if (pos == 97) {//footer
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footview_loading, parent, false);
            viewHolder = new WorkViewHolder(layout, pos);
        }


        return viewHolder;
    }

    /**
     * Only stores the mode and does not notify the adapter, so state labels on bound rows change
     * only when they are rebound.
     */
    public void setWorkOrLike(int mode) {
        this.mode = mode;
    }

}
