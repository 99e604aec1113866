package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static galaxy.iphone.hd.wallpaper.live.screen.lock.activity.WallpaperStoreTest.clickable;
import static galaxy.iphone.hd.wallpaper.live.screen.lock.activity.WallpaperStoreTest.list;
import static galaxy.iphone.hd.wallpaper.live.screen.lock.activity.WallpaperStoreTest.mainScreen;
import static galaxy.iphone.hd.wallpaper.live.screen.lock.activity.WallpaperStoreTest.next;
import static galaxy.iphone.hd.wallpaper.live.screen.lock.activity.WallpaperStoreTest.visible;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.RippleService;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.TridimenWallpaperService;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.WallLibGdxChangePathService;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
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
        RecyclerView grid = threeDimensionalGrid();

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

    @Test
    public void aPackSetWhileThe3dWallpaperRunsUpdatesItWithoutTheChooser() throws Exception {
        // the live wallpaper runs in its own process, where the activity manager lists it
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, TridimenWallpaperService.class);
        running.uid = Process.myUid();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

        ThridimenPreviewActivity preview = (ThridimenPreviewActivity) open(tap(threeDimensionalGrid(), 120));
        WallpaperServer.idleUntil("the pack", () -> preview.findViewById(R.id.save_btn).isShown());
        shadowOf(app).clearNextStartedActivities();
        preview.findViewById(R.id.save_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.main_screen).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(TridimenWallpaperService.updateAction, sent.get(sent.size() - 1).getAction());
        assertEquals(new File(app.getFilesDir(), "3d_resource/w120").getPath() + "/",
                PreferenceProvider.getWallpaperGdxShared(app).getString("settings_3d_path_home_screen", ""));
        // the result page, with no live-wallpaper chooser before it
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(WallpaperResultActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCustom3dSceneOfAServerBackgroundAndMaterialIsPreviewedAndSet() throws Exception {
        Activity main = mainScreen(app);
        main.findViewById(R.id.drawer_layout_btn).performClick();
        main.findViewById(R.id.custom_3d_btn).performClick();
        Custom3dActivity custom = next(app, Custom3dActivity.class);

        PhotoAdItem background = pickLayer(custom, R.string.select_bg, "3d_bg");
        PhotoAdItem material = pickLayer(custom, R.string.select_material, "3d_material");
        assertEquals(121, background.getPhotoId());
        assertEquals(123, material.getPhotoId());
        assertTrue(new File(background.getPath()).isFile());
        assertTrue(new File(material.getPath()).isFile());
        // the scene measures each layer by its picture when Preview is tapped
        ViewGroup layers = custom.findViewById(R.id.rl_preview);
        WallpaperServer.idleUntil("the layers' pictures", () -> layers.getChildCount() >= 2
                && ((ImageView) layers.getChildAt(0)).getDrawable() != null && ((ImageView) layers.getChildAt(1)).getDrawable() != null);
        custom.findViewById(R.id.tv_preview).performClick();
        Custom3dPreviewActivity preview = next(app, Custom3dPreviewActivity.class);
        ShadowLooper.idleMainLooper();
        preview.findViewById(R.id.save_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.main_lock_screen).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(new ComponentName(app, TridimenWallpaperService.class),
                chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        SharedPreferences live = PreferenceProvider.getWallpaperGdxShared(app);
        assertEquals("custom_3d_type", live.getString("remote_3d_type", ""));
        // the scene's layers from the top down: the material, then the background
        JSONArray scene = new JSONArray(live.getString("settings_custom_3d_json_home_screen", ""));
        assertEquals(2, scene.length());
        assertEquals(material.getPath(), scene.getJSONObject(0).getString("srcPath"));
        assertEquals(background.getPath(), scene.getJSONObject(1).getString("srcPath"));
        assertEquals("custom_3d_type", WallpaperUtils.getWallpaperType(app));
        shadowOf(preview).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(WallpaperResultActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLayerWhoseDownloadFailedIsDownloadedOnTheNextTap() throws Exception {
        Activity main = mainScreen(app);
        main.findViewById(R.id.drawer_layout_btn).performClick();
        main.findViewById(R.id.custom_3d_btn).performClick();
        Custom3dActivity custom = next(app, Custom3dActivity.class);
        custom.findViewById(R.id.v_add_layer).performClick();
        Activity picker = open(shadowOf(custom).getNextStartedActivityForResult().intent);
        GridView grid = picker.findViewById(R.id.gv_material_select_list);
        WallpaperServer.idleUntil("the layers", () -> grid.isShown() && grid.getAdapter().getCount() == 2);

        // the network is down for the first tap
        String base = System.setProperty("wallpaper.server.base", "http://127.0.0.1:9");
        grid.performItemClick(null, 0, 0);
        WallpaperServer.idleUntil("the failed download", () -> picker.findViewById(R.id.v_download).getVisibility() == View.GONE);
        System.setProperty("wallpaper.server.base", base);
        assertTrue(!picker.isFinishing());

        grid.performItemClick(null, 0, 0);
        WallpaperServer.idleUntil("the layer's download", picker::isFinishing);
        PhotoAdItem layer = (PhotoAdItem) shadowOf(picker).getResultIntent().getSerializableExtra("bean");
        assertEquals(121, layer.getPhotoId());
        assertTrue(new File(layer.getPath()).isFile());
    }

    @Test
    public void aRippleBackgroundFromTheServersPicturesIsSet() throws Exception {
        Activity main = mainScreen(app);
        main.findViewById(R.id.drawer_layout_btn).performClick();
        main.findViewById(R.id.ripple_btn).performClick();
        RippleActivity ripple = next(app, RippleActivity.class);

        ripple.findViewById(R.id.tv_select).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(ripple).getNextStartedActivityForResult();
        Activity picker = open(opened.intent);
        RecyclerView pictures = picker.findViewById(R.id.rl_select_bg);
        WallpaperServer.idleUntil("the pictures", () -> pictures.getAdapter().getItemCount() > 0
                && pictures.findViewHolderForAdapterPosition(0) != null);
        List<Map<String, String>> asked = server.posts("get_page_data");
        assertEquals("100", asked.get(asked.size() - 1).get("type"));
        clickable(pictures.findViewHolderForAdapterPosition(0).itemView).performClick();
        WallpaperServer.idleUntil("the picture's download", picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        PhotoAdItem chosen = (PhotoAdItem) shadowOf(picker).getResultIntent().getSerializableExtra("bean");
        assertEquals(100, chosen.progress);
        assertTrue(new File(chosen.getPath()).isFile());
        shadowOf(ripple).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        ripple.findViewById(R.id.save_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.main_lock_screen).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(ripple).getNextStartedActivityForResult();
        assertEquals(new ComponentName(app, RippleService.class),
                chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals(chosen.getPath(), PreferenceProvider.getWallpaperGdxShared(app).getString("settings_3d_path_home_screen", ""));
        assertEquals("ripple_type", WallpaperUtils.getWallpaperType(app));
        shadowOf(ripple).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals(WallpaperResultActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Taps the custom scene's add button, then the first cell of the picker's list of that topic;
     * hands the picker's result back to the scene as the system would. The layer it gives.
     */
    private PhotoAdItem pickLayer(Custom3dActivity custom, int title, String topic) throws Exception {
        custom.findViewById(R.id.v_add_layer).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(custom).getNextStartedActivityForResult();
        Activity picker = open(opened.intent);
        assertEquals(app.getString(title), ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
        GridView grid = picker.findViewById(R.id.gv_material_select_list);
        WallpaperServer.idleUntil("the layers", () -> grid.isShown() && grid.getAdapter().getCount() == 2);
        List<Map<String, String>> asked = server.posts("get_topic_data");
        assertTrue(asked.get(asked.size() - 1).get("topic_list").startsWith(topic + ","));
        grid.performItemClick(null, 0, 0);
        WallpaperServer.idleUntil("the layer's download", picker::isFinishing);
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(custom).receiveResult(opened.intent, Activity.RESULT_OK, result);
        return (PhotoAdItem) result.getSerializableExtra("bean");
    }

    /** The home tab's 3D button and the grid of 3D wallpapers that it opens. */
    private RecyclerView threeDimensionalGrid() throws Exception {
        Activity main = mainScreen(app);
        WallpaperServer.idleUntil("the home header", () -> visible(main, R.id.rl_vr) != null);
        visible(main, R.id.rl_vr).performClick();
        Activity detail = next(app, CategoryDetailActivity.class);
        assertEquals(104, detail.getIntent().getIntExtra("type_from_main", 0));
        WallpaperServer.idleUntil("the 3D grid", () -> list(detail, R.id.rv_category_detail_list) != null
                && list(detail, R.id.rv_category_detail_list).getAdapter().getItemCount() >= 3);
        return list(detail, R.id.rv_category_detail_list);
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
}
