/*
 * Draws a vertical pill shape that fills the view: a half-disc at the top and another at the
 * bottom, each as wide as the view, joined by a thick line covering the strip between their
 * centres. Both paints use one colour, taken from the first styleable attribute or else
 * half-transparent white.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

/**
 * guide activity column for bg layer
 */
public class GuideBgColumnView extends View {
   private Paint mArcPaint;
   private Paint mSquarePaint;
   private RectF mRectF;

   public GuideBgColumnView(Context context) {
      this(context, null);
   }

   public GuideBgColumnView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public GuideBgColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init(attrs);
   }

   private void init(AttributeSet attrs) {
      int bgColor = 0x80FFFFFF;
      if (attrs != null) {
         TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.
               styleable.GuideBgColumnView, 0, 0);
         bgColor = a.getColor(0, bgColor);
      }

      mArcPaint = new Paint();
      mArcPaint.setStyle(Paint.Style.FILL);
      mArcPaint.setColor(bgColor);

      mSquarePaint = new Paint();
      mSquarePaint.setStyle(Paint.Style.STROKE);
      mSquarePaint.setColor(bgColor);

      mRectF = new RectF();
   }

   @Override
   protected void onDraw(Canvas canvas) {
      int width = getWidth();
      int height = getHeight();
      mRectF.set(0, 0, width, width);
      // Starting at 180 degrees and sweeping 180 degrees clockwise covers the top half of the
      // width×width square at the top of the view.
      canvas.drawArc(
            mRectF,
            180,
            180,
            true,
            mArcPaint
      );
      mRectF.set(0, height - width, width, height);
      canvas.drawArc(
            mRectF,
            0,
            180,
            true,
            mArcPaint
      );
      // A stroke as wide as the view, drawn down the centre from y = width/2 to y = height −
      // width/2, fills the band between the half-discs. With the default butt cap it ends exactly
      // at their centres. For example, width 40 and height 200 give half-discs within y 0–40 and
      // 160–200 and a 40-wide band from y 20 to 180.
      mSquarePaint.setStrokeWidth(width);
      int padding = width / 2;
      canvas.drawLine(padding, padding, padding, height - padding, mSquarePaint);
   }
}
