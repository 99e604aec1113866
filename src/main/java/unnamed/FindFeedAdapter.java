/*
 * Feeds a RecyclerView with wallpaper cards and native ad slots, plus one trailing footer row that
 * reports paging state. Each item's progress value is its view type: 101 builds an ad row filled
 * by showAdView, any value other than 97 and 101 builds a card filled by bindFeedItem, and the
 * extra last position is the footer, type 97. The paging caller drives the footer through
 * onLoading, onLoadComplete and disableLoadingMore. These edit the last created footer holder
 * directly and set the flags read by isLoading and isHasMore. Cards open the preview screen, tags
 * open search, and the heart toggles a like through WallpaperRepository.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.SearchActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.WallpaperPerviewActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.MyFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class FindFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list read on every count, type and bind call; positions below its size map to items,
     * and the position equal to its size is the footer.
     */
    private List<PhotoAdItem> items;
    private Context context;
    /**
     * Answers whether an item is liked at bind and click time, and sends the like or unlike
     * request.
     */
    private WallpaperRepository likeManager;
    /**
     * Last footer holder built in onCreateViewHolder; the paging methods write to it directly, and
     * it stays null until the footer row is first created.
     */
    private FindFooterViewHolder footerHolder;
    /**
     * True between onLoading and onLoadComplete; read back through isLoading.
     */
    private boolean loading = false;

    /**
     * Cleared by disableLoadingMore and set again by onLoading; bindFooter reads it to choose the
     * no-more text.
     */
    private boolean hasMore = true;

    public FindFeedAdapter(Context context, List<PhotoAdItem> items) {
        this.context = context;
        this.items = items;
        likeManager = new WallpaperRepository(context);
    }

    /**
     * Ends paging and, if a footer exists, hides its spinner and shows the no-more tip at once
     * without a rebind; any exception while touching the views is only printed.
     */
    public void disableLoadingMore() {
        hasMore = false;
        try {
            if (footerHolder != null) {
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.tipText.setText(context.getString(R.string.footer_tip_no_more));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a page load: resets hasMore to true, sets loading, and turns on the footer spinner
     * and loading tip.
     */
    public void onLoading() {
        hasMore = true;
        loading = true;
        try {
            if (footerHolder != null) {
                footerHolder.progressBar.setVisibility(View.VISIBLE);
                footerHolder.tipText.setText(context.getString(R.string.footer_tip_loading));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes a page load: clears loading and returns the footer to its default tip with no
     * spinner; hasMore is left as it is.
     */
    public void onLoadComplete() {
        loading = false;
        try {
            if (footerHolder != null) {
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.tipText.setText(context.getString(R.string.footer_tip));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, e.g. 10 items give 11 rows with the footer at position 10;
        // a null list gives 0 rows and no footer.
        return items == null ? 0 : items.size() + 1;
    }

    /**
     * Item count without the footer row.
     */
    public int getActualCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Holds either the ad root (type 101) or the card's subviews; the other set of fields stays
     * null, so a holder must only be bound to the kind it was built for.
     */
    public class FindItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView userHead, typeImage;
        private ImageView workImage;
        private TextView userName, workTitle, likeCount, downloadCount, discoverText;
        private MyFlowLayout tagLayout;
        private ImageView likeHeart;
        private View clickView;
        private View adRoot;

        public FindItemViewHolder(View v, int type) {
            super(v);
            // 101 is the ad item type
            if (101 == type) {
                adRoot = v;
            } else {
                userHead = (ImageView) v.findViewById(R.id.img_user_head);
                workImage = (ImageView) v.findViewById(R.id.img_work);
                userName = (TextView) v.findViewById(R.id.tv_user_name);
                discoverText = (TextView) v.findViewById(R.id.tv_discover);
                likeHeart = (ImageView) v.findViewById(R.id.img_like_heart);
                likeCount = (TextView) v.findViewById(R.id.tv_like_count);
                downloadCount = (TextView) v.findViewById(R.id.tv_download_count);
                workTitle = (TextView) v.findViewById(R.id.tv_work_title_name);
                tagLayout = (MyFlowLayout) v.findViewById(R.id.tag_layout);
                typeImage = (ImageView) v.findViewById(R.id.type_img);
                clickView = v.findViewById(R.id.v_click);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Item rows use the item's own progress value as the view type, so e.g. 101 gives an ad
        // row and 103 a card with the video badge.
        if (position < getActualCount()) {
            return items.get(position).progress;
        }
        // 97 is the footer loader type
        return 97;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position equal to the item count is the footer; every other position is cast to a
        // FindItemViewHolder.
        if (getItemViewType(position) == 97) {
            bindFooter((FindFooterViewHolder) holder);
        } else {
            PhotoAdItem item = items.get(position);
            bindFeedItem((FindItemViewHolder) holder, item);
        }
    }

    /**
     * Rebinding resets the footer to a visible tip with the spinner hidden; the text is changed
     * only when no pages are left, otherwise it keeps what the paging methods last set.
     */
    private void bindFooter(FindFooterViewHolder holder) {
        holder.tipText.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.GONE);
        if (!isHasMore()) {
            holder.tipText.setText(context.getString(R.string.footer_tip_no_more));
        }
    }

    private void bindFeedItem(final FindItemViewHolder holder, final PhotoAdItem item) {
        int type = item.progress;
        // Ad rows whose nativeAd is still null are left as inflated, with no content filled in.
        if (type == 101) {
            if (item.nativeAd != null) {
                // show
                showAdView(item, holder);
            }
        } else {
            // For cards, authorHead holds the avatar URL, author the user name, title the work
            // title, likeCount the like count and downloadCount the download count.
            Glide.with(context).load(item.authorHead)
                    .placeholder(R.drawable.default_head_icon)
                    .bitmapTransform(new AvatarTransformation(context))
                    .into(holder.userHead);
            // The thumbnail is center-cropped, cached on disk in all forms, and shown without a
            // fade and with no placeholder resource.
            Glide.with(context).load(item.getThumbPath())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().placeholder(0)
                    .into(holder.workImage);
            List<String> tagList = new ArrayList<>();
            //set username
            holder.userName.setText(item.author);
            // The heart icon and the count color reflect the stored like state at bind time.
            if (likeManager.isLiked(item)) {
                holder.likeHeart.setImageResource(R.drawable.heart_selected);
                holder.likeCount.setTextColor(context.getResources().getColor(R.color.quit_dialog_btn_enable_color));
            } else {
                holder.likeHeart.setImageResource(R.drawable.heart_unselected);
                holder.likeCount.setTextColor(context.getResources().getColor(R.color.tab_text_normal));
            }
            // Counts are joined with an empty string so setText receives text; an int passed
            // directly would be read as a resource id.
            holder.likeCount.setText(item.likeCount + "");//like count
            holder.downloadCount.setText(item.downloadCount + "");//download count
            holder.workTitle.setText(item.title);//title
            holder.discoverText.setText(item.description);//description
            // The item is stored on the heart so the click handler acts on the item last bound to
            // this holder, not on one captured when the listener was set.
            holder.likeHeart.setTag(item);
            holder.likeHeart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    final PhotoAdItem wallpaper = (PhotoAdItem) view.getTag();
                    FlurryStats.flurryWallpaperSelectedLike(wallpaper.progress);
                    // The new state is the inverse of the stored one, decided before any request
                    // is sent.
                    final boolean isLike = !likeManager.isLiked(wallpaper);
                    // Shrinks the heart to zero over 200 ms, then swaps the icon and scales it
                    // back over 80 ms.
                    view.animate().scaleX(0).scaleY(0).setDuration(200).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (isLike) {
                                ((ImageView) view).setImageResource(R.drawable.heart_selected);
                             } else {
                                ((ImageView) view).setImageResource(R.drawable.heart_unselected);
                            }
                            view.animate().scaleXBy(1.0f).scaleY(1.0f).setDuration(80);
                        }
                    });
                    // Update UI first
                    if (isLike) {
                        // Both the text and the item's likeCount change, so a later rebind shows
                        // the same number; e.g. 5 becomes 6 on like and 4 on unlike.
                        holder.likeCount.setText("" + (wallpaper.likeCount + 1));
                        wallpaper.likeCount = wallpaper.likeCount + 1;
                    } else {
                        holder.likeCount.setText("" + (wallpaper.likeCount - 1));
                        wallpaper.likeCount = wallpaper.likeCount - 1;
                    }
                    String userId = WallpaperUtils.getUserId(context);
                    // With no stored user id the repository is asked to log in and then like;
                    // otherwise the like is sent with that id.
                    if (TextUtils.isEmpty(userId)) {
                        likeManager.loginAndLike(isLike, wallpaper.getPhotoId());
                    } else {
                        likeManager.wallPaperLike(isLike, wallpaper.getPhotoId(), userId);
                    }
                }
            });
            try {
                // tagList is parsed as a JSON array of objects that each have a name. If parsing
                // fails, addTags is skipped and the tag layout keeps whatever the recycled holder
                // showed before.
                JSONArray jsonArray = new JSONArray(item.tagList);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element must be an object with a string name; the first one that is not
                    // throws, and the names gathered before it are dropped along with the rest.
                    tagList.add(jsonArray.getJSONObject(i).getString("name"));
                }
                addTags(holder.tagLayout, tagList);//add tags
            } catch (JSONException e) {
                e.printStackTrace();
            }
            holder.clickView.setTag(item);
            // Tapping the card opens the preview screen with the bound item passed under
            // wallpaper_info.
            holder.clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WallpaperPerviewActivity.class);
                    intent.putExtra("wallpaper_info", (PhotoAdItem) v.getTag());
                    context.startActivity(intent);
                }
            });
            // Only type 103 shows the video badge; other types hide it so a recycled holder does
            // not keep an old badge.
            if (type == 103) {
                holder.typeImage.setImageResource(R.drawable.video);
                holder.typeImage.setVisibility(View.VISIBLE);
            } else {
                holder.typeImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills an ad row with the item's native ad; if the row has no layout_admob frame, nothing
     * changes.
     */
    private void showAdView(PhotoAdItem item, FindItemViewHolder holder) {
        FrameLayout holderView = (FrameLayout) holder.adRoot.findViewById(R.id.layout_admob);
        if (holderView != null) {
            // A new native ad view is inflated on every bind and replaces whatever the frame held
            // before.
            UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.admob_find_native_ad, null);
            AdUtils.populateUnifiedNativeAdView(item.nativeAd, adView);
            holderView.removeAllViews();
            holderView.addView(adView);
            holderView.setVisibility(View.VISIBLE);
            // Any other ad view the item still holds is hidden, destroyed and dropped once the
            // native ad is shown.
            if (item.adView != null) {
                item.adView.setVisibility(View.GONE);
                item.adView.destroy();
                item.adView = null;
            }
            // The row's other ad containers are hidden so only the native frame is visible.
            holder.adRoot.findViewById(R.id.nativeAdContainer).setVisibility(View.GONE);
            holder.adRoot.findViewById(R.id.inneractive_ad_layout).setVisibility(View.GONE);
            holder.adRoot.findViewById(R.id.layout_admob_banner).setVisibility(View.GONE);
            holder.adRoot.findViewById(R.id.layout_mopub).setVisibility(View.GONE);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // The footer holder is remembered so the paging methods can reach it without a rebind.
        if (type == 97) {
            View view = inflater.inflate(R.layout.footer_swipe_up_for_more_for_find, null);
            holder = new FindFooterViewHolder(view);
            footerHolder = (FindFooterViewHolder) holder;
        } else if (type == 101) {
            // Ad rows are inflated against the parent with attachToRoot false, so they take layout
            // params from the RecyclerView; footer and card rows are inflated without a parent.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.find_pull_down_refresh_ad, viewGroup, false);
            holder = new FindItemViewHolder(view, type);
        } else {
            View view = inflater.inflate(R.layout.item_fragment_find, null);
            holder = new FindItemViewHolder(view, type);
        }
        return holder;
    }

    /**
     * add tags to flow layout
     */
    private void addTags(MyFlowLayout tagLayout, List<String> tagList) {
        // Old tags are cleared first so a recycled holder never adds to the previous item's tags;
        // an empty list leaves the layout empty.
        if (tagLayout.getChildCount() > 0)
            tagLayout.removeAllViews();
        if (tagList.size() == 0) {
            return;
        }
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each tag is a centered label 24 dp tall with 12 sp text and 8 dp side padding, shown
        // with a leading #, while the view tag keeps the bare name; e.g. the name cat shows #cat
        // and searches for cat.
        for (int i = 0; i < tagList.size(); i++) {
            final TextView textView = new TextView(context);
            textView.setHeight(AppUtils.dpToPx(context, 24));
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            textView.setText("#" + tagList.get(i));
            textView.setPadding(AppUtils.dpToPx(context, 8), 0, AppUtils.dpToPx(context, 8), 0);
            textView.setTextColor(context.getResources().getColor(R.color.tab_text_normal));
            tagLayout.addView(textView, mlp);
            textView.setTag(tagList.get(i));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTagSearch((String) view.getTag());
                }
            });
        }
    }

    /**
     * open search page
     */
    private void openTagSearch(String keyWord) {
        // Search opens with from set to tag_click and the tag name as keyword.
        Intent intent = new Intent(context, SearchActivity.class)
                .putExtra("from", "tag_click")
                .putExtra("keyword", keyWord);
        context.startActivity(intent);
    }


    class FindFooterViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private TextView tipText;

        public FindFooterViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_loading_bar);
            // The spinner starts hidden; only onLoading shows it.
            progressBar.setVisibility(View.GONE);
            tipText = (TextView) view.findViewById(R.id.tv_footer_tip);
        }
    }
}
