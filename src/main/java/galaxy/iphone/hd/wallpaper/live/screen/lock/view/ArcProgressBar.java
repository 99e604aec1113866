/*
 * Draws one circular arc outline whose sweep follows a progress value out of 100, starting at the
 * top and growing clockwise. init sets up the single stroke paint and records its width,
 * onSizeChanged fits the arc's bounds to the view, and setProgress stores the value and requests
 * the redraw that onDraw turns into a sweep angle.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import unnamed.AppUtils;

public class ArcProgressBar extends View {

    /**
     * Degrees in a full turn; onDraw scales progress into this range.
     */
    private static final int START_ANGLE = 360;

    private float progress = 0;
    private final float maximum_progress = 100;
    private RectF oval = new RectF();
    private float strokeWidth = 0,left,top,right,bottom;

    private Paint mPaint = new Paint();

    public ArcProgressBar(Context context) {
        super(context);

        init();
    }

    public ArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(AppUtils.dpToPx(getContext(),2));
        mPaint.setColor(getContext().getResources().getColor(R.color.text_black3));
        mPaint.setAntiAlias(true);

        strokeWidth = mPaint.getStrokeWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, progress 25 gives 25 * 360 / 100 = 90 degrees. Values are not clamped, so
        // 150 gives 540.
        float swipeAngle = progress * START_ANGLE / maximum_progress;
        // A start of -90 degrees is twelve o'clock.
        canvas.drawArc(oval, -90, swipeAngle, false, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float x = 0;
        x = w;
        // Every edge is inset by half the stroke because the stroke is centred on the path. This
        // keeps it inside the view: a 4 px stroke on a 100 px view gives bounds from 2 to 98.
        left = (float) (0 + strokeWidth / 2.0);
        top = (float) (0 + strokeWidth / 2.0);
        right = x - strokeWidth / 2;
        bottom = h - strokeWidth / 2;
        oval.set(left, top, right, bottom);//the bounds of the oval.
    }

    public void setProgress(float progress){
        this.progress = progress;
        invalidate();
    }
}
