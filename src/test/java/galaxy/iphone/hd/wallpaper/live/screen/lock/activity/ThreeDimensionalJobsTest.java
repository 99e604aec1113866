package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.TridimenWallpaperService;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.WallLibGdxChangePathService;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import unnamed.PhotoAdItem;
import unnamed.PreferenceProvider;
import unnamed.WallpaperUtils;
import wallpaperserver.LocalWallpaperServer;

/**
 * The 3D parallax, custom 3D and ripple wallpapers, from the main screen through their own screens
 * against the wallpaper-server stand-in, set through the live wallpapers' path service.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreeDimensionalJobsTest {
    @ClassRule
    public static TemporaryFolder tempFolder = new TemporaryFolder();

    private static LocalWallpaperServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalWallpaperServer.start(new File("stubs/wallpaperserver"), tempFolder.getRoot());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(
                app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ShadowSettings.setCanDrawOverlays(true);
        // the system binds the app to the live wallpapers' path service as the manifest declares it
        Intent pathService = new Intent(app, WallLibGdxChangePathService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(pathService, pathService.getComponent(),
                Robolectric.buildService(WallLibGdxChangePathService.class).create().get().onBind(pathService));
    }

    @Test
    public void a3dPackIsDownloadedUnpackedAndSetAndALockedOneStaysLocked() throws Exception {
        Activity main = mainScreen();
        WallpaperServer.idleUntil("the home header", () -> visible(main, R.id.rl_vr) != null);
        visible(main, R.id.rl_vr).performClick();
        Activity detail = next(CategoryDetailActivity.class);
        assertEquals(104, detail.getIntent().getIntExtra("type_from_main", 0));
        WallpaperServer.idleUntil("the 3D grid", () -> list(detail, R.id.rv_category_detail_list) != null
                && list(detail, R.id.rv_category_detail_list).getAdapter().getItemCount() >= 3);
        RecyclerView grid = list(detail, R.id.rv_category_detail_list);

        ThridimenPreviewActivity preview = (ThridimenPreviewActivity) open(tap(grid, 118));
        File pack = new File(app.getFilesDir(), "3d_resource/w118/");
        WallpaperServer.idleUntil("the pack", () -> preview.findViewById(R.id.save_btn).isShown());
        assertTrue(new File(pack, "back.jpg").isFile());
        assertTrue(new File(pack, "01.png").isFile());

        preview.findViewById(R.id.save_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.main_lock_screen).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.getAction());
        assertEquals(new ComponentName(app, TridimenWallpaperService.class),
                chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        SharedPreferences live = PreferenceProvider.getWallpaperGdxShared(app);
        assertEquals(pack.getPath() + "/", live.getString("settings_3d_path_home_screen", ""));
        assertEquals("3d_type", live.getString("remote_3d_type", ""));
        assertEquals("3d_type", WallpaperUtils.getWallpaperType(app));
        shadowOf(preview).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(WallpaperResultActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ThridimenPreviewActivity locked = (ThridimenPreviewActivity) open(tap(grid, 119));
        WallpaperServer.idleUntil("the locked pack", () -> locked.findViewById(R.id.btn_unlock).isShown());
        assertTrue(new File(app.getFilesDir(), "3d_resource/w119/back.jpg").isFile());
        locked.findViewById(R.id.btn_unlock).performClick();
        locked.findViewById(R.id.ll_unlock_by_vip).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(locked.findViewById(R.id.btn_unlock).isShown());
        assertTrue(!locked.findViewById(R.id.save_btn).isShown());
    }

    /** The main screen as a later run reaches it: the splash, its skip button, then Main2Activity. */
    private Activity mainScreen() {
        PreferenceProvider.getStatShared(app).edit().putBoolean("launch_guide", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        splash.findViewById(R.id.skip_layout).performClick();
        return next(Main2Activity.class);
    }

    /** The screen that the app started last, opened with the app's own intent. */
    private <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static Activity open(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the list's cells from the top until one opens this wallpaper; the screen it opens. */
    private Intent tap(RecyclerView list, long id) throws Exception {
        WallpaperServer.idleUntil("the cells", () -> list.findViewHolderForAdapterPosition(0) != null);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            View cell = holder == null ? null : clickable(holder.itemView);
            if (cell != null) {
                cell.performClick();
                Intent intent = shadowOf(app).getNextStartedActivity();
                if (intent != null && intent.hasExtra("wallpaper_info")
                        && ((PhotoAdItem) intent.getSerializableExtra("wallpaper_info")).getPhotoId() == id) {
                    return intent;
                }
            }
        }
        throw new AssertionError("no cell opens " + id);
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list with this id that is on screen (several tabs and pages may hold one). */
    private static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) visible(activity, id);
    }

    private static View visible(Activity activity, int id) {
        return visible(activity.getWindow().getDecorView(), id);
    }

    private static View visible(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // of a pager's pages, only the selected one (no frames are drawn to scroll to it)
                if (view instanceof ViewPager && child.getLeft() != ((ViewPager) view).getCurrentItem() * view.getWidth()) {
                    continue;
                }
                View found = visible(child, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
