package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.NotificationMonitorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/**
 * The permissions list: each row shows whether its permission is missing, and a tap asks for it
 * or opens the system settings screen where it is granted.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsListTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(false);
        // the overlay guide loops its demo animation while it is shown: frames run only as the
        // test advances the clock
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void missingPermissionsAreShownAndGrantedOnesTicked() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PermissionsListActivity screen = Robolectric.buildActivity(PermissionsListActivity.class).setup().get();

        assertMissing(screen, R.id.storage_text_open, R.id.storage_text_open_img);
        assertMissing(screen, R.id.phone_text_open, R.id.phone_text_open_img);
        assertMissing(screen, R.id.draw_over_all_text_open, R.id.draw_over_all_text_open_img);
        assertMissing(screen, R.id.notification_text_open, R.id.notification_text_open_img);
        assertGranted(screen, R.id.camera_text_open, R.id.camera_text_open_img);
    }

    @Test
    public void aMissingRuntimePermissionIsAskedForAndItsRowUpdatedOnTheAnswer() {
        PermissionsListActivity screen = Robolectric.buildActivity(PermissionsListActivity.class).setup().get();
        screen.findViewById(R.id.phone_btn).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertGranted(screen, R.id.phone_text_open, R.id.phone_text_open_img);
        assertMissing(screen, R.id.storage_text_open, R.id.storage_text_open_img);
    }

    @Test
    public void drawingOverAppsIsGrantedInTheSystemOverlaySettings() {
        ActivityController<PermissionsListActivity> controller = Robolectric.buildActivity(PermissionsListActivity.class).setup();
        PermissionsListActivity screen = controller.get();
        screen.findViewById(R.id.draw_over_all_btn).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, opened.getAction());
        assertEquals("package:" + app.getPackageName(), opened.getDataString());

        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        assertGranted(screen, R.id.draw_over_all_text_open, R.id.draw_over_all_text_open_img);
    }

    @Test
    public void notificationAccessIsGrantedInTheListenerSettings() {
        ActivityController<PermissionsListActivity> controller = Robolectric.buildActivity(PermissionsListActivity.class).setup();
        PermissionsListActivity screen = controller.get();
        screen.findViewById(R.id.notification_btn).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationMonitorService.class).flattenToString());
        controller.pause().resume();
        assertGranted(screen, R.id.notification_text_open, R.id.notification_text_open_img);
        screen.findViewById(R.id.notification_btn).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static void assertMissing(PermissionsListActivity screen, int text, int tick) {
        assertEquals(View.VISIBLE, screen.findViewById(text).getVisibility());
        assertEquals(View.GONE, screen.findViewById(tick).getVisibility());
    }

    private static void assertGranted(PermissionsListActivity screen, int text, int tick) {
        assertEquals(View.GONE, screen.findViewById(text).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(tick).getVisibility());
    }
}
