package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Torch through CameraManager.setTorchMode on the first camera with a flash unit. The torch state
 * follows the system's torch callback, so a torch switched off elsewhere reads as off here too.
 * Before Android 6.0 there is no torch mode in camera2, and the old camera API is used instead.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraFlashlightController implements FlashlightController
{
    private final CameraManager cameraManager;
    private String cameraId;
    private boolean torchOn;
    private boolean callbackRegistered;
    private FlashlightController legacyController;
    private Object torchCallback;

    public CameraFlashlightController(Context context)
    {
        cameraManager = (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
    }

    @Override
    public synchronized void turnTorch(boolean on)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            if (legacyController == null) legacyController = DefaultFlashlightController.initInstance();
            legacyController.turnTorch(on);
            return;
        }
        String id = getCameraId();
        if (id == null) return;
        registerCallback();
        try
        {
            cameraManager.setTorchMode(id, on);
            torchOn = on;
        }
        catch (CameraAccessException | IllegalArgumentException e)
        {
            // The camera is in use or gone; the torch keeps its state.
            Log.e("CameraFlashlight", "setTorchMode", e);
        }
    }

    @Override
    public synchronized void killFlashlight()
    {
        if (legacyController != null)
        {
            legacyController.killFlashlight();
            return;
        }
        if (callbackRegistered && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (torchOn && cameraId != null)
            {
                try
                {
                    cameraManager.setTorchMode(cameraId, false);
                    torchOn = false;
                }
                catch (CameraAccessException | IllegalArgumentException e)
                {
                    Log.e("CameraFlashlight", "setTorchMode", e);
                }
            }
            cameraManager.unregisterTorchCallback((CameraManager.TorchCallback) torchCallback);
            callbackRegistered = false;
        }
    }

    @Override
    public synchronized boolean isFlashMode()
    {
        if (legacyController != null) return legacyController.isFlashMode();
        return torchOn;
    }

    /**
     * The first camera that reports a flash unit, looked up once; null when there is none.
     */
    private String getCameraId()
    {
        if (cameraId != null || cameraManager == null) return cameraId;
        try
        {
            for (String id : cameraManager.getCameraIdList())
            {
                Boolean flash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (flash != null && flash)
                {
                    cameraId = id;
                    break;
                }
            }
        }
        catch (CameraAccessException | IllegalArgumentException e)
        {
            Log.e("CameraFlashlight", "camera list", e);
        }
        return cameraId;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void registerCallback()
    {
        if (callbackRegistered) return;
        if (torchCallback == null)
        {
            torchCallback = new CameraManager.TorchCallback()
            {
                @Override
                public void onTorchModeChanged(String id, boolean enabled)
                {
                    synchronized (CameraFlashlightController.this)
                    {
                        if (id.equals(cameraId)) torchOn = enabled;
                    }
                }

                @Override
                public void onTorchModeUnavailable(String id)
                {
                    synchronized (CameraFlashlightController.this)
                    {
                        // Another app opened the camera, which turns the torch off.
                        if (id.equals(cameraId)) torchOn = false;
                    }
                }
            };
        }
        cameraManager.registerTorchCallback((CameraManager.TorchCallback) torchCallback, new Handler(Looper.getMainLooper()));
        callbackRegistered = true;
    }
}
