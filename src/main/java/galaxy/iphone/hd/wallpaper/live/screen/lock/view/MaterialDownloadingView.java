/*
 * Draws a three-dot bounce in which one dot at a time rises from the bottom edge to the top and
 * falls back. onSizeChanged computes the dot geometry, startAnimation builds and starts the
 * repeating animator, and onDraw only paints from the stored fields. Each animation frame stores
 * the dot height in currentY and calls postInvalidate. Each repeat moves the bounce to the next
 * dot: left, middle, right, then left again. Until startAnimation runs, currentY stays 0 and the
 * left dot is drawn at the top without moving.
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

public class MaterialDownloadingView extends View {
    /**
     * Shared by all three dots; its colour is switched before each one is drawn.
     */
    private Paint paint;
    private ValueAnimator valueAnimator;
    private int RADIUS;
    private int startDrawCircleX1, startDrawCircleX2, startDrawCircleX3, maxDrawCircleY;
    private int COLOR_END = Color.parseColor("#7178FF"), COLOR_START = Color.parseColor("#7178FF");
    private int mWidth, mHeight;
    private boolean isAnimation = false;
    /**
     * Index 0, 1 or 2 of the bouncing dot: left, middle or right.
     */
    private int currentPoint = 0;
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
            // A repeat fires once per 400 ms up-and-down cycle; the modulo sends 2 back to 0.
            currentPoint++;
            currentPoint = currentPoint % 3;
        }
    };

    public MaterialDownloadingView(Context context) {
        super(context);

        init();
    }

    public MaterialDownloadingView(Context context, AttributeSet attrs) {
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

        // Each branch draws the bouncing dot at currentY and the other two at maxDrawCircleY,
        // switching the paint colour between them.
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

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // With RADIUS 8 px in a 100 × 40 view, maxDrawCircleY is 24 and the left x values are 0,
        // 42 and 84. The dot centres then sit at 8, 50 and 92, and the resting dots touch the
        // lower edge.
        maxDrawCircleY = mHeight - RADIUS * 2;
        startDrawCircleX1 = 0;
        startDrawCircleX2 = mWidth / 2 - RADIUS;
        startDrawCircleX3 = mWidth - RADIUS * 2;
    }

    public void startAnimation() {
        if (valueAnimator == null) {
            // maxDrawCircleY is read only once, when the animator is first built, so
            // startAnimation has to come after the view has been sized. Called earlier, the range
            // is 0 to 0 and the dot never leaves the top; the range also does not follow later
            // size changes.
            valueAnimator = ValueAnimator.ofFloat(maxDrawCircleY, 0, maxDrawCircleY);
            valueAnimator.setDuration(400);
            valueAnimator.setRepeatCount(-1);
            valueAnimator.addListener(animatorListener);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentY = (float) animation.getAnimatedValue();
                    // postInvalidate, unlike invalidate, accepts the redraw request from any
                    // thread.
                    postInvalidate();
                }
            });
        }
        if (valueAnimator != null && !valueAnimator.isRunning()) {
            try {
                valueAnimator.start();
            } catch (Exception e) {
            }
        }
    }

    public void stopAnimation() {
        // cancel leaves currentY and currentPoint where they were, so the dots stay frozen in
        // place. A later startAnimation reuses this animator and restarts the bounce from the
        // bottom.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            try {
                valueAnimator.cancel();
            } catch (Exception e) {
            }
        }
    }
}
