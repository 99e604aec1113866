package unnamed;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;
import java.util.List;

/**
 * Torch through the old camera API: the back camera is opened with FLASH_MODE_TORCH and a preview
 * on an off-screen texture, which many devices need before the flash lights up.
 */
@SuppressWarnings("deprecation")
public class DefaultFlashlightController implements FlashlightController
{
    private static DefaultFlashlightController instance;

    private Camera camera;
    private SurfaceTexture previewTexture;
    private boolean torchOn;

    private DefaultFlashlightController()
    {
    }

    public static synchronized DefaultFlashlightController initInstance()
    {
        if (instance == null) instance = new DefaultFlashlightController();
        return instance;
    }

    @Override
    public synchronized void turnTorch(boolean on)
    {
        if (on == torchOn) return;
        try
        {
            if (on)
            {
                if (camera == null)
                {
                    camera = Camera.open();
                    if (camera == null) return;
                    previewTexture = new SurfaceTexture(0);
                    camera.setPreviewTexture(previewTexture);
                }
                Camera.Parameters parameters = camera.getParameters();
                List<String> modes = parameters.getSupportedFlashModes();
                if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH))
                {
                    // No flash unit: give the camera back at once.
                    killFlashlight();
                    return;
                }
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                camera.startPreview();
                torchOn = true;
            }
            else if (camera != null)
            {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                camera.stopPreview();
                torchOn = false;
            }
        }
        catch (IOException | RuntimeException e)
        {
            // The camera is busy or broken; release it so the next try starts clean.
            Log.e("DefaultFlashlight", "torch", e);
            killFlashlight();
        }
    }

    @Override
    public synchronized void killFlashlight()
    {
        if (camera != null)
        {
            try
            {
                camera.stopPreview();
            }
            catch (RuntimeException ignored)
            {
            }
            camera.release();
            camera = null;
        }
        if (previewTexture != null)
        {
            previewTexture.release();
            previewTexture = null;
        }
        torchOn = false;
    }

    @Override
    public synchronized boolean isFlashMode()
    {
        return torchOn;
    }
}
