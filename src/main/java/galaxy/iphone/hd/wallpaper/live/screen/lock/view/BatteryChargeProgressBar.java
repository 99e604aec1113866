/*
 * Draws a horizontal bar whose filled width is the share progress / maxProgress of the view's
 * width. The fill is near-white when progress is above 20 and red at 20 or below. setProgress
 * stores a new value and triggers the redraw, and onDraw rebuilds its paints and rectangles on
 * every pass.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AppUtils;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

/**
 * A horizontal bar showing the battery charge level
 */
public class BatteryChargeProgressBar extends View {

    private float maxProgress = 100f;
    private float progress = 50f;

    private int charge_red = Color.argb(255,230,30,35);
    private int charge_whitesmoke = Color.argb(255, 250, 250, 250);

    private boolean isCharing = false;
    private float increament_step = 4;

    private float startOffset = 0;

    public BatteryChargeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        a.recycle();

        startOffset = -AppUtils.dpToPx(getContext(),32);
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float widthAndHeight = getWidth();
        float height = getHeight();

        RectF oval = new RectF(0, 0, widthAndHeight, height);

        Paint mDrawPaint = new Paint();
        mDrawPaint.setColor(((getResources().getColor(android.R.color.transparent))));
        canvas.drawRoundRect(oval, AppUtils.dpToPx(getContext(),8), AppUtils.dpToPx(getContext(),8), mDrawPaint);

        mDrawPaint.setColor(getResources().getColor(android.R.color.transparent));
        canvas.drawRoundRect(oval, AppUtils.dpToPx(getContext(),8), AppUtils.dpToPx(getContext(),8), mDrawPaint);

        Paint mPaint = new Paint();
        // The threshold compares the raw progress, not the ratio, so with maxProgress 200 a value
        // of 30 still draws near-white.
        mPaint.setColor(progress>20 ? charge_whitesmoke :  charge_red);

        // For example, a 200 px wide view with progress 50 out of 100 fills from 0 to 100 px
        // across the full height.
        RectF bar = new RectF(0,0, widthAndHeight * progress/ maxProgress,height);
        canvas.drawRect(bar, mPaint);
    }

    /**
     * Does not request a redraw; the new maximum shows on the next draw.
     */
    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(float progress) {
        // Values above the maximum are ignored and leave the old progress on screen. Values at or
        // below it, negatives included, are accepted.
        if(progress <= maxProgress) {
            this.progress = progress;
            invalidate();
        }
    }
}
