package android.app.wallpaper;

/**
 * Robolectric 4.18's ShadowWallpaperManager names this class (API 36) in its methods, and the SDK 35
 * android-all lacks it, so without it WallpaperManager can't be loaded under the tests.
 */
public final class WallpaperDescription {
}
