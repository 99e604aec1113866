package galaxy.iphone.hd.wallpaper.live.screen.lock.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * The app's device administrator component (see DeviceInfo.activeDeviceAdmin). It asks for no
 * policies (res/xml/device_admin.xml).
 */
public class DeviceReceiver extends DeviceAdminReceiver {
}
