package unnamed;

/**
 * Asks the 3D wallpaper service to confirm that its wallpaper is set.
 */
public class WallpaperSetRequestEvent {
}
