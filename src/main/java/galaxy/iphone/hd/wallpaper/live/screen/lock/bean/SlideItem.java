/*
 * A notification row that inflates item_notification into itself and can be dragged sideways. It
 * starts shifted right by 86 dp, and a horizontal drag moves it anywhere between 0 and that
 * offset. A tap is reported to the listener as an item click or a clean click, depending on
 * whether it landed inside or beyond the screen width.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.bean;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import unnamed.AppUtils;
import unnamed.NotificationAdItem;

public class SlideItem extends RelativeLayout {
    private GestureDetector gestureDetector;

    private int slideLimit;

    private int touchDownX;

    private int screenWidth;

    private int initialOffset = 0;

    private ItemClickListener itemListener;

    private NotificationAdItem notificationItem;

    public SlideItem(Context context) {
        super(context);
        initView();
    }

    public SlideItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SlideItem(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initView();
    }

    private void initView() {

        screenWidth = AppUtils.getScreenWidth(getContext());

        slideLimit = AppUtils.dpToPx(getContext(),86);

        LayoutInflater.from(getContext()).inflate(R.layout.item_notification,
                this, true);
        //初始化时，隐藏右侧按钮
        gestureDetector = new GestureDetector(getContext(), gestureListener,
                null, true);

        // The starting offset equals slideLimit, the rightmost position the drag allows.
        setX(slideLimit);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view, so the
        // detector sees the moves and the final up.
        return true;
    }

    GestureDetector.OnGestureListener gestureListener = new GestureDetector
            .OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            touchDownX = (int)e.getX();
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            if (itemListener != null) {

                float touchUpX = e.getX();

                // e.getX() is relative to this view, so a tap counts as a clean click only on the
                // part of the row lying more than one screen width from its left edge.
                if (touchUpX < screenWidth){
                    itemListener.onItemClick(notificationItem);
                } else if (touchUpX >= screenWidth){
                    itemListener.onCleanClick(notificationItem);
                }
                return true;
            }

            return false;

        }


        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float
                distanceX, float distanceY) {
            // Both deltas are measured from the down event e1, not from the previous scroll
            // callback, and dx is then added to the current X.
            float dy = e2.getY() - e1.getY();
            float dx = e2.getX() - e1.getX();

            //滑动方向用x轴标识，y同等被归于点击事件处理
            if (Math.abs(dx) < Math.abs(dy)) {
                return false;
            }

            // Stops parent views from taking over the touch stream once the drag is mainly
            // horizontal.
            requestDisallowInterceptTouchEvent(true);

            final float updatedX = getX() + dx;
            float updatedOffsetX = 0f;

            // Clamps to 0..slideLimit: with slideLimit 258 px and X at 258, dx -100 gives 158,
            // while dx -300 gives -42, which is clamped to 0.
            if (updatedX < 0) {
                updatedOffsetX = 0f;
            } else if (updatedX > slideLimit ) {
                updatedOffsetX = slideLimit ;
            } else {
                updatedOffsetX = updatedX;
            }

            setX(updatedOffsetX);

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return false;
        }

    };

    public void setNotificationItem(NotificationAdItem item) {
        notificationItem = item;
    }



    public interface ItemClickListener{
        void onItemClick(NotificationAdItem item);

        void onCleanClick(NotificationAdItem item);

    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemListener = listener;
    }

}
