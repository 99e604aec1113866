package unnamed;

/**
 * Asks the lock service to show the dialog that asks for the overlay permission.
 */
public class ShowAlertWindowDialogEvent {
}
