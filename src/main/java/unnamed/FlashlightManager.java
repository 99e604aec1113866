/*
 * Picks one flashlight controller for the process and drives the torch through it. The controller
 * is static and is chosen on the first getInstance call: the camera-based one on API 21 and up,
 * otherwise the default one. An existing controller is never replaced.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public class FlashlightManager
{
    private static FlashlightController controller;
    private static FlashlightManager instance;

    private FlashlightManager()
    {
    }

    public static FlashlightManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new FlashlightManager();
            initialize(context);
        }
        return instance;
    }

    public static void initialize(Context context)
    {
        String manufacturer = "";
        try
        {
            // If reading the manufacturer throws, it stays empty and the device is treated as
            // non-Samsung.
            manufacturer = Build.MANUFACTURER.toLowerCase();
        }
        catch (Exception ignored)
        {
        }
        // Samsung devices on API 21 fall back to the default controller
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && (!manufacturer.equals("samsung") || Build.VERSION.SDK_INT >= 22))
        {
            if (controller == null) controller = new CameraFlashlightController(context);
            return;
        }
        if (controller != null) return;
        controller = DefaultFlashlightController.initInstance();
    }

    /**
     * Turns the torch off before releasing the controller's flashlight.
     */
    public void closeLight()
    {
        if (controller != null)
        {
            controller.turnTorch(false);
            controller.killFlashlight();
        }
    }

    /**
     * Requires a controller, so getInstance must have been called first.
     */
    public boolean isFlashlight()
    {
        return controller.isFlashMode();
    }

    public void openLight()
    {
        if (controller != null) controller.turnTorch(true);
    }
}
