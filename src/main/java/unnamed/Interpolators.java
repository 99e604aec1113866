/*
 * Holds shared interpolator instances for animations, together with two linear-interpolation
 * helpers that map a fraction to a value between two endpoints.
 */
package unnamed;

import android.view.animation.AnticipateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * 插值器
 *
 */
public class Interpolators {

    public static final Interpolator linear = new LinearInterpolator();
    public static final Interpolator overshoot = new OvershootInterpolator2();
    public static final Interpolator bounce = new BounceInterpolator();
    public static final Interpolator anticipate = new AnticipateInterpolator();
    public static final Interpolator decelerate = new DecelerateInterpolator();

    static float lerpFloat(float start, float stop, float amount) {
        // Worked example: start 10, stop 20, amount 0.25 gives 10 + 0.25 × 10 = 12.5. Amounts
        // outside 0..1 extrapolate past the endpoints.
        return start + amount * (stop - start);
    }

    public static int lerpInt(int start, int stop, float amount) {
        // The step is rounded with Math.round, which rounds halves upward. For 0 to 10 at 0.25 the
        // step is round(2.5) = 3, giving 3. For 10 to 0 at 0.25 it is round(-2.5) = -2, giving 8.
        return start + Math.round(amount * (stop - start));
    }

}
