/*
 * An abstract ImageView that hands its drawing, sizing and styling to a ShaderHelper, which the
 * subclass builds in createImageViewHelper. Every setter, measure, size change and draw reaches
 * the helper through getPathHelper, which creates the helper on first use. Because of that, the
 * helper exists even when an image setter runs inside a constructor. The image setters tell the
 * helper about each new drawable, and their two-argument forms also store the defaultCreate flag
 * that onDraw passes to the helper. setMode changes the helper's fill color for the touch state
 * and redraws.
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

public abstract class LionLockView extends ImageView {

    private static final boolean DEBUG = false;

    /**
     * Has no initializer, so if getPathHelper runs during the ImageView super constructor, the
     * helper it builds is kept rather than reset to null.
     */
    private ShaderHelper pathHelper;
    /**
     * Passed to the helper on every draw; stays false until one of the two-argument setters sets
     * it.
     */
    private boolean defaultCreate;

    private int mWidth;
    private int mHeight;
    private int mShaderIndex = 0;
    private Mode mCurrentStatus = Mode.STATUS_NO_FINGER;
    private Context mContext;

    enum Mode {
        STATUS_NO_FINGER, STATUS_FINGER_ON, STATUS_FINGER_UP
    }

    public LionLockView(Context context) {
        super(context);
        // A blank 100 by 100 ARGB_8888 bitmap gives the view a drawable from the start; setting it
        // already creates the helper and reports the drawable to it before setup runs init.
        setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        mContext = context;
        setup(context, null, 0);
    }

    public LionLockView(Context context, int index) {

        super(context);
        mShaderIndex = index;
        setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        mContext = context;
        setup(context, null, 0);
    }

    public LionLockView(Context context, boolean supportoutAttrs) {
        super(context);
        setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        mContext = context;
        if (supportoutAttrs) {
            setupoutattrs(context);
        } else {
            setup(context, null, 0);
        }
    }

    public LionLockView(Context context, AttributeSet att) {
        super(context, att);
        mContext = context;
        setup(context, att, 0);
    }

    public LionLockView(Context context, AttributeSet att, int i) {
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
     * Forwards the constructor's arguments to the helper's init; the constructors without
     * attributes pass a null AttributeSet and 0.
     */
    private void setup(Context context, AttributeSet att, int i) {
        getPathHelper().init(context, att, i);
    }

    private void setupoutattrs(Context context) {


    }

    /**
     * Both overloads forward the index to the helper's UpdateSvgShader, and this one also forwards
     * the offsets.
     */
    public void UpdateShaderHelper(Context context, int index, float offx, float offy) {
        LionLockView.this.getPathHelper().UpdateSvgShader(context, index, offx, offy);
    }

    public void UpdateShaderHelper(Context context, int index) {
        LionLockView.this.getPathHelper().UpdateSvgShader(context, index);
    }

    public void SetWith(int with) {
        LionLockView.this.mWidth = with;
    }

    public void SetHight(int hight) {
        LionLockView.this.mHeight = hight;
    }

    /**
     * Stores the index and pushes it to the helper, using the context saved at construction.
     */
    public void SetShaderIndex(int index) {
        LionLockView.this.mShaderIndex = index;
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
     * Because creation is lazy, createImageViewHelper can first run inside this class's
     * constructor, before the subclass's own field initializers have run, so a subclass
     * implementation cannot depend on those fields.
     */
    protected ShaderHelper getPathHelper() {
        if (pathHelper == null) {
            pathHelper = createImageViewHelper();
        }
        return pathHelper;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // When the helper's onDraw returns true, ImageView's own drawing is skipped; on false the
        // drawable is drawn as usual.
        if (!getPathHelper().onDraw(canvas, defaultCreate)) {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a square helper the width spec is passed as the height spec too, so an exact 300 px
        // width also fixes the height at 300 px.
        if (getPathHelper().isSquare()) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The helper learns the new size only after ImageView has updated its own.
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
     * The color goes to the helper first, then the flag is stored for the next onDraw.
     */
    public void setFullColor(int color, boolean defaultCreate) {
        setFullColor(color);
        this.defaultCreate = defaultCreate;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // getDrawable is read back after super so the helper gets the drawable ImageView actually
        // holds, which for a bitmap is the wrapper ImageView built around it.
        getPathHelper().onImageDrawableReset(getDrawable());
    }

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
     * In the no-finger state the int argument goes straight to the helper as the fill color; the
     * finger-on and finger-up states ignore it and use fixed colors parsed from hex strings.
     * invalidate then requests a redraw with the new color.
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
