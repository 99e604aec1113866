package unnamed;

/**
 * Asks the notification listener to clear all posted notifications.
 */
public class DeleteAllEvent {
}
