/*
 * Fills a RelativeLayout with the inflated blank_layout as its only child, stretched to fill it,
 * and does the same from every constructor so the result does not depend on how the view is
 * created.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.Lock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

public class ScreenLockBlankLayout extends RelativeLayout {

    public ScreenLockBlankLayout(Context context) {
        super(context);
        // Inflating with a null root drops the layout's own root parameters, so explicit
        // match-parent LayoutParams are passed to addView to make the child fill this view.
        addView(LayoutInflater.from(context).inflate(R.layout.blank_layout, null),
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ScreenLockBlankLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(LayoutInflater.from(context).inflate(R.layout.blank_layout, null),
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ScreenLockBlankLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(LayoutInflater.from(context).inflate(R.layout.blank_layout, null),
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
