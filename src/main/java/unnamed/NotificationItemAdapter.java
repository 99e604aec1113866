/*
 * Shows a swipeable list of lock-screen notification rows (type 0), ad rows (type 1), guide rows
 * (types 2 and 3) and an empty-state row (type 4). The public touchListener watches touches on the
 * RecyclerView. On ACTION_DOWN it records touchedView and sets swiping, then forwards each event
 * to gestureDetector, whose onScroll moves the touched row with the finger. On ACTION_UP the row
 * either animates away and goes through removeItem, or animates back to rest. The touch listener,
 * the gesture callbacks and the animation end actions all share the touchedView, swiping and
 * scrolling fields. Every removal mutates the caller's items list and then calls the
 * ItemRemovedListener.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.ScreenLock3dActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.ScreenLockActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import de.greenrobot.event.EventBus;

public class NotificationItemAdapter extends RecyclerView.Adapter
		<NotificationItemAdapter.NotificationViewHolder> {

	private static final String TAG = "aji";

	private Context context;

	/**
	 * The caller must register this with addOnItemTouchListener on the same recyclerView passed to
	 * the constructor. It always returns false, so it only observes events and the rows still
	 * receive them.
	 */
	public RecyclerView.OnItemTouchListener touchListener = new RecyclerView.OnItemTouchListener() {

		@Override
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
			if (e.getAction() == MotionEvent.ACTION_UP) {
				try {
					if (touchedView != null && swiping) {

						final NotificationViewHolder vh = (NotificationViewHolder)
								recyclerView.getChildViewHolder(touchedView);
						if (vh != null) {
							// A notification row is dismissed once it has been dragged a third of
							// its width. The division is integer, so a 900 px row has a 300 px
							// threshold: at 320 px it slides out to 900 px in 100 ms and is
							// removed, while at 250 px it slides back to 0 in 200 ms.
							if (vh.getItemViewType() == 0) {
								float translationX = vh.msgLayout.getTranslationX();
								if (translationX >= 0.0f) { //右滑
									if (translationX
											>= vh.msgLayout.getMeasuredWidth() / 3) {//大于1/3,消失
										vh.msgLayout.animate()
												.translationX(vh.msgLayout
														.getMeasuredWidth())
												.setDuration(100L)
												.withStartAction(new Runnable() {
													@Override
													public void run() {

													}
												}).withEndAction(new Runnable() {
											@Override
											public void run() {
												vh.deleteButtonLayout.setVisibility(View.GONE);
												// The position is read again when the animation
												// ends, because earlier removals may have shifted
												// it. It is range-checked because an unbound holder
												// reports -1.
												int adapterPosition = vh.getAdapterPosition();
												if (adapterPosition <
														items.size()
														&& adapterPosition >
														-1) {
													removeItem
															(
																	adapterPosition);
												}
												// swiping is cleared only when the animation ends.
												// Until then the ACTION_DOWN branch below ignores
												// new touches, so a second row cannot be grabbed
												// mid-animation.
												swiping = false;

											}
										}).setUpdateListener(
												new ValueAnimator.AnimatorUpdateListener() {
											@Override
											public void onAnimationUpdate(
													ValueAnimator animation) {
												// The revealed button fades out as the row slides
												// away, going from alpha 1 at the start to 0 at the
												// end.
												float progress = animation.getAnimatedFraction();
												vh.deleteButtonLayout.setAlpha(1f - progress);
											}
										});
									} else {//复原
										vh.msgLayout.animate()
												.translationX(0f)
												.setDuration(200L)
												.withEndAction(new Runnable() {
											@Override
											public void run() {
												vh.deleteButtonLayout.setVisibility(View.GONE);
												swiping = false;
											}
										}).setUpdateListener(
												new ValueAnimator.AnimatorUpdateListener() {
											@Override
											public void onAnimationUpdate(
													ValueAnimator animation) {
												float progress = animation.getAnimatedFraction();
												vh.deleteButtonLayout.setAlpha(1f - progress);
											}
										});
									}

								} else {// 左滑
									// This mirrors the right-swipe branch for leftward drags,
									// using the read button instead of the delete button.
									if (translationX
											<= -vh.msgLayout.getMeasuredWidth() / 3) {// 小于-1/3， 移除
										vh.msgLayout.animate()
												.translationX(-vh.msgLayout
														.getMeasuredWidth())
												.setDuration(100L)
												.withStartAction(new Runnable() {
													@Override
													public void run() {

													}
												}).withEndAction(new Runnable() {
											@Override
											public void run() {
												vh.readButtonLayout.setVisibility(View.GONE);
												int adapterPosition = vh.getAdapterPosition();
												if (adapterPosition <
														items.size()
														&& adapterPosition >
														-1) {
													removeItem
															(adapterPosition);
												}
												swiping = false;

											}
										}).setUpdateListener(
												new ValueAnimator.AnimatorUpdateListener() {
											@Override
											public void onAnimationUpdate(
													ValueAnimator animation) {
												float progress = animation.getAnimatedFraction();
												vh.readButtonLayout.setAlpha(1f - progress);
											}
										});
									} else {
										vh.msgLayout.animate()
												.translationX(0f)
												.setDuration(200L)
												.withEndAction(new Runnable() {
											@Override
											public void run() {
												vh.readButtonLayout.setVisibility(View.GONE);
												swiping = false;
											}
										}).setUpdateListener(
												new ValueAnimator.AnimatorUpdateListener() {
											@Override
											public void onAnimationUpdate(
													ValueAnimator animation) {
												float progress = animation.getAnimatedFraction();
												vh.readButtonLayout.setAlpha(1f - progress);
											}
										});
									}
								}
							} else if (vh.getItemViewType() == 1) {
								float translationX = vh.adLayout.getTranslationX();
								// Ad rows need half their width to be dismissed. The sign of
								// translationX picks the side the row exits on, and the row also
								// fades to alpha 0 as it goes.
								if (Math.abs(translationX) >= vh.adLayout.getMeasuredWidth() / 2) { //大于1/2,消失
									vh.adLayout.animate()
											.translationX(translationX > 0.0f ?
													vh.adLayout.getMeasuredWidth() :
													-vh.adLayout.getMeasuredWidth())
											.alpha(0f)
											.setDuration(100L)
											.withEndAction(new Runnable() {
												@Override
												public void run() {
													int adapterPosition = vh.getAdapterPosition();
													if (adapterPosition <
															items.size()
															&& adapterPosition >
															-1) {
														removeItem
																(adapterPosition);
													}
													swiping = false;
												}
											});
								} else { // 恢复
									vh.adLayout.animate()
											.translationX(0f)
											.alpha(1f)
											.setDuration(100L).setListener(new AnimatorListenerAdapter() {
										@Override
										public void onAnimationEnd(Animator animation) {
											super.onAnimationEnd(animation);
											swiping = false;
										}
									});
								}
							} else if (vh.getItemViewType() == 2
									|| vh.getItemViewType() == 3
									|| vh.getItemViewType() == 4) {
								// Guide and empty rows do not slide. swiping is cleared before
								// forwarding the up event, so the generic forward at the end of
								// this method does not pass the same event to the detector a
								// second time.
								if (swiping) {
									swiping = false;
									// 执行点击
									gestureDetector.onTouchEvent(e);
								}
							}
						}
					}
				} catch (Exception e1) {
					// Any failure still clears swiping, so the next ACTION_DOWN can start a new
					// gesture.
					swiping = false;
				} finally {
					// This runs for every up event, whatever the branch. It ends horizontal-scroll
					// mode on the layout manager that onScroll switched on.
					scrolling = false;
					if (rv.getLayoutManager() instanceof WrapContentLinearLayoutManager) {
						((WrapContentLinearLayoutManager) rv.getLayoutManager()).setHorizontalScroll
								(false);
					}

				}
			} else if (e.getAction() == MotionEvent.ACTION_DOWN && !swiping) {
				// A down on empty space finds no child, leaves swiping false, and so forwards
				// nothing to the detector.
				View child = rv.findChildViewUnder(e.getX(), e.getY());
				if (child != null) {
					swiping = true;
					touchedView = child;
				}
			}
			// While tracking, the parent is kept from taking over the gesture and each event feeds
			// the gesture detector, including the ACTION_DOWN that starts it.
			if (swiping) {
				// 滑动时禁止父布局拦截触摸事件
				rv.getParent().requestDisallowInterceptTouchEvent(true);
				// 交给手势检测器处理
				gestureDetector.onTouchEvent(e);
			}
			return false;
		}

		@Override
		public void onTouchEvent(RecyclerView rv, MotionEvent e) {

		}

		@Override
		public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

		}
	};

	/**
	 * Built in the constructor around gestureListener. It receives only the events forwarded by
	 * touchListener.
	 */
	private CustomGestureDetector gestureDetector;
	private GestureDetector.OnGestureListener gestureListener
			= new GestureDetector.OnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		// Only notification rows react to a tap: the item's action runs first, then the row is
		// removed. Exceptions are swallowed, so a failed action leaves the row in place.
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			try {
				if (touchedView != null) {
					final NotificationViewHolder vh = (NotificationViewHolder) recyclerView
							.getChildViewHolder(touchedView);
					if (vh == null) {
						return false;
					}

					int adapterPosition = vh.getAdapterPosition();
					if (vh.getItemViewType() == 0 &&
							adapterPosition < items.size() && adapterPosition > -1) {
						NotificationAdItem item = items.get(adapterPosition);
						handleItemAction(item);
						removeItem(adapterPosition);
					}
				}

			} catch (Exception e1) {

			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			try {
				if (touchedView != null) {

					final NotificationViewHolder vh = (NotificationViewHolder) recyclerView
							.getChildViewHolder(touchedView);
					if (vh == null) {
						return false;
					}

					// A drag counts as horizontal once it is 36 dp from the down point. After
					// that, scrolling stays true until ACTION_UP resets it.
					if (!scrolling &&
							Math.abs(e1.getX() - e2.getX())
									>= AppUtils.dpToPx(context,36)) {
						scrolling = true;
						if (recyclerView != null && recyclerView.getLayoutManager() instanceof
								WrapContentLinearLayoutManager) {
							((WrapContentLinearLayoutManager) recyclerView.getLayoutManager())
									.setHorizontalScroll
									(true);
						}
					}

					// Rows outside the visible range are not moved, even if touchedView still
					// refers to one.
					int first = ((LinearLayoutManager) recyclerView.getLayoutManager())
							.findFirstVisibleItemPosition();
					int last = ((LinearLayoutManager) recyclerView.getLayoutManager())
							.findLastVisibleItemPosition();

					if (scrolling &&
							vh.getAdapterPosition() <= last
							&& vh.getAdapterPosition() >= first) {
						recyclerView.setNestedScrollingEnabled(false);
						if (vh.getItemViewType() == 0) {
							// GestureDetector reports distanceX as previous x minus current x, so
							// subtracting it keeps the row under the finger.
							vh.msgLayout.setTranslationX(vh.msgLayout.getTranslationX() - distanceX);
							float translationX = vh.msgLayout.getTranslationX();
							if (translationX > 0.0f) {// right
								vh.deleteButtonLayout.setVisibility(View.VISIBLE);
								vh.readButtonLayout.setVisibility(View.GONE);

								vh.deleteText.setAlpha(0f);
								vh.deleteButtonLayout.setAlpha(1f);
								// The label fades in with the drag ratio, capped at 1. For
								// example, 450 px on a 900 px row gives alpha 0.5.
								vh.deleteText.setAlpha(
										Math.abs(translationX)
												/ vh.msgLayout.getMeasuredWidth() >=
												1f ? 1f : Math.abs(translationX)
												/ vh.msgLayout.getMeasuredWidth());
							} else { //  left
								vh.deleteButtonLayout.setVisibility(View.GONE);
								vh.readButtonLayout.setVisibility(View.VISIBLE);

								vh.readText.setAlpha(0f);
								vh.readButtonLayout.setAlpha(1f);
								vh.readText.setAlpha(
										Math.abs(translationX)
												/ vh.msgLayout.getMeasuredWidth() >=
												1f ? 1f : Math.abs(translationX)
												/ vh.msgLayout.getMeasuredWidth());
							}
						} else if (vh.getItemViewType() == 1) {
							// The ad row fades out as it moves. At a full width's offset or more,
							// progress is 1 and the row is invisible.
							vh.adLayout.setTranslationX(
									vh.adLayout.getTranslationX() - distanceX);
							float progress = Math.abs(vh.adLayout.getTranslationX())
									/ vh.adLayout.getMeasuredWidth() >= 1f ? 1f : Math.abs
									(vh.adLayout.getTranslationX())
									/ vh.adLayout.getMeasuredWidth();

							vh.adLayout.setAlpha(1f - progress);
						}
					}
				}

			} catch (Exception e) {

			}

			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}
	};

	/**
	 * This is the row found under the last ACTION_DOWN. It keeps that value after the gesture ends
	 * and is only replaced by the next tracked down.
	 */
	private View touchedView;
	private ArrayList<NotificationAdItem> items;
	private RecyclerView recyclerView;
	private ItemRemovedListener listener;

	/**
	 * These flags are read and written by the touch listener, the gesture callbacks and the
	 * animation end actions.
	 */
	private volatile boolean scrolling;
	private volatile boolean swiping;

	/**
	 * items is kept by reference, so removals change the caller's list. context is later cast to
	 * Activity in bindNativeAd, so it must be an Activity.
	 */
	public NotificationItemAdapter(ArrayList<NotificationAdItem> items, Context context,
			RecyclerView
					recyclerView, ItemRemovedListener listener) {
		this.items = items;
		this.context = context;

		gestureDetector = new CustomGestureDetector(context, gestureListener);

		this.recyclerView = recyclerView;
		this.listener = listener;
	}

	/**
	 * A new ad view with a 24 dp close button is inflated on every bind, replacing whatever the
	 * container held. The close button removes the row at the holder's current position.
	 */
	private void bindNativeAd(final NotificationViewHolder holder, final NotificationAdItem adItem) {
		if (((Activity) context).isFinishing()) {
			return;
		}

		if(holder.adContainer == null){
			return;
		}

		UnifiedNativeAdView adView = (UnifiedNativeAdView) ((LayoutInflater) context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.admob_screenlock_native_ad, null);
		ImageView closeView = new ImageView(context);
		closeView.setImageDrawable(context.getResources().getDrawable(R.drawable.ad_close));

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AppUtils.dpToPx
				(context, 24), AppUtils.dpToPx
				(context, 24));
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeItem(holder.getAdapterPosition());
			}
		});
		adView.addView(closeView, params);

		AdUtils.populateUnifiedNativeAdView(adItem.nativeAd, adView);
		holder.adContainer.removeAllViews();
		holder.adContainer.addView(adView);
		holder.adContainer.setVisibility(View.VISIBLE);
		// A banner view from an earlier bind is hidden so only the native ad shows.
		if(adItem.adView != null){
			adItem.adView.setVisibility(View.GONE);
		}
	}

	/**
	 * Each branch does something different by item type. Type 0 sends the notification's
	 * PendingIntent, falls back to launching its package if sending fails, and then tells either
	 * lock-screen activity to open the notification. Type 2 shows a guide toast at 0, 3 and 6
	 * seconds and stops both timers at 7 seconds. Type 3 requests notification permission and
	 * posts a NotificationPermissionEvent.
	 */
	private void handleItemAction(NotificationAdItem item) {
		if (item.type == 0) {
			try {
				item.pendingIntent.send(context.getApplicationContext(), 0, null);
			} catch (Exception e) {
				WallpaperUtils.startAppWithPackageName(context.getApplicationContext(),
						item.packageName);
			}
			if (context instanceof ScreenLockActivity) {
				((ScreenLockActivity) context).openNotification();
			} else if(context instanceof ScreenLock3dActivity) {
				((ScreenLock3dActivity) context).openNotification();
			}

		} else if (item.type == 2) {
			LockScreenUtils.cancelScreenPwdByUser(context);

			final Toast toast = WallpaperUtils.settingGuildToast(context);
			Timer timer = new Timer();
			final Timer finalTimer = timer;
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					toast.show();
				}
			}, 0L, 3000L);

			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					toast.cancel();
					finalTimer.cancel();
				}
			}, 7000L);
		} else if (item.type == 3) {
			PermissionUtils.requestNotificationPermission(context);
			EventBus.getDefault().post(new NotificationPermissionEvent());
		}
	}

	/**
	 * This is only called when item.adView is non-null. The banner view is detached from any
	 * earlier parent before being added, because a view can have only one parent at a time.
	 */
	private void bindBannerAd(final NotificationViewHolder holder, final NotificationAdItem item) {
		if (item.adView != null) {
			item.adView.setVisibility(View.VISIBLE);
			if(holder.adContainer != null){
				holder.adContainer.setVisibility(View.GONE);
			}
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		if (item.adView.getParent() != null) {
			((ViewGroup) item.adView.getParent()).removeView(item.adView);
		}
		holder.adLayout.addView(item.adView, params);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * The item's type field doubles as the view type, so it must be one of the values
	 * onCreateViewHolder handles (0 to 4).
	 */
	@Override
	public int getItemViewType(int position) {
		return items.get(position).type;
	}

	@Override
	public void onBindViewHolder(final NotificationViewHolder holder, int position) {
		final NotificationAdItem item = items.get(position);
		if (holder.getItemViewType() == 0) {
			// Recycled holders may keep an offset and visible buttons from an earlier swipe, so
			// both are reset on every bind.
			holder.msgLayout.setTranslationX(0f);
			holder.deleteButtonLayout.setVisibility(View.GONE);
			holder.readButtonLayout.setVisibility(View.GONE);

			if (item.icon != null) {
				holder.icon.setImageBitmap(item.icon);
			} else {
				Drawable d = WallpaperUtils.getPackageIcon(context, item.packageName);
				if (d != null) {
					holder.icon.setImageDrawable(d);
				} else {
					holder.icon.setImageResource(android.R.drawable.sym_def_app_icon);
				}
			}

			holder.timeText.setText(item.extraText);
			holder.titleText.setText(item.title);

			// When the hide setting is on, the body text is hidden. Otherwise the literal string
			// "null" is shown as empty text.
			SharedPreferences preferences = PreferenceProvider.getSettingShared
					(context);

			if (preferences.getBoolean(
					"main_setting_hide_notification", false)) {
				holder.contentText.setVisibility(View.GONE);
			} else {
				holder.contentText.setText("null".equals(item.text) ? "" : item.text);
			}

		} else if (1 == holder.getItemViewType()) {
			holder.adLayout.setTranslationX(0f);
			holder.adLayout.setAlpha(1f);
			if (item.nativeAd != null) {
				// 绑定Native广告
				bindNativeAd(holder,item);
			} else if (item.adView != null) {
				bindBannerAd(holder,item);
			}
		} else if (2 == holder.getItemViewType() ||
				3 == holder.getItemViewType()
				) {
			holder.guideTitle.setText(item.title);
			holder.guideContent.setText(item.text);
			holder.settingText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int adapterPosition = holder.getAdapterPosition();
					if (adapterPosition < items.size() && adapterPosition > -1) {
						// The item is read before it is removed, so its action still runs after
						// the list has shifted.
						NotificationAdItem item = items.get(adapterPosition);
						removeItem(adapterPosition);
						handleItemAction(item);
					}
				}
			});
			holder.ignoreText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int adapterPosition = holder.getAdapterPosition();
					if (adapterPosition < items.size() && adapterPosition > -1) {
						removeItem(adapterPosition);
					}
				}
			});
		}
	}

	@Override
	public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		if (viewType == 0) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
					.item_notification_3, parent, false);

			return new NotificationViewHolder(view, viewType);
		} else if (viewType == 1) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
					.item_notification_ad_3, parent, false);
			return new NotificationViewHolder(view, viewType);
		} else if (2 == viewType ||
				3 == viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
							.item_lock_notification_guide_2,
					parent, false);
			return new NotificationViewHolder(view, viewType);
		} else if (viewType == 4){
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
							.item_notification_no_msg,
					parent, false);
			return new NotificationViewHolder(view, viewType);
		}

		// Any view type other than 0 to 4 gets no holder.
		return null;
	}

	public interface ItemRemovedListener {
		public void onItemRemoved();
	}

	/**
	 * Only the views for the holder's own type are looked up; all other fields stay null.
	 */
	public class NotificationViewHolder extends RecyclerView.ViewHolder {

		public ImageView icon;
		public TextView contentText;
		public TextView timeText;
		public TextView titleText;
		public View msgLayout;
		public View readLayout;
		public View deleteLayout;
		public TextView readText;
		public TextView deleteText;
		public View deleteButtonLayout;
		public View readButtonLayout;

		RelativeLayout adLayout;
		FrameLayout adContainer;

		TextView ignoreText;
		TextView settingText;

		TextView guideTitle;
		TextView guideContent;

		public NotificationViewHolder(View itemView, int type) {
			super(itemView);
			if (type == 0) {
				icon = (ImageView) itemView.findViewById(R.id.iv_icon);
				contentText = (TextView) itemView.findViewById(R.id.tv_content);
				timeText = (TextView) itemView.findViewById(R.id.tv_time);
				titleText = (TextView) itemView.findViewById(R.id.tv_title);
				msgLayout = itemView.findViewById(R.id.ll_msg);
				readLayout = itemView.findViewById(R.id.rl_read);
				deleteLayout = itemView.findViewById(R.id.rl_del);
				readText = (TextView) itemView.findViewById(R.id.tv_read);
				deleteText = (TextView) itemView.findViewById(R.id.tv_del);
				deleteButtonLayout = itemView.findViewById(R.id.ll_del);
				readButtonLayout = itemView.findViewById(R.id.ll_read);
			} else if (type == 1) {
				adContainer = (FrameLayout) itemView.findViewById(R.id.layout_admob);
				adLayout = (RelativeLayout) itemView.findViewById(R.id.notification_ad_layout);
			} else if (type == 2 || type == 3) {
				ignoreText = (TextView) itemView.findViewById(R.id.tv_ignore);
				settingText = (TextView) itemView.findViewById(R.id.tv_setting);
				guideTitle = (TextView) itemView.findViewById(R.id.tv_title_notification_guide);
				guideContent = (TextView) itemView.findViewById(R.id.tv_content_notification_guide);
			}
		}
	}

	/**
	 * The whole list is refreshed after removal. For notification rows, a ContentWrapper carrying
	 * the package, tag, id and (on API 21 and up) key is posted on EventBus. Any exception is
	 * swallowed; for example, a -1 position from an unbound holder removes nothing, and the
	 * listener is not called.
	 */
	public void removeItem(int adapterPosition) {
		try {
			NotificationAdItem adItem = items.remove(adapterPosition);
			notifyDataSetChanged();

			if (adItem.type == 0) {
				Content content = new Content(
						adItem.statusBarNotification.getPackageName(),
						adItem.statusBarNotification.getTag(),
						adItem.statusBarNotification.getId());
				if (Build.VERSION.SDK_INT >= 21) {
					content.key = adItem.statusBarNotification.getKey();
				}

				ContentWrapper wrapper = new ContentWrapper();
				wrapper.content = content;
				EventBus.getDefault().post(wrapper);
			}
			listener.onItemRemoved();
		} catch (Exception ignored) {

		}
	}
}
