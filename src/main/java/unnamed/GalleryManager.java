package unnamed;

/**
 * Hands the picker settings from the screen that opens the photo picker to the picker screens:
 * WallpaperUtils stores the look with init and the behaviour with setmGalleryConfig before it starts
 * PhotoPickUpActivity, which reads them back.
 */
public class GalleryManager {
    private static GalleryConfigBuilderHolder theme;
    private static GalleryConfig mGalleryConfig;

    public static void init(GalleryConfigBuilderHolder themeConfig) {
        theme = themeConfig;
    }

    public static GalleryConfigBuilderHolder getTheme() {
        return theme;
    }

    public static void setmGalleryConfig(GalleryConfig config) {
        mGalleryConfig = config;
    }

    public static GalleryConfig getmGalleryConfig() {
        return mGalleryConfig;
    }
}
