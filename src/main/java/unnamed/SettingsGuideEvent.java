package unnamed;

/**
 * Asks the lock service to show the settings guide.
 */
public class SettingsGuideEvent {
}
