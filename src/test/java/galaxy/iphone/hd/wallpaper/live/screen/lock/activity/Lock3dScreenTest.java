package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.NotificationMonitorService;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.ScreenLockService;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowSettings;

import unnamed.LockSettings;
import unnamed.WallpaperUtils;

/** The 3D lock screens, opened by the lock service on screen-off while a 3D wallpaper is set. */
@RunWith(RobolectricTestRunner.class)
public class Lock3dScreenTest {

    @Test
    public void screenOffOpensThe3dLockScreenThatTakesItsPasswordAndShowsNotifications() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a 3D pack as the preview leaves it under files/3d_resource/, chosen for the lock screen
        File pack = new File(app.getFilesDir(), "3d_resource/sky/");
        pack.mkdirs();
        Files.write(new File(pack, "01.png").toPath(), WallpaperServer.png(64, 64));
        Files.write(new File(pack, "back.jpg").toPath(), WallpaperServer.png(64, 64));
        WallpaperUtils.setWallpaperType(app, "3d_type");
        WallpaperUtils.set3dWallpaperPath(app, pack.getPath() + "/");
        LockSettings.setPwdStyle(app, 1);
        LockSettings.updateNumberPwd(app, "1234");
        ServiceController<ScreenLockService> lockService = Robolectric.buildService(ScreenLockService.class).create().startCommand(0, 1);
        ServiceController<NotificationMonitorService> listener = Robolectric.buildService(NotificationMonitorService.class).create();
        ShadowNotificationListenerService system = Shadow.extract(listener.get());

        for (boolean overlay : new boolean[]{true, false}) {
            ShadowSettings.setCanDrawOverlays(overlay);
            shadowOf(app).clearNextStartedActivities();
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals((overlay ? ScreenLock3dActivity.class : Lock3dActivity.class).getName(), started.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
            idle();
            Activity lock = controller.get();
            View root = overlay ? ((ScreenLock3dActivity) lock).rootView : lock.getWindow().getDecorView();

            system.addActiveNotification("com.chat", overlay ? 1 : 2, new Notification.Builder(app, "default")
                    .setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle("Anna").setContentText("See you at 8").build());
            StatusBarNotification[] active = listener.get().getActiveNotifications();
            listener.get().onNotificationPosted(active[active.length - 1]);
            idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            assertNotNull(shownText(root, "See you at 8"));

            type(root, "0000");
            assertFalse(lock.isFinishing());
            type(root, "1234");
            assertTrue(lock.isFinishing());
            controller.destroy();
        }
        listener.destroy();
        lockService.destroy();
    }

    private static void type(View root, String digits) {
        int[] ids = {R.id.numlock_b0, R.id.numlock_b1, R.id.numlock_b2, R.id.numlock_b3, R.id.numlock_b4,
                R.id.numlock_b5, R.id.numlock_b6, R.id.numlock_b7, R.id.numlock_b8, R.id.numlock_b9};
        View keypad = root.findViewById(R.id.pwd_layout);
        for (char c : digits.toCharArray()) {
            keypad.findViewById(ids[c - '0']).performClick();
            idle();
        }
        // the lock screens take themselves down half a second after the unlock
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static TextView shownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
