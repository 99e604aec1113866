package galaxy.iphone.hd.wallpaper.live.screen.lock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Full-screen preview of a picture that can be moved and zoomed like GestureCropImageView; a
 * double tap puts it back to its fitted size.
 */
public class GesturePreviewView extends GestureCropImageView {
    private GestureDetector doubleTapDetector;

    public GesturePreviewView(Context context) {
        super(context);
        init(context);
    }

    public GesturePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        doubleTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setImageDrawable(getDrawable());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        doubleTapDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
