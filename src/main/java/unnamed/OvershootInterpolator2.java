package unnamed;

import android.view.animation.Interpolator;

/**
 * Runs past the end value and settles back onto it. The tension sets how far it overshoots:
 * 0 gives no overshoot, and the default 2 peaks about 10% past the end.
 */
public class OvershootInterpolator2 implements Interpolator {
    private final float tension;

    public OvershootInterpolator2() {
        this(2.0f);
    }

    public OvershootInterpolator2(float tension) {
        this.tension = tension;
    }

    @Override
    public float getInterpolation(float t) {
        // (t - 1)^2 * ((tension + 1) * (t - 1) + tension) + 1: 0 at t = 0, 1 at t = 1, above 1
        // in between for a positive tension.
        t -= 1.0f;
        return t * t * ((tension + 1) * t + tension) + 1.0f;
    }
}
