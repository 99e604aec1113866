/*
 * An abstract ImageView whose styling, measuring and drawing are routed through a ShaderHelper
 * that the subclass supplies via createImageViewHelper. getPathHelper builds that helper lazily on
 * the first call, so it is ready even if an overridden image setter runs while a constructor is
 * still executing. Each image setter reports the drawable ImageView now holds to the helper. The
 * overloads with a boolean also record defaultCreate, which onDraw passes to the helper. setMode
 * picks a fill color for the current touch state and requests a redraw.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView.shader.ShaderHelper;

public abstract class LionLockViewBAK extends ImageView {

    private static final boolean DEBUG = false;

    /**
     * Left without an initializer, so if getPathHelper already filled it during the ImageView
     * super constructor, that helper survives instead of being reset to null.
     */
    private ShaderHelper pathHelper;
    /**
     * Stays false until a setter overload with the boolean sets it; onDraw reads it each time.
     */
    private boolean defaultCreate;

    private int mWidth; //图像宽度
    private int mHeight; //图像高度
    private int mShaderIndex = 0; //shader 序号
    private Mode mCurrentStatus = Mode.STATUS_NO_FINGER; //图片的状态模式
    private Context mContext;

    enum Mode {
        STATUS_NO_FINGER, STATUS_FINGER_ON, STATUS_FINGER_UP
    }

    public LionLockViewBAK(Context context) {
        super(context);
        // A blank 600 by 600 ARGB_8888 bitmap is set first, which already creates the helper and
        // passes it the drawable before setup calls init.
        setImageBitmap(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888));
        mContext = context;
        setup(context, null, 0);
    }

    public LionLockViewBAK(Context context, int index) {

        super(context);
        mShaderIndex = index;
        setImageBitmap(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888));
        mContext = context;
        setup(context, null, 0);
    }

    public LionLockViewBAK(Context context, boolean supportoutAttrs) {
        super(context);
        setImageBitmap(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888));
        mContext = context;
        if (supportoutAttrs) {
            setupoutattrs(context);
        } else {
            setup(context, null, 0);
        }
    }

    public LionLockViewBAK(Context context, AttributeSet att) {
        super(context, att);
        mContext = context;
        setup(context, att, 0);
    }

    public LionLockViewBAK(Context context, AttributeSet att, int i) {
        super(context, att, i);
        mContext = context;
        setup(context, att, i);
    }

    public enum SHAPETYPE {
        CIRCLE, LOVE, TRIANGLE, PRISM, RECT01, RECT02, HEXAGON,
        START, FLOWER, APPLE, PEAR, STRAWBERRY01, STRAWBERRY02, MEDIA, CLOCK, CROWN,
        MICKEY, DOLAAMENG, KITTY, FISH, ROBOT, CRAB, LEAF, BACKARR, MBACKARR,
        CIRCLE2, RECT03, RECT04
    }


    /**
     * Forwards the constructor's arguments to the helper's init; the constructors without an
     * AttributeSet pass null and 0.
     */
    private void setup(Context context, AttributeSet att, int i) {
        getPathHelper().init(context, att, i);
    }

    private void setupoutattrs(Context context) {


    }

    public void UpdateShaderHelper(Context context, int index, float offx, float offy) {
        LionLockViewBAK.this.getPathHelper().UpdateSvgShader(context, index, offx, offy);
    }

    public void UpdateShaderHelper(Context context, int index) {
        LionLockViewBAK.this.getPathHelper().UpdateSvgShader(context, index);
    }

    public void SetWith(int with) {
        LionLockViewBAK.this.mWidth = with;
    }

    public void SetHight(int hight) {
        LionLockViewBAK.this.mHeight = hight;
    }

    /**
     * Records the index, then sends it to the helper's UpdateSvgShader, using the context saved by
     * the constructor.
     */
    public void SetShaderIndex(int index) {
        LionLockViewBAK.this.mShaderIndex = index;
        UpdateShaderHelper(mContext, index);
    }


    protected abstract ShaderHelper createImageViewHelper();

    public float getBorderAlpha() {
        return getPathHelper().getBorderAlpha();
    }

    public int getBorderWidth() {
        return getPathHelper().getBorderWidth();
    }

    /**
     * Because creation is lazy, createImageViewHelper may first run inside this class's
     * constructor, before any field initializer of the subclass has run, so a subclass
     * implementation must not rely on those fields.
     */
    protected ShaderHelper getPathHelper() {
        if (pathHelper == null) {
            pathHelper = createImageViewHelper();
        }
        return pathHelper;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A true result from the helper replaces ImageView's usual drawing entirely; false lets
        // the drawable draw normally.
        if (!getPathHelper().onDraw(canvas, defaultCreate)) {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the helper reports square, the width spec doubles as the height spec; an AT_MOST
        // 500 px width, for instance, also caps the height at 500 px.
        if (getPathHelper().isSquare()) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // super runs first, so the view's own size is current before the helper is told.
        getPathHelper().onSizeChanged(w, h);
    }

    public void setBorderAlpha(float borderAlpha) {
        getPathHelper().setBorderAlpha(borderAlpha);
    }

    public void setBorderColor(int borderColor) {
        getPathHelper().setBorderColor(borderColor);
    }

    public void setBorderWidth(int borderWidth) {
        getPathHelper().setBorderWidth(borderWidth);
    }

    public void setFullColor(int color) {
        getPathHelper().setFullColor(color);
    }

    /**
     * Stores the flag after handing the color over; the flag only matters at the next draw.
     */
    public void setFullColor(int color, boolean defaultCreate) {
        setFullColor(color);
        this.defaultCreate = defaultCreate;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Reads getDrawable after the super call so the helper sees what ImageView now holds,
        // which for a bitmap is the drawable ImageView wrapped it in.
        getPathHelper().onImageDrawableReset(getDrawable());
    }

    /**
     * The image goes to the helper first; the flag is stored afterwards.
     */
    public void setImageBitmap(Bitmap bm, boolean defaultCreate) {
        setImageBitmap(bm);
        this.defaultCreate = defaultCreate;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        getPathHelper().onImageDrawableReset(getDrawable());
    }

    public void setImageDrawable(Drawable drawable, boolean defaultCreate) {
        setImageDrawable(drawable);
        this.defaultCreate = defaultCreate;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        getPathHelper().onImageDrawableReset(getDrawable());
    }

    public void setImageResource(int resId, boolean defaultCreate) {
        setImageResource(resId);
        this.defaultCreate = defaultCreate;
    }

    /**
     * For STATUS_NO_FINGER the int is passed on unchanged as the helper's fill color;
     * STATUS_FINGER_ON and STATUS_FINGER_UP ignore it and use fixed colors parsed from hex
     * strings. A redraw is requested afterwards, whatever the mode.
     */
    public void setMode(Mode nowMode, int shaderIndex) {
        mCurrentStatus = nowMode;

        switch (mCurrentStatus) {
            case STATUS_NO_FINGER:
                getPathHelper().setFullColor(shaderIndex);
                break;
            case STATUS_FINGER_ON:
                getPathHelper().setFullColor(Color.parseColor("#60FAFAFA"));
                break;
            case STATUS_FINGER_UP:
                getPathHelper().setFullColor(Color.parseColor("#CD96CD"));
                break;
            default:
                break;

        }

        invalidate();

    }

    public void setSquare(boolean square) {
        getPathHelper().setSquare(square);
    }

}
