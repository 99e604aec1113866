package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import unnamed.DbManager;
import unnamed.PreferenceProvider;

/**
 * Uploading a picture: picked from the gallery, sent to the S3 bucket (the local replacement in
 * stubs/), then registered with the server, with the result told in a notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class UploadActivityTest {
    private Application app;
    private WallpaperServer server;
    private PickedImages gallery;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new WallpaperServer();
        server.answer("upload", "{\"status\":{\"code\":0}}");
        PreferenceProvider.getStatShared(app).edit()
                .putString("user_info", "{\"user_id\":\"u9\"}").putString("user_id", "u9").commit();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        gallery = Robolectric.setupContentProvider(PickedImages.class, "picked.images");
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The app opens its database once a process, so uploads of earlier tests are still there.
        DbManager.instance().getDBHelper().getWritableDatabase().delete("uploaded_wallpaper", null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anUploadLandsInTheBucketAndIsRegisteredWithTheServer() throws Exception {
        File picture = picture("sea.png", 1080, 1920);
        Activity upload = openUploadForm(picture);

        upload.findViewById(R.id.upload_btn).performClick();
        WallpaperServer.idleUntil("the upload notification", () -> notifications.getNotification(5) != null);

        List<Path> bucket = bucket();
        assertEquals(1, bucket.size());
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(bucket.get(0)));
        String key = bucketFolder().toPath().relativize(bucket.get(0)).toString();
        assertEquals(key, server.posts("upload").get(0).get("url"));
        assertEquals("Sea", server.posts("upload").get(0).get("title"));
        assertEquals(app.getString(R.string.notify_upload_success),
                notifications.getNotification(5).extras.getString(Notification.EXTRA_TEXT));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("upload", next.getStringExtra("from"));
    }

    @Test
    public void aPictureGoneBeforeTheUploadEndsInAFailedNotification() throws Exception {
        File picture = picture("hill.png", 720, 1280);
        Activity upload = openUploadForm(picture);
        picture.delete();

        upload.findViewById(R.id.upload_btn).performClick();
        WallpaperServer.idleUntil("the failure notification", () -> notifications.getNotification(6) != null);

        assertEquals(app.getString(R.string.notify_upload_failed),
                notifications.getNotification(6).extras.getString(Notification.EXTRA_TEXT));
        assertTrue(bucket().isEmpty());
        assertTrue(server.posts("upload").isEmpty());
    }

    @Test
    public void anUploadedPictureIsNotTakenAgain() throws Exception {
        File picture = picture("lake.png", 900, 1600);
        openUploadForm(picture).findViewById(R.id.upload_btn).performClick();
        WallpaperServer.idleUntil("the upload notification", () -> notifications.getNotification(5) != null);

        Activity again = pick(picture);
        again.findViewById(R.id.next_btn).performClick();

        assertEquals(app.getString(R.string.image_has_uploaded), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, again.findViewById(R.id.upload_layout).getVisibility());
    }

    /** Picks the picture in the gallery, passes the checks and fills in the form. */
    private Activity openUploadForm(File picture) {
        Activity upload = pick(picture);
        upload.findViewById(R.id.next_btn).performClick();
        assertEquals(View.VISIBLE, upload.findViewById(R.id.upload_layout).getVisibility());
        ((EditText) upload.findViewById(R.id.title_input)).setText("Sea");
        ((EditText) upload.findViewById(R.id.desc_input)).setText("Blue water");
        return upload;
    }

    private Activity pick(File picture) {
        gallery.picture = picture;
        Activity upload = Robolectric.buildActivity(UploadActivity.class).setup().get();
        upload.findViewById(R.id.select_normal).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://picked.images/1")));
        return upload;
    }

    private File picture(String name, int width, int height) throws Exception {
        File file = new File(app.getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(WallpaperServer.png(width, height));
        }
        return file;
    }

    private File bucketFolder() {
        return new File(app.getFilesDir(), "s3/lmupload");
    }

    private List<Path> bucket() throws Exception {
        if (!bucketFolder().exists()) {
            return java.util.Collections.emptyList();
        }
        try (Stream<Path> files = Files.walk(bucketFolder().toPath())) {
            return files.filter(Files::isRegularFile).collect(Collectors.toList());
        }
    }

    /** The gallery's answer for the picked picture, with the columns UploadActivity reads. */
    public static class PickedImages extends ContentProvider {
        File picture;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title", "_data", "_size"});
            cursor.addRow(new Object[]{1, picture.getName(), picture.getPath(), picture.length()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
