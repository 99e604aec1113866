/*
 * Implements a horizontal Android view with three draggable thumbs: a low and a high thumb that
 * bound a highlighted range, and a middle thumb kept between them. onMeasure sizes the track from
 * the measured width and places the thumbs at default positions read as percentages of the track.
 * onTouchEvent hit-tests the down event with getAreaFlag, saves the start offsets and drag limits,
 * then moves thumbs on each move event and redraws. onDraw paints everything, converts each
 * thumb's pixel offset to a value on a 0..max_progress scale, reports it to MySeekBarListener, and
 * prints it above the thumb.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.math.BigDecimal;

public class ThreeBarSeekBar extends View {
	private static final String TAG = "SeekBarPressure";
	/**
	 * Both track drawables are drawn across the full track and across low-to-high respectively;
	 * the full-track drawable also gives the initial bar size.
	 */
	private Drawable notScrollBarBg;
	private Drawable hasScrollBarBg;
	private Drawable mThumbLow;
	private Drawable mThumbHigh;
	private Drawable mThumbBetween;
	/**
	 * Starts as the track drawable's intrinsic width, but onMeasure replaces it with the measured
	 * width.
	 */
	private int mScollBarWidth;
	private int mScollBarHeight;
	private int mThumbWidth;
	private int mThumbHeight;
	/**
	 * Full-scale value: a thumb centred at the right end of the track maps to this number in
	 * onDraw.
	 */
	private long max_progress = 1000000L;
	private long max_during = 10000L;
	/**
	 * Largest pixel gap allowed between low and high while dragging either end; setMaxDuring
	 * recomputes it.
	 */
	private double max_during_length = 120D;
	/**
	 * Low-to-high gap saved at ACTION_UP, so when the middle thumb pushes the range, the range
	 * keeps this width.
	 */
	private double current_during_length = 120D;
	private double mOffsetLow = 0d;// 低端位置
	private double mOffsetHigh = 0D;// 高端位置
	private double mOffsetBetween = 0D;// 中间位置
	/**
	 * Drag limits in pixels, relative to lastTouchX, computed at ACTION_DOWN so the dragged part
	 * stays on the track.
	 */
	private double maxMoveLeft;// 最大位置
	private double maxMoveRight;
	/**
	 * Snapshots taken at ACTION_DOWN; each move is applied as the total delta from these, not
	 * incrementally.
	 */
	private float lastTouchX;// 最先的位置
	private double lastOffsetLow;
	private double lastOffsetHigh;
	private double lastOffsetBetween;
	/**
	 * Track length in pixels (width minus one thumb width); 0 until onMeasure runs, and the
	 * divisor in onDraw's value conversion.
	 */
	private int mDistance = 0;
	private long leftNumber;// 最左边的时间值
	private long rightNumber;// 最右边的时间值
	private long centerNumber;// 中间的时间值
	private OnSeekBarChangeListener mBarChangeListener;
	/**
	 * Area codes returned by getAreaFlag and kept in mFlag for the rest of the gesture.
	 */
	private final static int CLICK_ON_LOW = 1;
	private final static int CLICK_ON_HIGH = 2;
	private final static int CLICK_IN_LOW_AREA = 3;
	private final static int CLICK_IN_HIGH_AREA = 4;
	private final static int CLICK_OUT_AREA = 5;
	private final static int CLICK_ON_BETWEEN = 6;
	private final static int CLICK_ON_CENTER = 8; // 点击在中间
	private final static int CLICK_INVAILD = 0;// 无效的
	/**
	 * Vertical offset of the thumbs; the space above them holds the numbers drawn at baseline
	 * y=15.
	 */
	private int mThumbMarginTop = 30;
	/**
	 * State sets passed to setState on the low and high thumbs to show them as normal or pressed.
	 */
	private static final int[] STATE_NORMAL = {};
	private static final int[] STATE_PRESSED = {
			android.R.attr.state_pressed,
			android.R.attr.state_window_focused, };
	private int mFlag = 0;
	public ThreeBarSeekBar(Context context) {
		this(context, null);
	}

	public ThreeBarSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * All three thumbs share the low thumb's intrinsic size, held in mThumbWidth and mThumbHeight.
	 */
	public ThreeBarSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Resources res = this.getResources();

        Drawable bg_unnormal = res.getDrawable(R.drawable.switch_ciecle);
		notScrollBarBg = bg_unnormal;
		Drawable bg_normal = res.getDrawable(R.drawable.phone_shell);
		hasScrollBarBg = bg_normal;
		
		Drawable thumb_press = res.getDrawable(R.drawable.voice_on_icon);
		mThumbLow = thumb_press;
		Drawable thumb_normal = res.getDrawable(R.drawable.voice_off_icon);
		mThumbHigh = thumb_normal;
		Drawable thumb_between = res.getDrawable(R.drawable.ic_volume);
		mThumbBetween = thumb_between;
		mThumbLow.setState(STATE_NORMAL);
		mThumbHigh.setState(STATE_NORMAL);

		Log.i("breezeLog", "onSeekBarPressure");
		mScollBarWidth = notScrollBarBg.getIntrinsicWidth();
		mScollBarHeight = notScrollBarBg.getIntrinsicHeight();
		mThumbWidth = mThumbLow.getIntrinsicWidth();
		mThumbHeight = mThumbLow.getIntrinsicHeight();
	}

	public static double formatDouble(double d) {
		// Rounds half-up to two decimals through BigDecimal, e.g. 0.125 becomes 0.13.
		BigDecimal bigDecimal = new BigDecimal(d);
		return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	private int measureHeight(int measureSpec) {
		int size = 100;

		// Returns the spec size only under EXACTLY; under AT_MOST or UNSPECIFIED it stays 100.
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode != MeasureSpec.AT_MOST) {
			if (specMode == MeasureSpec.EXACTLY) {
				size = specSize;
			}
		}
		return size;
	}

	private int measureWidth(int measureSpec) {
		// Takes the spec size whatever the mode.
		int specSize = MeasureSpec.getSize(measureSpec);
		return specSize;
	}

	private void refresh() {
		invalidate();
	}

	/**
	 * 点击的位置
	 */
	public int getAreaFlag(MotionEvent e) {
		// Every thumb test requires y in the thumb band. Tests run low, high, then middle, so
		// overlapping thumbs resolve in that order: if low and high share an offset, a touch there
		// picks low.
		int top = mThumbMarginTop;
		int bottom = mThumbMarginTop +mThumbHeight;
		if (e.getY() >= top && e.getY() <= bottom) {
			if (e.getX() >= mOffsetLow - (mThumbWidth / 2)
					&& e.getX() <= mOffsetLow + (mThumbWidth / 2)) {
				return CLICK_ON_LOW;
			}
		}

		// 判断是否点击的高的icon
		if (e.getY() >= top && e.getY() <= bottom) {
			if (e.getX() >= mOffsetHigh - (mThumbWidth / 2)
					&& e.getX() <= mOffsetHigh + (mThumbWidth / 2)) {
				return CLICK_ON_HIGH;
			}
		}
		if (e.getY() >= top && e.getY() <= bottom) {
			if (e.getX() > mOffsetBetween - (mThumbWidth / 2)
					&& e.getX() < mOffsetBetween + (mThumbWidth / 2)) {
				return CLICK_ON_BETWEEN;
			}
		}
		// Runs after the middle-thumb test, so a touch on the middle thumb drags that thumb, not
		// the whole range. The area is the gap between the low and high thumbs' facing edges.
		if (e.getY() >= top && e.getY() <= bottom) {
			if (e.getX() > mOffsetLow + (mThumbWidth / 2)
					&& e.getX() < mOffsetHigh - (mThumbWidth / 2)) {
				return CLICK_ON_CENTER;
			}
		}

		// Inside the band but not on any thumb or range; anything outside the band is
		// CLICK_OUT_AREA.
		if (e.getX() >= 0 && e.getX() <= mScollBarWidth && e.getY() >= top
				&& e.getY() <= bottom) {
			return CLICK_INVAILD;
		}
		return CLICK_OUT_AREA;
	}

	/**
	 * 返回两个时间的数组
	 */
	public long[] getLowAndHighNumber() {
		// These values, like getProgress, are computed in onDraw, so they reflect the last draw.
		return new long[] { leftNumber, rightNumber };
	}

	public long getProgress() {
		return centerNumber;
	}
    /**
     * Default positions as percentages (0-100) of the track; with mDistance 500 and thumb width
     * 40, 30 puts high at 150+20=170.
     */
    private double defaultScreenLow = 0;
    private double defaultScreenHigh = 30;
    private double defaultScreenCenter = 15;
	private boolean isEdit = false;
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Centres the track on the thumbs vertically: margin 30, thumb height 40 and track height
		// 10 give 30+20-5=45 to 55.
		int topOffset = mThumbMarginTop + (mThumbHeight / 2) - ( mScollBarHeight / 2);
		int bottomMargin = (topOffset + mScollBarHeight);

		// Inset by half a thumb on each side, so the track ends sit under the thumb centres at the
		// extremes.
		notScrollBarBg.setBounds((mThumbWidth/2), topOffset, mScollBarWidth-mThumbWidth/2,
				bottomMargin);
		notScrollBarBg.draw(canvas);

		hasScrollBarBg.setBounds((int) mOffsetLow, topOffset, (int) mOffsetHigh,
				bottomMargin);
		hasScrollBarBg.draw(canvas);

		// The middle thumb is drawn first, so the low and high thumbs cover it where they overlap.
		mThumbBetween.setBounds((int) (mOffsetBetween - (mThumbWidth / 2)),
				mThumbMarginTop, (int) (mOffsetBetween + (mThumbWidth / 2)),
				mThumbMarginTop + mThumbHeight);
		mThumbBetween.draw(canvas);

		mThumbLow.setBounds((int) (mOffsetLow - (mThumbWidth / 2)),
				mThumbMarginTop, (int) (mOffsetLow + (mThumbWidth / 2)),
				mThumbMarginTop + mThumbHeight);
		mThumbLow.draw(canvas);

		mThumbHigh.setBounds((int) (mOffsetHigh - (mThumbWidth / 2)),
				mThumbMarginTop, (int) (mOffsetHigh + (mThumbWidth / 2)),
				mThumbMarginTop + mThumbHeight);
		mThumbHigh.draw(canvas);
		// Value = (centre - thumbWidth/2) * max_progress / mDistance, rounded to two decimals and
		// truncated to long. With mDistance 500 and max 1000000, a low centre at 125+thumbWidth/2
		// gives 250000.
		double tempLeftNumber = formatDouble(((mOffsetLow-(mThumbWidth / 2)) * max_progress / mDistance));
		double tempRightNumber = formatDouble(((mOffsetHigh-(mThumbWidth / 2)) * max_progress / mDistance));
		double tempCenterNumber = formatDouble(((mOffsetBetween-(mThumbWidth / 2)) * max_progress / mDistance));
		leftNumber = (long) tempLeftNumber;
		rightNumber = (long) tempRightNumber;
		centerNumber = (long) tempCenterNumber;
		// Fires on every draw, including redraws caused by setProgressLow/High, not only by
		// touches.
		if(seekBarListener != null){
			seekBarListener.onSideProgressChange(leftNumber,rightNumber);
			seekBarListener.onCenterProgressChange(centerNumber);
		}


		// Text is centred on each thumb's x in the margin above the thumbs.
		Paint p = new Paint();
		p.setTextAlign(Paint.Align.CENTER);

		p.setColor( Color.RED );
		p.setTextSize( 20 );

		canvas.drawText(leftNumber+"", (int)mOffsetLow-2-2, 15, p );

		canvas.drawText(rightNumber+"", (int)mOffsetHigh-2, 15, p );
		canvas.drawText(centerNumber+"", (int)mOffsetBetween-2 , 15, p );
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = measureWidth(widthMeasureSpec);

		Log.i("breezeLog", "onMeasure");

		// Each measure pass resets all three thumbs to the default percentages below.
		mScollBarWidth = widthSize;
		mOffsetHigh = widthSize - mThumbWidth / 2;
		mOffsetLow = mThumbWidth / 2;;
		mDistance = widthSize - mThumbWidth;
		double tempLeftNumber = formatDouble((defaultScreenLow / 100 * mDistance));
		mOffsetLow = tempLeftNumber+mThumbWidth/2;
		double tempRightNumber = formatDouble((defaultScreenHigh / 100 * mDistance));
		mOffsetHigh = tempRightNumber+mThumbWidth/2;
		double tempCenterNumber = formatDouble((defaultScreenCenter / 100 * mDistance));
		mOffsetBetween = tempCenterNumber+mThumbWidth/2;
		
		// Height is thumb height plus the top margin plus 2; the height spec is ignored.
		setMeasuredDimension(widthSize,  mThumbHeight + mThumbMarginTop+2);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (mBarChangeListener != null) {
				mBarChangeListener.onProgressBefore();
				isEdit = false;
			}
			mFlag = getAreaFlag(event);
			Log.d(TAG, "e.getX: " + event.getX() + "mFlag: " + mFlag);
			// With mDistance 500, thumb width 40 and low at 120: maxMoveRight=400 (centre up to
			// 520) and maxMoveLeft=-100 (centre down to 20).
			if (mFlag == CLICK_ON_LOW) {
				lastTouchX = event.getX();
				mThumbLow.setState(STATE_PRESSED);
				lastOffsetLow = mOffsetLow;
				maxMoveRight = mDistance - mOffsetLow + mThumbWidth/2;
				maxMoveLeft = 0 - mOffsetLow + mThumbWidth/2;

			} else if (mFlag == CLICK_ON_HIGH) {
				lastTouchX = event.getX();
				mThumbHigh.setState(STATE_PRESSED);
				lastOffsetHigh = mOffsetHigh;
				maxMoveRight = mDistance - mOffsetHigh + mThumbWidth/2;
				maxMoveLeft = 0 - mOffsetHigh+ mThumbWidth/2;
			} else if (mFlag == CLICK_ON_BETWEEN) {
				mThumbLow.setState(STATE_NORMAL);
				mThumbHigh.setState(STATE_NORMAL);
				lastTouchX = event.getX();
				lastOffsetLow = mOffsetLow;
				lastOffsetHigh = mOffsetHigh;
				lastOffsetBetween = mOffsetBetween;
				maxMoveRight = mDistance - mOffsetBetween + mThumbWidth/2;
				maxMoveLeft = 0 - mOffsetBetween+ mThumbWidth/2;
			} else if (mFlag == CLICK_ON_CENTER) {
				mThumbLow.setState(STATE_NORMAL);
				mThumbHigh.setState(STATE_NORMAL);
				lastTouchX = event.getX(); 
				lastOffsetLow = mOffsetLow;
				lastOffsetHigh = mOffsetHigh;
				maxMoveRight = mDistance - mOffsetHigh + mThumbWidth/2;
				maxMoveLeft = 0 - mOffsetLow+ mThumbWidth/2;
			}
			
			// Touch-down is reported only when a thumb or the range was hit.
			if(seekBarListener != null&&(mFlag == CLICK_ON_CENTER||mFlag == CLICK_ON_LOW||mFlag == CLICK_ON_HIGH||mFlag == CLICK_ON_BETWEEN)){
				seekBarListener.onProgressTouchDown();
			}
			refresh();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (mFlag == CLICK_ON_LOW) {
				double nowTouchX = event.getX() - lastTouchX;
				if (nowTouchX <= maxMoveLeft) {
					nowTouchX = maxMoveLeft;
				} else if (nowTouchX >= maxMoveRight) {
					nowTouchX = maxMoveRight;
				}
				mOffsetLow = lastOffsetLow + nowTouchX;
				// Besides the delta clamp, a finger past the right end snaps low to the track end.
				if (mOffsetLow < mThumbWidth / 2) {
					mOffsetLow = mThumbWidth / 2; 
				} else if (event.getX() >= mScollBarWidth - mThumbWidth / 2) {
					mOffsetLow = mDistance + mThumbWidth / 2;
				}

				// Low pushing past high drags high along, capped at the track end. If the gap
				// exceeds max_during_length, high follows at that distance. The middle thumb is
				// then pulled into [low, high].
				if (mOffsetHigh - mOffsetLow <= 0) {
					mOffsetHigh = mOffsetLow <= mDistance + mThumbWidth / 2 ? mOffsetLow
							: mDistance + mThumbWidth / 2;
				} else if (mOffsetHigh - mOffsetLow >= max_during_length) {
					mOffsetHigh = mOffsetLow + max_during_length;
				}
				if (mOffsetHigh < mOffsetBetween) {
					mOffsetBetween = mOffsetHigh;
				} else if (mOffsetLow > mOffsetBetween) {
					mOffsetBetween = mOffsetLow;
				}

			} else if (mFlag == CLICK_ON_HIGH) {
				double nowTouchX = event.getX() - lastTouchX;
				if (nowTouchX <= maxMoveLeft) {
					nowTouchX = maxMoveLeft;
				} else if (nowTouchX >= maxMoveRight) {
					nowTouchX = maxMoveRight;
				}
				mOffsetHigh = lastOffsetHigh + nowTouchX;

				// Mirror of the low-thumb rules: high pushing below low drags low along (not below
				// the track start), and the gap is capped by moving low.
				if (mOffsetHigh - mOffsetLow <= 0) {
					mOffsetLow = mOffsetHigh >= mThumbWidth / 2 ? mOffsetHigh
							: mThumbWidth / 2;
				} else if (mOffsetHigh - mOffsetLow >= max_during_length) {
					mOffsetLow = mOffsetHigh - max_during_length;
				}
				if (mOffsetHigh < mOffsetBetween) {
					mOffsetBetween = mOffsetHigh;
				} else if (mOffsetLow > mOffsetBetween) {
					mOffsetBetween = mOffsetLow;
				}
			} else if (mFlag == CLICK_ON_BETWEEN) {
				// If the middle thumb leaves the range, the range shifts to keep width
				// current_during_length; with width 100 and high 250, moving the middle to 300
				// gives high 300 and low 200.
				double nowTouchX = event.getX() - lastTouchX;
				if (nowTouchX > maxMoveRight) {
					nowTouchX = maxMoveRight;
				}
				if (nowTouchX < maxMoveLeft) {
					nowTouchX = maxMoveLeft;
				} 
				mOffsetBetween = lastOffsetBetween + nowTouchX;
				if (mOffsetBetween > mOffsetHigh) {
					mOffsetHigh = mOffsetBetween;
					mOffsetLow = (mOffsetHigh - current_during_length);
				} else if (mOffsetBetween < mOffsetLow) {
					mOffsetLow = mOffsetBetween;
					mOffsetHigh = mOffsetLow + current_during_length;
				}

			} else if (mFlag == CLICK_ON_CENTER) {
				// Both ends shift by the same delta; the middle thumb is pushed only if an end
				// passes it.
				double nowTouchX = event.getX() - lastTouchX;
				if (nowTouchX > maxMoveRight) {
					nowTouchX = maxMoveRight;
				}
				if (nowTouchX < maxMoveLeft) {
					nowTouchX = maxMoveLeft;
				}
				mOffsetLow = lastOffsetLow + nowTouchX;
				mOffsetHigh = lastOffsetHigh + nowTouchX;
				if(mOffsetLow > mOffsetBetween){
					mOffsetBetween = mOffsetLow;
				}else if(mOffsetHigh < mOffsetBetween){
					mOffsetBetween = mOffsetHigh;
				}
			}
			refresh();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			mThumbLow.setState(STATE_NORMAL);
			mThumbHigh.setState(STATE_NORMAL);
			if (mBarChangeListener != null) {
				mBarChangeListener.onProgressAfter();
			}
			// Stores the final range width for later middle-thumb pushes.
			this.current_during_length = mOffsetHigh - mOffsetLow;
		}
		// The flag from ACTION_DOWN stays set for the rest of the gesture; onProgressTouchUp is
		// called only on the up while a thumb was hit. Returning true keeps receiving
		// the gesture.
		if (mFlag == CLICK_ON_CENTER || mFlag == CLICK_ON_LOW
		         || mFlag == CLICK_ON_HIGH
		         || mFlag == CLICK_ON_BETWEEN) {
		   if (seekBarListener != null && event.getAction() == MotionEvent.ACTION_UP) {
		      seekBarListener.onProgressTouchUp();
		   }
		   return true;
		}
		return false;
	}

	/**
	 * 设置最大的秒数，用于判断移动的长度
	 */
	public void setMax(int max) {
		// Only rescales the reported values on the next draw; thumbs and max_during_length are
		// unchanged.
		this.max_progress = max;
	}

	/**
	 * 设置最大的播放的时间间隔
	 */
	public void setMaxDuring(long duringMax) {
		this.max_during = duringMax;
		// Converts a duration to pixels, mDistance * duringMax / max_progress; 500 px with 10000
		// of 1000000 gives 5 px. It needs mDistance, so before onMeasure the result is 0.
		double distance = mDistance;
		double duringMax2 = max_during;
		double progress = max_progress;
		max_during_length = distance * duringMax2 / progress;
		Log.i("breezeLog", "max_during_length:"+max_during_length); 
	}

	public void setMaxProgress(long max){
		// Unlike setMax, this also resets the three thumbs to their defaults, but it does not
		// trigger a redraw.
		this.max_progress = max;
		// As in onMeasure and setProgressLow/High, the defaults here are read as percent of
		// the track.
		double tempLeftNumber = formatDouble((defaultScreenLow / 100 * mDistance));
		mOffsetLow = tempLeftNumber+mThumbWidth/2;
		double tempRightNumber = formatDouble((defaultScreenHigh / 100 * mDistance));
		mOffsetHigh = tempRightNumber+mThumbWidth/2;
		double tempCenterNumber= formatDouble((defaultScreenCenter / 100 * mDistance));
		mOffsetBetween = tempCenterNumber+mThumbWidth/2;
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		this.mBarChangeListener = listener;
	}

	public void setProgress(int progress) {

	}

	public void  setProgressHigh(double high){
		// Takes a percentage of the track; storing it as the default keeps it across later
		// onMeasure or setMaxProgress calls. The middle thumb is not re-clamped here.
		defaultScreenHigh = high;
		double tempRightNumber = formatDouble((defaultScreenHigh / 100 * mDistance));
		mOffsetHigh = tempRightNumber+mThumbWidth/2;
		isEdit = true;
		refresh();

	}

	public void  setProgressLow(double low){
		// Same as setProgressHigh for the low end: percent of track, kept as the default, followed
		// by a redraw.
		defaultScreenLow = low;
		double tempLeftNumber = formatDouble((defaultScreenLow / 100 * mDistance));
		mOffsetLow = tempLeftNumber+mThumbWidth/2;
		isEdit = true;
		refresh();
	}

	/**
	 * onProgressBefore is called on touch-down and onProgressAfter on touch-up, whatever area was
	 * hit.
	 */
	public static interface OnSeekBarChangeListener {
		public void onProgressBefore();

		public void onProgressChanged(ThreeBarSeekBar seekBar, double low,
				double high);

		public void onProgressAfter();
	}
	/**
	 * Touch down/up fire only for hits on a thumb or range; the change callbacks fire from every
	 * onDraw.
	 */
	public interface MySeekBarListener {
		public void onProgressTouchDown();
		public void onProgressTouchUp();
		public void onSideProgressChange(long leftProgress,long rightProgress);
		public void onCenterProgressChange(long centerProgress);
	}
	private MySeekBarListener seekBarListener;
	/**
	 * One listener is held; setting it again replaces the previous one.
	 */
	public void setSeekBarListener(MySeekBarListener listener) {
		this.seekBarListener = listener;
	}
}
