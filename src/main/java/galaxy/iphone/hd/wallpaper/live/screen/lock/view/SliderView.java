/*
 * A LinearLayout that inflates the slider_view layout into itself at construction; both shorter
 * constructors delegate to the three-argument one, so every path inflates and attaches it.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

/**
 * 滑动view
 */

public class SliderView extends LinearLayout{


    public SliderView(Context context) {
        this(context,null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.slider_view,this,true);
    }

}
