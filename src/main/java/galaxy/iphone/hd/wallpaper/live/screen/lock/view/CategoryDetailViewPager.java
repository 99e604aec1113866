/*
 * Advances the pager one page every three seconds, wrapping from the last page to the first,
 * through a Handler message that reschedules itself. The view is both the handler callback and its
 * own touch listener. A finger-down sets autoScrollable false so a held touch stops the advance,
 * and lifting sets it true again. Attach restarts the pending message and detach cancels it.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CategoryDetailViewPager extends ViewPager implements Handler.Callback, View.OnTouchListener {
    public static final int MSG_AUTO_SCROLL = 0;

    /**
     * Checked on each tick. The message keeps rescheduling while this is false, so turning it back
     * on resumes without restarting the cycle.
     */
    private boolean autoScrollable;

    private Handler autoScrollHandler;

    public CategoryDetailViewPager(Context context) {
        super(context);
        init();
    }

    public CategoryDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        autoScrollable = true;
        // Created in the constructor, so it posts to the looper of the thread that builds the
        // view.
        autoScrollHandler = new Handler(this);

        setOnTouchListener(this);
        // Starts the repeating cycle; each message reschedules the next, so it runs while the
        // view is attached.
        autoScrollHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, 3000L);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTO_SCROLL:
                // skip scrolling while there is no adapter or no page yet
                if (autoScrollable && getAdapter() != null && getAdapter().getCount() > 0) {
                    int currentPosition = getCurrentItem();
                    // With four pages, position 3 goes to (3 + 1) % 4 = 0 with a smooth scroll.
                    setCurrentItem((currentPosition + 1) % getAdapter().getCount(), true);
                }

                autoScrollHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, 3000L);
                return true;
        }

        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first leaves a single pending tick, so the message queued by init and this one
        // do not double the rate.
        autoScrollHandler.removeMessages(MSG_AUTO_SCROLL);
        autoScrollHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, 3000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        autoScrollHandler.removeMessages(MSG_AUTO_SCROLL);
        super.onDetachedFromWindow();
    }

    public boolean isAutoScrollable() {
        return autoScrollable;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                autoScrollable = false;
                break;

            case MotionEvent.ACTION_UP:
                autoScrollable = true;
                break;
        }

        // Returning false leaves the event to the pager, so swiping still works.
        return false;
    }

    /**
     * A manual false is overwritten by the next ACTION_UP from a touch.
     */
    public void setAutoScrollable(boolean autoScrollable) {
        this.autoScrollable = autoScrollable;
    }
}
