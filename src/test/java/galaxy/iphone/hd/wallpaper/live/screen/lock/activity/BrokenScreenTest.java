package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.ScreenLockService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import unnamed.WallpaperUtils;

/** The broken-screen prank set from the main screen shows on the lock screen at the next screen-off. */
@RunWith(RobolectricTestRunner.class)
public class BrokenScreenTest {

    @Test
    public void cracksTappedOnThePreviewShowOnTheNextLockScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        main.findViewById(R.id.drawer_layout_btn).performClick();
        main.findViewById(R.id.broken_screen_btn).performClick();
        Intent toPreview = shadowOf(main).getNextStartedActivity();
        assertEquals(BrokenScreenPreviewActivity.class.getName(), toPreview.getComponent().getClassName());

        BrokenScreenPreviewActivity preview = Robolectric.buildActivity(BrokenScreenPreviewActivity.class, toPreview).setup().get();
        View cracks = preview.findViewById(R.id.bsv);
        long now = SystemClock.uptimeMillis();
        cracks.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        cracks.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 200, 0));
        assertEquals(app.getString(R.string.clear_screen), ((TextView) preview.findViewById(R.id.btn_clear)).getText().toString());
        preview.findViewById(R.id.btn_set_wallpaper).performClick();
        WallpaperServer.idleUntil("the result page", preview::isFinishing);
        assertEquals(WallpaperResultActivity.class.getName(),
                shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new File(WallpaperUtils.getBrokenBgPath(app)).length() > 0);

        Robolectric.buildService(ScreenLockService.class).create().destroy();
        ServiceController<ScreenLockService> service = Robolectric.buildService(ScreenLockService.class).create().startCommand(0, 1);
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<ScreenLockActivity> lock = Robolectric.buildActivity(ScreenLockActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView broken = (ImageView) lock.get().contentView.findViewById(R.id.img_broken);
        assertEquals(View.VISIBLE, broken.getVisibility());
        assertTrue(broken.getDrawable() != null);
        lock.destroy();
        service.destroy();
    }
}
