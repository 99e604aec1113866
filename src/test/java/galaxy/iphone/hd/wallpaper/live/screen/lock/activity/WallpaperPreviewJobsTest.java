package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static galaxy.iphone.hd.wallpaper.live.screen.lock.activity.WallpaperStoreTest.mainScreen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.ScreenLockService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import unnamed.PhotoAdItem;
import unnamed.PreferenceProvider;
import unnamed.RecommendSchedulerTest;
import unnamed.WallpaperUtils;
import wallpaperserver.LocalWallpaperServer;

/**
 * Wallpapers from the main screen's home grid, against the wallpaper-server stand-in: downloaded
 * and set in the preview (picture, HD, video, 360), shown on the lock screen, and liked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class WallpaperPreviewJobsTest {
    @ClassRule
    public static TemporaryFolder tempFolder = new TemporaryFolder();

    private static LocalWallpaperServer server;
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private final List<ActivityController<ScreenLockActivity>> locks = new ArrayList<>();
    private final List<ServiceController<ScreenLockService>> services = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalWallpaperServer.start(new File("stubs/wallpaperserver"), tempFolder.getRoot());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void tearDown() {
        // the lock screen stays registered with the app-wide event bus until it is destroyed, and
        // the service keeps the process-wide screen monitor
        for (ActivityController<ScreenLockActivity> lock : locks) {
            lock.destroy();
        }
        for (ServiceController<ScreenLockService> service : services) {
            service.destroy();
        }
        TimeZone.setDefault(zone);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(
                app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ShadowSettings.setCanDrawOverlays(true);
    }

    @Test
    public void aPictureAndAnHdOneAreDownloadedSetAndListed() throws Exception {
        Activity main = mainScreen(app);

        Activity picture = open(tapHomeCell(main, 100));
        PhotoAdItem item = (PhotoAdItem) picture.getIntent().getSerializableExtra("wallpaper_info");
        File file = new File(WallpaperUtils.OnlineImagesDir(app), "w" + item.getPhotoId() + ".png");
        WallpaperServer.idleUntil("the download", () -> picture.findViewById(R.id.save_btn).getVisibility() == View.VISIBLE);
        assertArrayEquals(catalogueFile(file.getName()), Files.readAllBytes(file.toPath()));
        setIn(picture, R.id.main_lock_screen);
        assertEquals(file.getPath(), shadowOf(homeScreenWallpaper()).getCreatedFromPath());
        assertEquals(file.getPath(), lockScreenPicture());

        Activity hd = open(tapHomeCell(main, 105));
        PhotoAdItem hdItem = (PhotoAdItem) hd.getIntent().getSerializableExtra("wallpaper_info");
        File hdFile = new File(WallpaperUtils.OnlineImagesDir(app), "w" + hdItem.getPhotoId() + ".png");
        WallpaperServer.idleUntil("the HD download", () -> hd.findViewById(R.id.save_btn).getVisibility() == View.VISIBLE);
        setIn(hd, R.id.main_screen);
        assertEquals(hdFile.getPath(), shadowOf(homeScreenWallpaper()).getCreatedFromPath());
        assertEquals(file.getPath(), lockScreenPicture());

        main.findViewById(R.id.downloaded_btn).performClick();
        Activity downloaded = open(shadowOf(app).getNextStartedActivity());
        GridView grid = downloaded.findViewById(R.id.gv_photo_list);
        assertTrue(listed(grid).contains(file.getPath()));
        assertTrue(listed(grid).contains(hdFile.getPath()));
    }

    @Test
    public void aVideoIsDownloadedAndPlaysOnTheLockScreen() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        String path = videoOnTheLockScreen(mainScreen(app));

        lockScreen();
        assertNotNull(lockScreenPlayer(players, path));
    }

    @Test
    public void settingsLiveWallpaperSoundTurnsTheNextLockScreensVideoSoundOnAndOff() throws Exception {
        // the lock screens keep the video muted from 23:00 to 07:00
        RecommendSchedulerTest.localHour(12);
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Activity main = mainScreen(app);
        String path = videoOnTheLockScreen(main);
        main.findViewById(R.id.settings_btn).performClick();
        Activity settings = open(shadowOf(main).getNextStartedActivity());

        settings.findViewById(R.id.wallpaper_live_voice_btn).performClick();
        ScreenLockActivity lock = lockScreen();
        assertEquals(1f, shadowOf(lockScreenPlayer(players, path)).getLeftVolume(), 0f);

        settings.findViewById(R.id.wallpaper_live_voice_btn).performClick();
        LockScreenJobsTest.swipeRight(lock.viewPager);
        lockScreen();
        assertEquals(0f, shadowOf(lockScreenPlayer(players, path)).getLeftVolume(), 0f);
    }

    /** Opens the home grid's first video, downloads it and sets it on the lock screen; its path. */
    private String videoOnTheLockScreen(Activity main) throws Exception {
        Intent opened = tapHomeCell(main, 103);
        PhotoAdItem item = (PhotoAdItem) opened.getSerializableExtra("wallpaper_info");
        String path = WallpaperUtils.getVideoFolderPath(app) + "w" + item.getPhotoId() + ".mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));

        Activity video = open(opened);
        WallpaperServer.idleUntil("the download", () -> video.findViewById(R.id.save_btn).getVisibility() == View.VISIBLE);
        assertArrayEquals(catalogueFile("w" + item.getPhotoId() + ".mp4"), Files.readAllBytes(new File(path).toPath()));
        setIn(video, R.id.lock_screen);
        assertEquals("live_type", WallpaperUtils.getWallpaperType(app));
        return path;
    }

    @Test
    public void a360PictureShowsInTheLockScreenPanoramaAndNotOnTheHomeScreen() throws Exception {
        Activity main = mainScreen(app);
        Activity vr = open(tapHomeCell(main, 102));
        PhotoAdItem item = (PhotoAdItem) vr.getIntent().getSerializableExtra("wallpaper_info");
        File file = new File(WallpaperUtils.OnlineVRImagesDir(app), "w" + item.getPhotoId() + ".jpg");
        WallpaperServer.idleUntil("the download", () -> vr.findViewById(R.id.save_btn).getVisibility() == View.VISIBLE);
        assertArrayEquals(catalogueFile(file.getName()), Files.readAllBytes(file.toPath()));

        vr.findViewById(R.id.save_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.main_screen).performClick();
        assertEquals(app.getString(R.string.unsuport_main_screen), ShadowToast.getTextOfLatestToast());
        setIn(vr, R.id.lock_screen);
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        ViewGroup panorama = (ViewGroup) ((ViewGroup) lockScreen().contentView.findViewById(R.id.vr_container)).getChildAt(0);
        WallpaperServer.idleUntil("the panorama", () -> ((ImageView) panorama.getChildAt(0)).getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) ((ImageView) panorama.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(file.getPath(), shadowOf(shown).getCreatedFromPath());
    }

    @Test
    public void aSignedInLikeShowsInTheLikedListAndTappingAgainUnlikes() throws Exception {
        Activity main = mainScreen(app);
        main.findViewById(R.id.settings_selected_btn).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.login_btn).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        for (int box : new int[] {R.id.checkbox_operating, R.id.checkbox_privacy, R.id.checkbox_service}) {
            login.findViewById(box).performClick();
        }
        login.findViewById(R.id.login_google_btn).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "g-4711").putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Ana"));
        WallpaperServer.idleUntil("the sign-in", () -> WallpaperUtils.isLogin(app));
        String user = WallpaperUtils.getUserId(app);

        main.findViewById(R.id.wallpaper_selected_btn).performClick();
        Activity preview = open(tapHomeCell(main, 100));
        long id = ((PhotoAdItem) preview.getIntent().getSerializableExtra("wallpaper_info")).getPhotoId();
        preview.findViewById(R.id.img_like_heart).performClick();
        WallpaperServer.idleUntil("the like", () -> likes(user).size() == 1);
        assertEquals("1", likes(user).get(0).get("is_like"));
        assertEquals(String.valueOf(id), likes(user).get(0).get("obj_id"));

        Intent liked = likedList(main).get(0);
        assertEquals(id, ((PhotoAdItem) liked.getSerializableExtra("wallpaper_info")).getPhotoId());
        open(liked).findViewById(R.id.img_like_heart).performClick();
        WallpaperServer.idleUntil("the unlike", () -> likes(user).size() == 2);
        assertEquals("0", likes(user).get(1).get("is_like"));
        assertTrue(likedList(main).isEmpty());
    }

    /** Taps the first cell of the home grid that shows a wallpaper of this type; the screen it opens. */
    private Intent tapHomeCell(Activity main, int type) throws Exception {
        RecyclerView grid = main.findViewById(R.id.rv);
        WallpaperServer.idleUntil("the home grid", () -> grid.isShown() && grid.getHeight() > 0 && grid.getAdapter().getItemCount() > 3);
        int position = 0;
        while (grid.getAdapter().getItemViewType(position) != type) {
            position++;
        }
        grid.scrollToPosition(position);
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        shadowOf(app).clearNextStartedActivities();
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_recommend).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private static Activity open(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps "Set wallpaper", then the choice in its dialog; waits for the result screen. */
    private void setIn(Activity preview, int choice) throws Exception {
        shadowOf(app).clearNextStartedActivities();
        preview.findViewById(R.id.save_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        WallpaperServer.idleUntil("the result screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Activity result = open(shadowOf(app).getNextStartedActivity());
        assertEquals(WallpaperResultActivity.class, result.getClass());
    }

    /**
     * Runs the lock-screen service as the main screen started it (once), turns the screen off and
     * on again, and opens the lock screen that the service starts.
     */
    private ScreenLockActivity lockScreen() {
        if (services.isEmpty()) {
            Intent service = shadowOf(app).getNextStartedService();
            while (!ScreenLockService.class.getName().equals(service.getComponent().getClassName())) {
                service = shadowOf(app).getNextStartedService();
            }
            // a lock screen opened by an earlier test may have left the process-wide screen
            // monitor bound to an old service; one create/destroy round releases it
            Robolectric.buildService(ScreenLockService.class).create().destroy();
            services.add(Robolectric.buildService(ScreenLockService.class, service).create().startCommand(0, 1));
        }
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenLockActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ScreenLockActivity> lock = Robolectric.buildActivity(ScreenLockActivity.class, started).setup();
        locks.add(lock);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        return lock.get();
    }

    /** The player that started this video last: the newest lock screen's. */
    private static MediaPlayer lockScreenPlayer(List<MediaPlayer> players, String path) {
        for (int i = players.size() - 1; i >= 0; i--) {
            if (DataSource.toDataSource(path).equals(shadowOf(players.get(i)).getDataSource()) && players.get(i).isPlaying()) {
                return players.get(i);
            }
        }
        throw new AssertionError("no player plays " + path);
    }

    private List<Map<String, String>> likes(String user) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> form : server.posts("just_like")) {
            if (user.equals(form.get("user_no"))) {
                found.add(form);
            }
        }
        return found;
    }

    /**
     * Goes to the Me tab by way of the home tab, so that it loads again, and shows its Liked
     * list; the screens that its cells open.
     */
    private List<Intent> likedList(Activity main) throws Exception {
        main.findViewById(R.id.wallpaper_selected_btn).performClick();
        main.findViewById(R.id.settings_selected_btn).performClick();
        main.findViewById(R.id.tv_likes).performClick();
        View page = main.findViewById(R.id.ll_user);
        while (page.findViewById(R.id.v_loading) == null) {
            page = (View) page.getParent();
        }
        View loading = page.findViewById(R.id.v_loading);
        WallpaperServer.idleUntil("the liked list", () -> loading.getVisibility() != View.VISIBLE);
        RecyclerView grid = page.findViewById(R.id.rv);
        View root = main.getWindow().getDecorView();
        grid.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, grid.getMeasuredWidth(), grid.getMeasuredHeight());
        List<Intent> opened = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            if (grid.getAdapter().getItemViewType(i) != 97) {
                shadowOf(app).clearNextStartedActivities();
                grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_recommend).performClick();
                opened.add(shadowOf(app).getNextStartedActivity());
            }
        }
        return opened;
    }

    private Bitmap homeScreenWallpaper() {
        Bitmap bitmap = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(bitmap);
        return bitmap;
    }

    private static byte[] catalogueFile(String name) throws Exception {
        return Files.readAllBytes(new File("stubs/wallpaperserver/files", name).toPath());
    }

    /** The files that the downloaded list's cells open. */
    private List<String> listed(GridView grid) {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            grid.performItemClick(null, i, 0);
            paths.add(((PhotoAdItem) shadowOf(app).getNextStartedActivity().getSerializableExtra("wallpaper_info")).getPath());
        }
        return paths;
    }

    private String lockScreenPicture() {
        return PreferenceProvider.getStatShared(app).getString("current_wallpaper_normal_path", "");
    }
}
