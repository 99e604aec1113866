/*
 * ViewPager whose swiping can be turned off with setScrollable, and which hands every touch
 * reaching onTouchEvent to an optional listener first. When disabled it never intercepts, so
 * children receive the gestures, and onTouchEvent reports the event as consumed without paging.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SLCustomViewPager extends ViewPager {

    private OnTouchEventHappenListener mOnTouchEventHappenListener;

    private boolean isScrollable;

    public SLCustomViewPager(Context context) {
        super(context);
        isScrollable = true;
    }

    public SLCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        isScrollable = true;
    }

    public boolean getScrollable() {
        return isScrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // The non-short-circuit & still runs ViewPager's intercept logic while disabled and only
        // discards its result.
        return this.isScrollable & super.onInterceptTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (mOnTouchEventHappenListener != null) {
            mOnTouchEventHappenListener.fenfaEvent(event);
        }

        // Any Throwable from ViewPager's touch handling is swallowed, and the event is reported as
        // not consumed.
        try {
            return !this.isScrollable || super.onTouchEvent(event);
        } catch (Throwable e) {
            return false;
        }
    }

    public void setOnTouchEventHappenListener(
            OnTouchEventHappenListener mOnTouchEventHappenListener) {
        this.mOnTouchEventHappenListener = mOnTouchEventHappenListener;
    }

    public void setScrollable(boolean isScrollable) {
        this.isScrollable = isScrollable;
    }

    public interface OnTouchEventHappenListener {
        void fenfaEvent(MotionEvent ev);
    }

}
