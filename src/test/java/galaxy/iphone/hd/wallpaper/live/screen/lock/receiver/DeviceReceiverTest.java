package galaxy.iphone.hd.wallpaper.live.screen.lock.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DeviceAdminInfo;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.DeviceAdminPermissionActivity;

/**
 * The device administrator: the app asks the system to make DeviceReceiver an admin, which the
 * system accepts only for a receiver declared as one.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceReceiverTest {

    @Test
    public void permissionScreenAsksForTheReceiverAsDeviceAdmin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        Robolectric.buildActivity(DeviceAdminPermissionActivity.class).setup();

        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, prompt.getAction());
        ComponentName admin = prompt.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(DeviceReceiver.class.getName(), admin.getClassName());
        ResolveInfo receiver = new ResolveInfo();
        receiver.activityInfo = app.getPackageManager().getReceiverInfo(admin, PackageManager.GET_META_DATA);
        DeviceAdminInfo info = new DeviceAdminInfo(app, receiver);
        assertEquals(admin, info.getComponent());
    }

    @Test
    public void permissionScreenClosesWhenAlreadyAdmin() {
        Application app = RuntimeEnvironment.getApplication();
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, DeviceReceiver.class));

        Activity activity = Robolectric.buildActivity(DeviceAdminPermissionActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
