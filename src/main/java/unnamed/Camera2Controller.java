package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Intruder camera on the camera2 API. initSurfaceAndPreview opens the front camera and runs a
 * preview so exposure can settle before the shot; takePicture captures one JPEG into an
 * ImageReader, hands it to PictureSaver and closes the camera. Everything camera2 reports arrives
 * on a private background thread.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2Controller extends CameraController {

    private static Camera2Controller instance;

    private Context context;
    private SurfaceView surfaceView;
    private HandlerThread cameraThread;
    private Handler cameraHandler;
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    private ImageReader imageReader;
    private SurfaceTexture previewTexture;
    private Surface previewSurface;
    private int sensorOrientation;
    private boolean opening;
    /**
     * Set by takePicture; the capture runs as soon as the session is ready.
     */
    private boolean captureRequested;
    private PictureSaver.PicPathListener picPathListener;

    private Camera2Controller(Context context, SurfaceView surfaceView) {
        this.context = context.getApplicationContext();
        this.surfaceView = surfaceView;
    }

    public static synchronized Camera2Controller getInstance(Context context, SurfaceView surfaceView) {
        if (instance == null) {
            instance = new Camera2Controller(context, surfaceView);
        } else {
            instance.surfaceView = surfaceView;
        }
        return instance;
    }

    /**
     * Opens the camera and starts the preview. Does nothing while the camera is open or opening.
     */
    public synchronized void initSurfaceAndPreview() throws CameraAccessException {
        if (cameraDevice != null || opening) {
            return;
        }
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (manager == null) {
            return;
        }
        String cameraId = findCameraId(manager);
        if (cameraId == null) {
            return;
        }
        CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
        Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        sensorOrientation = orientation == null ? 0 : orientation;
        Size size = pickPictureSize(characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP));

        cameraThread = new HandlerThread("intruder-camera");
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
        imageReader = ImageReader.newInstance(size.getWidth(), size.getHeight(), ImageFormat.JPEG, 1);
        imageReader.setOnImageAvailableListener(imageAvailableListener, cameraHandler);
        opening = true;
        try {
            manager.openCamera(cameraId, stateCallback, cameraHandler);
        } catch (CameraAccessException | SecurityException | IllegalArgumentException e) {
            closeCamera();
            throw e;
        }
    }

    /**
     * Takes one picture, opening the camera first when needed. The JPEG is saved by PictureSaver,
     * which reports its path to the listener, and the camera is closed afterwards.
     */
    public synchronized void takePicture(PictureSaver.PicPathListener listener) throws CameraAccessException {
        picPathListener = listener;
        captureRequested = true;
        if (captureSession != null) {
            capture();
        } else {
            initSurfaceAndPreview();
        }
    }

    @Override
    public synchronized void closeCamera() {
        captureRequested = false;
        opening = false;
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (previewSurface != null && previewTexture != null) {
            // Only the surface made here is released; the SurfaceView owns its own.
            previewSurface.release();
            previewTexture.release();
        }
        previewSurface = null;
        previewTexture = null;
        if (cameraThread != null) {
            cameraThread.quitSafely();
            cameraThread = null;
            cameraHandler = null;
        }
    }

    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            synchronized (Camera2Controller.this) {
                opening = false;
                if (imageReader == null) {
                    // closeCamera ran while the camera was opening.
                    camera.close();
                    return;
                }
                cameraDevice = camera;
                try {
                    startSession();
                } catch (CameraAccessException | IllegalStateException | IllegalArgumentException e) {
                    Log.e("Camera2Controller", "session", e);
                    closeCamera();
                }
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            synchronized (Camera2Controller.this) {
                camera.close();
                if (camera == cameraDevice) {
                    cameraDevice = null;
                }
                closeCamera();
            }
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            Log.e("Camera2Controller", "camera error " + error);
            onDisconnected(camera);
        }
    };

    private void startSession() throws CameraAccessException {
        SurfaceHolder holder = surfaceView == null ? null : surfaceView.getHolder();
        Surface viewSurface = holder == null ? null : holder.getSurface();
        if (viewSurface != null && viewSurface.isValid()) {
            previewSurface = viewSurface;
        } else {
            previewTexture = new SurfaceTexture(0);
            previewTexture.setDefaultBufferSize(imageReader.getWidth(), imageReader.getHeight());
            previewSurface = new Surface(previewTexture);
        }
        cameraDevice.createCaptureSession(Arrays.asList(previewSurface, imageReader.getSurface()),
                new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured(CameraCaptureSession session) {
                        synchronized (Camera2Controller.this) {
                            if (cameraDevice == null) {
                                session.close();
                                return;
                            }
                            captureSession = session;
                            try {
                                CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                                builder.addTarget(previewSurface);
                                builder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
                                session.setRepeatingRequest(builder.build(), null, cameraHandler);
                                if (captureRequested) {
                                    capture();
                                }
                            } catch (CameraAccessException | IllegalStateException e) {
                                Log.e("Camera2Controller", "preview", e);
                                closeCamera();
                            }
                        }
                    }

                    @Override
                    public void onConfigureFailed(CameraCaptureSession session) {
                        Log.e("Camera2Controller", "configure failed");
                        closeCamera();
                    }
                }, cameraHandler);
    }

    private void capture() throws CameraAccessException {
        captureRequested = false;
        CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
        builder.addTarget(imageReader.getSurface());
        builder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
        // The lock screen is portrait, so the picture is rotated by the sensor orientation.
        builder.set(CaptureRequest.JPEG_ORIENTATION, sensorOrientation);
        captureSession.capture(builder.build(), null, cameraHandler);
    }

    private final ImageReader.OnImageAvailableListener imageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            byte[] jpeg = null;
            Image image = null;
            try {
                image = reader.acquireLatestImage();
                if (image != null) {
                    ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                    jpeg = new byte[buffer.remaining()];
                    buffer.get(jpeg);
                }
            } catch (IllegalStateException e) {
                Log.e("Camera2Controller", "image", e);
            } finally {
                if (image != null) {
                    image.close();
                }
            }
            PictureSaver.PicPathListener listener;
            synchronized (Camera2Controller.this) {
                listener = picPathListener;
                picPathListener = null;
                closeCamera();
            }
            PictureSaver.savePicture(context, jpeg, listener);
        }
    };

    /**
     * The first front-facing camera, else the first camera, or null when there is none.
     */
    private static String findCameraId(CameraManager manager) throws CameraAccessException {
        String[] ids = manager.getCameraIdList();
        for (String id : ids) {
            Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                return id;
            }
        }
        return ids.length > 0 ? ids[0] : null;
    }

    /**
     * The smallest JPEG size of at least 640 pixels wide keeps the file small; otherwise the
     * largest, or 640x480 when the camera lists none.
     */
    private static Size pickPictureSize(StreamConfigurationMap map) {
        Size[] sizes = map == null ? null : map.getOutputSizes(ImageFormat.JPEG);
        if (sizes == null || sizes.length == 0) {
            return new Size(640, 480);
        }
        Size best = null;
        Size largest = sizes[0];
        for (Size s : sizes) {
            if (s.getWidth() * s.getHeight() > largest.getWidth() * largest.getHeight()) {
                largest = s;
            }
            if (s.getWidth() >= 640 && (best == null || s.getWidth() * s.getHeight() < best.getWidth() * best.getHeight())) {
                best = s;
            }
        }
        return best != null ? best : largest;
    }
}
