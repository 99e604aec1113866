/*
 * A bottom panel that stays mostly below the screen with a strip showing, and slides up over the
 * screen or back down as the user drags and taps. Touches enter through onTouchEvent, which lets
 * some edge zones pass through, then feeds a GestureDetector; its onScroll moves the view with the
 * finger, and on ACTION_UP the last drag delta and the position choose between moveToTop and
 * moveToBottom. The animators and touch paths share the flags canTouch, isUnderScreen, isMasked,
 * topBtnCanClick and isUpperScreen, and canTouch is false while a slide runs. A tap on the tucked
 * panel lifts it 100dp, and it drops back 300ms later unless a finger is down.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.screenlock.MyBoolean;

import unnamed.AppUtils;
import unnamed.LockScreenUtils;
import unnamed.PreferenceProvider;

public class UnderExtendFragment extends LinearLayout {

    private GestureDetector mGestureDetector;
    private Activity mContext;
    private int screenHeight;

    private int SCREEN_HEIGHT_WITHOUT_NATIVEBAR;
    private int SCREEN_HEIGHT_WITH_NATIVEBAR;

    /**
     * Compared against the per-event drag delta in pixels, not a time-based speed.
     */
    private final int THRESHOLD_SPEED = 10;

    private int screenWidth;
    private int dp2Px32;
    private int dp2Px48;
    private View topBtn;
    private View topBtnIcon;
    private int fortyDpPx;

    /**
     * Cleared at the start of each slide animation and set again on its end or cancel, so touches
     * and new slides are refused in between.
     */
    private boolean canTouch = true;
    private boolean afterScroll = false;
    /**
     * True from the start of moveToTop until moveToBottom ends; while touches are refused it makes
     * the panel swallow them instead of passing them to views below.
     */
    private boolean isMasked = false;

    private float currentScrollSpeed = 0f;
    private ValueAnimator moveToShowHeadAnimator;
    /**
     * In dp: the height of the strip left visible when the panel is tucked below the screen.
     */
    private int overHeight = 64;
    private boolean topBtnCanClick = false;
    private boolean isUnderScreen = true;
    private int twentyFourDpPx;
    private boolean hasNavBar;
    /**
     * -1 means no drag has started; onScroll records the first finger Y here and ACTION_UP resets
     * it.
     */
    private float currentY = -1;
    /**
     * Set while a finger is down so the delayed drop after a lift does not pull the panel away
     * mid-touch.
     */
    private boolean isPress = false;

    public UnderExtendFragment(Context context) {
        super(context);
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        mContext = (Activity) context;
        init();
    }

    public UnderExtendFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (Activity) context;
        init();
    }

    public UnderExtendFragment(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = (Activity) context;
        init();
    }

    private void init() {

        //内容初始化
        hasNavBar = LockScreenUtils.hasNavBar(getContext());
        dp2Px32 = AppUtils.dpToPx(getContext(), 32);
        dp2Px48 = AppUtils.dpToPx(getContext(), 48);
        twentyFourDpPx = AppUtils.dpToPx(getContext(), 24);
        fortyDpPx = AppUtils.dpToPx(getContext(), 40);
        SCREEN_HEIGHT_WITH_NATIVEBAR = AppUtils.getScreenHeight(getContext());
        // Screen height plus the navigation bar height; setScreenHeight switches between this and
        // the plain screen height.
        SCREEN_HEIGHT_WITHOUT_NATIVEBAR = AppUtils.getScreenHeight(getContext()) + LockScreenUtils.getNavigationBarHeight(getContext());

        screenHeight = SCREEN_HEIGHT_WITH_NATIVEBAR;
        screenWidth = AppUtils.getScreenWidth(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_under_extend, this, true);

        // Starts tucked: with a 1920px screen and 64dp = 192px, Y is 1728, so 192px of the panel
        // shows.
        setY(screenHeight - AppUtils.dpToPx(getContext(), overHeight));

        mGestureDetector = new GestureDetector(getContext(), mOnGestureListener, null, true);

        topBtn = findViewById(R.id.v_top_btn);
        topBtnIcon = findViewById(R.id.v_top_btn_icon);


    }


    /**
     * True while the lift animation is driving the view; onScroll clears it so the drag takes over
     * and later animation frames no longer move the view.
     */
    private boolean isDoingShowHead = false;

    /**
     * Lifts the panel 100dp from where it is over 150ms, then posts message 0 to the handler so it
     * falls back after 300ms.
     */
    private void moveToShowHead() {
        float y = getY();
        canTouch = false;
        moveToShowHeadAnimator = ValueAnimator.ofFloat(y, y - AppUtils.dpToPx(getContext(), 100));
        moveToShowHeadAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (isDoingShowHead) {
                    float y = (float) valueAnimator.getAnimatedValue();
                    setY(y);
                }
            }
        });
        moveToShowHeadAnimator.setDuration(150);
        moveToShowHeadAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isUnderScreen = false;
                isDoingShowHead = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                canTouch = true;
                isPress = false;
                handler.sendEmptyMessageDelayed(0, 300);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                canTouch = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        moveToShowHeadAnimator.start();
    }

    /**
     * Created on the thread that builds the view, so moveToBottom runs there; any error in the
     * delayed drop is swallowed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (!isPress) {
                    moveToBottom();
                }
            } catch (Throwable t) {

            }
        }
    };

    /**
     * 滑动效果
     */
    GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            // While a slide runs, the tap is consumed and does nothing.
            if (!canTouch) {
                return true;
            }
            if (isUnderScreen) {
                isUnderScreen = false;
                moveToShowHead();
                return true;
            }
            // Once the panel is out, only taps in its top 40dp count as a press on the top button
            // area.
            if (motionEvent.getY() > fortyDpPx) {
                return false;
            }
            if (topBtnCanClick) {
                moveToBottom();
                return true;
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            // The first scroll event of a gesture only records the reference Y, so its delta is
            // zero.
            if (currentY == -1) {
                currentY = motionEvent1.getY();
            }
            // Y is view-local and the view follows the finger, so this is roughly the movement
            // since the last applied step; ACTION_UP reads its sign as the direction.
            float scrollY = motionEvent1.getY() - currentY;
            currentScrollSpeed = scrollY;
            if (isDoingShowHead) {
                if (moveToShowHeadAnimator != null) {
                    isDoingShowHead = false;
                }
                return true;
            }
            // Clamped between the screen top and 40dp above the bottom: from Y 500 a delta of -30
            // gives 470, and a delta of -600 gives 0.
            float destY = UnderExtendFragment.this.getY() + scrollY;
            if (destY > screenHeight - fortyDpPx) {
                destY = screenHeight - fortyDpPx;
            } else if (destY < 0) {
                destY = 0;
            }
            UnderExtendFragment.this.setY(destY);
            afterScroll = true;
            isUnderScreen = false;
            // Any drag means the panel is no longer resting at the top.
            isUpperScreen.value = false;
            return true;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }
    };

    /**
     * Sends the panel down only when it has fully reached the top, since topBtnCanClick is true
     * only then.
     */
    View.OnClickListener topBtnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (topBtnCanClick) {
                moveToBottom();
            }
        }
    };

    /**
     * True only between the end of moveToTop and the next drag or moveToBottom start.
     */
    public boolean isOnTheTop() {
        return isUpperScreen.value;
    }

    public MyBoolean isUpperScreen = new MyBoolean();
    /**
     * The event is logged even when the call is refused because a slide is running.
     */
    public void moveToBottom() {

        FlurryAgent.logEvent("under_fragment_packup");
        if (!canTouch) {
            return;
        }
        // Animates from the current Y to the tucked position, screen height minus 64dp, over
        // 300ms.
        ValueAnimator moveToBottomAnimator = ValueAnimator.ofFloat(getY(), screenHeight - AppUtils.dpToPx(getContext(), overHeight));
        moveToBottomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float y = (float) valueAnimator.getAnimatedValue();
                setY(y);
            }
        });
        moveToBottomAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                canTouch = false;
                topBtnCanClick = false;
                isUpperScreen.value = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                canTouch = true;
                isMasked = false;
                isUnderScreen = true;
                topBtnIcon.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                canTouch = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        moveToBottomAnimator.setDuration(300);
        moveToBottomAnimator.start();
    }

    public void moveToTop() {
        FlurryAgent.logEvent("under_fragment_display");
        if (!canTouch) {
            return;
        }
        // Animates from the current Y to 0, covering the whole screen, over 300ms.
        ValueAnimator moveToTopAnimator = ValueAnimator.ofFloat(getY(), 0f);
        moveToTopAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float y = (float) valueAnimator.getAnimatedValue();
                setY(y);
            }
        });
        moveToTopAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                canTouch = false;
                isMasked = true;
                topBtnCanClick = false;
                isUnderScreen = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                canTouch = true;
                topBtnIcon.setVisibility(View.VISIBLE);
                topBtnCanClick = true;
                isUpperScreen.value = true;
                // Written with commit, which saves synchronously on this thread, once the panel
                // first reaches the top.
                PreferenceProvider.getStatShared(getContext()).edit().putBoolean("is_show_up_icon", false).commit();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                canTouch = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        moveToTopAnimator.setDuration(300);
        moveToTopAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // When tucked, two 48dp-wide zones starting 32dp in from each side, in the top 24dp,
        // return false so those touches reach views below; at 1080px wide and 3px per dp these are
        // x 96–240 and 840–984.
        if (isUnderScreen) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();

            if (((x > dp2Px32) && (x < dp2Px32 + dp2Px48)) ||
                    ((x < screenWidth - dp2Px32) && (x > screenWidth - dp2Px32 - dp2Px48))
                    ) {
                if (y < twentyFourDpPx) {
                    return false;
                }
            }
        } else {
            // Once the panel is out, parents are stopped from intercepting so the drag stays with
            // this view.
            requestDisallowInterceptTouchEvent(true);
        }
        //动画进行中不能进行触摸操作

        if (!canTouch) {
            //不允许触摸的时候判断是否被遮住，如果被遮住就消费触摸事件，返回true不交给下层View处理
            if (isMasked) {
                return true;
            } else {
                return false;
            }
        }

        // The detector gets every event while touches are allowed; the method then returns true to
        // keep receiving the rest of the gesture.
        isPress = true;
        mGestureDetector.onTouchEvent(motionEvent);
        // Goes down if the last delta moved down by more than 10px, or if it did not move up by
        // more than 10px and Y is in the lower half; with a 1920px screen, Y 1200 and delta 2 go
        // down, Y 800 and delta 2 go up, and delta -15 always goes up.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            //motion up事件，决定整个上滑界面的滑动是向上滑还是回到最下面
            if (currentScrollSpeed > THRESHOLD_SPEED || (!(currentScrollSpeed < -THRESHOLD_SPEED) &&
                    !(getY() < screenHeight / 2))) {
                moveToBottom();
            } else {
                moveToTop();
            }
            isPress = false;
            currentY = -1;
            currentScrollSpeed = 0f;
        }

        return true;
    }

    public void release() {

    }

    public interface OnScreenScrollListener {
        /**
         * 上滑覆盖页面滑动过程中回调用
         *
         * @param scrollDegree 滑动程度表示，为当前页面位置相对屏幕高度的比例
         */
        void onScreenScroll(float scrollDegree);
    }

    private OnScreenScrollListener mOnScreenScrollListener;

    public void setOnScreenScrollListener(OnScreenScrollListener l) {
        mOnScreenScrollListener = l;
    }

    /**
     * Only the sign of the argument is used: positive picks the plain screen height, zero or
     * negative picks the height with the navigation bar added. A tucked panel is moved to the new
     * tucked Y, and no change is made if that height is already in use.
     */
    public void setScreenHeight(int screenHeight) {


        if (screenHeight > 0) {
            if (this.screenHeight == SCREEN_HEIGHT_WITH_NATIVEBAR) {
                return;
            }
            this.screenHeight = SCREEN_HEIGHT_WITH_NATIVEBAR;
            if (isUnderScreen) {
                setY(this.screenHeight - AppUtils.dpToPx(getContext(), overHeight));
            }
        } else {
            if (this.screenHeight == SCREEN_HEIGHT_WITHOUT_NATIVEBAR) {
                return;
            }
            this.screenHeight = SCREEN_HEIGHT_WITHOUT_NATIVEBAR;
            if (isUnderScreen) {
                setY(this.screenHeight - AppUtils.dpToPx(getContext(), overHeight));
            }
        }
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        if (mOnScreenScrollListener != null) {
            // Fraction of the screen covered, ignoring a 24dp strip and clamped to 0..1: with
            // height 1920 and 24dp = 72px, Y 0 gives 1, Y 924 gives 0.5, and Y 1728 gives about
            // 0.065.
            float scrollDegree = ((float) screenHeight - y - twentyFourDpPx) / ((float) screenHeight - twentyFourDpPx);
            if (scrollDegree > 1) {
                scrollDegree = 1;
            } else if (scrollDegree < 0) {
                scrollDegree = 0;
            }
            mOnScreenScrollListener.onScreenScroll(scrollDegree);
        }
    }
}
