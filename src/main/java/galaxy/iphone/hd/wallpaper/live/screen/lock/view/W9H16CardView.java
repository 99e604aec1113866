/*
 * A CardView whose width is derived from the height it is offered, giving a 9:16 width-to-height
 * shape, and which reports both sizes to an optional listener after every measure pass.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

public class W9H16CardView extends CardView {

    private SizechangeListener msizechangeListener;


    public W9H16CardView(Context context) {
        super(context);
    }

    public W9H16CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public W9H16CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthmode = MeasureSpec.getMode(widthMeasureSpec);
        int heightmode = MeasureSpec.getMode(heightMeasureSpec);

        int widthsize = MeasureSpec.getSize(widthMeasureSpec);
        int heightsize = MeasureSpec.getSize(heightMeasureSpec);

        // Only the height size is used; the modes and the width size are ignored. For example,
        // 1600 gives 1600*9/16 + 1 = 901, and 1000 gives 562 + 1 = 563 after integer division.
        int w = heightsize * 9 / 16 + 1;
        int h = heightsize;

        setMeasuredDimension(w, h);
        // The width is passed on as an exact size; after super.onMeasure the card's own
        // result may change the measured size set just above.
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), heightMeasureSpec);

        if (msizechangeListener != null) {
            // Called on every measure, not only when a size changes, with height reported before
            // width; the values are the computed w and h, not the final measured size.
            msizechangeListener.heightChanged(h);
            msizechangeListener.widthChanged(w);
        }
    }

    public void setMsizechangeListener(SizechangeListener msizechangeListener) {
        this.msizechangeListener = msizechangeListener;
    }

    public static interface SizechangeListener {
        void widthChanged(int w);

        void heightChanged(int h);
    }


}
