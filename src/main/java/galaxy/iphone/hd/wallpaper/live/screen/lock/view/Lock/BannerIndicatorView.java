/*
 * A banner indicator dot that switches between a selected drawable and an unselected drawable;
 * apart from that it is a standard AppCompat image view.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.Lock;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

public class BannerIndicatorView extends AppCompatImageView {

	
	public BannerIndicatorView(Context context) {
		super(context);
	}

	public BannerIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BannerIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setChecked(boolean isChecked) {
		
		// Each call replaces the whole drawable, so the only checked state the view keeps is the
		// image it shows.
		this.setImageResource(isChecked ? R.drawable.drawable_point_selected : R.drawable.drawable_point_unselected);

	}

}
