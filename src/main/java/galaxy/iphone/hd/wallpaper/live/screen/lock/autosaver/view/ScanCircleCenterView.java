/*
 * Draws a filled circle centred in the view and, once startChange is called, animates it on a
 * background thread in two phases. First the disc grows one pixel every 10 ms until it reaches
 * half the view width. Then it turns into a ring whose inner edge expands outward until the stroke
 * is gone. The listener is told when the disc is full and when the ring has vanished; both
 * callbacks run on the animation thread, not the UI thread, and redraws are requested with
 * postInvalidate.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.autosaver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import unnamed.AppUtils;

public class ScanCircleCenterView extends View {
    private int currentRadius;//当前半径值
    private int baseRadius;
    private int strokeWidth;
    /**
     * Half the view width, set in onSizeChanged; it stays 0 until the view is laid out, and in
     * that case the growth loop does not run at all.
     */
    private int maxRadius;


    private Paint paint;
    private RectF bounds;
    private CircleChangeListener changeListener;

    private int centerX;
    private int centerY;


    public ScanCircleCenterView(Context context) {
        super(context);
        initPaint();
    }


    public ScanCircleCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ScanCircleCenterView(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.progress_green));
        baseRadius = AppUtils.dpToPx(getContext(),48);
        currentRadius = baseRadius;
        strokeWidth = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, currentRadius, paint);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w / 2;
        centerY = h / 2;
        bounds = new RectF();
        bounds.set(centerX - baseRadius, centerY
                        - baseRadius, centerX + baseRadius,
                centerY + baseRadius);

        maxRadius = w/2;
    }

    private Thread animThread = new Thread(new Runnable() {
        @Override
        public void run() {

            while (currentRadius < maxRadius){
            try {
                Thread.sleep(10);
                currentRadius = currentRadius + 1;
                postInvalidate();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

            paint.setStyle(Paint.Style.STROKE);
            // A stroke of width maxRadius centred on radius maxRadius/2 covers exactly 0 to
            // maxRadius, the same area as the full disc, so the switch from fill to stroke shows
            // no jump.
            currentRadius = maxRadius / 2;
            strokeWidth = maxRadius;
            paint.setStrokeWidth(strokeWidth);
            if (changeListener != null) {
                changeListener.onCircleIsFull();
            }
            do {
                try {
                    Thread.sleep(10);
                    // Each step the stroke shrinks by 6 and the radius grows by 3, so the outer
                    // edge r + s/2 stays at maxRadius while the inner edge r - s/2 moves out by 6
                    // px; for maxRadius 300, after ten steps r is 180 and s is 240, covering 60 to
                    // 300.
                    strokeWidth = strokeWidth - 6;
                    currentRadius = currentRadius + 3;
                    paint.setStrokeWidth(strokeWidth);
                    postInvalidate();

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (strokeWidth > 0);

         if (changeListener != null) {
                changeListener.onFinish();
            }
        }
    });

    public void setCircleChangeListener(CircleChangeListener l) {
        this.changeListener = l;
    }

    public interface CircleChangeListener {
        void onCircleIsFull();
        void onFinish();
    }

    /**
     * Call this at most once per view, because the same Thread object cannot be started twice, and
     * only after layout so that maxRadius is set.
     */
    public void startChange() {
        animThread.start();
    }

}
