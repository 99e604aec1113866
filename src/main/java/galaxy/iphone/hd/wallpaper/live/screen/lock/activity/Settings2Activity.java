/*
 * Shows and edits the lock screen's secondary preferences: lock on/off, unlock vibration, time
 * format, allowed wrong attempts, auto saver and swipe. onCreate builds the label arrays, fetches
 * the settings preferences and wires the click listeners. onResume re-reads every value and
 * repaints the switch images and labels, so values changed elsewhere show when the screen returns.
 * onClick changes one value, updates its view at once and commits it synchronously. The
 * time-format and attempt preferences are stored as positions in the label arrays, so the order of
 * those arrays fixes what each saved number means.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.util.Locale;

import unnamed.ServiceRestarter;
import unnamed.WallpaperUtils;
import unnamed.PreferenceProvider;

public class Settings2Activity extends BaseActivity implements View.OnClickListener {

	private View	settingBackBtn;
	private View	lockOnBtn;
	private View	dateBtn;
	private View	vibrationBtn;
	private View	aboutBtn;

	private View	shortcutBtn;

	private ImageView	lockScreenSwitch;
	private ImageView	vibrationSwitch;
	private ImageView	swipeSwitch;

	/**
	 * Cached copy of the lock preference, loaded in onResume; the lock row toggles from this field
	 * instead of re-reading the preference.
	 */
	private boolean	lockOn;
	private boolean	vibrationOn;

	private TextView	dateFormatText;
	/**
	 * The stored "main_setting_date_format" value indexes this array.
	 */
	private String[]	timeFormatOptions;

	private SharedPreferences	settingsPrefs;

	/**
	 * Position in attemptOptions. The attempt dialog writes it, and so does the date dialog's
	 * callback.
	 */
	private int					attemptIndex		= 0;
	private int					dateFormatIndex		= 0;
	private String[]			attemptOptions;
	private TextView			attemptText;
	private View				errorNumberBtn;

	private View				securityIssuesBtn;

	private View				autoSaverLayout;

	private View swipeLayout;

	private ImageView			autoSaverSwitch;
	private boolean				unusedFlag			= false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings2);

		// The array order defines the stored values: a preference value of 0 shows the
		// time_format_12 label and 1 shows the time_format_24 label.
		timeFormatOptions = new String[]{getString(R.string.time_format_12), getString(R.string.time_format_24)};
		// Four labels, so the stored attempt number must be 0 to 3. For example, a stored 2 shows
		// the attempt_10 label.
		attemptOptions = new String[]{getString(R.string.attempt_3), getString(R.string.attempt_5), getString(R.string.attempt_10), getString(R.string.attempt_15)};

		// Loaded before initViews because the click handlers registered there read and write
		// these preferences.
		settingsPrefs = PreferenceProvider.getSettingShared(this);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The default is true, so the lock shows as on until the user turns it off.
		lockOn = settingsPrefs.getBoolean("main_setting_lock_on", true);
		if (lockOn) {
			lockScreenSwitch.setImageResource(R.drawable.switch_on_img);
		} else {
			lockScreenSwitch.setImageResource(R.drawable.switch_off_img);
		}

		vibrationOn = settingsPrefs.getBoolean("main_setting_unlock_vibration", false);
		if (vibrationOn) {
			vibrationSwitch.setImageResource(R.drawable.switch_on_img);
		} else {
			vibrationSwitch.setImageResource(R.drawable.switch_off_img);
		}

		dateFormatIndex = settingsPrefs.getInt("main_setting_date_format", 0);
		// The stored value is used directly as an index, so it must be 0 or 1. The date dialog
		// only writes positions of this array.
		dateFormatText.setText(timeFormatOptions[dateFormatIndex]);

		attemptIndex = settingsPrefs.getInt("main_setting_attempt_number", 0);
		// The same rule applies here: the value must be 0 to 3, as written by the attempt dialog.
		attemptText.setText(attemptOptions[attemptIndex]);

		// Auto saver defaults to on for Japanese and Korean locales
		if (new Locale(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry()).getLanguage().toLowerCase().contains("ja") || new Locale(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry()).getLanguage().toLowerCase().contains("ko")) {
			// The branches differ only in the default passed to getBoolean. Once auto_saver_status
			// has been written, both branches show the stored value.
			if (PreferenceProvider.getSettingShared(this).getBoolean("auto_saver_status", true)) {
				autoSaverSwitch.setImageResource(R.drawable.switch_on_img);
			} else {
				autoSaverSwitch.setImageResource(R.drawable.switch_off_img);
			}
		} else {
			if (PreferenceProvider.getSettingShared(this).getBoolean("auto_saver_status", false)) {
				autoSaverSwitch.setImageResource(R.drawable.switch_on_img);
			} else {
				autoSaverSwitch.setImageResource(R.drawable.switch_off_img);
			}
		}

		// Swipe defaults to off whatever the locale.
		if (PreferenceProvider.getSettingShared(this).getBoolean("swipe_status", false)) {
			swipeSwitch.setImageResource(R.drawable.switch_on_img);
		} else {
			swipeSwitch.setImageResource(R.drawable.switch_off_img);
		}

	}

	/**
	 * Must run after setContentView. The switch ImageViews get no listener, so taps are handled by
	 * the surrounding row views registered here.
	 */
	private void initViews() {
		aboutBtn = findViewById(R.id.rl_about);

		settingBackBtn = findViewById(R.id.setting_back);
		settingBackBtn.setOnClickListener(this);

		lockOnBtn = findViewById(R.id.lock_on_btn);
		lockOnBtn.setOnClickListener(this);

		dateBtn = findViewById(R.id.date_btn);
		dateBtn.setOnClickListener(this);

		vibrationBtn = findViewById(R.id.vibration_btn);
		vibrationBtn.setOnClickListener(this);

		lockScreenSwitch = (ImageView) findViewById(R.id.lock_screen_switch);

		vibrationSwitch = (ImageView) findViewById(R.id.vibration_switch);

		dateFormatText = (TextView) findViewById(R.id.text_date_format);

		errorNumberBtn = findViewById(R.id.error_number_btn);
		errorNumberBtn.setOnClickListener(this);

		attemptText = (TextView) findViewById(R.id.text_attempt);

		securityIssuesBtn = findViewById(R.id.security_issues_btn);
		securityIssuesBtn.setOnClickListener(this);

		aboutBtn.setOnClickListener(this);
		shortcutBtn = findViewById(R.id.rl_shortcut);
		shortcutBtn.setOnClickListener(this);

		autoSaverLayout = findViewById(R.id.auto_saver_layout);
		autoSaverLayout.setOnClickListener(this);

		autoSaverSwitch = (ImageView) findViewById(R.id.auto_saver_switch);

		// Hides the auto saver row when the named package is installed. The stored
		// auto_saver_status is left as it is.
		if (WallpaperUtils.isAppInstalled(this, "com.lionmobi.battery")) {
			autoSaverLayout.setVisibility(View.GONE);
		}

		swipeLayout = findViewById(R.id.swipe_layout);
		swipeLayout.setOnClickListener(this);
		swipeSwitch = (ImageView) findViewById(R.id.swipe_switch);
	}

	/**
	 * Dispatches on the tapped view's id. Every branch commits its change before returning, so the
	 * next onResume shows the same state.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		SharedPreferences.Editor edit;
		AlertDialog.Builder builder;
		switch (v.getId()) {
		case R.id.auto_saver_layout:
			// Locale keeps language codes in lowercase, so this test picks the same default as
			// onResume. The toggle therefore inverts whatever the switch currently shows.
			Locale locale = new Locale(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
			if (locale.getLanguage().contains("ko") || locale.getLanguage().contains("ja")) {
				if (PreferenceProvider.getSettingShared(this).getBoolean("auto_saver_status", true)) {
					autoSaverSwitch.setImageResource(R.drawable.switch_off_img);
					settingsPrefs.edit().putBoolean("auto_saver_status", false).commit();
					// Turning auto saver off also resets last_close_auto_save_time to 0, in the
					// separate stat preferences.
					PreferenceProvider.getStatShared(this).edit().putLong("last_close_auto_save_time", 0).commit();
				} else {
					autoSaverSwitch.setImageResource(R.drawable.switch_on_img);
					settingsPrefs.edit().putBoolean("auto_saver_status", true).commit();
				}
			} else {
				if (PreferenceProvider.getSettingShared(this).getBoolean("auto_saver_status", false)) {
					autoSaverSwitch.setImageResource(R.drawable.switch_off_img);
					settingsPrefs.edit().putBoolean("auto_saver_status", false).commit();
					PreferenceProvider.getStatShared(this).edit().putLong("last_close_auto_save_time", 0).commit();
				} else {
					autoSaverSwitch.setImageResource(R.drawable.switch_on_img);
					settingsPrefs.edit().putBoolean("auto_saver_status", true).commit();
				}
			}
			break;

		case R.id.swipe_layout:
			// Reads the persisted value instead of a cached field, so the row always inverts the
			// stored state.
			if (settingsPrefs.getBoolean("swipe_status", false)) {
				swipeSwitch.setImageResource(R.drawable.switch_off_img);
				settingsPrefs.edit().putBoolean("swipe_status", false).commit();
				PreferenceProvider.getStatShared(this).edit().putLong("last_close_swipe_time", 0).commit();
				// Turning swipe off clears the easy-swipe flag first, then asks ServiceRestarter
				// to stop the service.
				ServiceRestarter.toggleEasySwipe(false);
				ServiceRestarter.stopService();
			} else {
				swipeSwitch.setImageResource(R.drawable.switch_on_img);
				settingsPrefs.edit().putBoolean("swipe_status", true).commit();
				ServiceRestarter.toggleEasySwipe(true);
				// Turning swipe on sets the flag first, then tries to start the service through
				// ServiceRestarter.
				ServiceRestarter.tryStartService26();
			}
			break;

		case R.id.rl_shortcut:
			// The shortcut is created before the dialog appears. The dialog's single button only
			// dismisses it.
			WallpaperUtils.setUpDailyRecommendShortCut(this, true);
			builder = new AlertDialog.Builder(this).setTitle(getString(R.string.prompt_name)).setMessage(getString(R.string.shortcut_prompt_content)).setPositiveButton(getResources().getString(R.string.securit_email_dialog_confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface paramDialogInterface, int paramInt) {
					paramDialogInterface.dismiss();
				}
			});
			builder.create().show();
			break;

		case R.id.error_number_btn:
			// Re-reads the stored index so the dialog pre-checks the saved choice.
			attemptIndex = settingsPrefs.getInt("main_setting_attempt_number", 0);
			builder = new AlertDialog.Builder(this).setTitle(getString(R.string.main_error_number_text)).setSingleChoiceItems(attemptOptions, attemptIndex, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					attemptIndex = which;
					// Tapping an item saves it and closes the dialog. Closing the dialog without a
					// choice leaves the old value.
					settingsPrefs.edit().putInt("main_setting_attempt_number", which).commit();
					attemptText.setText(attemptOptions[which]);
					dialog.dismiss();
				}
			});
			builder.create().show();
			break;

		case R.id.date_btn:
			// Re-reads the saved format so the dialog opens with the current choice checked.
			dateFormatIndex = settingsPrefs.getInt("main_setting_date_format", 0);

			builder = new AlertDialog.Builder(this).setTitle(getString(R.string.main_date_format)).setSingleChoiceItems(timeFormatOptions, dateFormatIndex, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					attemptIndex = which;
					// Stores the tapped position, 0 or 1, which onResume later uses as an index
					// into timeFormatOptions.
					settingsPrefs.edit().putInt("main_setting_date_format", which).commit();
					dateFormatText.setText(timeFormatOptions[which]);
					dialog.dismiss();
				}
			});
			builder.create().show();
			break;
		case R.id.security_issues_btn:
			intent = new Intent(this, SecurityIssuesActivity.class);
			startActivity(intent);
			break;

		case R.id.rl_about:
			intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;

		case R.id.lock_on_btn:
			// Turning the lock off needs confirmation; turning it on takes effect at once. The
			// field changes only inside the confirm callback, so cancelling leaves both the view
			// and the preference as they were.
			if (lockOn) {
				new AlertDialog.Builder(this).setTitle(getString(R.string.selfie_delete_dialog_title)).setMessage(getString(R.string.locker_on_dialog_content)).setNegativeButton(getResources().getString(R.string.securit_email_dialog_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramDialogInterface, int paramInt) {
						paramDialogInterface.dismiss();
					}
				}).setPositiveButton(getResources().getString(R.string.securit_email_dialog_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramDialogInterface, int paramInt) {
						lockScreenSwitch.setImageResource(R.drawable.switch_off_img);
						lockOn = false;
						settingsPrefs.edit().putBoolean("main_setting_lock_on", lockOn).commit();
						paramDialogInterface.dismiss();
					}
				}).create().show();
			} else {
				lockScreenSwitch.setImageResource(R.drawable.switch_on_img);
				lockOn = true;
				settingsPrefs.edit().putBoolean("main_setting_lock_on", lockOn).commit();
			}
			break;
		case R.id.vibration_btn:
			if (vibrationOn) {
				vibrationSwitch.setImageResource(R.drawable.switch_off_img);
				vibrationOn = false;
			} else {
				vibrationSwitch.setImageResource(R.drawable.switch_on_img);
				vibrationOn = true;
			}
			// One commit covers both branches and stores the field's new value.
			settingsPrefs.edit().putBoolean("main_setting_unlock_vibration", vibrationOn).commit();
			break;
		case R.id.setting_back:
			// Leaves the screen the same way the system back key does.
			onBackPressed();
			break;
		default:
			break;
		}

	}

}
