package unnamed;

/**
 * A way to drive the camera flash as a torch; FlashlightManager holds one for the whole process.
 */
public interface FlashlightController
{
    /**
     * Switches the torch on or off.
     */
    void turnTorch(boolean on);

    /**
     * Gives back whatever the controller holds for the torch. The controller stays usable; the
     * next turnTorch takes it up again.
     */
    void killFlashlight();

    /**
     * True while the torch is on.
     */
    boolean isFlashMode();
}
