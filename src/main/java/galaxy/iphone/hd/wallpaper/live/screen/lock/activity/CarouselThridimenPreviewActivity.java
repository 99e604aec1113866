/*
 * Previews one carousel entry's layered 3D wallpaper with libGDX, tilts its layers from the
 * gyroscope, and lets the user delete or replace that entry. onCreate reads the carousel list and
 * position from the intent and builds a SceneRenderer from the entry's path. It then starts libGDX
 * through startApplication, which places the GL view inside rl_preview. Each gyroscope event
 * integrates and smooths two tilt angles, then calls updateUI2 to shift every actor. onResume
 * records the wallpaper now in use so the delete button can refuse it, and both delete and replace
 * write the list back as JSON under wallpaper_carousel_data before finishing.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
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

import java.lang.reflect.Method;
import java.util.List;

import unnamed.CarouselItem;
import unnamed.SceneRenderer;
import unnamed.WallpaperUtils;
import unnamed.ServerConfigHelper;
import unnamed.PreferenceProvider;
import unnamed.AppUtils;
import unnamed.ToastUtils;
import unnamed.TridimenResourceHelper;
import unnamed.JsonConverter;

public class CarouselThridimenPreviewActivity extends BaseActivityFor3D
{
	/**
	 * Carousel entries received through the intent; delete and replace edit this list in place and
	 * then persist it.
	 */
	private List<CarouselItem> carouselList;
	/**
	 * Position of the previewed entry; it stays -1 until onCreate reads the intent, and the button
	 * handlers check it is not negative.
	 */
	private int currentIndex = -1;
	/**
	 * Wallpaper in use, refreshed in each onResume: a full path for the 3d type, otherwise only
	 * the file name after the last slash.
	 */
	private String wallpaperPath;

	private SensorManager sensorManager;
	private Sensor gyroSensor;
	private SensorEventListener sensorListener;

	/**
	 * Timestamp of the previous gyroscope event in nanoseconds; zero means no event has arrived
	 * yet, so the first event integrates nothing.
	 */
	private long lastSensorTimestamp;
	/**
	 * Multiplies the smoothed angle into a layer offset in updateUI2.
	 */
	private float positionScale = 10;
	private final float smoothingFactor = 0.8f;
	/**
	 * Only indices 0 (horizontal tilt) and 1 (vertical tilt) are read or written.
	 */
	private float[] rawAngles = { 0f, 0f, 0f, 0f };
	private float[] smoothedAngles = { 0f, 0f, 0f, 0f };
	private float offsetX = 0;
	private float offsetY = 0;
	private float offsetZ = 0;

	private SceneRenderer tridimenView;
	private int screenWidth;
	private String previewPath;
	private boolean isFirstFrame;
	private float lastOffsetX = 0;
	private float lastOffsetY = 0;
	private float lastOffsetZ = 0;

	/**
	 * Resets the tilt state to zero and marks the first frame as pending.
	 */
	public CarouselThridimenPreviewActivity()
	{
		rawAngles = new float[] { 0f, 0f, 0f, 0f };
		smoothedAngles = new float[] { 0f, 0f, 0f, 0f };
		offsetX = 0;
		offsetY = 0;
		offsetZ = 0;
		this.lastOffsetX = 0;
		this.lastOffsetY = 0;
		this.lastOffsetZ = 0;
		this.isFirstFrame = true;
	}

	private float[] depthLevels = { 2.0f, 3.0f, 4.0f, 5.0f, 6.0f, 7.0f };
	/**
	 * Per-layer multipliers that updateUI2 picks by actor index, so lower indices move further for
	 * the same tilt.
	 */
	private float[] reverseScaleLevels = { 2.6f, 2.2f, 1.8f, 1.4f, 1.0f, 0.6f };
	private float[] scaleLevels = { 0.6f, 1.0f, 1.4f, 1.8f, 2.2f, 2.6f };

	/**
	 * The renderer is built from previewPath, so previewPath must already be set when this runs.
	 */
	private void initRenderer()
	{
		screenWidth = AppUtils.getScreenWidth(this);
		tridimenView = new SceneRenderer(CarouselThridimenPreviewActivity.this,
				TridimenResourceHelper.creatTridimenFromRegularResourceForPreview(previewPath, this, screenWidth));
		initialize(tridimenView);
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before initRenderer, because startApplication looks up rl_preview
		// in it to host the GL view.
		setContentView(R.layout.activity_carousel_thriddimen_preview);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		carouselList = (List<CarouselItem>) getIntent().getSerializableExtra("CarouselAdapterListInfo");
		currentIndex = getIntent().getIntExtra("CarouselAdapterPosition", 0);

		ServerConfigHelper.updatePreviewInfo(this);
		// Reads the entry chosen by the intent position; the list and index must already be
		// loaded.
		previewPath = carouselList.get(currentIndex).getPath();

		initRenderer();

		// 获取陀螺仪支持：
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE))
		{
			gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
			sensorListener = new SensorEventListener()
			{

				@Override
				public void onSensorChanged(SensorEvent event)
				{

					if (lastSensorTimestamp != 0)
					{
						// Event timestamps are in nanoseconds and are scaled by 1e-8, so a 10 ms
						// gap (10,000,000 ns) gives 0.1. Rotation about the device y axis drives
						// the horizontal angle and rotation about the x axis drives the vertical
						// one.
						float deltaTime = (event.timestamp - lastSensorTimestamp) * 0.00000001f;
						rawAngles[0] += event.values[1] * deltaTime;
						rawAngles[1] += event.values[0] * deltaTime;
						// Clamps the horizontal angle to ±4.5 and the vertical angle to ±2.5, so a
						// long turn cannot push the layers arbitrarily far.
						if (rawAngles[0] > 4.5f)
							rawAngles[0] = 4.5f;
						if (rawAngles[0] < -4.5f)
							rawAngles[0] = -4.5f;
						if (rawAngles[1] > 2.5f)
							rawAngles[1] = 2.5f;
						if (rawAngles[1] < -2.5f)
							rawAngles[1] = -2.5f;
					}
					lastSensorTimestamp = event.timestamp;
					// Exponential smoothing keeps 80% of the old value. For example, starting from
					// 0 with a raw angle of 1, the smoothed value becomes 0.2, then 0.36, then
					// 0.488.
					smoothedAngles[0] = smoothedAngles[0] * smoothingFactor + rawAngles[0] * (1 - smoothingFactor);
					smoothedAngles[1] = smoothedAngles[1] * smoothingFactor + rawAngles[1] * (1 - smoothingFactor);
					updateUI2();
				}

				@Override
				public void onAccuracyChanged(Sensor sensor, int accuracy)
				{

				}
			};
			// sampling period in microseconds
			sensorManager.registerListener(sensorListener, gyroSensor, 100);
		}

		findViewById(R.id.ll_back).setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		findViewById(R.id.delete_btn).setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Refuses deletion when the previewed entry's file name (the text after the last
				// slash in its path) equals the recorded wallpaper in use.
				if (carouselList.size() > 0 && currentIndex >= 0
						&& !TextUtils.isEmpty(wallpaperPath)
						&& wallpaperPath.equals(carouselList.get(currentIndex).getPath().substring(carouselList.get(currentIndex).getPath().lastIndexOf("/")+1)))
				{
					ToastUtils.showToast(CarouselThridimenPreviewActivity.this, getText(R.string.can_not_delete_this));
					return;
				}
				new AlertDialog.Builder(CarouselThridimenPreviewActivity.this).setTitle(getString(R.string.prompt_name)).setMessage(getString(R.string.wallpaper_carousel_replace_delete))
						.setNegativeButton(getResources().getString(R.string.securit_email_dialog_cancel), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						}).setPositiveButton(getResources().getString(R.string.securit_email_dialog_confirm), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								if (carouselList.size() > 0 && currentIndex >= 0)
								{
									// Removes the last entry first and then the entry at
									// currentIndex, so the list shrinks by two.
									carouselList.remove(carouselList.size() - 1);
									carouselList.remove(currentIndex);

									JsonConverter gson = new JsonConverter();
									SharedPreferences	sharedPreferences = PreferenceProvider.getWallpaperShared(CarouselThridimenPreviewActivity.this);
									if (carouselList.size() > 0)
									{
										String json = gson.toJson(carouselList);
										sharedPreferences.edit().putString("wallpaper_carousel_data", json)
											.commit();
									}
									else
									{
										// An empty list is stored as a null string rather than as
										// an empty JSON array.
										sharedPreferences.edit().putString("wallpaper_carousel_data", null)
												.commit();
									}
									// Resets this stat counter to 0 after every delete, then
									// closes the preview.
									PreferenceProvider.getStatShared(
											CarouselThridimenPreviewActivity.this)
											.edit()
											.putInt("stat_lock_number_carousel", 0)
											.commit();

									finish();
								}
								dialog.dismiss();
							}
						}).create().show();
			}
		});
		findViewById(R.id.replace_btn).setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(CarouselThridimenPreviewActivity.this, HasDownloadedActivity.class);
				intent.putExtra("from", "WallpaperCarouselReplace3D");
				startActivityForResult(intent, 22);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 22 matches the request code passed to startActivityForResult by the replace button; only
		// result code 23 carries a replacement.
		if (requestCode == 22 && resultCode == 23)
		{
			CarouselItem info = (CarouselItem) data.getSerializableExtra("carouselReplaceInfo3D");
			if (carouselList.size() > 0 && currentIndex >= 0)
			{
				boolean isInnerExchange = false;
				// The scan stops before the last entry. If the chosen photo already sits at index
				// i, it swaps places with the current entry instead of appearing twice.
				for (int i = 0; i < carouselList.size() - 1; i++)
				{
					if (carouselList.get(i).getPhotoId() == info.getPhotoId())
					{
						carouselList.set(i, carouselList.get(currentIndex));
						carouselList.set(currentIndex, info);
						isInnerExchange = true;
					}
				}

				if (!isInnerExchange)
				{
					// A photo that is not already in the list simply overwrites the current entry.
					carouselList.set(currentIndex, info);
				}
				for (int i = 0; i < carouselList.size(); i++)
				{
					// Entries whose progress is 97 are removed before the list is saved.
					if (carouselList.get(i).progress == 97)
					{
						carouselList.remove(i);
					}
				}

				JsonConverter gson = new JsonConverter();
				String json = gson.toJson(carouselList);
				PreferenceProvider.getWallpaperShared(
						CarouselThridimenPreviewActivity.this)
						.edit()
						.putString("wallpaper_carousel_data", json)
						.commit();
			}
			finish();
		}
	}

	@Override
	public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config)
	{
		startApplication(listener, config, false);
	}

	@Override
	public View initializeForView(ApplicationListener listener)
	{
		// Uses a default configuration when the caller supplies none.
		return initializeForView(listener, new AndroidApplicationConfiguration());
	}

	@Override
	public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config)
	{
		startApplication(listener, config, true);
		return graphics.getView();
	}

	@Override
	public void onBackPressed()
	{
		// 0 is the value of RESULT_CANCELED, so the caller sees a cancel when the user backs out.
		setResult(0);
		super.onBackPressed();
	}

	@SuppressWarnings("deprecation")
	private void startApplication(ApplicationListener listener, AndroidApplicationConfiguration config, boolean isForView)
	{
		if (this.getVersion() < 8)
		{
			throw new GdxRuntimeException("LibGDX requires Android API Level 8 or later.");
		}
		setApplicationLogger(new AndroidApplicationLogger());
		// Falls back to a FillResolutionStrategy when the configuration sets no resolution
		// strategy.
		graphics = new AndroidGraphics(this, config, config.resolutionStrategy == null ? new FillResolutionStrategy() : config.resolutionStrategy);
		input = AndroidInputFactory.newAndroidInput(this, this, graphics.getView(), config);
		audio = new AndroidAudio(this, config);
		this.getFilesDir();
		files = new AndroidFiles(this.getAssets(), this.getFilesDir().getAbsolutePath());
		net = new AndroidNet(this);
		this.listener = listener;
		handler = new Handler();
		useImmersiveMode = config.useImmersiveMode;
		hideStatusBar = config.hideStatusBar;
		// Add a specialized lifecycle listener

		clipboard = new AndroidClipboard(this);

		// The lifecycle listener only has work on dispose, where it releases the audio.
		addLifecycleListener(new LifecycleListener()
		{
			public void pause()
			{
			}

			public void resume()
			{
			}

			public void dispose()
			{
				audio.dispose();
			}
		});

		// Publishes the backends through libGDX's static Gdx fields, which renderer code reads
		// globally, so they must be set before rendering starts.
		Gdx.app = this;
		Gdx.input = this.getInput();
		Gdx.audio = this.getAudio();
		Gdx.files = this.getFiles();
		Gdx.graphics = this.getGraphics();
		Gdx.net = this.getNet();

		// In activity mode the GL view is added to the existing rl_preview layout rather than
		// replacing the content view, keeping the back, delete and replace buttons visible.
		if (!isForView)
		{
			try
			{

				// Requesting a window feature after content is set throws, so the exception is
				// caught and logged and setup continues.
				requestWindowFeature(Window.FEATURE_NO_TITLE);
			}
			catch (Exception ex)
			{
				log("AndroidApplication", "Content already displayed, cannot request FEATURE_NO_TITLE", ex);
			}
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

			RelativeLayout mainView = (RelativeLayout) findViewById(R.id.rl_preview);
			mainView.addView(graphics.getView());
		}

		createWakeLock(config.useWakelock);
		hideStatusBar(hideStatusBar);
		useImmersiveMode(useImmersiveMode);

		// The visibility listener is created by reflection and only on API 19 or newer with
		// immersive mode on; any failure is logged and setup goes on without it.
		if (useImmersiveMode && getVersion() >= 19)
		{
			try
			{
				Class<?> clazz = Class.forName("com.badlogic.gdx.backends.android.AndroidVisibilityListener");
				Object v = clazz.newInstance();
				Method method = clazz.getDeclaredMethod("createListener", AndroidApplicationBase.class);
				method.invoke(v, this);
			}
			catch (Exception e)
			{
				log("AndroidApplication", "Failed to create AndroidVisibilityListener", e);
			}
		}
	}

	@Override
	public void onDestroy()
	{
		// The listener exists only when the device reported a gyroscope, so both fields are
		// checked before unregistering.
		if (sensorManager != null && sensorListener != null)
		{
			sensorManager.unregisterListener(sensorListener);
		}
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Each wallpaper type stores its current path in a different place; an unknown type leaves
		// the path empty, and then wallpaperPath keeps its previous value.
		String currentWallpaperType = WallpaperUtils.getWallpaperType(this);
		String currentWallpaperPath = "";
		if (currentWallpaperType.equals("common_type"))
		{
			currentWallpaperPath = PreferenceProvider.getStatShared(this).getString("current_wallpaper_normal_path", "");
		}
		else if (currentWallpaperType.equals("vr_type"))
		{
			currentWallpaperPath = WallpaperUtils.getVRWallpaperPath(this);
		}
		else if (currentWallpaperType.equals("live_type"))
		{
			currentWallpaperPath = WallpaperUtils.getLiveWallpaperPath(this);
		}
		else if (currentWallpaperType.equals("3d_type"))
		{
			currentWallpaperPath = WallpaperUtils.get3dWallpaperPath(this);
		}

		if (!TextUtils.isEmpty(currentWallpaperPath))
		{
			if (currentWallpaperType.equals("3d_type"))
			{
				this.wallpaperPath = currentWallpaperPath;
			}
			else
			{
				this.wallpaperPath = currentWallpaperPath.substring(currentWallpaperPath.lastIndexOf("/") + 1);
			}
		}
	}

	/**
	 * 预览的界面
	 */
	public void updateUI2()
	{

		if (tridimenView != null)
		{
			// Each actor's index selects its factor from reverseScaleLevels, and horizontal tilt
			// is negated. For example, a smoothed horizontal angle of 0.5 moves actor 0 by -0.5 ×
			// 2.6 × 10 = -13 and actor 5 by -3.
			int len = scaleLevels.length;
			for (int i = 0; i < tridimenView.actors.size(); i++)
			{
				tridimenView.actors.get(i).setThisPosition(-smoothedAngles[0] * reverseScaleLevels[i] * positionScale,
						smoothedAngles[1] * reverseScaleLevels[i] * positionScale);
			}

		}
	}

}
