package galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView.shader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Draws a LionLockView as a shape: the view's picture (or a plain fill colour) clipped to the
 * shape's outline, with an optional border along the outline. Subclasses supply the outline.
 */
public abstract class ShaderHelper {
    protected int viewWidth;
    protected int viewHeight;
    /**
     * Width the shape is drawn at, centred in the view; 0 means the view's own size.
     */
    protected int shapeWidth;

    protected int borderColor = Color.BLACK;
    protected int borderWidth = 0;
    protected float borderAlpha = 1f;
    protected int fullColor = Color.WHITE;
    protected boolean square = false;

    protected final Paint borderPaint;
    protected final Paint imagePaint;
    protected final Paint fillPaint;
    protected final Path path = new Path();
    protected final Matrix shaderMatrix = new Matrix();
    protected BitmapShader shader;
    protected Bitmap bitmap;

    public ShaderHelper() {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Builds the shape outline for a shape of the given size whose top left corner is at
     * (left, top).
     */
    protected abstract void buildPath(Path path, float left, float top, float width, float height);

    /**
     * Switches to the shape with the given index, its outline moved by (offx, offy) pixels.
     */
    public abstract void UpdateSvgShader(Context context, int index, float offx, float offy);

    public abstract void UpdateSvgShader(Context context, int index);

    public void init(Context context, AttributeSet attrs, int defStyle) {
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        applyBorderAlpha();
        fillPaint.setColor(fullColor);
    }

    /**
     * The border's alpha is its colour's own alpha scaled by borderAlpha.
     */
    private void applyBorderAlpha() {
        borderPaint.setAlpha((int) (borderAlpha * Color.alpha(borderColor)));
    }

    public void onSizeChanged(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        if (square) {
            viewWidth = viewHeight = Math.min(width, height);
        }
        calculate();
    }

    /**
     * Lays the outline and the picture's scaling out for the present sizes. The border is drawn
     * inside the outline's box, so the stroke is not cut off at the view's edges.
     */
    protected void calculate() {
        path.reset();
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float width = shapeWidth > 0 ? Math.min(shapeWidth, Math.min(viewWidth, viewHeight)) : viewWidth;
        float height = shapeWidth > 0 ? width : viewHeight;
        float inset = borderWidth / 2f;
        float left = (viewWidth - width) / 2f + inset;
        float top = (viewHeight - height) / 2f + inset;
        buildPath(path, left, top, width - borderWidth, height - borderWidth);

        if (bitmap != null && shader != null) {
            // The picture is scaled to cover the view and centred, like centerCrop.
            float scale = Math.max(viewWidth / (float) bitmap.getWidth(), viewHeight / (float) bitmap.getHeight());
            shaderMatrix.setScale(scale, scale);
            shaderMatrix.postTranslate((viewWidth - bitmap.getWidth() * scale) / 2f,
                    (viewHeight - bitmap.getHeight() * scale) / 2f);
            shader.setLocalMatrix(shaderMatrix);
        }
    }

    /**
     * Draws the shape and returns true; returns false, leaving the drawing to the ImageView,
     * while the view has no size yet. With drawImage the shape shows the picture, otherwise the
     * fill colour.
     */
    public boolean onDraw(Canvas canvas, boolean drawImage) {
        if (viewWidth <= 0 || viewHeight <= 0 || path.isEmpty()) {
            return false;
        }
        if (drawImage && shader != null) {
            canvas.drawPath(path, imagePaint);
        } else if (Color.alpha(fullColor) > 0) {
            canvas.drawPath(path, fillPaint);
        }
        if (borderWidth > 0) {
            canvas.drawPath(path, borderPaint);
        }
        return true;
    }

    public void onImageDrawableReset(Drawable drawable) {
        bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        if (bitmap != null) {
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            imagePaint.setShader(shader);
        } else {
            shader = null;
            imagePaint.setShader(null);
        }
        calculate();
    }

    public float getBorderAlpha() {
        return borderAlpha;
    }

    public void setBorderAlpha(float borderAlpha) {
        this.borderAlpha = borderAlpha;
        applyBorderAlpha();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        calculate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        applyBorderAlpha();
    }

    public void setFullColor(int fullColor) {
        this.fullColor = fullColor;
        fillPaint.setColor(fullColor);
    }

    public boolean isSquare() {
        return square;
    }

    public void setSquare(boolean square) {
        this.square = square;
    }

    public void setShapeWith(int shapeWidth) {
        this.shapeWidth = shapeWidth;
        calculate();
    }
}
