package galaxy.iphone.hd.wallpaper.live.screen.lock.view.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shows the page in the middle at full size and shrinks its neighbours as they move away from
 * the middle, down to MIN_SCALE one page width off.
 */
public class ScalePagerTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        // position is 0 for the page in the middle and -1 or 1 for its neighbours.
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
