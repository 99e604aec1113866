/*
 * A rounded vertical slider that turns vertical touch position into an integer progress from 0 to
 * maxProgress and draws a fill rising from the bottom edge. onSizeChanged builds the rounded
 * outline path. onDraw redraws the fill from the current progress each time. Touches pass through
 * a GestureDetector whose down and scroll callbacks update progress, notify the listener and
 * request a redraw. An optional MyBoolean lets outside code block touches while its value is
 * false.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import galaxy.iphone.hd.wallpaper.live.screen.lock.view.screenlock.MyBoolean;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import unnamed.AppUtils;

public class ControllerSeekBarView extends View {
    private Paint bgPaint, fillPaint;
    /**
     * The bitmap from the last draw, recycled at the start of the next getSrcIn call.
     */
    private Bitmap progressBmp;
    private Path outlinePath;
    private Paint nullPaint = new Paint();
    private int arcRadius;

    private int progress = 20;
    private int maxProgress = 100;

    public GestureDetector mGestureDetector;

    /**
     * While null, every touch is handled; otherwise touches are handled only while its value is
     * true.
     */
    private MyBoolean touchController = null;
    GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            int height = getHeight();
            // Inverts Y so the bottom edge maps to 0 and the top to maxProgress; with height 200,
            // y 50 and max 100 this gives 150*100/200 = 75. Unlike onScroll, this result is not
            // clamped.
            int curPro = (height - (int) motionEvent.getY()) * maxProgress / height;
            if (curPro != progress) {
                progress = curPro;

                if (mProgressChangedListener != null)
                    mProgressChangedListener.onProgressChanged(progress);

                postInvalidate();
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
            // Uses the current event rather than the gesture's first event, so progress follows
            // the finger. With height 200 and y -20 it computes 220*100/200 = 110, which the clamp
            // below lowers to 100.
            int curPro = (getHeight() - (int) motionEvent2.getY()) * maxProgress / getHeight();
            if (curPro > maxProgress) {
                curPro = maxProgress;
            } else if (curPro < 0) {
                curPro = 0;
            }
            // The listener is notified and a redraw is posted only when the integer value actually
            // changes.
            if (curPro != progress) {
                progress = curPro;

                if (mProgressChangedListener != null)
                    mProgressChangedListener.onProgressChanged(progress);

                postInvalidate();
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
            return false;
        }
    };

    // Draws the rounded background, then paints the progress fill only where the background is.
    private Bitmap getSrcIn() {
        if (progressBmp != null) {
            progressBmp.recycle();
        }
        int width = getWidth();
        int height = getHeight();

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        fillPaint.setXfermode(null);
        canvas.drawPath(outlinePath, bgPaint);

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas resultCanvas = new Canvas(result);
        // SRC_IN below keeps fill pixels only where this copied shape already has alpha.
        resultCanvas.drawBitmap(output, 0, 0, nullPaint);

        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        fillPaint.setStyle(Paint.Style.STROKE);
        // A stroke as wide as the view, drawn down its centre line, covers the full width like a
        // filled rectangle.
        fillPaint.setStrokeWidth(width);
        // The top end is (height - 16) * (max - progress) / max; with height 216, progress 25 and
        // max 100 the fill spans from y 150 to 216.
        resultCanvas.drawLine(width / 2, height,
                width / 2, (height - 16) * (maxProgress - progress) / maxProgress,
                fillPaint);

        output.recycle();
        return result;
    }

    public ControllerSeekBarView(Context context) {
        this(context, null);
    }

    public ControllerSeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControllerSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        int bgColor = 0;
        int fillColor = 0xffffffff;
        if (attrs != null) {
            // Index 0 of the styleable is read as the background colour and index 1 as the fill
            // colour. Without attributes, the background stays 0 and the fill stays opaque white.
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ControllerSeekBarView, 0, 0);
            bgColor = typedArray.getColor(0, 0);
            fillColor = typedArray.getColor(1, 0xffffffff);
        }

        bgPaint = new Paint();
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        outlinePath = new Path();

        // The corner radius of the outline path, 12 dp converted through AppUtils.dpToPx.
        arcRadius = AppUtils.dpToPx(getContext(), 12);

        mGestureDetector = new GestureDetector(getContext(), onGestureListener, null, true);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // The bitmap is rebuilt on every draw. The catch also covers Bitmap.createBitmap
            // failing while width or height is still 0.
            progressBmp = getSrcIn();
            if (progressBmp != null)
                canvas.drawBitmap(progressBmp, 0, 0, nullPaint);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        outlinePath.reset();
        // The path starts at the top middle and runs counter-clockwise (negative sweeps): the
        // top-left corner, left edge, bottom-left corner, bottom edge, bottom-right corner, right
        // edge and top-right corner, then closes.
        outlinePath.moveTo(w / 2, 0);
        outlinePath.lineTo(arcRadius, 0);
        outlinePath.arcTo(new RectF(0, 0, arcRadius * 2, arcRadius * 2), -90, -90);
        outlinePath.lineTo(0, h - arcRadius);
        outlinePath.arcTo(new RectF(0, h - arcRadius * 2, arcRadius * 2, h), 180, -90);
        outlinePath.lineTo(w - arcRadius, h);
        outlinePath.arcTo(new RectF(w - arcRadius * 2, h - arcRadius * 2, w, h), 90, -90);
        outlinePath.lineTo(w, arcRadius);
        outlinePath.arcTo(new RectF(w - arcRadius * 2, 0, w, arcRadius * 2), 0, -90);
        outlinePath.close();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchController != null) {
            if (!touchController.value) {
                // Returning false leaves the touch unconsumed while the controller is off.
                return false;
            }
        }
        mGestureDetector.onTouchEvent(event);
        // The touch is always consumed once the detector has seen it, whatever the detector
        // returns.
        return true;
    }

    public void setBgColor(int bgColor) {
        bgPaint.setColor(bgColor);
        invalidate();
    }

    public void setFillColor(int fillColor) {
        fillPaint.setColor(fillColor);
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        // Neither clamps the current progress nor redraws; the new maximum takes effect on the
        // next touch, setProgress call or draw.
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        // Clamps to the range 0 to maxProgress. Unlike the gesture paths, the listener is notified
        // even when the value does not change.
        if (progress < 0)
            progress = 0;
        else if (progress > maxProgress)
            progress = maxProgress;
        this.progress = progress;
        invalidate();
        if (mProgressChangedListener != null)
            mProgressChangedListener.onProgressChanged(this.progress);
    }

    public interface ProgressChangedListener {
        void onProgressChanged(int progress);
    }

    private ProgressChangedListener mProgressChangedListener;

    public void setProgressChangedListener(ProgressChangedListener progressChangedListener) {
        this.mProgressChangedListener = progressChangedListener;
    }

    public void setTouchController(MyBoolean controller){
        touchController = controller;
    }
}
