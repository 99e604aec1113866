package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.ScreenLockService;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.OpenAlertWindowDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import unnamed.LockSettings;

/** Unlocking the lock screen started when overlays are not allowed. */
@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(false);
        LockSettings.setPwdStyle(app, 1);
        LockSettings.updateNumberPwd(app, "1234");
    }

    @Test
    public void correctNumberPasswordUnlocks() {
        assertTrue(unlockWith1234().isFinishing());
    }

    @Test
    public void unlockAsksForOverlayPermissionOnceEveryThreeDays() {
        ServiceController<ScreenLockService> service = Robolectric.buildService(ScreenLockService.class).create();
        unlockWith1234();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OpenAlertWindowDialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.ok_button).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());

        unlockWith1234();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        service.destroy();
    }

    private LockActivity unlockWith1234() {
        ActivityController<LockActivity> controller = Robolectric.buildActivity(LockActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View keypad = controller.get().findViewById(R.id.pwd_layout);
        for (int digit : new int[]{R.id.numlock_b1, R.id.numlock_b2, R.id.numlock_b3, R.id.numlock_b4}) {
            keypad.findViewById(digit).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        controller.destroy();
        return controller.get();
    }
}
