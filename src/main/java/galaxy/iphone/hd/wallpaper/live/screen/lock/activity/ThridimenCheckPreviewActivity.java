/*
 * Shows a full-screen preview of a layered 3D wallpaper built from a local folder, and moves its
 * layers as the phone turns, using the gyroscope. The activity hosts libGDX itself:
 * initializeApplication builds the graphics, input, audio, file and network backends and publishes
 * them through the static Gdx fields. On the non-view path it also adds the GL view to the preview
 * layout. onCreate builds a PreviewRenderer from the folder named by the localPath extra and
 * registers a gyroscope listener. That listener integrates rotation rates into a clamped tilt,
 * smooths it, and calls updateUI2 to shift each actor by a per-layer factor, while onResume and
 * onPause register and unregister it.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidApplicationLogger;
import com.badlogic.gdx.backends.android.AndroidAudio;
import com.badlogic.gdx.backends.android.AndroidClipboard;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidInputFactory;
import com.badlogic.gdx.backends.android.AndroidNet;
import com.badlogic.gdx.backends.android.surfaceview.FillResolutionStrategy;
import com.badlogic.gdx.utils.GdxRuntimeException;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import unnamed.PreviewRenderer;
import unnamed.TridimenResourceHelper;

public class ThridimenCheckPreviewActivity extends BaseActivityFor3D {

    /**
     * Renderer whose actors updateUI2 moves; it stays null until onCreate builds it, and updateUI2
     * checks for that.
     */
    private PreviewRenderer tridimenScene;

    private SensorManager sensorManager;
    private Sensor gyroSensor;

    private SensorEventListener sensorListener;

    /**
     * Sensor time of the previous gyro event in nanoseconds; zero means there is no prior event,
     * so the next event only records its time and adds no tilt.
     */
    private long lastSensorTimestamp;

    /**
     * Scales the smoothed tilt into the offsets passed to setThisPosition.
     */
    private float offsetScale = 10f;
    /**
     * Share of the old smoothed value kept on each event: 0.8 keeps 80% and takes 20% of the new
     * tilt.
     */
    private final float smoothingFactor = 0.8f;

    /**
     * Integrated tilt: index 0 is horizontal, fed from gyro values[1], and index 1 is vertical,
     * fed from values[0]; only the first two slots are read or written.
     */
    private float[] tiltOffset = new float[]{0f, 0f, 0f, 0f,};
    /**
     * Low-pass copy of tiltOffset that updateUI2 reads.
     */
    private float[] smoothedTilt = new float[]{0f, 0f, 0f, 0f,};

    private String localPath;

    public ThridimenCheckPreviewActivity() {
    }

    // Sets up the libGDX backend; when not used for a view, the GL view is added into the preview layout.
    private void initializeApplication(ApplicationListener listener, AndroidApplicationConfiguration configuration, boolean isForView) {
        // Fails before any backend is created when the API level is below 8.
        if (getVersion() < 8) {
            throw new GdxRuntimeException("LibGDX requires Android API Level 8 or later.");
        }
        setApplicationLogger(new AndroidApplicationLogger());
        // Uses the configuration's resolution strategy, or fills the whole view when none is set.
        graphics = new AndroidGraphics(this, configuration,
                configuration.resolutionStrategy == null ? new FillResolutionStrategy()
                : configuration.resolutionStrategy);
        input = AndroidInputFactory.newAndroidInput(this, this, graphics.getView(), configuration);
        audio = new AndroidAudio(this, configuration);
        getFilesDir();
        files = new AndroidFiles(getAssets(), getFilesDir().getAbsolutePath());
        net = new AndroidNet(this);
        this.listener = listener;
        handler = new Handler();
        useImmersiveMode = configuration.useImmersiveMode;
        hideStatusBar = configuration.hideStatusBar;
        clipboard = new AndroidClipboard(this);
        // Releases the audio backend when the libGDX app is disposed; pause and resume need no
        // work here.
        addLifecycleListener(new LifecycleListener() {
            @Override
            public void dispose() {
                ThridimenCheckPreviewActivity.this.audio.dispose();
            }

            @Override
            public void pause() {
            }

            @Override
            public void resume() {
            }
        });
        // Points the global Gdx accessors at this activity's backends so the renderer and other
        // libGDX code reach them.
        Gdx.app = this;
        Gdx.input = getInput();
        Gdx.audio = getAudio();
        Gdx.files = getFiles();
        Gdx.graphics = getGraphics();
        Gdx.net = getNet();
        // With isForView the caller places the returned view itself; otherwise the window becomes
        // full-screen and the view goes into rl_preview, which requires setContentView to have run
        // first.
        if (!isForView) {
            try {
                // Requesting no title can throw once content is shown; the failure is only logged.
                requestWindowFeature(1);
            } catch (Exception e) {
                log("AndroidApplication", "Content already displayed, cannot request FEATURE_NO_TITLE", e);
            }
            // fullscreen on, force-not-fullscreen off
            getWindow().setFlags(1024, 1024);
            getWindow().clearFlags(2048);
            RelativeLayout previewLayout = (RelativeLayout) findViewById(R.id.rl_preview);
            Log.i("previewLog", "rl_test.addView");
            previewLayout.addView(graphics.getView());
        }
        createWakeLock(configuration.useWakelock);
        hideStatusBar(hideStatusBar);
        useImmersiveMode(useImmersiveMode);
        // The visibility listener is loaded by reflection, only for immersive mode on API 19 or
        // later; a failure is logged and initialization continues.
        if (useImmersiveMode && getVersion() >= 19) {
            try {
                Class<?> visibilityListenerClass = Class.forName("com.badlogic.gdx.backends.android.AndroidVisibilityListener");
                Object visibilityListener = visibilityListenerClass.newInstance();
                visibilityListenerClass.getDeclaredMethod("createListener", AndroidApplicationBase.class).invoke(visibilityListener, this);
            } catch (Exception e) {
                log("AndroidApplication", "Failed to create AndroidVisibilityListener", e);
            }
        }
    }

    @Override
    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration configuration) {
        initializeApplication(listener, configuration, false);
    }

    @Override
    public View initializeForView(ApplicationListener listener) {
        return initializeForView(listener, new AndroidApplicationConfiguration());
    }

    @Override
    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration configuration) {
        initializeApplication(listener, configuration, true);
        return graphics.getView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The layout is set before initialize so that rl_preview exists when the GL view is added
        // to it.
        setContentView(R.layout.activity_thriddimen_check_preview);
        localPath = getIntent().getStringExtra("localPath");

        tridimenScene = new PreviewRenderer(this, TridimenResourceHelper.creatTridimenFromRegularResource(localPath, this));
        initialize(tridimenScene);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Without a gyroscope no listener is created, sensorListener stays null, and the layers
        // keep their starting positions.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)) {
            gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

            sensorListener = new SensorEventListener() {
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }

                @Override
                public void onSensorChanged(SensorEvent event) {

                    if (lastSensorTimestamp != 0) {
                        // Sensor timestamps are in nanoseconds; the factor 0.00000001 turns a
                        // 20,000,000 ns (20 ms) gap into dT = 0.2.
                        final float dT = (event.timestamp - lastSensorTimestamp) * 0.00000001f;
                        // A rate of 0.5 in values[1] with dT = 0.2 adds 0.1 to the horizontal
                        // tilt.
                        tiltOffset[0] += event.values[1] * dT;
                        tiltOffset[1] += event.values[0] * dT;


                        // Clamps horizontal tilt to ±4.5 and vertical tilt to ±2.5 so the layers
                        // cannot drift without bound; at offsetScale 10 the front layer moves at
                        // most 117 horizontally and 65 vertically.
                        if (tiltOffset[0] > 4.5f)
                            tiltOffset[0] = 4.5f;
                        if (tiltOffset[0] < -4.5f)
                            tiltOffset[0] = -4.5f;
                        if (tiltOffset[1] > 2.5f)
                            tiltOffset[1] = 2.5f;
                        if (tiltOffset[1] < -2.5f)
                            tiltOffset[1] = -2.5f;

                    }

                    lastSensorTimestamp = event.timestamp;
                    // Exponential smoothing: from 0, with a held tilt of 4.5, the value becomes
                    // 0.9, then 1.62 on the next event, and so on toward 4.5.
                    smoothedTilt[0] = (smoothedTilt[0] * smoothingFactor) + (tiltOffset[0] * (1 - smoothingFactor));
                    smoothedTilt[1] = (smoothedTilt[1] * smoothingFactor) + (tiltOffset[1] * (1 - smoothingFactor));

                    updateUI2();

                }
            };

            // The last argument is the requested sampling period in microseconds.
            sensorManager.registerListener(sensorListener, gyroSensor, 100);
        }


        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when no gyroscope was found.
        if (sensorListener != null) {
            sensorManager.registerListener(sensorListener, gyroSensor, 100);
        }
    }

    @Override
    public void onPause() {
        if (sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
            // Resetting the timestamp stops the first event after resume from integrating over the
            // whole paused interval.
            lastSensorTimestamp = 0;
        }
        super.onPause();
    }

    private float offsetX = 0;
    private float offsetY = 0;

    private float velocityX = 0;
    private float velocityY = 0;

    private float targetX = 0;
    private float targetY = 0;

    private boolean enabled = true;



    private float[] layerSpeeds = {0.6f, 1.0f, 1.4f, 1.8f, 2.2f, 2.6f};
    /**
     * Per-actor multipliers, from 2.6 for the first actor down to 0.6 for the sixth.
     */
    private float[] layerFactors = {2.6f, 2.2f, 1.8f, 1.4f, 1.0f, 0.6f};
    private float[] layerDepths = {2.0f, 3.0f, 4.0f, 5.0f, 6.0f, 7.0f};



    /**
     * Sets x = -smoothedTilt[0] * factor * offsetScale and y = smoothedTilt[1] * factor *
     * offsetScale for each actor; with smoothedTilt[0] = 1 the first actor moves to x = -26 and
     * the sixth to x = -6, which gives the depth parallax.
     */
    public void updateUI2() {
        if (tridimenScene != null) {
            int count = layerSpeeds.length;
            // Actor i uses layerFactors[i], so the scene must not hold more actors than the six
            // factors.
            for (int i = 0; i < tridimenScene.actors.size(); i++) {

                tridimenScene.actors.get(i).setThisPosition(-smoothedTilt[0] * layerFactors[i]
                                * offsetScale, smoothedTilt[1] * layerFactors[i]
                                * offsetScale);
            }
        }
    }


}
