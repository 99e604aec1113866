package unnamed;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * Intruder camera on the old android.hardware.Camera API. setupcamera opens the chosen camera and
 * starts its preview, on the lock screen's SurfaceView when it has a surface and otherwise on an
 * off-screen texture; takePicture shoots one JPEG, hands it to PictureSaver and closes the camera.
 */
@SuppressWarnings("deprecation")
public class Camera1Controller extends CameraController {

    /**
     * Values of the facing argument of getInstance.
     */
    public static final int FACING_FRONT = 0;
    public static final int FACING_BACK = 1;

    private static Camera1Controller instance;

    private Context context;
    private SurfaceView surfaceView;
    private int facing;
    private Camera camera;
    private SurfaceTexture previewTexture;
    private boolean previewing;

    private Camera1Controller(Context context, SurfaceView surfaceView, int facing) {
        this.context = context.getApplicationContext();
        this.surfaceView = surfaceView;
        this.facing = facing;
    }

    /**
     * One controller per process. A later call hands it the caller's view and facing, which the
     * next setupcamera uses.
     */
    public static synchronized Camera1Controller getInstance(Context context, SurfaceView surfaceView, int facing) {
        if (instance == null) {
            instance = new Camera1Controller(context, surfaceView, facing);
        } else {
            instance.surfaceView = surfaceView;
            instance.facing = facing;
        }
        return instance;
    }

    /**
     * Opens the camera and starts the preview, which must run before a picture can be taken. Does
     * nothing when the camera is already open; throws a RuntimeException when it cannot be opened.
     */
    public synchronized void setupcamera() throws IOException {
        if (camera != null) {
            return;
        }
        int cameraId = findCameraId();
        camera = cameraId >= 0 ? Camera.open(cameraId) : Camera.open();
        if (camera == null) {
            throw new RuntimeException("no camera");
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (cameraId >= 0) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
                // The lock screen is portrait, so the picture is rotated by the sensor orientation.
                parameters.setRotation(info.orientation);
            }
            Camera.Size size = pickPictureSize(parameters.getSupportedPictureSizes());
            if (size != null) {
                parameters.setPictureSize(size.width, size.height);
            }
            parameters.setPictureFormat(ImageFormat.JPEG);
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            // Some drivers reject parameters; the defaults still take a picture.
            Log.e("Camera1Controller", "parameters", e);
        }
        SurfaceHolder holder = surfaceView == null ? null : surfaceView.getHolder();
        if (holder != null && holder.getSurface() != null && holder.getSurface().isValid()) {
            camera.setPreviewDisplay(holder);
        } else {
            previewTexture = new SurfaceTexture(0);
            camera.setPreviewTexture(previewTexture);
        }
        camera.startPreview();
        previewing = true;
    }

    /**
     * Takes one picture, opening the camera first when needed. The JPEG is saved by PictureSaver,
     * which reports its path to the listener, and the camera is closed afterwards.
     */
    public synchronized void takePicture(final PictureSaver.PicPathListener listener) throws IOException {
        if (camera == null || !previewing) {
            setupcamera();
        }
        previewing = false;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                try {
                    PictureSaver.savePicture(context, data, listener);
                } finally {
                    closeCamera();
                }
            }
        });
    }

    @Override
    public synchronized void closeCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            camera.release();
            camera = null;
        }
        previewing = false;
        if (previewTexture != null) {
            previewTexture.release();
            previewTexture = null;
        }
    }

    /**
     * Returns the first camera with the requested facing, else camera 0, or -1 when the device
     * reports none.
     */
    private int findCameraId() {
        int wanted = facing == FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_BACK
                : Camera.CameraInfo.CAMERA_FACING_FRONT;
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return i;
            }
        }
        return count > 0 ? 0 : -1;
    }

    /**
     * The smallest size of at least 640 pixels wide keeps the file small; otherwise the largest.
     */
    private static Camera.Size pickPictureSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        Camera.Size largest = sizes.get(0);
        for (Camera.Size s : sizes) {
            if (s.width * s.height > largest.width * largest.height) {
                largest = s;
            }
            if (s.width >= 640 && (best == null || s.width * s.height < best.width * best.height)) {
                best = s;
            }
        }
        return best != null ? best : largest;
    }
}
