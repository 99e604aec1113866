/*
 * Converts an axis-aligned RectF into a flat corner array x0,y0,…,x3,y3 running top-left,
 * top-right, bottom-right, bottom-left. It also measures the sides of such an array and fits an
 * upright bounding rectangle around any flat list of points.
 */
package unnamed;

import android.graphics.RectF;

public class RectUtils {
    public static float[] getCornersFromRect(RectF r) {
        return new float[]{r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom};
    }

    /**
     * Returns the distance from corner 0 to corner 1, then from corner 1 to corner 2, so it also
     * works for rotated quads; e.g. the corners of (0,0,4,3) give {4,3}.
     */
    public static float[] getRectSidesFromCorners(float[] corners) {
        return new float[]{(float) Math.sqrt(Math.pow((double) (corners[0] - corners[2]), 2.0d) + Math.pow((double) (corners[1] - corners[3]), 2.0d)), (float) Math.sqrt(Math.pow((double) (corners[2] - corners[4]), 2.0d) + Math.pow((double) (corners[3] - corners[5]), 2.0d))};
    }

    public static RectF trapToRect(float[] array) {
        RectF r = new RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        // Coordinates are rounded to one decimal before the min/max comparison, e.g. 2.36 becomes
        // 2.4. A trailing unpaired value is ignored. An empty array leaves the infinite start
        // values, which sort() swaps into (-∞,-∞,+∞,+∞).
        for (int i = 1; i < array.length; i += 2) {
            float x = Math.round(array[i - 1] * 10.0f) / 10.0f;
            float y = Math.round(array[i] * 10.0f) / 10.0f;
            r.left = x < r.left ? x : r.left;
            r.top = y < r.top ? y : r.top;
            r.right = x > r.right ? x : r.right;
            r.bottom = y > r.bottom ? y : r.bottom;
        }
        r.sort();
        return r;
    }
}
