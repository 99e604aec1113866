package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.ScreenLockService;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.CameraSelectDialog;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import unnamed.FlashlightManager;
import unnamed.LockSettings;
import unnamed.PreferenceProvider;

/**
 * Jobs of the overlay lock screen, each from the screen-off that the app's lock service answers
 * by starting it, through the views it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenJobsTest {

    private Application app;
    private ServiceController<ScreenLockService> service;
    private ActivityController<ScreenLockActivity> controller;
    private ScreenLockActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        // the flashlight manager and the screen monitor are kept per process; each test is a new
        // device
        for (String name : new String[]{"instance", "controller"}) {
            Field field = FlashlightManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Robolectric.buildService(ScreenLockService.class).create().destroy();
        service = Robolectric.buildService(ScreenLockService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        service.destroy();
    }

    @Test
    public void flashlightButtonSwitchesTheTorchAndCameraButtonOffersTheCameras() {
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", back);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Shoot");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
        lockScreenOnScreenOff();

        activity.contentView.findViewById(R.id.rl_flashlight).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        activity.contentView.findViewById(R.id.rl_flashlight).performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));

        activity.contentView.findViewById(R.id.rl_camera).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice instanceof CameraSelectDialog);
        assertEquals(1, ((GridView) choice.findViewById(R.id.all_cameras)).getAdapter().getCount());
        choice.findViewById(R.id.ok_btn).performClick();
        assertEquals(camera, shadowOf(app).getNextStartedActivity().getComponent());
        assertEquals("com.example.camera;com.example.camera.Shoot",
                PreferenceProvider.getSettingShared(app).getString("default_camera", ""));
    }

    @Test
    public void enrolledFingerOnTheSensorUnlocksAndAFailedReadDoesNot() {
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        lockWithNumber("1234");
        PreferenceProvider.getFingerEnableShared(app).edit().putInt("fingerprint_settings_real_soft_type", 2)
                .putBoolean("fingerprint_toggle_on", true).commit();
        lockScreenOnScreenOff();
        assertTrue(activity.contentView.findViewById(R.id.rl_fingerprint).isShown());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();

        sensor.authenticationFails();
        idle();
        assertEquals(app.getString(R.string.not_match),
                ((TextView) activity.contentView.findViewById(R.id.tv_not_match_notify)).getText().toString());
        assertFalse(activity.isFinishing());

        sensor.authenticationSucceeds();
        idle();
        assertTrue(activity.isFinishing());
        assertFalse(activity.contentView.isAttachedToWindow());
    }

    @Test
    @Config(instrumentedPackages = "galaxy.iphone.hd.wallpaper.live.screen.lock.view.Lock.SoftFingerprintView")
    public void holdingTheSoftFingerprintForTheSetTimeUnlocks() {
        lockWithNumber("1234");
        PreferenceProvider.getFingerEnableShared(app).edit().putInt("fingerprint_settings_real_soft_type", 1)
                .putBoolean("fingerprint_toggle_on", true).putInt("fingerprint_password", 2).commit();
        lockScreenOnScreenOff();
        activity.contentView.findViewById(R.id.rl_fingerprint).performClick();
        idle();
        View sensor = activity.contentView.findViewById(R.id.reverse_time_img);
        assertTrue(sensor.isShown());

        hold(sensor, 0);
        assertEquals(app.getString(R.string.fingerprint_fail),
                ((TextView) activity.contentView.findViewById(R.id.fingerprint_prompt_text)).getText().toString());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());

        hold(sensor, 2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    /** The screen goes off; the lock screen the lock service starts then is opened. */
    private void lockScreenOnScreenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenLockActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(ScreenLockActivity.class, started).setup();
        activity = controller.get();
        idle();
    }

    private void lockWithNumber(String password) {
        LockSettings.setPwdStyle(app, 1);
        LockSettings.updateNumberPwd(app, password);
    }

    /** Holds a finger on the view for the given seconds. */
    private static void hold(View view, int seconds) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
