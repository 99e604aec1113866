/*
 * Lets an image be dragged with a finger: every touch event is consumed, and each move event
 * repositions the view so its bottom-left corner follows the touch point.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MoveImageView extends ImageView {
    public MoveImageView(Context context) {
        super(context);
    }

    public MoveImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public MoveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean autoMouse(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Coordinates are relative to this view, so they are offset by where the view
            // currently is in its parent.
            setLocation(((int) ev.getX()) + getLeft(), ((int) ev.getY()) + getTop());
        }
        // Returning true for every action, including ACTION_DOWN, keeps the move events of the
        // gesture arriving at this view.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return autoMouse(event);
    }

    public void setLocation(int x, int y) {
        // The point becomes the bottom-left corner: for a 50 px tall view at left 100, top 200, a
        // touch at (10, 20) gives x 110, y 220 and a frame from top 170 to bottom 220.
        setFrame(x, y - getHeight(), getWidth() + x, y);
    }
}
