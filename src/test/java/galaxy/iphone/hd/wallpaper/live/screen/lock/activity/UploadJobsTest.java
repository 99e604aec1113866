package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import unnamed.DbManager;
import wallpaperserver.LocalWallpaperServer;

/**
 * Uploads from the main screen against the wallpaper-server stand-in: the upload screen (S3, then
 * the registration, shown in My uploads) and the author-name upload of the home and category tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class UploadJobsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private Application app;
    private LocalWallpaperServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = LocalWallpaperServer.start(new File("stubs/wallpaperserver"), temp.getRoot());
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(
                app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // The app opens its database once a process, so uploads of earlier tests are still there.
        DbManager.instance().getDBHelper().getWritableDatabase().delete("uploaded_wallpaper", null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aGalleryPhotoUploadedFromTheUploadScreenIsInReviewInMyUploads() throws Exception {
        File picture = UserPageJobsTest.picture(temp.newFile("sea.png"));
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        main.findViewById(R.id.upload_selected_btn).performClick();
        Activity upload = Robolectric.buildActivity(UploadActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        UserPageJobsTest.signIn(upload, upload.findViewById(R.id.login_btn));
        WallpaperServer.idleUntil("the signed-in upload screen", () -> upload.findViewById(R.id.type_select_layout).getVisibility() == View.VISIBLE);
        UserPageJobsTest.upload(upload);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        WallpaperServer.idleUntil("the upload notification", () -> notifications.getNotification(5) != null);

        assertEquals(app.getString(R.string.notify_upload_success),
                notifications.getNotification(5).extras.getString(Notification.EXTRA_TEXT));
        Map<String, String> sent = server.posts("upload").get(0);
        assertArrayEquals(Files.readAllBytes(picture.toPath()),
                Files.readAllBytes(new File(temp.getRoot(), "lmupload/" + sent.get("url")).toPath()));
        main.findViewById(R.id.settings_selected_btn).performClick();
        RecyclerView list = UserPageJobsTest.tab(main, "MainPageUserFragment").findViewById(R.id.rv);
        WallpaperServer.idleUntil("my uploads", () -> list.getChildCount() == 2);
        assertEquals(app.getString(R.string.under_review),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_upload_state)).getText().toString());
    }

    @Test
    public void aPictureWithAnAuthorNameReachesTheServer() throws Exception {
        File picture = UserPageJobsTest.picture(temp.newFile("hill.png"));
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        main.findViewById(R.id.rl_category).performClick();
        UserPageJobsTest.tab(main, "CategoryFragment").findViewById(R.id.upload_btn).performClick();
        assertEquals(UploadWallpaperActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.wallpaper_selected_btn).performClick();
        UserPageJobsTest.tab(main, "MainFragment").findViewById(R.id.iv_upload).performClick();
        Activity upload = Robolectric.buildActivity(UploadWallpaperActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        UserPageJobsTest.pick(upload, upload.findViewById(R.id.wallpaper_select));

        upload.findViewById(R.id.upload_btn).performClick();
        assertEquals(app.getString(R.string.author_null), ShadowToast.getTextOfLatestToast());
        ((EditText) upload.findViewById(R.id.user_name)).setText("Ann");
        upload.findViewById(R.id.upload_btn).performClick();
        assertTrue(upload.isFinishing());
        WallpaperServer.idleUntil("the picture sent", () -> server.count("up_picture") == 1);

        assertEquals("hill.png", server.posts("up_picture").get(0).get("name"));
        assertEquals("Ann", server.posts("up_picture").get(0).get("username"));
        File[] received = new File(temp.getRoot(), "up_picture").listFiles();
        assertEquals(1, received.length);
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(received[0].toPath()));
    }
}
