package unnamed;

/**
 * Posted when the wallpaper result screen is left.
 */
public class ResultFinishedEvent {
}
