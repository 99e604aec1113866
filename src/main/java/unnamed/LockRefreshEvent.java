package unnamed;

/**
 * Posted by the screen monitor; a lock screen waiting to be restarted reopens on it.
 */
public class LockRefreshEvent {
}
