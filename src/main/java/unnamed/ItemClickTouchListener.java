package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets the rows of a RecyclerView slide sideways to uncover the buttons hidden past their right
 * edge. A horizontal drag scrolls the touched row by up to its range; on release the row settles
 * open when more than half of it is out, closed otherwise. Touching another row closes the open
 * one. Taps are left to the rows' own click listeners.
 */
public class ItemClickTouchListener implements RecyclerView.OnItemTouchListener {

    /**
     * Tells the listener which row is under a point and how far that row may slide.
     */
    public interface TouchTargetProvider {
        View findTargetView(float x, float y);

        RecyclerView.ViewHolder getChildViewHolder(View target);

        int getHorizontalRange(RecyclerView.ViewHolder holder);
    }

    private final TouchTargetProvider provider;
    private final int touchSlop;

    private View targetView;
    private View openedView;
    private int range;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    public ItemClickTouchListener(Context context, TouchTargetProvider provider) {
        this.provider = provider;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                lastX = downX;
                dragging = false;
                targetView = provider.findTargetView(e.getX(), e.getY());
                range = 0;
                if (targetView != null) {
                    RecyclerView.ViewHolder holder = provider.getChildViewHolder(targetView);
                    if (holder != null) {
                        range = provider.getHorizontalRange(holder);
                    }
                }
                if (openedView != null && openedView != targetView) {
                    settle(openedView, 0);
                    openedView = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && targetView != null && range > 0) {
                    float dx = e.getX() - downX;
                    float dy = e.getY() - downY;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                        lastX = e.getX();
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (targetView == null) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left uncovers the buttons: the scroll grows by the distance
                // moved, kept between 0 and the range.
                int scrollX = (int) (targetView.getScrollX() + lastX - e.getX());
                scrollX = Math.max(0, Math.min(range, scrollX));
                targetView.scrollTo(scrollX, 0);
                lastX = e.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (targetView.getScrollX() > range / 2) {
                    settle(targetView, range);
                    openedView = targetView;
                } else {
                    settle(targetView, 0);
                    openedView = null;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void settle(final View view, int toScrollX) {
        ValueAnimator animator = ValueAnimator.ofInt(view.getScrollX(), toScrollX);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }
}
