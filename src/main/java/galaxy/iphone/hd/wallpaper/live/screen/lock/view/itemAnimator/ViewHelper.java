/*
 * Puts a view that an item animation has changed back to rest: full opacity, unit scale, no
 * translation or rotation, pivot at the centre of its measured size, and no leftover interpolator
 * or start delay on its animator.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.itemAnimator;

import android.view.View;

import android.support.v4.view.ViewCompat;

public final class ViewHelper {

    /**
     * Changes any processed view back to the default state.
     */
    public static void clear(View v) {
        ViewCompat.setAlpha(v, 1);

        ViewCompat.setScaleY(v, 1);
        ViewCompat.setScaleX(v, 1);
        ViewCompat.setTranslationY(v, 0);
        ViewCompat.setTranslationX(v, 0);
        ViewCompat.setRotation(v, 0);
        ViewCompat.setRotationY(v, 0);
        ViewCompat.setRotationX(v, 0);
        ViewCompat.setPivotY(v, v.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(v, v.getMeasuredWidth() / 2);
        ViewCompat.animate(v).setInterpolator(null).setStartDelay(0);
    }
}
