/*
 * Animates a three-dot loading indicator: one dot at a time rises from the bottom edge to the top
 * and falls back, while the other two rest on the bottom. onDraw recomputes the dot positions from
 * the current size on every frame, builds the repeating animator on its first call and starts it
 * whenever it is not started. The animator's update listener stores the height in currentY and
 * requests a redraw. Its repeat callback advances currentPoint, so the bounce moves left, middle,
 * right and back to left. startAnimation and stopAnimation act only on an animator that onDraw has
 * already built.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AppUtils;

public class LoadingView extends View {

    private Paint paint;
    private ValueAnimator valueAnimator;
    /**
     * Dot radius in pixels, converted from 4 dp.
     */
    private int RADIUS;
    private int startDrawCircleX1, startDrawCircleX2, startDrawCircleX3, maxDrawCircleY;
    /**
     * COLOR_END paints the bouncing dot and COLOR_START the resting ones.
     */
    private int COLOR_END = Color.parseColor("#7178FF"), COLOR_START = Color.parseColor("#7178FF");
    private int mWidth, mHeight;
    private boolean isAnimation = false;
    /**
     * Index 0, 1 or 2 of the bouncing dot: left, middle or right.
     */
    private int currentPoint = 0;
    /**
     * Top of the bouncing dot's bounding square; the resting dots use maxDrawCircleY instead.
     */
    private float currentY = 0;

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {
            // A repeat fires after each 400 ms up-and-down cycle, so the bounce moves to the next
            // dot once per cycle; the modulo wraps 2 back to 0.
            currentPoint++;
            currentPoint = currentPoint % 3;
        }
    };

    public LoadingView(Context context) {
        super(context);

        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        RADIUS = AppUtils.dpToPx(getContext(), 4);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mWidth = getWidth();
        mHeight = getHeight();
        // These are top-left corners of each dot's square. With RADIUS 8 px in a 100 × 40 view,
        // maxDrawCircleY is 24 and the x values are 0, 42 and 84, which puts the centres at 8, 50
        // and 92.
        maxDrawCircleY = mHeight - RADIUS * 2;
        startDrawCircleX1 = 0;
        startDrawCircleX2 = mWidth / 2 - RADIUS;
        startDrawCircleX3 = mWidth - RADIUS * 2;

        if (valueAnimator == null) {
            // The range is read from the height at the first draw, so a later change of height
            // moves the resting dots but not the bounce range. A repeat count of -1 is
            // ValueAnimator.INFINITE.
            valueAnimator = ValueAnimator.ofFloat(maxDrawCircleY, 0, maxDrawCircleY);
            valueAnimator.setDuration(400);
            valueAnimator.setRepeatCount(-1);
            valueAnimator.addListener(animatorListener);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentY = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        // This check runs on every draw, so any redraw after stopAnimation starts the animation
        // again.
        if (!valueAnimator.isStarted()) {
            isAnimation = true;
            valueAnimator.start();
        }
        if (currentPoint == 0) {
            paint.setColor(COLOR_END);
            canvas.drawCircle(startDrawCircleX1 + RADIUS, currentY + RADIUS, RADIUS, paint);
            paint.setColor(COLOR_START);
            canvas.drawCircle(startDrawCircleX2 + RADIUS, maxDrawCircleY + RADIUS, RADIUS, paint);
            canvas.drawCircle(startDrawCircleX3 + RADIUS, maxDrawCircleY + RADIUS, RADIUS, paint);
        } else if (currentPoint == 1) {
            paint.setColor(COLOR_END);
            canvas.drawCircle(startDrawCircleX2 + RADIUS, currentY + RADIUS, RADIUS, paint);
            paint.setColor(COLOR_START);
            canvas.drawCircle(startDrawCircleX1 + RADIUS, maxDrawCircleY + RADIUS, RADIUS, paint);
            canvas.drawCircle(startDrawCircleX3 + RADIUS, maxDrawCircleY + RADIUS, RADIUS, paint);
        } else if (currentPoint == 2) {
            paint.setColor(COLOR_END);
            canvas.drawCircle(startDrawCircleX3 + RADIUS, currentY + RADIUS, RADIUS, paint);
            paint.setColor(COLOR_START);
            canvas.drawCircle(startDrawCircleX1 + RADIUS, maxDrawCircleY + RADIUS, RADIUS, paint);
            canvas.drawCircle(startDrawCircleX2 + RADIUS, maxDrawCircleY + RADIUS, RADIUS, paint);
        }
    }

    public void startAnimation() {
        // Before the first draw the animator does not exist yet, so this call then does nothing.
        if (valueAnimator != null && !valueAnimator.isRunning()) {
            try {
                valueAnimator.start();
            } catch (Exception e) {
            }
        }
    }

    public void stopAnimation() {
        if (valueAnimator != null && valueAnimator.isRunning()) {
            try {
                valueAnimator.cancel();
            } catch (Exception e) {
            }
        }
    }
}
