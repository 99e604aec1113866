/*
 * Draws a round progress indicator: a filled circle, a pie slice that grows clockwise from the
 * three o'clock position as progress rises from 0 to 100, and an optional X over the centre.
 * onSizeChanged derives the radius, arc bounds and centre from the view size. setProgress, showCha
 * and hideCha change state and invalidate, and onDraw paints only from those fields.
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

public class LoadAndChaView extends View {

    private Paint bgPaint, progressPaint, chaPaint;
    private float radius;
    private RectF progressRect = new RectF();
    private int progress = 0;
    private boolean showCha = false;
    private int centerX, centerY;

    public LoadAndChaView(Context context) {
        this(context, null);
    }

    public LoadAndChaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadAndChaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(getContext().getResources().getColor(R.color.main_title_color));
        bgPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(getContext().getResources().getColor(R.color.colorPrimary));
        progressPaint.setAntiAlias(true);

        chaPaint = new Paint();
        chaPaint.setStyle(Paint.Style.STROKE);
        chaPaint.setStrokeWidth(AppUtils.dpToPx(getContext(), 1));
        chaPaint.setColor(getContext().getResources().getColor(R.color.main_dark_bg_color));
        chaPaint.setAntiAlias(true);
    }

    public void hideCha() {
        showCha = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius comes from the width alone, so the circle fits the height only in a square
        // view; for example w = 110 gives radius 50.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, bgPaint);
        // Each progress point is 3.6 degrees, so 25 sweeps 90 degrees and 100 the full circle. The
        // rect is inset by the same 5 px as the radius, so in a square view the slice covers the
        // circle exactly.
        canvas.drawArc(progressRect, 0, 3.6f * progress, true, progressPaint);

        if (showCha) {
            // Each stroke of the X reaches 0.4 radius from the centre along both axes, for example
            // ±20 px when the radius is 50.
            canvas.drawLine(centerX - radius * 0.4f, centerY - radius * 0.4f, centerX + radius * 0.4f, centerY + radius * 0.4f, chaPaint);
            canvas.drawLine(centerX - radius * 0.4f, centerY + radius * 0.4f, centerX + radius * 0.4f, centerY - radius * 0.4f, chaPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        radius = (w - 10) / 2.0f;
        progressRect.set(5, 5, w - 5, h - 5);
        centerX = w / 2;
        centerY = h / 2;
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: -5 becomes 0 and 150 becomes 100.
        if (progress < 0) {
            progress = 0;
        }
        this.progress = progress > 100 ? 100 : progress;
        invalidate();
    }

    public void showCha() {
        showCha = true;
        invalidate();
    }
}
