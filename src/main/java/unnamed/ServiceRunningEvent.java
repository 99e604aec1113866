package unnamed;

/**
 * Posted by the 3D wallpaper service to tell open previews that it is running.
 */
public class ServiceRunningEvent {
}
