package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;

/**
 * The flashlight of the lock screen, driven through CameraManager's torch mode.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashlightManagerTest {

    private Context context;
    private CameraManager cameraManager;

    @Before
    public void setUp() throws Exception {
        // The manager and its controller are kept per process; each test is a new device.
        for (String name : new String[] {"instance", "controller"}) {
            Field field = FlashlightManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        context = RuntimeEnvironment.getApplication();
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    @Test
    public void openAndCloseSwitchTheTorchOfTheCameraWithFlash() {
        addCamera("0", false);
        addCamera("1", true);
        FlashlightManager manager = FlashlightManager.getInstance(context);

        manager.openLight();
        assertTrue(shadowOf(cameraManager).getTorchMode("1"));
        assertTrue(manager.isFlashlight());

        manager.closeLight();
        assertFalse(shadowOf(cameraManager).getTorchMode("1"));
        assertFalse(manager.isFlashlight());
    }

    @Test
    public void torchSwitchedOffElsewhereReadsOff() throws Exception {
        addCamera("0", true);
        FlashlightManager manager = FlashlightManager.getInstance(context);
        manager.openLight();

        cameraManager.setTorchMode("0", false);
        ShadowLooper.idleMainLooper();

        assertFalse(manager.isFlashlight());
    }

    @Test
    public void withoutFlashNothingLights() {
        addCamera("0", false);
        FlashlightManager manager = FlashlightManager.getInstance(context);

        manager.openLight();

        assertFalse(manager.isFlashlight());
    }

    private void addCamera(String id, boolean flash) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        shadowOf(cameraManager).addCamera(id, characteristics);
    }
}
