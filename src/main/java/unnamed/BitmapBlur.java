/*
 * Blurs a bitmap with the RenderScript intrinsic Gaussian blur, first shrinking it to 40% so the
 * returned bitmap is smaller than the input.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BitmapBlur {

    public static Bitmap blurBitmap(Context ctx, Bitmap bitmap, float blurPercent) {
        // For example, a 1000x500 input becomes a 400x200 working copy, unfiltered.
        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * 0.4f),
                Math.round(bitmap.getHeight() * 0.4f), false);

        Bitmap outBitmap = Bitmap.createBitmap(inputBitmap);
        RenderScript rs = RenderScript.create(ctx);
        final ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        final Allocation allocationUnBlured = Allocation.createFromBitmap(rs, inputBitmap);
        final Allocation allocationBlured = Allocation.createFromBitmap(rs, outBitmap);
        // The value is passed straight through as the blur radius in pixels; the intrinsic rejects
        // values outside 0 to 25.
        intrinsicBlur.setRadius(blurPercent);
        intrinsicBlur.setInput(allocationUnBlured);
        intrinsicBlur.forEach(allocationBlured);
        allocationBlured.copyTo(outBitmap);
        // All RenderScript objects are released before returning; only the bitmap survives.
        allocationUnBlured.destroy();
        allocationBlured.destroy();
        intrinsicBlur.destroy();
        rs.destroy();
        return outBitmap;
    }
}
