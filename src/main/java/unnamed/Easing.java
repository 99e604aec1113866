/*
 * Cubic easing curves in which end is the change added to start and d is the total duration.
 */
package unnamed;

public final class Easing {
    public static float easeInOut(float timePassed, float start, float end, float d) {
        float changeX = end;
        // At timePassed = d/2 this branch is skipped, and the second formula gives start + end/2.
        if ((timePassed /= d / 2) < 1)
            return end / 2 * timePassed * timePassed * timePassed + start;
        timePassed -= 2;
        return changeX / 2 * (timePassed * timePassed * timePassed + 2) + start;
    }

    public static float easeOut(float timePassed, float start, float end, float d) {
        float changeX = end;
        // At timePassed = d the bracket is 1, giving start + end.
        return changeX * ((timePassed = timePassed / d - 1) * timePassed * timePassed + 1) + start;
    }
}
