/*
 * Runs a two-step screen for setting a new gesture unlock pattern. The first drawing must be at
 * least four pattern characters long, and the second must repeat it exactly. A match saves the
 * pattern, password style 2 and any style key passed in the intent, then finishes with result code
 * 2. A wrong pattern reported by the gesture view can reveal a forgot-password link, which asks
 * the saved security question and opens the password settings when the answer matches. Three
 * background threads share timestamp fields to delay and then reset the view on the UI thread
 * after each kind of error.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.ScreenLockService;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView.LionLockViewGroup;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView.LionPwView;

import unnamed.AnimationHelper;
import unnamed.PreferenceEditor;
import unnamed.LockSettings;
import unnamed.PreferenceProvider;
import unnamed.LockScreenUtils;

public class GesturePasswordActivity extends BaseActivity implements View.OnClickListener, LionPwView.RemoteActions {

	private LionLockViewGroup gestureLockView;
	private TextView unlockTips;
	private ImageView backImage;

	/**
	 * Preference writer used only by saveChosenStyle to persist the chosen style key.
	 */
	private PreferenceEditor settingsStore;
	private int styleItem;
	private Intent styleIntent;
	private Intent typeIntent;
	private int pwdType;
	/**
	 * Set only when the second drawing equals the first; modifyPwd stores this value as the
	 * gesture password.
	 */
	private String confirmedPattern = null;

	/**
	 * An empty value means no first drawing has been accepted yet, so onPatternStart treats the
	 * next drawing as the first one.
	 */
	private String firstPattern = "";
	private String inputPattern;
	/**
	 * Last start time of each kind of reset thread (too short, wrong pattern, mismatch), compared
	 * against a new thread's start time to decide whether to wait.
	 */
	long lastPwdResetTime = 0;
	long lastPatternResetTime = 0;
	long lastErrorResetTime = 0;

	private TextView titleText;

	private ShortPatternResetThread resetPwdThread;
	private ErrorResetThread resetPatternThread;
	/**
	 * Read by the gesture view through isChangePaint; true only after the two drawings matched.
	 */
	private boolean patternMatched = false;
	private TextView resetText;

	private LionPwView pwdLayout;

	private View cancelBtn;
	private EditText answerEdit;
	private View okBtn;
	private String securityAnswer;
	private String[] securityQuestions;
	private int questionPosition;
	private TextView questionText;
	private TextView forgotPasswordText;
	private LinearLayout questionLayout;

	/**
	 * callbacks of the gesture view while a new pattern is being set
	 */
	LionLockViewGroup.OnGestureSetListenner gestureSetListener = new LionLockViewGroup.OnGestureSetListenner() {

		@Override
		public void refreshStartUi() {
		}

		@Override
		public void refreshErrorUi() {
			// Nothing was drawn, so no error text is shown and no reset is scheduled.
			if (gestureLockView.getPatternToString().equals(("")))
				return;

			unlockTips.setText(getResources().getString(R.string.prompt_error_name));
			// offer the forgot-password link once a security answer has been saved
			if (!TextUtils.isEmpty(securityAnswer) && forgotPasswordText.getVisibility() == View.GONE) {
				forgotPasswordText.setAnimation(AnimationHelper.alphaText());
				forgotPasswordText.setVisibility(View.VISIBLE);
			}

			// Restores the prompt and clears the view after the delay chosen in ErrorResetThread.
			resetPatternThread = new ErrorResetThread();
			resetPatternThread.start();
		}

		@Override
		public void onPatternStart() {
			// Picks the step from firstPattern: with none stored this drawing becomes the
			// candidate, otherwise it must confirm it.
			if ("".equals(firstPattern)) {
				unlockTips.setText(getResources().getString(R.string.prompt_input_password_name));
				checkFirstPattern();
			} else {
				verifySecondPattern();
			}
		}

		@Override
		public int changeType() {
			return getType();
		}

		@Override
		public void startIntent(boolean iSSuccess) {
			// On success, a true "close" extra turns the locker off entirely; otherwise the user
			// goes on to the password settings screen.
			if (iSSuccess) {
				if (GesturePasswordActivity.this.getIntent().getBooleanExtra("close", false)) {
					exitLockScreen(GesturePasswordActivity.this);
				} else {
					Intent intent = new Intent(GesturePasswordActivity.this, PasswordSettingActivity.class);
					startActivity(intent);

					finish();
				}
			}

		}

		@Override
		public boolean isChangePaint() {
			return patternMatched ? true : false;
		}

	};
	LionLockViewGroup.RemoteActions remoteActions = new LionLockViewGroup.RemoteActions() {

		@Override
		public String getGesturePwd() {
			// Each lookup falls back to a default (null or false) when LockSettings throws, so the
			// gesture view always gets an answer.
			try {
				return LockSettings.getGesturePwd(GesturePasswordActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public boolean getVibrateStatu() {
			try {
				return LockSettings.getVibrateStatus(GesturePasswordActivity.this);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		public boolean isHideTrackPath() {
			try {
				return LockSettings.isHideTrackPath(GesturePasswordActivity.this);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	};

	private void checkFirstPattern() {
		firstPattern = gestureLockView.getPatternToString();
		if (firstPattern != "") {
			// A pattern string of fewer than four characters is rejected and cleared, and the view
			// is reset after a delay so the user starts again.
			if (firstPattern.length() < 4) {
				unlockTips.setText(getResources().getString(R.string.prompt_short_password_name));
				firstPattern = "";
				resetPwdThread = new ShortPatternResetThread();
				resetPwdThread.start();
			} else {
				unlockTips.setText(getResources().getString(R.string.prompt_again_password_name));
				// The view is cleared for the confirming drawing while firstPattern keeps the
				// candidate.
				gestureLockView.reset();
			}
		}
	}

	private void exitLockScreen(Context ctx) {
		try {
			// A failure here is only printed; the service stop, splash screen, keyguard and finish
			// still run.
			LockSettings.switchLocker(GesturePasswordActivity.this, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ctx.stopService(new Intent(ctx, ScreenLockService.class));
		Intent intent = new Intent(ctx, SplashActivity.class);
		startActivity(intent);
		LockScreenUtils.reenableKeyguard(ctx);
		finish();
		
	}

	private void verifySecondPattern() {
		inputPattern = gestureLockView.getPatternToString();
		if (!inputPattern.equals("")) {
			if (firstPattern.equals(inputPattern)) {
				// Order matters: confirmedPattern must be set before modifyPwd, which saves it.
				confirmedPattern = inputPattern;
				patternMatched = true;
				saveChosenStyle();
				modifyPwd();
				setResult(2, getIntent());
				finish();

			} else {
				// firstPattern is kept, so after the mismatch reset the next drawing is again
				// compared with it; resetText lets the user discard it instead.
				patternMatched = false;
				unlockTips.setText(getResources().getString(R.string.prompt_different_name));
				resetText.setVisibility(View.VISIBLE);
				PatternMismatchResetThread mismatchThread = new PatternMismatchResetThread();
				mismatchThread.start();
			}
		}

	}

	/**
	 * 保存选择的样式key
	 */
	private void saveChosenStyle() {
		int styleItem = getNumberStyleItem();
		Log.i("GestruePasswod", styleItem + "error");
		// -1 is the default when the intent carries no "choseStyleGes" extra, so no style key is
		// written.
		if (styleItem == -1) {
			return;
		}
		Log.i("GestruePasswod", styleItem + "");
		settingsStore.put("choseStyleGes", styleItem);
		settingsStore.commit();
	}

	@Override
	public String getNumberPwd() {
		try {
			return LockSettings.getNumberPwd(GesturePasswordActivity.this);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 取样式的key
	 */
	public int getNumberStyleItem() {
		styleIntent = getIntent();
		// Re-read from the launching intent on every call and cached in styleItem.
		styleItem = styleIntent.getIntExtra("choseStyleGes", -1);
		Log.i("GesturePassword", styleItem + "");
		return styleItem;

	}

	@Override
	public int getPwdType() {
		try {
			return LockSettings.getPwdType(GesturePasswordActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// -1 is returned when the stored type cannot be read.
		return -1;
	}

	public int getType() {
		typeIntent = getIntent();
		// Returns -1 when the intent has no "pwd_type" extra; the gesture view reads this through
		// changeType.
		pwdType = typeIntent.getIntExtra("pwd_type", -1);
		return pwdType;

	}

	@Override
	public boolean getVibrateStatu() {
		try {
			return LockSettings.getVibrateStatus(GesturePasswordActivity.this);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void initView() {
		questionText = (TextView) findViewById(R.id.text_question);
		// The view is looked up only once, even if initView runs again.
		if (gestureLockView == null) {
			gestureLockView = (LionLockViewGroup) findViewById(R.id.gestureLockViewGroup);
		}
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				onBackPressed();
			}
		});

		unlockTips = (TextView) findViewById(R.id.unlock_tips);
		unlockTips.setText(R.string.prompt_input_password_name);
		resetText = (TextView) findViewById(R.id.pwd_reset_text);
		resetText.setText(getResources().getString(R.string.prompt_reset_name));

		resetText.setOnClickListener(this);
		gestureLockView.setVisibility(View.VISIBLE);
		gestureLockView.setOnGestureSetListenner(gestureSetListener);

		gestureLockView.setRemoteActions(remoteActions);
		pwdLayout = (LionPwView) findViewById(R.id.pwd_layout);
		// The numeric password view stays hidden on this screen but still gets this activity as
		// its callback source.
		pwdLayout.setVisibility(View.GONE);
		pwdLayout.setmRemoteActions(this);
		findViewById(R.id.btns_ly).setVisibility(View.GONE);
		String fileName = getIntent().getStringExtra("btn_type");
		gestureLockView.initUnlockBtnParams("lionmobi.ezlocker.unlock_type_pattern_normal2");
		gestureLockView.setUnlockBtnTYpe(fileName);

		backImage = (ImageView) findViewById(R.id.security_set_pwd_back);
		backImage.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.setting_pwd_title_anim);
		titleText.setText(R.string.security_pattern_style);

		forgotPasswordText = (TextView) findViewById(R.id.text_forgot_password);
		questionLayout = (LinearLayout) findViewById(R.id.question_layout);
		forgotPasswordText.setOnClickListener(this);
		answerEdit = (EditText) findViewById(R.id.edit_go_in);

		cancelBtn = findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(this);
		okBtn = findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(this);
		// Null when no security answer was saved; refreshErrorUi then keeps the forgot-password
		// link hidden.
		securityAnswer = PreferenceProvider.getSettingShared(this).getString(
				"security_issues_edit_content", null);
		// Seven questions, indexed by questionPosition, which onResume loads from settings.
		securityQuestions = new String[] { getString(R.string.security_issues_0), getString(R.string.security_issues_1),
				getString(R.string.security_issues_2), getString(R.string.security_issues_3),
				getString(R.string.security_issues_4), getString(R.string.security_issues_5),
				getString(R.string.security_issues_6) };

	}

	public void modifyPwd() {
		// Style 2 is written alongside the new pattern; it is also cached in pwdType.
		pwdType = 2;
		try {
			LockSettings.updateGesturePwd(GesturePasswordActivity.this, confirmedPattern);
			LockSettings.setPwdStyle(GesturePasswordActivity.this, pwdType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * clears the second pattern after it did not match the first one
	 */
	class PatternMismatchResetThread extends Thread {
		long startTime;

		private PatternMismatchResetThread() {
			startTime = System.currentTimeMillis();
		}

		@Override
		public void run() {
			// Waits 1.5 s only if the previous mismatch reset started more than 2 s earlier.
			// Example: resets created at 10000 ms and 11000 ms with last time 0; the first sleeps
			// (10000 > 2000), the second runs at once (11000 - 10000 = 1000).
			if ((startTime - lastErrorResetTime) > 2000) {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// Recorded after any sleep, but as the creation time, so the next thread is compared
			// against when this one was made.
			lastErrorResetTime = startTime;
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					unlockTips.setText(getResources().getString(R.string.prompt_input_password_name));
					gestureLockView.reset();
					// Clears only the confirming drawing; firstPattern stays for the next try.
					inputPattern = "";
				}

			});
		}

	}

	/**
	 * resets the gesture view after a wrong pattern
	 */
	class ErrorResetThread extends Thread {
		long startTime;

		private ErrorResetThread() {
			startTime = System.currentTimeMillis();
		}

		@Override
		public void run() {
			if ((startTime - lastPatternResetTime) > 2000) {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			lastPatternResetTime = startTime;
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					unlockTips.setText(getResources().getString(R.string.prompt_input_password_name));
					gestureLockView.reset();
				}

			});
		}
	}

	/**
	 * starts over after a pattern that was too short
	 */
	class ShortPatternResetThread extends Thread {
		long startTime;

		private ShortPatternResetThread() {
			startTime = System.currentTimeMillis();
		}

		@Override
		public void run() {
			// Same 2 s window and 1.5 s wait as the other reset threads, tracked in its own
			// lastPwdResetTime.
			if ((startTime - lastPwdResetTime) > 2000) {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			lastPwdResetTime = startTime;
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					resetPwd();
				}

			});
		}
	}

	public void resetPwd() {
		unlockTips.setText(getResources().getString(R.string.prompt_input_password_name));
		gestureLockView.reset();
		resetText.setVisibility(View.INVISIBLE);
		// Clearing firstPattern sends the next drawing back through checkFirstPattern as a new
		// first pattern.
		firstPattern = "";
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ok_btn:
			// TextUtils.equals compares characters, so the Editable text matches a saved String
			// with the same contents; a null saved answer does not match.
			if (TextUtils.equals(securityAnswer, answerEdit.getText())) {
				startActivity(new Intent(this, PasswordSettingActivity.class));
				// With no break, control falls into the cancel case, so a correct answer also
				// finishes this activity.
				setResult(RESULT_OK);
			} else {
				Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.edit_shake);
				answerEdit.startAnimation(shakeAnim);
				// A wrong answer shakes the field and keeps the question visible.
				return;
			}
		case R.id.security_set_pwd_back:
		case R.id.cancel_btn:
			finish();
			break;
		case R.id.pwd_reset_text:
			resetPwd();
			break;
		case R.id.text_forgot_password:
			// Shows the question at the position loaded in onResume.
			questionText.setText(securityQuestions[questionPosition]);
			questionLayout.setVisibility(View.VISIBLE);
			questionLayout.setLayoutAnimation(AnimationHelper.getAnimationController());
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_number_pwd2);
		initSettingsStore();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so a question changed elsewhere is picked up before the
		// forgot-password link is used; 0 when none was saved.
		questionPosition = PreferenceProvider.getSettingShared(this).getInt(
				"security_issues_spinner_position", 0);
	}

	private void initSettingsStore() {
		settingsStore = new PreferenceEditor(this);
	}

}
