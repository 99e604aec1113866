package galaxy.iphone.hd.wallpaper.live.screen.lock.view.detailstouchview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import galaxy.iphone.hd.wallpaper.live.screen.lock.view.GestureCropImageView;

/**
 * A picture for a details screen that can be moved and zoomed; a single tap shows or hides the
 * screen's title and bottom bars together, so the picture can be seen alone.
 */
public class TouchImageView extends GestureCropImageView {
    private View titleView;
    private View bottomView;
    private GestureDetector tapDetector;

    public TouchImageView(Context context, View titleView, View bottomView) {
        super(context);
        this.titleView = titleView;
        this.bottomView = bottomView;
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                toggleBars();
                return true;
            }
        });
    }

    /**
     * The bars follow the title bar: both hide when it shows, both show when it is hidden.
     */
    private void toggleBars() {
        if (titleView == null && bottomView == null) {
            return;
        }
        boolean show = titleView != null ? titleView.getVisibility() != View.VISIBLE
                : bottomView.getVisibility() != View.VISIBLE;
        int visibility = show ? View.VISIBLE : View.GONE;
        if (titleView != null) {
            titleView.setVisibility(visibility);
        }
        if (bottomView != null) {
            bottomView.setVisibility(visibility);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        tapDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
