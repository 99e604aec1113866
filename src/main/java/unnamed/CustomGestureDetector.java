package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A GestureDetector for touch streams that may start without their ACTION_DOWN, as when the
 * down event was taken by another handler (a RecyclerView's item touch listener, a view's own
 * click handling). The first event of such a stream is preceded by a made-up down at the same
 * place, so scrolls and flings are still recognised and onScroll gets a start event.
 */
public class CustomGestureDetector extends GestureDetector {
    private boolean downSeen;

    public CustomGestureDetector(Context context, GestureDetector.OnGestureListener listener) {
        super(context, listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downSeen = true;
        } else if (!downSeen && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)) {
            MotionEvent down = MotionEvent.obtain(ev);
            down.setAction(MotionEvent.ACTION_DOWN);
            super.onTouchEvent(down);
            down.recycle();
            downSeen = true;
        }
        boolean handled = super.onTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            downSeen = false;
        }
        return handled;
    }
}
