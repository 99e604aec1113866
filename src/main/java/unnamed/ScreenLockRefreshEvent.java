package unnamed;

/**
 * Asks a lock screen that is waiting to be restarted to reopen.
 */
public class ScreenLockRefreshEvent {
}
