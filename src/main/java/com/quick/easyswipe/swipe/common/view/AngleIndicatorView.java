package com.quick.easyswipe.swipe.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.List;

import unnamed.DebugConfig;
import unnamed.AppUtils;
import unnamed.MenuItem;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import com.quick.easyswipe.swipe.SwipeManager;

/*
    这个view只分两种状态，在right(2)和left(1)中切换角度
 */


public class AngleIndicatorView extends PositionStateView {

    /**
     * Three paints for menu slots 0, 1 and 2; their alpha is the per-slot highlight, applied when
     * the slot's bitmap is drawn in onDraw.
     */
    private TextPaint textPaintFirst = new TextPaint();
    private TextPaint textPaintSecond = new TextPaint();
    private TextPaint textPaintThird = new TextPaint();

    /**
     * Per-slot bitmap scale, indexed like menuItemList. setCurrent sets one entry to selectedScale
     * and the rest to normalScale; onAngleChanged2 blends two entries between 1.0 and 1.3.
     */
    private float[] indicatorScales = new float[]{1f, 1f, 1f};
    private float normalScale = 1f;
    private float selectedScale = 1.3f;

    private Paint arcPaint;
    private Paint centerPaint;
    private int touchSlop;

    private int viewWidth;
    private int viewHeight;

    private String[] colorValues =
            new String[]{"#ffffff", "#eaeaea", "#e1e1e1", "#d6d6d6", "#cac9c9", "#bfbebe", "#b6b5b5", "#aeadad", "#a5a4a4", "#9c9c9c"};

    /**
     * Ten steps from 1.0 down to 0.0, indexed by the tenths digit of a normalized angle. Index 0
     * and index 9 are mirror ends, so a step and its complement (9 - i) add up to 0.9 except at
     * the ends.
     */
    private double[] alphaSteps = new double[]{1, 0.9, 0.8, 0.7, 0.6, 0.5, 0.4, 0.3, 0.2, 0.0};

    private int currentIndex;

    //弧线
    public int arcRect = getResources().getDimensionPixelSize(R.dimen.angleindicator_arc_rect);
    //弧线宽度
    private int arcStrokeWidth = getResources().getDimensionPixelSize(R.dimen.angleindicator_arc_width);
    //弧上文字大小
    private int arcTextSize = getResources().getDimensionPixelSize(R.dimen.angleindicator_arc_textsize);
    //弧上文字偏移值
    private int arcTextOffsetY = getResources().getDimensionPixelSize(R.dimen.angleindicator_arc_textsize_offset_y);

    private float downX;
    private float downY;

    public AngleIndicatorView(Context context) {
        this(context, null);
    }

    public AngleIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AngleIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        currentIndex = 0;

        textPaintFirst.setColor(Color.parseColor(colorValues[9]));
        textPaintFirst.setTextSize(arcTextSize);
        textPaintFirst.setAntiAlias(true);
        textPaintSecond.setColor(Color.parseColor(colorValues[9]));
        textPaintSecond.setTextSize(arcTextSize);
        textPaintSecond.setAntiAlias(true);
        textPaintThird.setColor(Color.parseColor(colorValues[9]));
        textPaintThird.setTextSize(arcTextSize);
        textPaintThird.setAntiAlias(true);

        arcPaint = new Paint();
        arcPaint.setColor(getResources().getColor(R.color.indicator_theme_purple_selector));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(arcStrokeWidth);


        centerPaint = new Paint();
        centerPaint.setColor(getResources().getColor(R.color.indicator_theme_purple));
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setAntiAlias(true);
        centerPaint.setStrokeWidth(5);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Decodes the icon for a menu type and scales it to fit a 30 dp square while keeping its
     * aspect ratio, then multiplies by indicatorScale. A new bitmap is made on every call.
     */
    private Bitmap loadMenuBitmap(MenuItem.Type item, float indicatorScale) {

        int bitmapSize = AppUtils.dpToPx(SwipeManager.getInstance().getGlobalContext(), 30);

        int resId = 0;

        switch (item) {
            case MENU_TOOLS:
                resId = R.drawable.swipe_ic_menu_tools;
                break;
            case MENU_FAVORITE:
                resId = R.drawable.swipe_ic_menu_favorite;
                break;
            case MENU_RECENT:
                resId = R.drawable.swipe_ic_menu_recent;
                break;
            case MENU_FUNCTION:
                resId = SwipeManager.getInstance().getCustomMenuIconRes();
                break;
        }

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth, scaleHeight;

        scaleWidth = (float) bitmapSize / width;
        scaleHeight = (float) bitmapSize / height;

        float scale;
        // Takes the smaller ratio so the longer side fits the square. Example: a 60x40 icon with a
        // 90 px square gives 1.5 versus 2.25, so 1.5 is used.
        if (scaleWidth <= scaleHeight) scale = scaleWidth;
        else scale = scaleHeight;

        Matrix matrix = new Matrix();
        matrix.postScale(scale * indicatorScale, scale * indicatorScale);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * normalizedAngle is expected in [0, 1). It is turned into tenths and indexed into alphaSteps,
     * so 1.0 or more, or a negative value, is out of range.
     */
    public void onAngleChanged2(int index, float normalizedAngle) {


        // Example: 0.34 gives angleInt 3, step 0.7, so scale 1.21 and alpha 225 for the slot at
        // index; the mirror step 6 gives 0.3, so scale 1.09 and alpha 185 for the neighbouring
        // slot.
        int angleInt = (int) (normalizedAngle * 10);
        float testScale1 = (float) (normalScale + alphaSteps[angleInt] * 0.3);
        float testScale3 = (float) (normalScale + alphaSteps[9 - angleInt] * 0.3);
        int alpha1 = (int) (alphaSteps[angleInt] * 100 + 155);
        int alpha3 = (int) (alphaSteps[9 - angleInt] * 100 + 155);

        //两种状态
        if (positionState == 1) {
            if (index == 0) {
                textPaintFirst.setAlpha(alpha1);
                textPaintThird.setAlpha(alpha3);
                indicatorScales[0] = testScale1;
                indicatorScales[2] = testScale3;
            } else if (index == 1) {
                textPaintSecond.setAlpha(alpha1);
                textPaintFirst.setAlpha(alpha3);
                indicatorScales[1] = testScale1;
                indicatorScales[0] = testScale3;
            } else if (index == 2) {
                textPaintThird.setAlpha(alpha1);
                textPaintSecond.setAlpha(alpha3);
                indicatorScales[2] = testScale1;
                indicatorScales[1] = testScale3;
            }
        } else if (positionState == 2) {
            if (index == 0) {
                textPaintFirst.setAlpha(alpha1);
                textPaintSecond.setAlpha(alpha3);
                indicatorScales[0] = testScale1;
                indicatorScales[1] = testScale3;
            } else if (index == 1) {
                textPaintThird.setAlpha(alpha1);
                textPaintFirst.setAlpha(alpha3);
                indicatorScales[2] = testScale1;
                indicatorScales[0] = testScale3;
            } else if (index == 2) {
                textPaintSecond.setAlpha(alpha1);
                textPaintThird.setAlpha(alpha3);
                indicatorScales[1] = testScale1;
                indicatorScales[2] = testScale3;
            }
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int margin1 = AppUtils.dpToPx(SwipeManager.getInstance().getGlobalContext(), 25);
        int margin2 = AppUtils.dpToPx(SwipeManager.getInstance().getGlobalContext(), 70);
        int margin3 = AppUtils.dpToPx(SwipeManager.getInstance().getGlobalContext(), 90);

        List<MenuItem.Type> menuItemList = SwipeManager.getInstance().getMenuItems();

        //判断菜单，显示1个还是3个
        if (SwipeManager.getInstance().isSingleMenu()) {

            // A single menu uses slot 0's scale but draws it at the middle slot's position, with
            // the middle slot's paint.
            Bitmap bit1 = loadMenuBitmap(menuItemList.get(0), indicatorScales[0]);
            int width1 = bit1.getWidth();

            switch (positionState) {
                case 1:
                    canvas.save();
                    canvas.drawBitmap(bit1, margin2 - width1 / 2, viewHeight - margin2 - width1 / 2, textPaintSecond);

                    break;
                case 2:
                    canvas.save();
                    canvas.drawBitmap(bit1, viewWidth - margin2 - width1 / 2, viewHeight - margin2 - width1 / 2, textPaintSecond);

                    break;

                default:
                    // This return skips canvas.restore(). It is only reached when no save was
                    // made.
                    return;
            }
        } else {
            Bitmap bit1 = loadMenuBitmap(menuItemList.get(0), indicatorScales[0]);
            Bitmap bit2 = loadMenuBitmap(menuItemList.get(1), indicatorScales[1]);
            Bitmap bit3 = loadMenuBitmap(menuItemList.get(2), indicatorScales[2]);

            int width1 = bit1.getWidth();
            int width2 = bit2.getWidth();
            int width3 = bit3.getWidth();


            switch (positionState) {
                case 1:
                    canvas.save();
                    // The icons sit on a quarter arc around the bottom corner. The (25, 90), (70,
                    // 70) and (90, 25) dp offsets put slot 0 highest and slot 2 lowest. Each icon
                    // is centred by subtracting half its width.
                    canvas.drawBitmap(bit1, margin1 - width1 / 2, viewHeight - margin3 - width1 / 2, textPaintFirst);
                    canvas.drawBitmap(bit2, margin2 - width2 / 2, viewHeight - margin2 - width2 / 2, textPaintSecond);
                    canvas.drawBitmap(bit3, margin3 - width3 / 2, viewHeight - margin1 - width3 / 2, textPaintThird);

                    break;
                case 2:
                    canvas.save();
                    canvas.drawBitmap(bit1, viewWidth - margin1 - width1 / 2, viewHeight - margin3 - width1 / 2, textPaintFirst);
                    canvas.drawBitmap(bit2, viewWidth - margin2 - width2 / 2, viewHeight - margin2 - width2 / 2, textPaintSecond);
                    canvas.drawBitmap(bit3, viewWidth - margin3 - width3 / 2, viewHeight - margin1 - width3 / 2, textPaintThird);

                    break;

                default:
                    return;
            }


        }

        // Matches the canvas.save() in whichever case ran, so the save and restore stay balanced.
        canvas.restore();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The cached size is used by both onDraw and the angle hit-test in onTouchEvent.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    public interface OnIndexChangeListener {
        void onIndexChanged(int index);
    }

    private OnIndexChangeListener changeListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();
                double angle = 0;
                // A tap passes when either axis moved less than the touch slop, so a movement that
                // is mostly horizontal or mostly vertical still counts.
                if (Math.abs(upX - downX) < touchSlop || Math.abs(upY - downY) < touchSlop) {

                    switch (positionState) {
                        case 2:
                            // The angle is measured from the bottom corner the arc is anchored to:
                            // bottom-right in state 2, bottom-left in state 1. It ranges from 0
                            // degrees, along the bottom edge, to 90 degrees, straight up.
                            angle = Math.atan(((float) viewHeight - upY) / (viewWidth - upX));
                            angle = Math.toDegrees(angle);
                            break;
                        case 1:
                            angle = Math.atan(((float) viewHeight - upY) / upX);
                            angle = Math.toDegrees(angle);
                            break;
                        default:
                            break;
                    }

                    if (DebugConfig.enabled) {
                        Log.d("easy-swipe", "点击坐标：" + "(" + upX + "," + upY + ")");
                        Log.d("easy-swipe", "点击的扇形角度：" + angle);
                    }
                    // The quarter is split into three 30-degree sectors that match slots 0, 1 and
                    // 2 from top to bottom. Angles exactly on 30, 60 or 90 match no sector and are
                    // ignored. The listener must be set before the first tap.
                    if (angle > 60 && angle < 90) {
                        changeListener.onIndexChanged(0);
                    } else if (angle > 30 && angle < 60) {
                        changeListener.onIndexChanged(1);
                    } else if (angle > 0 && angle < 30) {
                        changeListener.onIndexChanged(2);
                    }
                }

                break;
            default:
                break;
        }
        // Every event is consumed, so that ACTION_UP is delivered after ACTION_DOWN.
        return true;
    }

    /**
     * Any index outside 0 to 2 leaves all slots at normalScale.
     */
    public void setCurrent(int index) {
        for (int i = 0; i < indicatorScales.length; i++) {
            if (i == index) {
                indicatorScales[i] = selectedScale;
            } else {
                indicatorScales[i] = normalScale;
            }
        }

        invalidate();
    }

    public void setOnChangeListener(OnIndexChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public void setPositionState(int state) {
        super.setPositionState(state);
    }
}
