package unnamed;

/**
 * Posted when the user opens an ad on the wallpaper detail screen.
 */
public class AdClickEvent {
}
