/*
 * A panel that hangs above the screen with only its bottom 40 dp showing, and that can be dragged
 * or flung down to y = 0 and back up. onScroll moves it directly by setting y within that range,
 * onFling starts a 300 ms slide to either end, and onTouchEvent snaps it to one end on release.
 * canTouch and isMasked are shared between touch handling and the animators. Touches are ignored
 * while a slide runs, and isMasked decides whether those ignored touches are still consumed.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import unnamed.AppUtils;

public class UperExtendFragment extends LinearLayout {

    /**
     * Read once in init; every position bound below is computed from it.
     */
    private int screenHeight;
    // false while a slide animation is running
    private boolean canTouch = true;
    private GestureDetector mGestureDetector;
    private boolean afterScroll = false;
    /**
     * True from the start of a slide down until a slide up ends; while touches are blocked,
     * onTouchEvent returns it.
     */
    private boolean isMasked = false;
    GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        // Only the sign of velocityY matters: negative (upward) hides the panel, positive shows
        // it, and zero starts no slide. Returning true reports the fling as handled.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {


            Log.i("breeze", "onFling");
            float preY = e1.getY();
            float nowY = e2.getY();
            Log.i("breeze", "onFling e1:" + e1);
            Log.i("breeze", "onFling e2:" + e2);
            Log.i("breeze", "onFling vX:" + velocityX);
            Log.i("breeze", "onFling vY:" + velocityY);
            if (velocityY < 0) {
                Log.i("breeze", "\u4e0a\uff01\uff01");
                Log.i("breeze", "\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026");
                moveToTop();

            } else if (velocityY > 0) {
                Log.i("breeze", "\u4e0b\uff01\uff01");
                Log.i("breeze", "\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026");
                moveToBottom();

            }


            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // move is the latest event's y minus the down event's y, each in the view's own
            // coordinates when recorded, and is added to the current y. For example, with
            // screenHeight 1920 and 40 dp = 120 px the range is -1800 to 0, and y -1800 plus a
            // move of 300 gives -1500.
            float move = e2.getY() - e1.getY();
            float newY = UperExtendFragment.this.getY() + move;
            // Clamps y to [hidden position, 0] in pixels, where the hidden position leaves the
            // bottom 40 dp of the panel on screen.
            float minY = AppUtils.dpToPx(getContext(), 40) - screenHeight;
            if (newY < minY) {
                newY = minY;
            } else if (newY > 0) {
                newY = 0;
            }

            UperExtendFragment.this.setY(newY);

            afterScroll = true;

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }
    };

    public UperExtendFragment(Context context) {
        super(context);
        init();
    }



    public UperExtendFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UperExtendFragment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        screenHeight = AppUtils.getScreenHeight(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_uper_extend, this, true);


        // Starts at the hidden position, the same value onScroll uses as its lower bound.
        this.setY(AppUtils.dpToPx(getContext(), 40) - screenHeight);
        // Every touch that reaches onTouchEvent while no slide is running is fed to this detector,
        // which calls back into mOnGestureListener.
        mGestureDetector = new GestureDetector(getContext(), mOnGestureListener, null, true);




    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // While a slide runs the event is not passed to the detector; it is consumed only when
        // isMasked is true, which is during or after a slide down.
        if (!canTouch) {
            return isMasked;
        }

        // The detector's return value is ignored; onTouchEvent returns true anyway, which keeps
        // the rest of each gesture coming to this view after ACTION_DOWN.
        mGestureDetector.onTouchEvent(event);


        // On release the panel snaps to whichever end is chosen by comparing y with minus half
        // the screen height; after a fling, the animation started from onFling runs first.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // With screenHeight 1920 the limit is -960, so a release at y -1500 hides the panel
            // and one at -400 shows it; -screenHeight / 2 is integer division, so odd heights
            // round toward zero.
            if (getY() < -screenHeight / 2) {
                moveToTop();
            } else {
                moveToBottom();
            }
        }


        return true;
    }


    private void moveToTop() {
        // Returns early once a slide has started, because onAnimationStart has cleared canTouch,
        // so the ACTION_UP call after a fling starts no second slide.
        if (!canTouch) return;
        // Slides from the current y back to the hidden position, leaving the bottom 40 dp of the
        // panel on screen.
        ValueAnimator animator = ValueAnimator.ofFloat(getY(), AppUtils.dpToPx(getContext(), 40) - screenHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame moves the panel to the animated value, so the slide starts wherever a
                // drag left it.
                float value = (float) valueAnimator.getAnimatedValue();
                UperExtendFragment.this.setY(value);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                canTouch = false;

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // canTouch comes back on end or cancel, but isMasked drops only when the slide up
                // ends, so a cancelled slide up leaves it as it was.
                canTouch = true;
                isMasked = false;


            }

            @Override
            public void onAnimationCancel(Animator animator) {
                canTouch = true;

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.setDuration(300);
        animator.start();
    }

    private void moveToBottom() {
        if (!canTouch) return;
        // Slides from the current y to 0, the lowest position onScroll allows.
        ValueAnimator animator = ValueAnimator.ofFloat(getY(), 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                UperExtendFragment.this.setY(value);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                canTouch = false;

                // Set at the start rather than the end, so touches blocked during the slide down
                // are already consumed.
                isMasked = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                canTouch = true;


            }

            @Override
            public void onAnimationCancel(Animator animator) {
                canTouch = true;

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // Same 300 ms duration as the slide up.
        animator.setDuration(300);
        animator.start();
    }


}
