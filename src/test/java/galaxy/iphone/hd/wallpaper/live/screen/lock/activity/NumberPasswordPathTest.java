package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.ScreenLockService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

/**
 * A number password set from the main screen's drawer, through the password settings, the button
 * style and the number entry, is the one the lock screen then asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberPasswordPathTest {

    private static final int[] DIGITS = {R.id.numlock_b0, R.id.numlock_b1, R.id.numlock_b2, R.id.numlock_b3,
            R.id.numlock_b4, R.id.numlock_b5, R.id.numlock_b6, R.id.numlock_b7, R.id.numlock_b8, R.id.numlock_b9};

    @Test
    public void numberPasswordSetFromTheDrawerIsAskedForByTheLockScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(false);
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        main.findViewById(R.id.drawer_layout_btn).performClick();
        main.findViewById(R.id.password_setting_btn).performClick();
        ShadowActivity.IntentForResult toSettings = shadowOf(main).getNextStartedActivityForResult();
        PasswordSettingActivity settings = Robolectric.buildActivity(PasswordSettingActivity.class, toSettings.intent).setup().get();

        settings.findViewById(R.id.ll_number_password).performClick();
        ShadowActivity.IntentForResult toStyles = shadowOf(settings).getNextStartedActivityForResult();
        SelectPwdBtnStyleActivity styles = Robolectric.buildActivity(SelectPwdBtnStyleActivity.class, toStyles.intent).setup().get();
        GridView grid = (GridView) styles.findViewById(R.id.style_gridview);
        WallpaperServer.idleUntil("the styles", () -> grid.getAdapter() != null && grid.getChildCount() > 0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        styles.findViewById(R.id.tv_next_step).performClick();
        ShadowActivity.IntentForResult toEntry = shadowOf(styles).getNextStartedActivityForResult();
        LockPasswordActivity entry = Robolectric.buildActivity(LockPasswordActivity.class, toEntry.intent).setup().get();
        enter(entry, "2580");
        enter(entry, "2580");
        assertTrue(entry.isFinishing());

        shadowOf(styles).receiveResult(toEntry.intent, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        assertTrue(styles.isFinishing());
        shadowOf(settings).receiveResult(toStyles.intent, shadowOf(styles).getResultCode(), shadowOf(styles).getResultIntent());
        settings.findViewById(R.id.back).performClick();
        assertTrue(settings.isFinishing());

        // the screen goes off: the lock screen opens and takes only that number
        Robolectric.buildService(ScreenLockService.class).create().destroy();
        ServiceController<ScreenLockService> service = Robolectric.buildService(ScreenLockService.class).create().startCommand(0, 1);
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent toLock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), toLock.getComponent().getClassName());
        ActivityController<LockActivity> lock = Robolectric.buildActivity(LockActivity.class, toLock).setup();
        shadowOf(Looper.getMainLooper()).idle();
        type(lock.get().findViewById(R.id.pwd_layout), "1234");
        assertFalse(lock.get().isFinishing());
        type(lock.get().findViewById(R.id.pwd_layout), "2580");
        assertTrue(lock.get().isFinishing());
        lock.destroy();
        service.destroy();
    }

    private static void enter(LockPasswordActivity activity, String digits) {
        type(activity.getWindow().getDecorView(), digits);
        activity.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(android.view.View keypad, String digits) {
        for (char c : digits.toCharArray()) {
            keypad.findViewById(DIGITS[c - '0']).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
