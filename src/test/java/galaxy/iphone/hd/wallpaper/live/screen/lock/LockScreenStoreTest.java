package galaxy.iphone.hd.wallpaper.live.screen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.LockActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.ScreenLockActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.WallPaperActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.WallPaperSelectedActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.WallpaperServer;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.ScreenLockService;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import unnamed.PreferenceProvider;

import wallpaperserver.LocalWallpaperServer;

/**
 * The lock screens that the app's lock service opens on screen-off, against the wallpaper-server
 * stand-in: the overlay lock screen's recommended page, and the lock-screen media lists that the
 * other lock screen syncs and WallPaperActivity shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenStoreTest {
    @ClassRule
    public static TemporaryFolder tempFolder = new TemporaryFolder();
    private LocalWallpaperServer server;

    private Application app;
    private ServiceController<ScreenLockService> service;
    private ActivityController<? extends Activity> lock;

    @Before
    public void setUp() throws Exception {
        server = LocalWallpaperServer.start(new File("stubs/wallpaperserver"), tempFolder.getRoot());
        app = RuntimeEnvironment.getApplication();
        // a lock screen opened by an earlier test may have left the process-wide screen monitor
        // bound to an old service; one create/destroy round releases it
        Robolectric.buildService(ScreenLockService.class).create().destroy();
        service = Robolectric.buildService(ScreenLockService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        if (lock != null) {
            lock.destroy();
        }
        service.destroy();
        server.stop();
    }

    @Test
    public void recommendedPageShowsTheServersBannersAndWallpapers() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        ScreenLockActivity activity = (ScreenLockActivity) lockScreenOnScreenOff(ScreenLockActivity.class).get();
        // swipe left from the main page to the recommended page
        swipeLeft(activity.viewPager);
        assertEquals(2, activity.viewPager.getCurrentItem());

        final RecyclerView grid = (RecyclerView) activity.contentView.findViewById(R.id.rv_recommend);
        WallpaperServer.idleUntil("the home data", () -> wallpapersIn(grid) > 0);
        assertEquals(1, server.count("get_homepage_data"));
        // catalogue: themes 11 and 12 are banners; page 1 of "Recommend" (a new user) holds nine
        // wallpapers, one of them HD (109), which the lock screen's grid leaves out
        assertEquals(99, grid.getAdapter().getItemViewType(0));
        ViewGroup themes = (ViewGroup) ((HorizontalScrollView) ((ViewGroup) grid.getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals(2, themes.getChildCount());
        assertTrue(themes.getChildAt(0) instanceof ImageView);
        assertEquals(98, grid.getAdapter().getItemViewType(1));
        assertEquals(8, wallpapersIn(grid));
    }

    @Test
    public void lockScreenSyncsTheMediaLists() throws Exception {
        lockScreenSyncsTheMediaListsOnScreenOff();
        assertEquals(1, server.count("get_media_list"));
        // catalogue: pictures 101-105, 360° pictures 115 and 116, videos 112-114 (112 with sound)
        JSONObject media = new JSONObject(PreferenceProvider.getWallpaperShared(app).getString("wallpaper_market_data", ""));
        assertEquals(5, media.getJSONArray("pictures").length());
        assertEquals(2, media.getJSONArray("vr_pictures").length());
        assertEquals(3, media.getJSONArray("radios").length());
        assertTrue(media.getJSONArray("pictures").getJSONObject(0).getString("thumb_url").startsWith("http://127.0.0.1:"));

        // the next screen-off within four hours does not sync again
        lock.destroy();
        lockScreenOnScreenOff(LockActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        assertEquals(1, server.count("get_media_list"));
    }

    @Test
    public void wallPaperActivityPagesThroughTheSyncedListsAndAPictureIsReported() throws Exception {
        lockScreenSyncsTheMediaListsOnScreenOff();

        // started by the host's intent: nothing in the app opens it
        WallPaperActivity lists = Robolectric.buildActivity(WallPaperActivity.class,
                new Intent(app, WallPaperActivity.class)).setup().get();
        ViewPager pager = lists.findViewById(R.id.vp);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, wallpapersIn(page(pager, 0)));
        page(pager, 0).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toSelected = shadowOf(lists).getNextStartedActivity();
        assertEquals(WallPaperSelectedActivity.class.getName(), toSelected.getComponent().getClassName());
        swipeLeft(pager);
        assertEquals(2, wallpapersIn(page(pager, 1)));
        swipeLeft(pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(3, wallpapersIn(page(pager, 2)));

        WallPaperSelectedActivity selected = Robolectric.buildActivity(WallPaperSelectedActivity.class, toSelected).setup().get();
        selected.findViewById(R.id.menu_btn_report).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().performClick();
        selected.getFragmentManager().executePendingTransactions();
        Dialog report = ((DialogFragment) selected.getFragmentManager().findFragmentByTag("tag_report_dialog")).getDialog();
        report.findViewById(R.id.radio_option1).performClick();
        report.findViewById(R.id.tv_ok_report_dialog).performClick();
        // the media lists carry no wallpaper id
        WallpaperServer.idleUntil("the report", () -> server.count("report:0") == 1);
    }

    /** Opens the lock screen that syncs the media lists, and waits until they are stored. */
    private void lockScreenSyncsTheMediaListsOnScreenOff() throws InterruptedException {
        ShadowSettings.setCanDrawOverlays(false);
        lockScreenOnScreenOff(LockActivity.class);
        // the lists and their sync time are stored by two writes on the sync's thread
        WallpaperServer.idleUntil("the media lists", () -> PreferenceProvider.getWallpaperShared(app)
                .getLong("stat_last_market_sync_time", 0) != 0);
    }

    /** The list on the pager's page. */
    private static RecyclerView page(ViewPager pager, int position) {
        return (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView()
                .findViewById(R.id.base_wallpaper_gridview);
    }

    /** Turns the screen off and opens the lock screen that the lock service starts for it. */
    private ActivityController<? extends Activity> lockScreenOnScreenOff(Class<? extends Activity> expected) {
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        lock = Robolectric.buildActivity(expected, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return lock;
    }

    private static int wallpapersIn(RecyclerView grid) {
        int n = 0;
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            int type = grid.getAdapter().getItemViewType(i);
            if (type == 100 || type == 102 || type == 103 || type == 104) {
                n++;
            }
        }
        return n;
    }

    /** A finger drawn across the pager from its right edge to its left, over the clock. */
    private static void swipeLeft(View pager) {
        long down = SystemClock.uptimeMillis();
        int width = pager.getWidth();
        float y = pager.getHeight() * 0.15f;
        touch(pager, down, down, MotionEvent.ACTION_DOWN, width * 0.9f, y);
        for (int step = 1; step <= 8; step++) {
            touch(pager, down, down + step * 10, MotionEvent.ACTION_MOVE, width * (0.9f - step * 0.1f), y);
        }
        touch(pager, down, down + 90, MotionEvent.ACTION_UP, width * 0.1f, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, long down, long at, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
