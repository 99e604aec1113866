package unnamed;

import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * The app's icon font, loaded once from the assets when the application starts.
 */
public class AppTypeface {
    private static Typeface typeface;

    /**
     * Loads fontPath from assets; a font that cannot be loaded leaves the default typeface in
     * place.
     */
    public static void init(AssetManager assets, String fontPath) {
        try {
            typeface = Typeface.createFromAsset(assets, fontPath);
        } catch (Exception e) {
            e.printStackTrace();
            typeface = Typeface.DEFAULT;
        }
    }
}
