package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.io.File;
import java.io.FileOutputStream;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.DbManager;
import unnamed.PhotoAdItem;
import wallpaperserver.LocalWallpaperServer;

/**
 * The Me tab of the main screen against the wallpaper-server stand-in: Google sign-in (the
 * stand-in's result intent), the liked and uploaded lists from the server, and withdrawing an
 * upload from its preview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class UserPageJobsTest {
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
        // The app opens its database once a process, so likes and uploads of earlier tests are still there.
        DbManager.instance().getDBHelper().getWritableDatabase().delete("uploaded_wallpaper", null, null);
        DbManager.instance().getDBHelper().getWritableDatabase().delete("liked_wallpaper", null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aSignedInUserSeesTheirLikesAndUploadsAndWithdrawsAnUpload() throws Exception {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        main.findViewById(R.id.settings_selected_btn).performClick();
        View user = tab(main, "MainPageUserFragment");
        signIn(main, user.findViewById(R.id.login_btn));
        WallpaperServer.idleUntil("the signed-in tab", () -> user.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals("Ann", ((TextView) user.findViewById(R.id.tv_user_name)).getText().toString());

        // a like from the home tab's preview shows in the Liked list
        main.findViewById(R.id.wallpaper_selected_btn).performClick();
        Intent opened = tapWallpaper(tab(main, "MainFragment").findViewById(R.id.rv));
        Activity wallpaper = Robolectric.buildActivity(WallpaperPerviewActivity.class, opened).setup().get();
        wallpaper.findViewById(R.id.img_like_heart).performClick();
        WallpaperServer.idleUntil("the like", () -> server.posts("just_like").stream().anyMatch(f -> "like".equals(f.get("type"))));
        main.findViewById(R.id.settings_selected_btn).performClick();
        user.findViewById(R.id.tv_likes).performClick();
        RecyclerView list = user.findViewById(R.id.rv);
        WallpaperServer.idleUntil("the liked list", () -> list.getAdapter().getItemCount() == 2);
        assertEquals(((PhotoAdItem) opened.getSerializableExtra("wallpaper_info")).getPhotoId(),
                ((PhotoAdItem) tapWallpaper(list).getSerializableExtra("wallpaper_info")).getPhotoId());

        // an upload shows in My uploads and is withdrawn from its preview
        main.findViewById(R.id.upload_selected_btn).performClick();
        picture(temp.newFile("sea.png"));
        upload(Robolectric.buildActivity(UploadActivity.class, shadowOf(main).getNextStartedActivity()).setup().get());
        WallpaperServer.idleUntil("the upload", () -> server.count("upload") == 1);
        user.findViewById(R.id.tv_works).performClick();
        WallpaperServer.idleUntil("my uploads", () -> list.getAdapter().getItemCount() == 2);
        Activity preview = Robolectric.buildActivity(UploadedPreviewActivity.class, tapWallpaper(list)).setup().get();
        preview.findViewById(R.id.delete_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WallpaperServer.idleUntil("the withdrawal", () -> server.count("retrieve_upload") == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(preview.isFinishing());
        user.findViewById(R.id.tv_likes).performClick();
        user.findViewById(R.id.tv_works).performClick();
        WallpaperServer.idleUntil("my uploads again", () -> user.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
    }

    /** The view of the main screen's tab with this tag. */
    static View tab(Main2Activity main, String tag) {
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Waits for the list's first wallpaper cell, taps it and gives back what it started. */
    static Intent tapWallpaper(RecyclerView list) throws Exception {
        View[] cell = new View[1];
        WallpaperServer.idleUntil("a wallpaper cell", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View image = list.getChildAt(i).findViewById(R.id.iv_recommend);
                if (image != null && image.hasOnClickListeners()) {
                    cell[0] = image;
                    return true;
                }
            }
            return false;
        });
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        cell[0].performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the sign-in button, ticks the three policies, signs in as the stand-in's account. */
    static void signIn(Activity activity, View button) {
        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.checkbox_operating)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.checkbox_privacy)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.checkbox_service)).setChecked(true);
        dialog.findViewById(R.id.login_google_btn).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "g-42").putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Ann"));
    }

    /** A new 1080x1920 PNG in this file, in the gallery as its only picture. */
    static File picture(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(WallpaperServer.png(1080, 1920));
        }
        Robolectric.setupContentProvider(UploadActivityTest.PickedImages.class, "picked.images").picture = file;
        return file;
    }

    /** Picks the picture in the gallery from this tapped view's picker. */
    static void pick(Activity activity, View select) {
        select.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked.images/1")));
    }

    /** On the upload screen: picks the gallery's picture, goes on, fills in the form and taps Upload. */
    static void upload(Activity upload) {
        pick(upload, upload.findViewById(R.id.select_normal));
        upload.findViewById(R.id.next_btn).performClick();
        ((EditText) upload.findViewById(R.id.title_input)).setText("Sea");
        ((EditText) upload.findViewById(R.id.desc_input)).setText("Blue water");
        upload.findViewById(R.id.upload_btn).performClick();
    }
}
