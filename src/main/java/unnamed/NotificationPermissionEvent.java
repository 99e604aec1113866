package unnamed;

/**
 * Asks the lock service to guide the user to grant notification access.
 */
public class NotificationPermissionEvent {
}
