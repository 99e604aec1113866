package galaxy.iphone.hd.wallpaper.live.screen.lock;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

    @Test
    public void launcherOpensTheSplashScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals("galaxy.iphone.hd.wallpaper.live.screen.lock.activity.SplashActivity",
                launch.getComponent().getClassName());
    }
}
