package galaxy.iphone.hd.wallpaper.live.screen.lock.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image the user can move with one finger and zoom with two. The picture starts fitted and
 * centred in the view; zooming stays between MIN_ZOOM and MAX_ZOOM times that fitted size. The
 * transform is read back through getCurrentMatrix and getCurrentScale. While not able to touch,
 * touches pass through to the views below.
 */
public class GestureCropImageView extends ImageView {
    private static final float MIN_ZOOM = 0.3f;
    private static final float MAX_ZOOM = 5f;

    private final Matrix imageMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private boolean ableToTouch = true;
    private boolean fitted = false;
    private float fitScale = 1f;

    public GestureCropImageView(Context context) {
        super(context);
        init(context);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = getCurrentScale();
                float target = current * detector.getScaleFactor();
                target = Math.max(fitScale * MIN_ZOOM, Math.min(fitScale * MAX_ZOOM, target));
                float factor = target / current;
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(imageMatrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                imageMatrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    public void setIsAbleToTouch(boolean ableToTouch) {
        this.ableToTouch = ableToTouch;
    }

    /**
     * The picture's present scale against its own pixel size.
     */
    public float getCurrentScale() {
        imageMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * A copy of the picture's present transform.
     */
    public Matrix getCurrentMatrix() {
        return new Matrix(imageMatrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture starts fitted again.
        fitted = false;
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitted = false;
        fitImage();
    }

    /**
     * Scales the picture to fit the view and centres it; waits until both have a size.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // ImageView's constructor may set a picture before this class has set up its fields.
        if (scaleDetector == null || fitted || drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        fitScale = Math.min(getWidth() / dw, getHeight() / dh);
        imageMatrix.setScale(fitScale, fitScale);
        imageMatrix.postTranslate((getWidth() - dw * fitScale) / 2f, (getHeight() - dh * fitScale) / 2f);
        setImageMatrix(imageMatrix);
        fitted = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!ableToTouch) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
