package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import java.lang.reflect.Field;

import galaxy.iphone.hd.wallpaper.live.screen.lock.EZLockerApplication;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The in-app purchase path with the billing stand-in, which answers unpaid: the user never
 * becomes VIP, whatever was stored before.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    private EZLockerApplication app;
    private SharedPreferences stat;

    @Before
    public void setUp() throws Exception {
        // The singleton outlives the application of an earlier test.
        Field instance = TaskManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = (EZLockerApplication) RuntimeEnvironment.getApplication();
        stat = PreferenceProvider.getStatShared(app);
    }

    @Test
    public void setupAndQueryLeaveNoVip() {
        stat.edit().putString("vip_wallpaper_info", "{\"productId\":\"old\"}")
                .putBoolean("wallpaper_order_upload_status", true).commit();

        TaskManager.getInstance().init();
        ShadowLooper.idleMainLooper();

        assertFalse(WallpaperUtils.isVipForWallpaper(app));
        assertEquals("", stat.getString("vip_wallpaper_info", null));
        assertFalse(stat.getBoolean("wallpaper_order_upload_status", true));

        // the billing service's "purchases updated" broadcast queries again
        stat.edit().putString("vip_wallpaper_info", "{\"productId\":\"old\"}").commit();
        app.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        ShadowLooper.idleMainLooper();
        assertFalse(WallpaperUtils.isVipForWallpaper(app));
    }

    @Test
    public void purchaseEndsFailedAndUnpaid() {
        TaskManager manager = TaskManager.getInstance();
        manager.init();
        ShadowLooper.idleMainLooper();
        final boolean[] success = {false};
        manager.setOrderStatusListener(new TaskManager.OrderStatusListener() {
            @Override
            public void orderSuccess() {
                success[0] = true;
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        manager.order(activity, "");
        ShadowLooper.idleMainLooper();

        assertEquals(app.getString(R.string.order_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(success[0]);
        assertFalse(WallpaperUtils.isVipForWallpaper(app));
    }
}
