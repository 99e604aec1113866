package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.LockRemoteService;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.NotificationMonitorService;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.ScreenLockService;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.CameraSelectDialog;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowSettings;

import unnamed.FaceIdHelper;
import unnamed.FlashlightManager;
import unnamed.LockService;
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
        // the flashlight manager is kept for the whole process; each test is a new device
        for (String name : new String[]{"instance", "controller"}) {
            Field field = FlashlightManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // a lock screen opened by an earlier test may have left the process-wide screen monitor
        // bound to an old service; one create/destroy round releases it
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

    @Test
    public void companionFaceUnlockThroughTheLockRemoteServiceUnlocksThePasswordPage() throws Exception {
        ActivityController<Main2Activity> main = Robolectric.buildActivity(Main2Activity.class).setup();
        main.get().findViewById(R.id.face_id_btn).performClick();
        Intent setup = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(FaceIdSettingActivity.class.getName(), setup.getComponent().getClassName());
        Robolectric.buildActivity(FaceIdSettingActivity.class, setup).setup().get()
                .findViewById(R.id.btn_install).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        // the main screen stays registered with the app-wide event bus until it is destroyed
        main.destroy();

        // the companion app is installed, binds the lock remote service and turns face ID on
        PackageInfo companion = new PackageInfo();
        companion.packageName = FaceIdHelper.faceIdPackage;
        shadowOf(app.getPackageManager()).installPackage(companion);
        IBinder lockRemote = Robolectric.buildService(LockRemoteService.class).create().get().onBind(new Intent());
        callLockRemote(lockRemote, IBinder.FIRST_CALL_TRANSACTION + 1, 1);
        lockWithNumber("1234");
        lockScreenOnScreenOff();

        swipeRight(activity.viewPager);
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertTrue(activity.contentView.findViewById(R.id.face_id_layout).isShown());
        callLockRemote(lockRemote, IBinder.FIRST_CALL_TRANSACTION, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void postedNotificationsShowOnTheLockScreenAndDismissingOneRemovesIt() throws Exception {
        ServiceController<NotificationMonitorService> listener = Robolectric.buildService(NotificationMonitorService.class).create();
        ShadowNotificationListenerService system = Shadow.extract(listener.get());
        system.addActiveNotification("com.chat", 7, new Notification.Builder(app, "default")
                .setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle("Anna").setContentText("See you at 8").build());
        lockScreenOnScreenOff();

        RecyclerView list = (RecyclerView) activity.contentView.findViewById(R.id.rv_notification);
        WallpaperServer.idleUntil("the posted notification on the lock screen", () -> rowTitled(list, "Anna") != null);
        View row = rowTitled(list, "Anna");
        swipeRow(list, row);
        WallpaperServer.idleUntil("the notification cancelled", () -> listener.get().getActiveNotifications().length == 0);
        assertNull(rowTitled(list, "Anna"));
        listener.destroy();
    }

    /**
     * Robolectric's camera gives no image data (its capture session answers without writing to
     * the picture's surface), so this follows the job from the wrong tries to the picture request
     * the camera controller sends; PictureSaver storing a picture and IntruderPhotoActivity
     * listing it are tested in IntruderPhotoActivityTest.
     */
    @Test
    @Config(shadows = RecordingCaptureSession.class)
    public void theSetNumberOfWrongPasswordsRequestsAnIntruderPicture() throws Exception {
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(cameras).addCamera("1", front);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PreferenceProvider.getSettingShared(app).edit().putBoolean("main_setting_intruder_selfie", true)
                .putInt("main_setting_attempt_number", 0).commit();
        lockWithNumber("1234");
        lockScreenOnScreenOff();
        swipeRight(activity.viewPager);

        type("0000");
        type("0000");
        WallpaperServer.idleUntil("the camera ready after the second wrong try", () -> RecordingCaptureSession.configured);
        assertEquals(0, RecordingCaptureSession.pictures.get());
        type("0000");
        WallpaperServer.idleUntil("the picture request after the third wrong try", () -> RecordingCaptureSession.pictures.get() == 1);
        assertFalse(activity.isFinishing());
    }

    /** Counts the still pictures asked of the camera, which Robolectric's session only accepts. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
    public static class RecordingCaptureSession extends ShadowCameraCaptureSessionImpl {
        static final AtomicInteger pictures = new AtomicInteger();
        static volatile boolean configured;

        @Implementation
        @Override
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler)
                throws CameraAccessException {
            configured = true;
            return super.setRepeatingRequest(request, callback, handler);
        }

        @Implementation
        @Override
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler)
                throws CameraAccessException {
            pictures.incrementAndGet();
            return super.capture(request, callback, handler);
        }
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

    private void type(String digits) {
        ScreenLockActivityTest.type(activity, digits);
    }

    /** The shown row of the lock screen's notification list with that title, or null. */
    private static View rowTitled(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tv_title);
            if (text != null && title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Drags a finger across half the row to the right, as one dismisses a notification. */
    private static void swipeRow(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    10 + i * list.getWidth() / 20f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                10 + list.getWidth() / 2f, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Calls the lock remote service as the companion app does, through its binder. */
    private static void callLockRemote(IBinder binder, int code, Integer arg) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(LockService.DESCRIPTOR);
        if (arg != null) {
            data.writeInt(arg);
        }
        binder.transact(code, data, reply, 0);
        reply.readException();
        data.recycle();
        reply.recycle();
    }

    /**
     * Drags a finger from the left third of the view to its right edge. Robolectric draws no
     * frames, and a pager moves only as it is drawn, so each step draws the window as the screen
     * would.
     */
    static void swipeRight(View view) {
        Canvas screen = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        frames(view, screen, 500);
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 8f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 3f, y, 0));
        for (int i = 1; i <= 10; i++) {
            frames(view, screen, 16);
            float x = view.getWidth() / 3f + i * (view.getWidth() * 2f / 3f - 1) / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, view.getWidth() - 1, y, 0));
        frames(view, screen, 1000);
    }

    private static void frames(View view, Canvas screen, int millis) {
        for (int t = 0; t < millis; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            view.getRootView().draw(screen);
        }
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
