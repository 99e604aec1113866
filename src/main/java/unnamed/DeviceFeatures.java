package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.quick.easyswipe.swipe.SwipeManager;

/**
 * Which optional quick-switch tools the swipe panel may offer on this device: the flashlight and
 * bluetooth where the device has them, the swipe settings where the app gave a screen for them
 * (QuickSwitchCallback). Before SwipeManager is initialised, every tool is off.
 */
public class DeviceFeatures {

    public static boolean enableFlashLight() {
        return hasFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public static boolean enableBluetooth() {
        return hasFeature(PackageManager.FEATURE_BLUETOOTH);
    }

    public static boolean enableSwipeSetting() {
        return SwipeManager.getInstance().getQuickSwitchCallback() != null;
    }

    private static boolean hasFeature(String feature) {
        Context context = SwipeManager.getInstance().getGlobalContext();
        return context != null && context.getPackageManager().hasSystemFeature(feature);
    }
}
