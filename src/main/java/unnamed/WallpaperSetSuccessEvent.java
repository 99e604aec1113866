package unnamed;

/**
 * Posted by the 3D wallpaper service once its wallpaper is set.
 */
public class WallpaperSetSuccessEvent {
}
