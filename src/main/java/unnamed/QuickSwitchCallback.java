package unnamed;

/**
 * Lets the app take over parts of the swipe panel's quick switches.
 */
public interface QuickSwitchCallback {
    void openSettingActivity();

    boolean useCustomFlashlight();
}
