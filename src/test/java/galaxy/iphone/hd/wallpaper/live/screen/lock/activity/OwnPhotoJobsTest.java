package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.GridView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.imagecrop.PhotoPickUpActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.PreferenceProvider;

/** One of the phone's own photos as the wallpaper: from the downloaded list through the picker and its crop. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class OwnPhotoJobsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void aGalleryPhotoIsCroppedAndSetAsHomeAndLockScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(
                app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // the phone's storage is mounted and holds one picture
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaImages.class, "media").picture = UserPageJobsTest.picture(temp.newFile("beach.png"));
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        main.findViewById(R.id.downloaded_btn).performClick();
        Activity downloaded = Robolectric.buildActivity(HasDownloadedActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();

        downloaded.findViewById(R.id.cv_add_local_photo).performClick();
        Activity picker = Robolectric.buildActivity(PhotoPickUpActivity.class, shadowOf(downloaded).getNextStartedActivityForResult().intent).setup().get();
        GridView photos = picker.findViewById(R.id.gv_photos);
        WallpaperServer.idleUntil("the gallery", () -> photos.getAdapter().getCount() == 2);
        // the camera cell comes first
        photos.performItemClick(null, 1, 1);
        WallpaperServer.idleUntil("the crop panel", () -> ((ViewGroup) picker.findViewById(R.id.fl_crop_area)).getChildCount() == 1);
        picker.findViewById(R.id.iv_crop_done).performClick();

        Intent cropped = shadowOf(app).getNextStartedActivity();
        String path = cropped.getStringExtra("cropPath");
        Activity preview = Robolectric.buildActivity(CropPhotoPreviewActivity.class, cropped).setup().get();
        preview.findViewById(R.id.save_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.main_lock_screen).performClick();
        WallpaperServer.idleUntil("the result screen", () -> preview.isFinishing());

        assertEquals(WallpaperResultActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(set);
        Bitmap crop = BitmapFactory.decodeFile(path);
        assertEquals(crop.getWidth() + "x" + crop.getHeight(), set.getWidth() + "x" + set.getHeight());
        assertEquals(path, PreferenceProvider.getStatShared(app).getString("current_wallpaper_normal_path", ""));
    }

    /** The media store's pictures: the gallery's one picture, with the columns asked for. */
    public static class MediaImages extends UploadActivityTest.PickedImages {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = "_data".equals(projection[i]) ? picture.getPath() : null;
            }
            cursor.addRow(row);
            return cursor;
        }
    }
}
