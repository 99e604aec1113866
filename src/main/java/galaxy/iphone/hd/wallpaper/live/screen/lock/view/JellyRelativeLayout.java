/*
 * Gives a RelativeLayout a press-and-release squish: a touch down shrinks the whole layout to 80%
 * scale over 80 ms, and lifting the finger plays the same animation backwards to full size. Each
 * touch event goes first to a gesture detector, whose onDown builds or restarts the shared
 * animator. onTouchEvent then reverses that animator on ACTION_UP before handing the event on to
 * RelativeLayout. The update listener writes each animated value into scaleRatio and applies it to
 * both axes.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import android.support.v4.view.GestureDetectorCompat;

public class JellyRelativeLayout extends RelativeLayout {

    /**
     * Built in init, which both constructors call; onTouchEvent relies on it being non-null.
     */
    private GestureDetectorCompat gestureDetectorCompat;
    /**
     * Created on the first touch down and reused after that. Its range is fixed at creation, from
     * scaleRatio at that moment (1.0) down to 0.80.
     */
    private ValueAnimator valueAnimator;
    private float scaleRatio = 1.0f;
    private static final String TAG = "JellyRelativeLayout";

    GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent event) {
            // An animation still running from the last press or release is ended before start()
            // replays the shrink from 1.0.
            if (valueAnimator != null) {
                if (valueAnimator.isRunning()) {
                    valueAnimator.end();
                }
            } else {
                valueAnimator = ValueAnimator.ofFloat(scaleRatio, 0.80f);
                valueAnimator.addUpdateListener(animatorUpdateListener);
                valueAnimator.setDuration(80);
            }
            valueAnimator.start();
            // The return value has no effect, because onTouchEvent discards what the detector
            // reports.
            return false;
        }

        @Override
        public void onShowPress(MotionEvent event) {
            return;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            return;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            scaleRatio = (float) animator.getAnimatedValue();
            setScaleX(scaleRatio);
            setScaleY(scaleRatio);
        }
    };

    public JellyRelativeLayout(Context context) {
        super(context);

        init();
    }

    public JellyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        gestureDetectorCompat = new GestureDetectorCompat(getContext(), onGestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetectorCompat.onTouchEvent(event);
        // The null check covers an ACTION_UP before any touch down. The reverse runs from wherever
        // the shrink has reached, so a tap shorter than 80 ms grows back from a partial shrink.
        if (event.getAction() == MotionEvent.ACTION_UP
                && valueAnimator != null) {
            valueAnimator.reverse();
        }
        // Whether later events of the gesture reach this view, including the ACTION_UP that
        // triggers the reverse, depends on what RelativeLayout returns here for ACTION_DOWN.
        return super.onTouchEvent(event);
    }
}
