package unnamed;

/**
 * Asks the lock service to show the hint for switching off the system password.
 */
public class DisableSysPwdNotifyEvent {
}
