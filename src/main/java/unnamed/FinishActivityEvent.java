package unnamed;

/**
 * Asks the blank placeholder screen to close.
 */
public class FinishActivityEvent {
}
