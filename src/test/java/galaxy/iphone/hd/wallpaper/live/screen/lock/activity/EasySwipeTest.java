package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.quick.easyswipe.swipe.common.view.AngleIndicatorView;
import com.quick.easyswipe.swipe.service.JobLocalService;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.autosaver.AutoSavingActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.AppUtils;

/**
 * Easy swipe: switched on in the settings, a swipe from a bottom corner opens the panel there.
 */
@RunWith(RobolectricTestRunner.class)
public class EasySwipeTest {

    private Application app;
    private WindowManager windows;
    private CameraManager cameras;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", characteristics);
    }

    @Test
    public void aSwipeFromTheCornerOpensThePanelWhoseToolsAndMenuWork() throws Exception {
        Settings2Activity settings = Robolectric.buildActivity(Settings2Activity.class).setup().get();
        View corner = switchOnAndSwipe(settings);
        AngleIndicatorView indicator = find(AngleIndicatorView.class, windowViews());
        assertTrue(indicator.isShown() && indicator.isLeft());

        // the tools are the lowest slot of the indicator
        tap(indicator, dp(90), indicator.getHeight() - dp(25));
        withText(app.getString(R.string.swipe_flash_title)).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));

        // the app's own menu is the highest slot
        tap(indicator, dp(25), indicator.getHeight() - dp(90));
        withText(app.getString(R.string.upload)).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertNull(find(AngleIndicatorView.class, windowViews()));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        splash.findViewById(R.id.skip_layout).performClick();
        assertEquals(UploadActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.swipe_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(windowViews().contains(corner));
    }

    /** Switches easy swipe on in the settings and swipes from the bottom left corner; gives the corner's touch area. */
    private View switchOnAndSwipe(Settings2Activity settings) throws Exception {
        settings.findViewById(R.id.swipe_layout).performClick();
        // the system runs the job the switch scheduled
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        assertEquals(JobLocalService.class.getName(), job.getService().getClassName());
        Robolectric.buildService(JobLocalService.class).create().get().onStartJob(null);
        ShadowLooper.idleMainLooper();

        View corner = null;
        for (View view : windowViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).gravity == (Gravity.BOTTOM | Gravity.LEFT)) {
                corner = view;
            }
        }
        assertNotNull(corner);
        int bottom = AppUtils.getScreenHeight(app);
        touch(corner, MotionEvent.ACTION_DOWN, 5, bottom - 5);
        touch(corner, MotionEvent.ACTION_MOVE, 60, bottom - 80);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        return corner;
    }

    @Test
    public void theAppMenusSaverItemOpensTheBatterySaver() throws Exception {
        switchOnAndSwipe(Robolectric.buildActivity(Settings2Activity.class).setup().get());
        AngleIndicatorView indicator = find(AngleIndicatorView.class, windowViews());
        tap(indicator, dp(25), indicator.getHeight() - dp(90));
        withText(app.getString(R.string.save_battery)).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(AutoSavingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private List<View> windowViews() {
        return new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews());
    }

    private int dp(int dp) {
        return AppUtils.dpToPx(app, dp);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private View withText(String text) {
        ArrayList<View> found = new ArrayList<>();
        for (View window : windowViews()) {
            window.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    private static <T extends View> T find(Class<T> type, List<View> views) {
        for (View view : views) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
            if (view instanceof ViewGroup) {
                List<View> children = new ArrayList<>();
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    children.add(((ViewGroup) view).getChildAt(i));
                }
                T found = find(type, children);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
