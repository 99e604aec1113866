/*
 * Draws a scanning indicator made of a faint disc filling the shorter side of the view, a pulsing
 * inner disc, a thin full track ring of fixed 76 dp radius, and two 60-degree white arcs on
 * opposite sides of that ring. A background thread started by startAnima moves the arc angle by
 * one degree and the pulse radius by one pixel every 10 ms. It requests redraws with
 * postInvalidate until stopAnima sets the stop flag.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.autosaver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AppUtils;

public class ScanCircleView extends View {



    /**
     * Centre angle of the first arc in canvas degrees, measured clockwise from three o'clock, so
     * 270 puts it at the top; the thread keeps it within 0 to 359.
     */
    private int angle = 270;
    private Paint arcPaint;
    private Paint trackPaint;
    private int shortSide;
    private int diameter;

    private Paint outerFillPaint;
    private Paint innerFillPaint;

    private int strokeWidth;
    private RectF arcBounds;
    private int arcRadius;
    private int centerX;
    private int centerY;
    private int innerRadius;
    /**
     * Starts at 0, so the first pulse grows from the centre; once it passes diameter/2 it restarts
     * from innerRadius (40 dp) instead.
     */
    private int pulseRadius;

    public ScanCircleView(Context context) {
        super(context);
        initPaints();
    }


    public ScanCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ScanCircleView(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        strokeWidth = AppUtils.dpToPx(getContext(),4);
        arcRadius = AppUtils.dpToPx(getContext(),76);
        innerRadius = AppUtils.dpToPx(getContext(),40);

        outerFillPaint = new Paint();
        outerFillPaint.setStyle(Paint.Style.FILL);
        outerFillPaint.setColor(0X0DFFFFFF);//5%
        outerFillPaint.setAntiAlias(true);

        innerFillPaint = new Paint();
        innerFillPaint.setStyle(Paint.Style.FILL);
        innerFillPaint.setColor(0X1DFFFFFF);//11%
        innerFillPaint.setAntiAlias(true);


        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(0X33FFFFFF);//20%
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setAntiAlias(true);

        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.WHITE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, diameter / 2, outerFillPaint);
        canvas.drawCircle(centerX, centerY, pulseRadius, innerFillPaint);



        canvas.drawArc(arcBounds, 0, 360, false, trackPaint);
        // With angle 270 the arcs span 240 to 300 and 60 to 120 degrees, so the second arc always
        // mirrors the first across the centre.
        canvas.drawArc(arcBounds, angle - 30, 60, false, arcPaint);
        canvas.drawArc(arcBounds, angle - 30 + 180, 60, false, arcPaint);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w / 2;
        centerY = h / 2;
        arcBounds = new RectF();
        // The arc rectangle keeps a fixed 76 dp radius and does not scale with the view, unlike
        // the outer disc, which follows the shorter side.
        arcBounds.set(centerX  - arcRadius, centerY
                        - arcRadius, centerX + arcRadius,
                centerY + arcRadius);
        if (w > h) {
            diameter = h;
            shortSide = h;
        } else {
            diameter = w;
            shortSide = w;
        }
    }

    private boolean stopped = false;
    private boolean running = false;

    Thread animThread = new Thread(new Runnable() {
        @Override
        public void run() {
            running = true;
            // stopped is only ever set to true and never reset, so once this loop ends the view's
            // animation is over for good.
            while (!stopped) {
                try {
                    Thread.sleep(10);
                    angle = (angle+1) % 360;

                    pulseRadius = pulseRadius + 1;
                    if (pulseRadius > diameter / 2) {
                        pulseRadius = innerRadius;
                    }
                    postInvalidate();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            running = false;
        }
    });

    public void startAnima() {
        // Refuses to start while the thread is running or after stopAnima; since a Thread object
        // can be started only once, each view can animate a single time.
        if (running) {
            return;
        }
        if (stopped) {
            return;
        }
        animThread.start();
    }

    public void stopAnima() {
        stopped = true;
    }

}
