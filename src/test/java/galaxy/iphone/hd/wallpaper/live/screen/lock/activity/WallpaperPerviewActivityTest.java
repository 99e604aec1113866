package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.DaoFactory;
import unnamed.LikedWallpaperDao;
import unnamed.PhotoAdItem;
import unnamed.PreferenceProvider;
import unnamed.WallpaperUtils;

/**
 * The wallpaper preview: setting the wallpaper on the home and lock screens, liking it, and a
 * failed download.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class WallpaperPerviewActivityTest {
    private Application app;
    private WallpaperServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new WallpaperServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeAndLockScreenSetsTheSystemWallpaperAndTheLockScreenOne() throws Exception {
        File picture = onPhone(picture(501, "sea.png"), WallpaperUtils.OnlineImagesDir(app));
        Activity preview = open(picture(501, "sea.png"));

        chooseInSetDialog(preview, R.id.main_lock_screen);
        WallpaperServer.idleUntil("the result page", () -> shadowOf(app).peekNextStartedActivity() != null);

        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(picture.getPath(), lockScreenPicture());
        assertEquals("common_type", WallpaperUtils.getWallpaperType(app));
        assertEquals(WallpaperResultActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void lockScreenOnlyLeavesTheHomeScreenAlone() throws Exception {
        File picture = onPhone(picture(502, "hill.png"), WallpaperUtils.OnlineImagesDir(app));
        Activity preview = open(picture(502, "hill.png"));

        chooseInSetDialog(preview, R.id.lock_screen);
        WallpaperServer.idleUntil("the result page", () -> shadowOf(app).peekNextStartedActivity() != null);

        assertEquals(picture.getPath(), lockScreenPicture());
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void a360WallpaperIsNotSetOnTheHomeScreen() throws Exception {
        PhotoAdItem vr = picture(503, "room.png");
        vr.progress = 102;
        onPhone(vr, WallpaperUtils.OnlineVRImagesDir(app));
        Activity preview = open(vr);

        chooseInSetDialog(preview, R.id.main_lock_screen);
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);

        assertEquals(app.getString(R.string.unsuport_main_screen), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("", WallpaperUtils.getVRWallpaperPath(app));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void likingIsKeptForTheNextPreviewAndUnlikingRemovesIt() throws Exception {
        PreferenceProvider.getStatShared(app).edit().putString("user_id", "u7").commit();
        PhotoAdItem item = picture(504, "lake.png");
        item.likeCount = 3;
        onPhone(item, WallpaperUtils.OnlineImagesDir(app));
        LikedWallpaperDao liked = (LikedWallpaperDao) DaoFactory.getInstance().createItemDao(2);

        Activity first = open(item);
        first.findViewById(R.id.img_like_heart).performClick();
        assertEquals("4", ((TextView) first.findViewById(R.id.tv_like_count)).getText().toString());
        assertTrue(liked.isLiked(504));

        Activity second = open(item);
        second.findViewById(R.id.img_like_heart).performClick();
        assertEquals("2", ((TextView) second.findViewById(R.id.tv_like_count)).getText().toString());
        assertFalse(liked.isLiked(504));
        WallpaperServer.idleUntil("the likes sent", () -> server.posts("just_like").size() == 2);
        assertEquals("1", server.posts("just_like").get(0).get("is_like"));
        assertEquals("u7", server.posts("just_like").get(0).get("user_no"));
    }

    @Test
    public void aSignedOutLikeLogsInFirstAndLikesAsThatUser() throws Exception {
        server.answer("login", "{\"status\":{\"code\":0},\"data\":{\"no\":\"n5\"}}");
        PhotoAdItem item = picture(506, "bay.png");
        onPhone(item, WallpaperUtils.OnlineImagesDir(app));
        LikedWallpaperDao liked = (LikedWallpaperDao) DaoFactory.getInstance().createItemDao(2);

        open(item).findViewById(R.id.img_like_heart).performClick();
        WallpaperServer.idleUntil("the like", () -> server.posts("just_like").size() == 1);

        assertEquals("n5", WallpaperUtils.getUserId(app));
        assertEquals("n5", server.posts("just_like").get(0).get("user_no"));
        WallpaperServer.idleUntil("the like stored", () -> liked.isLiked(506));
    }

    @Test
    public void aFailedDownloadClosesThePreviewWithAMessage() throws Exception {
        Activity preview = open(picture(505, "gone.png"));

        WallpaperServer.idleUntil("the preview to close", preview::isFinishing);

        assertEquals(app.getString(R.string.network_error_try_again), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(WallpaperUtils.OnlineImagesDir(app), "gone.png").exists());
    }

    static PhotoAdItem picture(long id, String name) {
        PhotoAdItem item = new PhotoAdItem();
        item.setPhotoId(id);
        item.setPath("https://img.vendor.example/wallpaper/" + name);
        item.setThumbPath("");
        item.progress = 100;
        return item;
    }

    /** The wallpaper's file as an earlier download left it in its folder. */
    static File onPhone(PhotoAdItem item, String folder) throws Exception {
        File file = new File(folder, item.getPath().substring(item.getPath().lastIndexOf('/') + 1));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(WallpaperServer.png(108, 192));
        }
        return file;
    }

    private Activity open(PhotoAdItem item) {
        Intent intent = new Intent(app, WallpaperPerviewActivity.class).putExtra("wallpaper_info", item);
        return Robolectric.buildActivity(WallpaperPerviewActivity.class, intent).setup().get();
    }

    /** The file that the lock screen shows as its background. */
    private String lockScreenPicture() {
        View root = Robolectric.buildActivity(LockActivity.class).setup().get().findViewById(R.id.rootview);
        return shadowOf(((BitmapDrawable) root.getBackground()).getBitmap()).getCreatedFromPath();
    }

    private static void chooseInSetDialog(Activity preview, int choice) {
        preview.findViewById(R.id.save_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(choice).performClick();
    }
}
