package unnamed;

/**
 * Supplies the swipe panel's settings, which the app takes from its server configuration.
 */
public interface ServerConfigCallback {
    boolean enableScaleAnimation4Touch();

    int catchViewSizeType();

    long delayedCloseSwipeViewTimeMillis();

    boolean needHideInRecent();

    boolean needDisplaySelf();

    boolean defaultEasySwipeOn();

    boolean blankClickCancelable();

    boolean enableFlashLight();

    boolean enableBluetooth();

    boolean enableSwipeSetting();
}
