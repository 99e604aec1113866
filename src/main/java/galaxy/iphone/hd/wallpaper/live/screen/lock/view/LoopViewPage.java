package galaxy.iphone.hd.wallpaper.live.screen.lock.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that runs the supplied step every 4 seconds while not being touched.
 */
public class LoopViewPage extends ViewPager {

    private boolean isTouch;
    private Runnable timeRunnable;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!isTouch && timeRunnable != null) {
                timeRunnable.run();
                postDelayed(runnable, 4000);
            }
        }
    };

    public LoopViewPage(Context context) {
        super(context);
    }

    public LoopViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Lifting a finger restarts the full 4 second wait rather than resuming the old one.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            isTouch = false;
            removeCallbacks(runnable);
            postDelayed(runnable, 4000);
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Pending steps are cancelled on press; runnable also stops rescheduling itself while
            // isTouch is set.
            removeCallbacks(runnable);
            isTouch = true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setTimeRunnable(Runnable timeRunnable) {
        this.timeRunnable = timeRunnable;
        if (timeRunnable != null) {
            // Calling this more than once posts extra chains that each reschedule, so steps can
            // run more often.
            postDelayed(runnable, 4000);
        }
    }
}
