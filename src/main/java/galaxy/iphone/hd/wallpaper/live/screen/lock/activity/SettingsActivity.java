/*
 * Main lock-screen settings screen. It holds toggles for hiding notifications, bright screen,
 * intruder selfie and live wallpaper voice, and a row that cancels the system screen lock, shown
 * only while the keyguard is secure. It also links to intruder photos and Settings2Activity.
 * onResume reloads each toggle, the voice toggle from WallpaperUtils and the others from the
 * settings preferences, and repaints it. onClick flips the matching cached field and persists it.
 * The voice toggle also posts a FlagHolder carrying the new state on the default EventBus, and
 * onDestroy unregisters this activity from that bus if it is registered.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.PermissionSettingGuideDialog;

import unnamed.FlagHolder;
import unnamed.LockSettings;
import unnamed.PreferenceProvider;
import unnamed.LockScreenUtils;
import unnamed.WallpaperUtils;
import de.greenrobot.event.EventBus;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

	private View				closeSystemScreenBtn;
	private View				notificationBtn;
	private ImageView			notificationSwitch;
	private boolean				hideNotification;
	private View				brightScreenBtn;
	private ImageView			brightScreenSwitch;
	/**
	 * Set once checkDeviceAdminPermission has launched the admin screen; it stops a second launch
	 * from the same activity instance.
	 */
	private boolean				deviceAdminPrompted		= false;
	private boolean				deviceAdminReturned		= false;

	/**
	 * On OK, it logs a Flurry event, opens DeviceAdminPermissionActivity, sets deviceAdminReturned
	 * and then runs checkDeviceAdminPermission. On cancel, it only logs.
	 */
	private PermissionSettingGuideDialog.DialogCallback permissionGuideCallback = new PermissionSettingGuideDialog.DialogCallback() {
		@Override
		public void onOkClick() {
			FlurryAgent.logEvent("main_device_admin_click");
			startActivity(new Intent(SettingsActivity.this, DeviceAdminPermissionActivity.class));
			deviceAdminReturned = true;
			checkDeviceAdminPermission();
		}

		@Override
		public void onCancel() {
			FlurryAgent.logEvent("main_device_admin_cancel");
		}
	};

	private boolean				brightScreen;
	private SharedPreferences	settingsPrefs;

	private boolean				intruderSelfie;

	private View				intruderSelfieBtn;
	private ImageView			intruderSelfieSwitch;

	private ImageView			wallpaperLiveVoiceSwitch;
	private View				wallpaperLiveVoiceBtn;

	private boolean				wallpaperLiveVoice;

	private View				intruderPhotoBtn;

	private View				settingWhiteLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings);

		// Fetched before initViews because the click handlers registered there write to these
		// preferences.
		settingsPrefs = PreferenceProvider.getSettingShared(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initViews() {
		closeSystemScreenBtn = findViewById(R.id.close_system_screen);
		closeSystemScreenBtn.setOnClickListener(this);

		// Set here and again in onResume, because the keyguard can become secure or insecure while
		// the user is on another screen.
		if (LockScreenUtils.isKeyguardSecure(this)) {
			closeSystemScreenBtn.setVisibility(View.VISIBLE);
		} else {
			closeSystemScreenBtn.setVisibility(View.GONE);
		}

		notificationBtn = findViewById(R.id.notification_btn);
		notificationBtn.setOnClickListener(this);

		notificationSwitch = (ImageView) findViewById(R.id.notification_switch);

		brightScreenBtn = findViewById(R.id.bright_screen_btn);
		brightScreenBtn.setOnClickListener(this);

		brightScreenSwitch = (ImageView) findViewById(R.id.bright_screen_switch);

		intruderSelfieBtn = findViewById(R.id.intruder_selfie_btn);
		intruderSelfieBtn.setOnClickListener(this);

		intruderSelfieSwitch = (ImageView) findViewById(R.id.intruder_selfie_switch);

		intruderPhotoBtn = findViewById(R.id.intruder_photo_btn);
		intruderPhotoBtn.setOnClickListener(this);

		settingWhiteLayout = findViewById(R.id.setting_white_layout);
		settingWhiteLayout.setOnClickListener(this);

		wallpaperLiveVoiceSwitch = (ImageView) findViewById(R.id.wallpaper_live_voice_switch);
		wallpaperLiveVoiceBtn = findViewById(R.id.wallpaper_live_voice_btn);
		wallpaperLiveVoiceBtn.setOnClickListener(this);

		findViewById(R.id.back).setOnClickListener(this);

	}

	/**
	 * On a new thread, and only if no prompt has been shown yet, it logs an event and starts
	 * DeviceAdminPermissionActivity with fixed intent flags. It then sets deviceAdminPrompted and
	 * stores bright screen as true.
	 */
	public void checkDeviceAdminPermission() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (!deviceAdminPrompted) {
					FlurryAgent.logEvent("main_device_admin_opened");
					Intent startintent = new Intent(SettingsActivity.this, DeviceAdminPermissionActivity.class);
					startintent.addFlags(0x44100000);
					startActivity(startintent);
					deviceAdminPrompted = true;
					brightScreen = true;
					settingsPrefs.edit().putBoolean("main_setting_bright_screen", brightScreen).commit();

				}
			}
		}).start();

	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder;
		Intent intent;

		switch (v.getId()) {

		case R.id.close_system_screen:
			// All work is delegated to LockScreenUtils; no field or preference changes here.
			LockScreenUtils.cancelScreenPwdByUser(SettingsActivity.this);

			break;

		case R.id.notification_btn:
			if (hideNotification) {
				notificationSwitch.setImageResource(R.drawable.switch_off_img);
				hideNotification = false;
			} else {
				notificationSwitch.setImageResource(R.drawable.switch_on_img);
				hideNotification = true;
			}
			// Commits the new value after either branch.
			settingsPrefs.edit().putBoolean("main_setting_hide_notification", hideNotification).commit();
			break;

		case R.id.bright_screen_btn:
			if (brightScreen) {
				brightScreenSwitch.setImageResource(R.drawable.switch_off_img);
				brightScreen = false;
			} else {
				brightScreenSwitch.setImageResource(R.drawable.switch_on_img);
				brightScreen = true;
			}
			// The value saved here is what onResume reads back, including the true that
			// checkDeviceAdminPermission can store.
			settingsPrefs.edit().putBoolean("main_setting_bright_screen", brightScreen).commit();
			break;

		case R.id.intruder_selfie_btn:

			// For password style 3, the row does not toggle anything. Its dialog instead offers
			// PasswordSettingActivity with the MainActivityIntruderSelfie extra set to true.
			if (LockSettings.getPwdStyle(this) == 3)
				builder = new AlertDialog.Builder(this).setTitle(getString(R.string.prompt_name)).setMessage(getString(R.string.dialog_selfie_content)).setNegativeButton(getResources().getString(R.string.securit_email_dialog_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramDialogInterface, int paramInt) {
						paramDialogInterface.dismiss();
					}
				}).setPositiveButton(getResources().getString(R.string.securit_email_dialog_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramDialogInterface, int paramInt) {
						Intent intent = new Intent(SettingsActivity.this, PasswordSettingActivity.class);
						intent.putExtra("MainActivityIntruderSelfie", true);
						startActivity(intent);
						paramDialogInterface.dismiss();
					}
				});
			else if (intruderSelfie)
				builder = new AlertDialog.Builder(this).setTitle(getString(R.string.prompt_name)).setMessage(getString(R.string.dialog_close_camera_function)).setNegativeButton(getResources().getString(R.string.securit_email_dialog_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramDialogInterface, int paramInt) {
						paramDialogInterface.dismiss();
					}
				}).setPositiveButton(getResources().getString(R.string.securit_email_dialog_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramDialogInterface, int paramInt) {
						// Turning the selfie off happens only on confirmation. Cancelling keeps
						// both the field and the preference unchanged.
						intruderSelfieSwitch.setImageResource(R.drawable.switch_off_img);
						intruderSelfie = false;
						settingsPrefs.edit().putBoolean("main_setting_intruder_selfie", intruderSelfie).commit();
						paramDialogInterface.dismiss();
					}
				});
			else {
				// Turning the selfie on takes effect at once, with no dialog.
				intruderSelfieSwitch.setImageResource(R.drawable.switch_on_img);
				intruderSelfie = true;
				settingsPrefs.edit().putBoolean("main_setting_intruder_selfie", intruderSelfie).commit();
				// This break is required: builder is never assigned on this path, so falling
				// through to builder.create() would not compile.
				break;
			}

			builder.create().show();

			break;

		case R.id.wallpaper_live_voice_btn:
			if (wallpaperLiveVoice) {
				// Persists the choice through WallpaperUtils, then tells EventBus subscribers the
				// new state through FlagHolder.
				WallpaperUtils.setLiveWallpaperVoice(this, false);
				wallpaperLiveVoice = false;
				wallpaperLiveVoiceSwitch.setImageResource(R.drawable.switch_off_img);

				EventBus.getDefault().post(new FlagHolder(false));
			} else {
				WallpaperUtils.setLiveWallpaperVoice(this, true);
				wallpaperLiveVoice = true;
				wallpaperLiveVoiceSwitch.setImageResource(R.drawable.switch_on_img);
				EventBus.getDefault().post(new FlagHolder(true));
			}
			break;

		case R.id.intruder_photo_btn:
			intent = new Intent(SettingsActivity.this, IntruderPhotoActivity.class);
			startActivity(intent);
			break;

		case R.id.setting_white_layout:
			// Opens Settings2Activity for the remaining lock settings.
			intent = new Intent(SettingsActivity.this, Settings2Activity.class);

			startActivity(intent);
			break;

		case R.id.back:
			onBackPressed();
			break;
		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		if (LockScreenUtils.isKeyguardSecure(this)) {
			closeSystemScreenBtn.setVisibility(View.VISIBLE);
		} else {
			closeSystemScreenBtn.setVisibility(View.GONE);
		}

		// Hiding notifications defaults to off.
		hideNotification = settingsPrefs.getBoolean("main_setting_hide_notification", false);

		if (hideNotification) {
			notificationSwitch.setImageResource(R.drawable.switch_on_img);
		} else {
			notificationSwitch.setImageResource(R.drawable.switch_off_img);
		}

		// Read from WallpaperUtils, not from settingsPrefs, matching where the voice toggle writes
		// it.
		wallpaperLiveVoice = WallpaperUtils.getLiveWallpaperVoice(this);

		if (wallpaperLiveVoice) {
			wallpaperLiveVoiceSwitch.setImageResource(R.drawable.switch_on_img);
		} else {
			wallpaperLiveVoiceSwitch.setImageResource(R.drawable.switch_off_img);
		}

		// Defaults to false, but checkDeviceAdminPermission stores true once it has prompted.
		brightScreen = settingsPrefs.getBoolean("main_setting_bright_screen", false);

		if (brightScreen) {
			brightScreenSwitch.setImageResource(R.drawable.switch_on_img);
		} else {
			brightScreenSwitch.setImageResource(R.drawable.switch_off_img);
		}

		// Intruder selfie defaults to off. Only the non-dialog branch of onClick and the confirm
		// callback write it.
		intruderSelfie = settingsPrefs.getBoolean("main_setting_intruder_selfie", false);

		if (intruderSelfie) {
			intruderSelfieSwitch.setImageResource(R.drawable.switch_on_img);
		} else {
			intruderSelfieSwitch.setImageResource(R.drawable.switch_off_img);
		}
	}
}
