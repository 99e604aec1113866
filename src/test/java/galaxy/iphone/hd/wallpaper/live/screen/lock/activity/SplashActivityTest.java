package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import unnamed.PreferenceProvider;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Application app;

    @Before
    public void grantPermissions() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(
                app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ShadowSettings.setCanDrawOverlays(true);
    }

    @Test
    public void firstRunGoesFromTheSplashThroughTheGuideToTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        // the splash ad is up: it waits for its skip button
        splash.findViewById(R.id.skip_layout).performClick();
        assertEquals(GuideStartActivity.class.getName(), nextScreen());

        GuideStartActivity guide = Robolectric.buildActivity(GuideStartActivity.class).setup().get();
        guide.findViewById(R.id.action_button).performClick();
        assertEquals(Main2Activity.class.getName(), nextScreen());
    }

    @Test
    public void laterRunsGoFromTheSplashToTheMainScreen() {
        PreferenceProvider.getStatShared(app).edit().putBoolean("launch_guide", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        splash.findViewById(R.id.skip_layout).performClick();
        assertEquals(Main2Activity.class.getName(), nextScreen());
    }

    private String nextScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next.getComponent().getClassName();
    }
}
