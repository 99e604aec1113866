/*
 * Shows a list of NotificationAdItem entries in a RecyclerView as one of four card kinds chosen by
 * the item's type: 0 for a notification, 1 for an ad, and 2 or 3 for a guide card. The public
 * touchListener watches the RecyclerView's touches, records the child under ACTION_DOWN in
 * swipedView and feeds later events to a gesture detector. That detector's gestureListener slides
 * the recorded card horizontally. On ACTION_UP, touchListener either animates the card out and
 * calls removeItem, or slides it back. removeItem is the common exit for swipes, taps and button
 * clicks: it updates the list, notifies RecyclerView, posts an EventBus event for notification
 * cards and calls the ItemRemovedListener. The host must register touchListener on the same
 * RecyclerView passed to the constructor, because holders are looked up through that stored
 * reference.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.ScreenLockActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import de.greenrobot.event.EventBus;

/**
 * this class used to populate notification card view
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    private static final String TAG = "ajh";

    /**
     * The caller's list object itself is held, not a copy; removeItem removes from it directly, so
     * list indexes and adapter positions stay the same.
     */
    private ArrayList<NotificationAdItem> mItems;
    /**
     * Receives events only while isSwiping is true; its callbacks go to gestureListener.
     */
    private CustomGestureDetector mGestureDetector;
    private Context mContext;
    /**
     * Set only on ACTION_DOWN when no swipe is in progress and never cleared, so gesture callbacks
     * may still see the last touched view after it has been removed.
     */
    private View swipedView; // item view touched on ACTION_DOWN
    /**
     * Used by the touch and gesture code to map swipedView back to its holder.
     */
    private RecyclerView recyclerView;
    /**
     * True from an ACTION_DOWN on a child until the release animation ends; while it is true, a
     * new ACTION_DOWN does not replace swipedView.
     */
    private volatile boolean isSwiping;
    /**
     * Set once the finger has moved 36dp horizontally from the down point, and reset on every
     * ACTION_UP; cards move only while it is true.
     */
    private volatile boolean isScrolling; // horizontal swipe threshold passed
    /**
     * Called after each removal that completes without an exception.
     */
    private ItemRemovedListener itemRemovedListener;

    /**
     * Lets the host react after a card has been removed, for example to refresh a count or an
     * empty state.
     */
    public interface ItemRemovedListener {
        void onItemRemoved();
    }

    /**
     * Holds views for every card kind in one class; only the fields for the holder's view type are
     * looked up, and the others stay null.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView contentView, timeView, titleView;
        public View msgLayout, readLayout, deleteLayout;
        public TextView readText, deleteText;
        public View deleteButtonLayout;
        public View readButtonLayout;
        FrameLayout admobContainer;
        LinearLayout mopubContainer;
        RelativeLayout adLayout;

        TextView ignoreText, settingText, guideTitleText, guideContentText;

        /**
         * For example, a holder built with viewType 1 fills only the three ad containers, so
         * iconView and the guide texts remain null.
         */
        public NotificationViewHolder(View v, int viewType) {
            super(v);
            if (viewType == 0) {
                iconView = (ImageView) v.findViewById(R.id.iv_icon);
                contentView = (TextView) v.findViewById(R.id.tv_content);
                timeView = (TextView) v.findViewById(R.id.tv_time);
                titleView = (TextView) v.findViewById(R.id.tv_title);
                msgLayout = v.findViewById(R.id.ll_msg);
                readLayout = v.findViewById(R.id.rl_read);
                deleteLayout = v.findViewById(R.id.rl_del);
                readText = (TextView) v.findViewById(R.id.tv_read);
                deleteText = (TextView) v.findViewById(R.id.tv_del);
                deleteButtonLayout = v.findViewById(R.id.ll_del);
                readButtonLayout = v.findViewById(R.id.ll_read);
            } else if (viewType == 1) {
                admobContainer = (FrameLayout) v
                        .findViewById(R.id.layout_admob);
                mopubContainer = (LinearLayout) v
                        .findViewById(R.id.layout_mopub);
                adLayout = (RelativeLayout) v.findViewById(R.id.notification_ad_layout);
            } else if (viewType == 2 || viewType == 3) {
                ignoreText = (TextView) v.findViewById(R.id.tv_ignore);
                settingText = (TextView) v.findViewById(R.id.tv_setting);
                guideTitleText = (TextView) v.findViewById(R.id.tv_title_notification_guide);
                guideContentText = (TextView) v.findViewById(R.id.tv_content_notification_guide);
            }
        }
    }

    /**
     * gestureListener is a field initializer, and those run before this constructor body, so it is
     * already set when the detector is built here.
     */
    public NotificationAdapter(ArrayList<NotificationAdItem> items, Context context, RecyclerView recyclerView, ItemRemovedListener itemRemovedListener) {
        this.mItems = items;
        this.mContext = context;
        this.mGestureDetector = new CustomGestureDetector(context, gestureListener);
        this.recyclerView = recyclerView;
        this.itemRemovedListener = itemRemovedListener;
    }

    @Override
    public int getItemCount() {
        // One card per list entry; ads and guides take positions just like notifications.
        return mItems.size();
    }

    /**
     * The item's type drives both onCreateViewHolder and the binding branches; only the values 0
     * to 3 are handled.
     */
    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).type;
    }

    @Override
    public void onBindViewHolder(final NotificationViewHolder holder, int position) {
        // Holders are recycled, so every branch below resets any state that a previous swipe may
        // have left on the views.
        final NotificationAdItem item = mItems.get(position);
        if (holder.getItemViewType() == 0) {
            // A holder recycled after a partial swipe could keep its offset and a visible action
            // layout, so both are reset here.
            holder.msgLayout.setTranslationX(0);
            holder.deleteButtonLayout.setVisibility(View.GONE);
            holder.readButtonLayout.setVisibility(View.GONE);

            // The icon is chosen in three steps: the bitmap carried by the item, then the
            // installed package's icon, then the platform's default app icon.
            if (item.icon != null) {
                holder.iconView.setImageBitmap(item.icon);
            } else {
                Drawable icon1 = WallpaperUtils.getPackageIcon(mContext, item.packageName);
                if (icon1 != null)
                    holder.iconView.setImageDrawable(icon1);
                else
                    holder.iconView.setImageResource(android.R.drawable.sym_def_app_icon);
            }
            holder.timeView.setText(item.extraText);
            holder.titleView.setText(item.title);
            // When the hide-notification setting is on, only the title and time are shown.
            if (PreferenceProvider.getSettingShared(mContext).getBoolean("main_setting_hide_notification"
                    , false)) {
                holder.contentView.setVisibility(View.GONE);
            } else {
                // A body equal to the literal string "null" is shown as empty text.
                holder.contentView.setText("null".equals(item.text) ? "" : item.text);
            }
        } else if (1 == holder.getItemViewType()) {
            // A native ad takes priority over a banner; an item with neither leaves the ad layout
            // as it is.
            holder.adLayout.setTranslationX(0);
            if (item.nativeAd != null) {
                showNativeAd(holder, item);
            } else if (item.adView != null) {
                showBannerAd(holder, item);
            }
        } else if (2 == holder.getItemViewType() || 3 == holder.getItemViewType()) {
            holder.guideTitleText.setText(item.title);
            holder.guideContentText.setText(item.text);
            // The click handlers read the position at click time through getAdapterPosition,
            // because earlier removals shift positions after binding. The range check also rejects
            // NO_POSITION (-1), which a holder has while it is being removed.
            holder.settingText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = holder.getAdapterPosition();
                    if (position < mItems.size() && position > -1) {
                        performAction(mItems.get(position));
                        removeItem(position);
                    }
                }
            });
            // Ignore only removes the guide card; Setting runs performAction first, then removes
            // the card.
            holder.ignoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = holder.getAdapterPosition();
                    if (position < mItems.size() && position > -1) {
                        removeItem(position);
                    }
                }
            });
        }
    }

    /**
     * Inflates one layout for each known type, and types 2 and 3 share the guide layout; any other
     * type returns null.
     */
    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_notification_new, parent, false);
            NotificationViewHolder evh = new NotificationViewHolder(v, viewType);
            return evh;
        } else if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_notification_ad, parent, false);
            NotificationViewHolder evh = new NotificationViewHolder(v, viewType);
            return evh;

        } else if (2 == viewType || 3 == viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_lock_notification_guide, parent, false);
            NotificationViewHolder evh = new NotificationViewHolder(v, viewType);
            return evh;
        }
        return null;
    }

    /**
     * mContext is cast to Activity, so this requires the adapter to have been built with an
     * Activity context. Nothing is shown once that activity is finishing.
     */
    private void showNativeAd(final NotificationViewHolder holder, final NotificationAdItem item) {
        if (((Activity) mContext).isFinishing()) {
            return;
        }
        if (holder.admobContainer == null) {
            return;
        }
        // A new native ad view is inflated on every bind and given a 24dp close button, and then
        // filled from the item's ad.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        UnifiedNativeAdView adContent = (UnifiedNativeAdView) inflater.inflate(R.layout.admob_screenlock_native_ad, null);
        ImageView closeButton = new ImageView(mContext);
        closeButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ad_close));
        FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(AppUtils.dpToPx(mContext, 24),
                AppUtils.dpToPx(mContext, 24));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button removes whatever position the holder has when it is tapped.
                removeItem(holder.getAdapterPosition());
            }
        });
        adContent.addView(closeButton, buttonLayoutParams);
        AdUtils.populateUnifiedNativeAdView(item.nativeAd, adContent);

        // Clearing first keeps repeated binds from stacking several ad views in the same
        // container.
        holder.admobContainer.removeAllViews();
        holder.admobContainer.addView(adContent);
        holder.admobContainer.setVisibility(View.VISIBLE);

        // Only one ad presentation stays visible: the other container and the item's banner view
        // are hidden.
        if (holder.mopubContainer != null && holder.mopubContainer.getVisibility() == View.VISIBLE) {
            holder.mopubContainer.setVisibility(View.GONE);
        }
        if (item.adView != null) {
            item.adView.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a click on a notification or guide item.
     *
     * @param adNotificationItem the clicked item
     */
    private void performAction(NotificationAdItem adNotificationItem) {
        // Type 0 sends the notification's PendingIntent; if sending throws, it launches the
        // notification's app by package name instead, and then informs ScreenLockActivity when
        // that is the host. Type 2 cancels the screen password and repeats a guide toast. Type 3
        // requests notification permission and posts NotificationPermissionEvent. Other types do
        // nothing.
        if (adNotificationItem.type == 0) {
            try {
                adNotificationItem.pendingIntent.send(mContext.getApplicationContext(), 0,
                        null);
            } catch (Exception e) {
                WallpaperUtils.startAppWithPackageName(mContext.getApplicationContext(), adNotificationItem.packageName);
            }
            if (mContext instanceof ScreenLockActivity) {
                ((ScreenLockActivity) mContext).openNotification();
            }
        } else if (adNotificationItem.type == 2) {
            LockScreenUtils.cancelScreenPwdByUser(mContext);
            final Toast toastMsg = WallpaperUtils.settingGuildToast(mContext);
            // The first timer shows the toast at 0, 3000 and 6000 ms. At 7000 ms the second timer
            // cancels both the toast and the first timer, so the toast is shown three times in
            // all.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    toastMsg.show();
                }
            }, 0, 3000);
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    toastMsg.cancel();
                    timer.cancel();
                }
            }, 7000);
        } else if (adNotificationItem.type == 3) {
            PermissionUtils.requestNotificationPermission(mContext);
            EventBus.getDefault().post(new NotificationPermissionEvent());
        }
    }

    /**
     * The item's banner view is shown and both other ad containers are hidden, then the banner is
     * placed at the bottom centre of the card.
     */
    private void showBannerAd(NotificationViewHolder holder, NotificationAdItem item) {
        if (item.adView != null) {
            item.adView.setVisibility(View.VISIBLE);
            if (holder.admobContainer != null) {
                holder.admobContainer.setVisibility(View.GONE);
            }
            if (holder.mopubContainer != null) {
                holder.mopubContainer.setVisibility(View.GONE);
            }
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // A view can have only one parent, and a recycled card may still hold this banner, so it
        // is detached from its old parent before addView.
        if (item.adView.getParent() != null) {
            ((ViewGroup) item.adView.getParent()).removeView(item.adView);
        }
        holder.adLayout.addView(item.adView, layoutParams);
    }

    /**
     * Removes an item and reports removed notifications.
     *
     * @param index position of the item
     */
    public void removeItem(int index) {
        // Removes the entry and tells RecyclerView about the removal and about the positions that
        // shifted. For example, with 5 items, removing index 1 leaves 4 items and calls
        // notifyItemRangeChanged(1, 3), so positions 1 to 3 rebind with their new indexes. Any
        // exception, such as an index out of range, is swallowed, and the listener is not called.
        try {
            NotificationAdItem notificationAdItem = mItems
                    .remove(index);
            this.notifyItemRemoved(index);
            notifyItemRangeChanged(index, mItems.size() - index);

            // Only notification cards carry a StatusBarNotification; its package, tag and id are
            // wrapped and posted on EventBus so a subscriber can act on the removed notification.
            if (notificationAdItem.type == 0) {
                Content content = new Content(
                        notificationAdItem.statusBarNotification.getPackageName(),
                        notificationAdItem.statusBarNotification.getTag(),
                        notificationAdItem.statusBarNotification.getId());
                // getKey exists only from API 21, so on older versions content.key is not set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    content.key = notificationAdItem.statusBarNotification.getKey();
                }
                ContentWrapper contentWrapper = new ContentWrapper();
                contentWrapper.content = content;
                EventBus.getDefault().post(contentWrapper);
            }
            itemRemovedListener.onItemRemoved();
        } catch (Exception ignored) {

        }
    }

    /**
     * Public so the host can register it. It always returns false, so it never takes over the
     * touch stream; it only observes events, and for that reason its onTouchEvent is left empty.
     */
    public RecyclerView.OnItemTouchListener touchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent event) {
            // The release decides the outcome of a swipe started by the ACTION_DOWN recorded
            // below.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                try {
                    if (swipedView != null && isSwiping) {
                        final NotificationViewHolder holder = (NotificationViewHolder) recyclerView
                                .getChildViewHolder(swipedView);
                        if (holder != null) {
                            if (holder.getItemViewType() == 0) {
                                // A notification card is removed once it has moved one third of
                                // its measured width. That width is divided as an int, so for
                                // example 900/3 = 300 and 1000/3 = 333. With a width of 900, an
                                // offset of 300 or more slides the card out in 100ms and removes
                                // it, while 200 slides it back in 200ms.
                                float translationX = holder.msgLayout.getTranslationX();
                                ViewPropertyAnimator viewPropertyAnimator = null;
                                ValueAnimator.AnimatorUpdateListener animationUpdateListener = null;
                                if (translationX >= 0) {
                                    if (translationX >= holder.msgLayout.getMeasuredWidth() / 3) {
                                        // swiped far enough: slide out and remove
                                        viewPropertyAnimator = holder.msgLayout.animate()
                                                .translationX(holder.msgLayout.getMeasuredWidth())
                                                .setDuration(100).withStartAction(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                    }
                                                }).withEndAction(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        // The end action runs after the slide, so the card's
                                                        // position is read only at that point; the check
                                                        // skips the removal if the card has meanwhile left
                                                        // the list.
                                                        holder.deleteButtonLayout.setVisibility(View.GONE);
                                                        int index = holder.getAdapterPosition();
                                                        if (index < mItems.size() && index > -1) {
                                                            removeItem(index);
                                                        }
                                                        isSwiping = false;
                                                    }
                                                });

                                        // The animated fraction goes from 0 to 1, so the delete
                                        // layout fades out as the card moves.
                                        animationUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

                                            @Override
                                            public void onAnimationUpdate(ValueAnimator arg0) {
                                                float value = arg0.getAnimatedFraction();
                                                holder.deleteButtonLayout.setAlpha(1 - value);
                                            }
                                        };

                                    } else {
                                        // not far enough: slide back
                                        viewPropertyAnimator = holder.msgLayout.animate().translationX(0)
                                                .setDuration(200).withEndAction(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        holder.deleteButtonLayout.setVisibility(View.GONE);
                                                        isSwiping = false;
                                                    }
                                                });
                                        animationUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

                                            @Override
                                            public void onAnimationUpdate(ValueAnimator arg0) {
                                                float value = arg0.getAnimatedFraction();
                                                holder.deleteButtonLayout.setAlpha(1 - value);
                                            }
                                        };

                                    }
                                } else {
                                    // The left swipe mirrors the right one: the offset is compared
                                    // with minus one third of the width, and the read layout is
                                    // faded and hidden instead of the delete layout.
                                    if (translationX <= -holder.msgLayout.getMeasuredWidth() / 3) {
                                        // swiped far enough: slide out and remove
                                        viewPropertyAnimator = holder.msgLayout.animate()
                                                .translationX(-holder.msgLayout.getMeasuredWidth()).setDuration(100)
                                                .withStartAction(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                    }
                                                }).withEndAction(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        holder.readButtonLayout.setVisibility(View.GONE);
                                                        int index = holder.getAdapterPosition();
                                                        if (index < mItems.size() && index > -1) {
                                                            removeItem(index);
                                                        }
                                                        isSwiping = false;
                                                    }
                                                });

                                        animationUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

                                            @Override
                                            public void onAnimationUpdate(ValueAnimator arg0) {
                                                float value = arg0.getAnimatedFraction();
                                                holder.readButtonLayout.setAlpha(1 - value);
                                            }
                                        };

                                    } else {
                                        // not far enough: slide back
                                        viewPropertyAnimator = holder.msgLayout.animate().translationX(0)
                                                .setDuration(200).withEndAction(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        holder.readButtonLayout.setVisibility(View.GONE);
                                                        isSwiping = false;
                                                    }
                                                });
                                        animationUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

                                            @Override
                                            public void onAnimationUpdate(ValueAnimator arg0) {
                                                float value = arg0.getAnimatedFraction();
                                                holder.readButtonLayout.setAlpha(1 - value);
                                            }
                                        };

                                    }
                                }

                                // The update listener is attached only after an animator and a
                                // matching fade have been chosen for one of the four cases.
                                if (viewPropertyAnimator != null && animationUpdateListener != null) {
                                    viewPropertyAnimator.setUpdateListener(animationUpdateListener);
                                }

                            } else if (holder.getItemViewType() == 1) {

                                // Ad cards need half their width, for example 540 of 1080. They
                                // leave in the direction of the current offset and fade to alpha 0
                                // as they go.
                                float translationX = holder.adLayout.getTranslationX();
                                if (Math.abs(translationX) >= holder.adLayout
                                        .getMeasuredWidth() / 2) {
                                    holder.adLayout
                                            .animate()
                                            .translationX(
                                                    translationX > 0 ? holder.adLayout
                                                            .getMeasuredWidth()
                                                            : -holder.adLayout
                                                            .getMeasuredWidth())
                                            .alpha(0).setDuration(100)
                                            .withEndAction(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int index = holder.getAdapterPosition();
                                                    if (index < mItems.size() && index > -1) {
                                                        removeItem(index);
                                                    }
                                                    isSwiping = false;
                                                }
                                            });
                                } else {
                                    // restore the ad card
                                    holder.adLayout.animate().translationX(0).alpha(1).setDuration(100)
                                            .setListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    super.onAnimationEnd(animation);

                                                    isSwiping = false;
                                                }
                                            });
                                }
                            } else if (holder.getItemViewType() == 2 || holder.getItemViewType() == 3) {
                                // Guide cards do not slide. Once the flag is cleared here, the
                                // shared feed below is skipped, so the up event is passed to the
                                // detector directly.
                                if (isSwiping) {
                                    isSwiping = false;
                                    mGestureDetector.onTouchEvent(event);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Clearing the flag on failure lets the next ACTION_DOWN pick a new view
                    // instead of staying tied to the old one.
                    isSwiping = false;
                } finally {
                    // Runs for every ACTION_UP, including ones without a swipe, so horizontal mode
                    // never outlasts a gesture.
                    isScrolling = false;
                    if (rv.getLayoutManager() instanceof WrapContentLinearLayoutManager) {
                        ((WrapContentLinearLayoutManager) rv.getLayoutManager()).setHorizontalScroll(false);
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // remember the touched item view
                if (!isSwiping) {
                    // A down event outside any child leaves isSwiping false, so the detector gets
                    // none of that gesture.
                    View childView = rv.findChildViewUnder(event.getX(), event.getY());
                    if (childView != null) {
                        isSwiping = true;
                        swipedView = childView;
                    }
                }
            }
            // While an item is tracked, every event, including the first down, reaches the
            // detector, so onScroll gets both the down event and the current event.
            if (isSwiping) {
                // keep the parent from intercepting while an item is handled
                rv.getParent().requestDisallowInterceptTouchEvent(true);
                mGestureDetector.onTouchEvent(event);
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent event) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

    };

    /**
     * Handles taps and horizontal swipes on items.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        // A tap on a notification card runs its action and removes it. Taps on other card kinds
        // are ignored here, because guides use their own buttons and ads use the close button.
        @Override
        public boolean onSingleTapUp(MotionEvent arg0) {

            try {
                if (swipedView != null) {
                    NotificationViewHolder holder = (NotificationViewHolder) recyclerView
                            .getChildViewHolder(swipedView);
                    if (holder != null) {
                        final int pos = holder.getAdapterPosition();
                        if (holder.getItemViewType() == 0) {
                            if (pos < mItems.size() && pos > -1) {
                                performAction(mItems.get(pos));
                                removeItem(pos);
                            }
                        }

                    }
                }
            } catch (Exception e) {

            }

            // The detector's return values are not read by touchListener, so these false results
            // do not change event flow.
            return false;
        }

        @Override
        public void onShowPress(MotionEvent arg0) {

        }

        @Override
        public boolean onScroll(MotionEvent downevent, MotionEvent event, float distanceX, float distanceY) {
            // Moves the recorded card with the finger once horizontal travel passes 36dp, and
            // updates the action layouts or the ad's opacity as it moves.
            try {
                if (swipedView != null) {
                    final NotificationViewHolder holder = (NotificationViewHolder) recyclerView
                            .getChildViewHolder(swipedView);
                    if (holder == null) {
                        return false;
                    }
                    if (!isScrolling) {
                        // The distance is measured from the original down point, not from the
                        // previous event. When it is crossed, the layout manager is told through
                        // setHorizontalScroll(true); ACTION_UP sets it back to false.
                        if (Math.abs(downevent.getX() - event.getX()) >= AppUtils.dpToPx(mContext, 36)) {
                            isScrolling = true;

                            if (recyclerView != null && recyclerView.getLayoutManager()
                                    instanceof WrapContentLinearLayoutManager) {
                                ((WrapContentLinearLayoutManager) recyclerView.getLayoutManager())
                                        .setHorizontalScroll(true);
                            }
                        }
                    }
                    // Despite the variable names, these are the first and last visible positions,
                    // partly visible ones included; a card outside that range is not moved.
                    int firstCompletelyVisibleItemPosition = ((LinearLayoutManager) recyclerView
                            .getLayoutManager()).findFirstVisibleItemPosition();
                    int lastCompletelyVisibleItemPosition = ((LinearLayoutManager) recyclerView
                            .getLayoutManager()).findLastVisibleItemPosition();
                    if (isScrolling && holder.getAdapterPosition() <= lastCompletelyVisibleItemPosition
                            && holder.getAdapterPosition() >= firstCompletelyVisibleItemPosition) {
                        // Nested scrolling is turned off while a card moves; this block never
                        // turns it back on.
                        recyclerView.setNestedScrollingEnabled(false);

                        if (holder.getItemViewType() == 0) {
                            // distanceX is the previous x minus the current x, so subtracting it
                            // moves the card with the finger. For example, a 10px move to the
                            // right gives distanceX = -10 and adds 10 to the offset.
                            holder.msgLayout.setTranslationX(holder.msgLayout.getTranslationX() - distanceX);
                            float translationX = holder.msgLayout.getTranslationX();
                            // A positive offset reveals the delete layout and a negative one
                            // reveals the read layout. The label's alpha is the offset divided by
                            // the width, capped at 1, so an offset of 450 on a 900 card gives 0.5.
                            if (translationX > 0) {
                                holder.deleteButtonLayout.setVisibility(View.VISIBLE);
                                holder.readButtonLayout.setVisibility(View.GONE);
                                holder.deleteText.setAlpha(0);
                                holder.deleteButtonLayout.setAlpha(1);
                                float percent;
                                int width = holder.msgLayout.getMeasuredWidth();
                                percent = Math.abs(translationX) / width;
                                holder.deleteText.setAlpha(percent >= 1.0f ? 1.0f : percent);
                            } else {
                                holder.deleteButtonLayout.setVisibility(View.GONE);
                                holder.readButtonLayout.setVisibility(View.VISIBLE);
                                holder.readText.setAlpha(0);
                                holder.readButtonLayout.setAlpha(1);
                                float percent;
                                int width = holder.msgLayout.getMeasuredWidth();
                                percent = Math.abs(translationX) / width;
                                holder.readText.setAlpha(percent >= 1.0f ? 1.0f : percent);
                            }
                        } else if (holder.getItemViewType() == 1) {
                            // The ad card fades as it moves instead: alpha is 1 minus that ratio,
                            // so 540 of 1080 gives 0.5, and the full width or more gives 0.
                            holder.adLayout.setTranslationX(holder.adLayout.getTranslationX() - distanceX);
                            // fade the ad card as it moves out
                            float percent = Math.abs(holder.adLayout.getTranslationX())
                                    / holder.adLayout.getMeasuredWidth();
                            float alpha = 1.0f - (percent >= 1.0f ? 1.0f : percent);
                            holder.adLayout.setAlpha(alpha);
                        }
                    }

                }
            } catch (Exception e) {

            }

            return false;
        }

        @Override
        public void onLongPress(MotionEvent arg0) {

        }

        @Override
        public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent arg0) {
            return false;
        }
    };

}
