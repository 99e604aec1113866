package com.quick.easyswipe.swipe.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;


/**
 * Draws the background arc for the indicator: a quarter-circle outline around a bottom corner,
 * plus an inner circle of indicatorSize.
 */
public class AngleViewTheme extends PositionStateView {

    private int viewWidth;
    private int viewHeight;
    private int indicatorSize;
    private int indicatorDistance;
    private int backgroundColor;
    private Paint paint;


    public AngleViewTheme(Context context) {
        this(context, null);
    }

    public AngleViewTheme(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public AngleViewTheme(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicatorSize = getResources().getDimensionPixelSize(R.dimen.angleindicator_size);
        indicatorDistance = getResources().getDimensionPixelSize(R.dimen.angleview_indicatorview_distance);
        backgroundColor = getResources().getColor(R.color.angleview_arc_background);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int defaultWidth = 0;


        //除了左右，并未做完整实现
        if (isLeft()) {
            // The constructor sets the fill colour, but each draw replaces it with the line colour
            // and a stroke style.
            paint.setColor(getResources().getColor(R.color.color_line));
            paint.setStrokeWidth(3);
            paint.setStyle(Paint.Style.STROKE);
            // The circle is centred on the bottom corner with a radius equal to the view height,
            // so only the quarter inside the view shows.
            canvas.drawCircle(defaultWidth, viewHeight, viewHeight, paint);
            canvas.drawCircle(defaultWidth, viewHeight, indicatorSize, paint);
        } else if (isRight()) {
            paint.setColor(getResources().getColor(R.color.color_line));
            paint.setStrokeWidth(3);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(viewWidth, viewHeight, viewHeight, paint);
            canvas.drawCircle(viewWidth, viewHeight, indicatorSize, paint);
            paint.setXfermode(null);
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view height is used as the outer arc radius in onDraw.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

}
