package unnamed;

import com.quick.easyswipe.swipe.SwipeManager;

/**
 * Which optional quick-switch tools the swipe panel may offer. The answers come from the server
 * configuration callback the app gives SwipeManager; before one is set, every tool is off.
 */
public class DeviceFeatures {

    public static boolean enableFlashLight() {
        ServerConfigCallback callback = SwipeManager.getInstance().getServerConfigCallback();
        return callback != null && callback.enableFlashLight();
    }

    public static boolean enableBluetooth() {
        ServerConfigCallback callback = SwipeManager.getInstance().getServerConfigCallback();
        return callback != null && callback.enableBluetooth();
    }

    public static boolean enableSwipeSetting() {
        ServerConfigCallback callback = SwipeManager.getInstance().getServerConfigCallback();
        return callback != null && callback.enableSwipeSetting();
    }
}
