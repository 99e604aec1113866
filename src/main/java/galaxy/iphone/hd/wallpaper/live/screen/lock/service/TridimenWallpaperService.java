/*
 * Parallax live wallpaper: a PreviewRenderer holds layered actors, and motion sensor readings move
 * each layer by an amount scaled by its depth. onCreateApplication builds the renderer from either
 * a built-in resource path or a custom JSON layer list, picks the gyroscope when the device has
 * one and the gravity sensor otherwise, then registers that listener and an update receiver. Each
 * reading updates the shared offsets and smoothedOffsets arrays and then repositions the actors;
 * onDestroy unregisters the EventBus subscriber, the sensor listener and the receiver.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

import unnamed.Placeholder;
import unnamed.PreferenceProvider;
import unnamed.PreviewRenderer;
import unnamed.SceneData;
import unnamed.ServiceRunningEvent;
import unnamed.TridimenResourceHelper;
import unnamed.WallpaperSetRequestEvent;
import unnamed.WallpaperSetSuccessEvent;
import de.greenrobot.event.EventBus;

public class TridimenWallpaperService extends AndroidLiveWallpaperService {
    public static String updateAction = "update_wallpaper_data_flag";
    private PreviewRenderer tridimenWallpaper;
    /**
     * Multiplier from smoothed offset times layer depth to actor position.
     */
    private float offsetScale = 10;
    /**
     * Nanosecond timestamp of the previous sensor event; 0 means none yet, so the first reading
     * only records its time and leaves the offsets unchanged.
     */
    private long lastTimestamp;
    private SensorEventListener sensorListener;
    private SensorManager sensorManager;
    private Sensor sensor;

    /**
     * Weight of the previous smoothed value in the low-pass filter; each reading contributes the
     * remaining 0.2.
     */
    private final float filterFactor = 0.8f;
    private float[] offsets = {0, 0, 0, 0};
    private float[] smoothedOffsets = {0, 0, 0, 0};
    private float accelX = 0f;
    private float accelY = 0f;
    private float accelZ = 0f;
    private float tiltX = 0f;
    private float tiltY = 0f;
    private float tiltZ = 0f;

    private boolean ready = true;
    private float[] speedFactors = {0.6f, 1.0f, 1.4f, 1.8f, 2.2f, 2.6f};
    /**
     * Per-layer depth multipliers indexed by actor position; the gyroscope path always uses the
     * last value, 1.0, for the final actor.
     */
    private float[] layerDepths = {6.0f, 4.2f, 3.6f, 3.0f, 2.2f, 1.0f};
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (updateAction.equals(action)) {
                if (tridimenWallpaper != null) {
                    tridimenWallpaper.updateWallpaper();
                }
            }
        }
    };

    @Override
    public void onCreateApplication() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // The default "3d_type" means a built-in resource set found by path; any other stored
        // value selects the custom JSON layer list for the home screen.
        String typeWallpaper = PreferenceProvider.getWallpaperGdxShared(this).getString("remote_3d_type", "3d_type");
        if ("3d_type".equals(typeWallpaper)) {
            String path = PreferenceProvider.getWallpaperGdxShared(this).getString("settings_3d_path_home_screen", "");
            tridimenWallpaper = new PreviewRenderer(this, TridimenResourceHelper.creatTridimenFromRegularResource(path, this));
        } else {
            String jsonConfigStringHome = PreferenceProvider.getWallpaperGdxShared(this).getString("settings_custom_3d_json_home_screen", "");
            tridimenWallpaper = new PreviewRenderer(this, new SceneData(TridimenResourceHelper.createSrcListFromJson(jsonConfigStringHome)));
        }
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The gyroscope path accumulates rotation rates, while the gravity path maps the current
        // tilt directly; they use different clamps and different update methods.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            sensorListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (lastTimestamp != 0) {
                        // Timestamps are nanoseconds and 1E-8 turns them into tenths of a second:
                        // events 20 ms apart give dT = 0.2.
                        final float dT = (event.timestamp - lastTimestamp) * 1E-8f;
                        // Accumulate the angular rate into clamped offsets
                        offsets[0] += event.values[1] * dT;
                        offsets[1] += event.values[0] * dT;
                        // Gyroscope rates are rad/s, so 1 rad/s on the y axis over dT 0.2 adds
                        // 0.2; the accumulated offsets stop at ±6.5 for offsets[0] and ±4.5 for
                        // offsets[1].
                        if (offsets[0] > 6.5f) {
                            offsets[0] = 6.5f;
                        }
                        if (offsets[0] < -6.5f) {
                            offsets[0] = -6.5f;
                        }
                        if (offsets[1] > 4.5f) {
                            offsets[1] = 4.5f;
                        }
                        if (offsets[1] < -4.5f) {
                            offsets[1] = -4.5f;
                        }
                    }
                    lastTimestamp = event.timestamp;
                    // Low-pass step: with smoothed 0 and offset 5 the smoothed value becomes 1.0,
                    // then 1.8 on the next unchanged reading.
                    smoothedOffsets[0] = smoothedOffsets[0] * filterFactor + offsets[0] * (1 - filterFactor);
                    smoothedOffsets[1] = smoothedOffsets[1] * filterFactor + offsets[1] * (1 - filterFactor);
                    updateUI2();
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }
            };
        } else {
            // Gravity values are in m/s², and here each offset is recomputed from the current
            // reading instead of accumulating.
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            sensorListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (lastTimestamp != 0) {
                        final float dT = (event.timestamp - lastTimestamp) * 1E-8f;
                        // Derive clamped offsets from the current gravity values
                        offsets[0] = event.values[1] * dT * 6;
                        offsets[1] = event.values[0] * dT * 6;
                        // The offset also scales with the event gap: gravity 9.8 on the y axis
                        // with dT 0.2 gives 9.8 × 0.2 × 6 = 11.76, inside the ±40 clamp for
                        // offsets[0].
                        if (offsets[0] > 40) {
                            offsets[0] = 40;
                        }
                        if (offsets[0] < -40) {
                            offsets[0] = -40;
                        }
                        if (offsets[1] > 60) {
                            offsets[1] = 60;
                        }
                        if (offsets[1] < -60) {
                            offsets[1] = -60;
                        }
                    }
                    lastTimestamp = event.timestamp;
                    smoothedOffsets[0] = smoothedOffsets[0] * filterFactor + offsets[0] * (1 - filterFactor);
                    smoothedOffsets[1] = smoothedOffsets[1] * filterFactor + offsets[1] * (1 - filterFactor);
                    updateUI();
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }
            };
        }
        // Requests a sampling period of 100 microseconds, which the system treats as a hint.
        sensorManager.registerListener(sensorListener, sensor, 100);
        initialize(tridimenWallpaper);
        IntentFilter inf = new IntentFilter();
        inf.addAction(updateAction);
        inf.setPriority(Integer.MAX_VALUE);
        this.registerReceiver(updateReceiver, inf);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        try {
            if (sensorManager != null) {
                sensorManager.unregisterListener(sensorListener);
            }
        } catch (Exception ex) {

        }

        try {
            this.unregisterReceiver(updateReceiver);
        } catch (Exception ex) {
        }
        super.onDestroy();
    }

    // This method will be called since argument same type with the
    // posted event
    public void onEventMainThread(Placeholder event) {
        // Replies so a sender can tell this wallpaper service is running.
        EventBus.getDefault().post(new ServiceRunningEvent());
    }

    public void onEventMainThread(WallpaperSetRequestEvent event) {
        // A set request is answered with success at once.
        EventBus.getDefault().post(new WallpaperSetSuccessEvent());
    }

    /**
     * Gravity path: actor i moves to x = smoothed[1] × depth[i] × 10 and y = smoothed[0] ×
     * depth[i] × 10; with smoothed[0] = 1 the first actor, depth 6.0, gets y = 60.
     */
    public void updateUI() {
        if (tridimenWallpaper != null) {
            int layerCount = speedFactors.length;
            for (int i = 0; i < tridimenWallpaper.actors.size(); i++) {
                tridimenWallpaper.actors.get(i).setThisPosition(smoothedOffsets[1] * layerDepths[i] * offsetScale, smoothedOffsets[0] * layerDepths[i] * offsetScale);
            }
        }
    }

    /**
     * Gyroscope path: x takes the negated smoothed[0] and y takes smoothed[1]; every actor but the
     * last uses its own depth, while the last always uses depth 1.0.
     */
    public void updateUI2() {
        if (tridimenWallpaper != null) {
            int layerCount = speedFactors.length;
            for (int i = 0; i < tridimenWallpaper.actors.size() - 1; i++) {
                tridimenWallpaper.actors.get(i).setThisPosition(-smoothedOffsets[0] * layerDepths[i] * offsetScale, smoothedOffsets[1] * layerDepths[i] * offsetScale);
            }
            // Guards an empty actor list, where size() - 1 would be -1.
            if (tridimenWallpaper.actors.size() > 0) {
                tridimenWallpaper.actors.get(tridimenWallpaper.actors.size() - 1).setThisPosition(-smoothedOffsets[0] * layerDepths[5] * offsetScale, smoothedOffsets[1] * layerDepths[5] * offsetScale);
            }
        }
    }
}
