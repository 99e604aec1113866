package galaxy.iphone.hd.wallpaper.live.screen.lock.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * LinearLayoutManager for lists whose data changes while a layout is pending (the lock screen's
 * notifications): the inconsistency RecyclerView then reports is logged instead of crashing the
 * lock screen. While a row is being swiped sideways, setHorizontalScroll(true) stops the list
 * from scrolling vertically.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    private boolean horizontalScroll = false;

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public void setHorizontalScroll(boolean horizontalScroll) {
        this.horizontalScroll = horizontalScroll;
    }

    @Override
    public boolean canScrollVertically() {
        return !horizontalScroll && super.canScrollVertically();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
