package unnamed;

/**
 * Posted when a lock screen closes after unlocking, so the application can show its unlock ad.
 */
public class ShowAdEvent {
}
