package unnamed;

/**
 * Posted when a key is pressed on the monitor window; a lock screen waiting to be restarted
 * reopens on it.
 */
public class ScreenLockEvent {
}
