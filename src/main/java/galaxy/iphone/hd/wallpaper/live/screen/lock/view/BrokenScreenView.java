/*
 * Lets the user stamp crack images onto the view. Each finger-down records the touch point, and
 * onDraw paints one of four crack bitmaps centred on every recorded point, cycling through them in
 * touch order. The points list is the shared state: backPress and clearAllImg remove from it and
 * checkCrackNumber inspects it. getBitmap captures the drawn result, and recyle frees the bitmaps.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.util.ArrayList;
import java.util.List;

public class BrokenScreenView extends View{
	private Paint mPaint;
	private Bitmap[] bmps;
	private BrokenTouchListener mBrokenTouchListener;
	/**
	 * Touch points in the order they were made; each point's index picks its bitmap.
	 */
	private List<Point> points;
	/**
	 * Half the width and height of each bitmap, in the same order as bmps.
	 */
	private List<Point> devs;
	private boolean isFirstTouch = true;
	public BrokenScreenView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BrokenScreenView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	public BrokenScreenView(Context context) {
		this(context,null);
	}
	
	private void init() {
		mPaint = new Paint();
		points = new ArrayList<Point>();
		bmps =  new Bitmap[4];
		Resources res = getResources();
		bmps[0] = BitmapFactory.decodeResource(res, R.drawable.crack1);
		bmps[1] = BitmapFactory.decodeResource(res, R.drawable.crack2);
		bmps[2] = BitmapFactory.decodeResource(res, R.drawable.crack3);
		bmps[3] = BitmapFactory.decodeResource(res, R.drawable.crack4);
		
		//计算图片中心点
		devs = new ArrayList<Point>();
		for(int i=0;i<bmps.length;i++){
			Bitmap bmp = bmps[i];
			Point point = new Point(bmp.getWidth()/2, bmp.getHeight()/2);
			devs.add(point);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < points.size(); i++) {
			 Point point = points.get(i);
			 Point dev = devs.get(i%devs.size());
			 // Subtracting the half-size centres the image. A 200 x 100 bitmap touched at (300,
			 // 400) gets its corner at (200, 350). The fifth touch reuses the first bitmap.
			 canvas.drawBitmap(bmps[i%4], point.x-dev.x, point.y-dev.y, mPaint);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking strips the pointer index bits before matching. Returning true for every event
		// keeps this view receiving the whole gesture.
		switch (event.getAction()& MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			Point p1 = new Point((int) event.getX(),(int) event.getY());
			points.add(p1);
			postInvalidate();
			if (mBrokenTouchListener!=null) {
				// Runs after the point is added, so checkCrackNumber already returns true inside
				// the callback.
				mBrokenTouchListener.onTouch();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			
			break;
		case MotionEvent.ACTION_UP:
			
			break;
		}
		return true;
	}

	/**
	 * 返回键时清除上一次绘制的裂痕
	 */
	public void backPress() {
		if (points.size()>0) {
			points.remove(points.size()-1);
			postInvalidate();
		}
	}
	
	/**
	 * 
	 * @return true 表示已经触摸过屏幕了，false表示没有触摸
	 */
	public boolean checkCrackNumber() {
		return points.size() != 0;
	}
	/**
	 * 清除所有屏幕上面所绘制的图片 
	 */
	public void clearAllImg () {
		if (points.size()>0) {
			points.clear();
			invalidate();
		}
	}

	
	public Bitmap getBitmap () {
		// Renders the current cracks into the view's drawing cache and returns that cached bitmap.
		buildDrawingCache();
		return getDrawingCache();
	}
	
	
	/**
	 * Recycled bitmaps can no longer be drawn, so call this only once the view will not draw
	 * again.
	 */
	public void recyle() {
		if (bmps!=null) {
			for (Bitmap bitmap : bmps) {
				if (bitmap!=null) {
					bitmap.recycle();
				}
			}
		}
	}

    public void setBrokenTouchListener(BrokenTouchListener brokenTouchListener) {
        this.mBrokenTouchListener = brokenTouchListener;
    }

    public interface BrokenTouchListener {
        void onTouch();
    }
}
