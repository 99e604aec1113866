package galaxy.iphone.hd.wallpaper.live.screen.lock.view.screenlock;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.Lock.PwdBaseView;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.Lock.RealFingerprintView;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.Lock.SoftFingerprintView;

import unnamed.AnimationHelper;
import unnamed.AppUtils;
import unnamed.Camera1Controller;
import unnamed.Camera2Controller;
import unnamed.CameraController;
import unnamed.IntruderSettings;
import unnamed.LockScreenView;
import unnamed.PreferenceProvider;

/**
 * Password page of the overlay lock screen. It stacks the unlock modes (password, soft
 * fingerprint, real fingerprint and the face ID scan) with one shown at a time, plus the
 * security-question fallback, and takes the intruder photo after repeated wrong tries. The
 * password view it builds is bound to ScreenLockActivity; PwdFragmentFor3d swaps in the one for
 * ScreenLock3dActivity.
 */
public class PwdFragment extends RelativeLayout {

	private static final int[] ISSUES = {R.string.security_issues_0, R.string.security_issues_1,
			R.string.security_issues_2, R.string.security_issues_3, R.string.security_issues_4,
			R.string.security_issues_5, R.string.security_issues_6};

	private Context mContext;
	public LinearLayout question_layout;
	public EditText edit_go_in;
	private String answer;

	private RelativeLayout password_layout;
	private RelativeLayout soft_fingerprint_layout;
	private RelativeLayout real_fingerprint_layout;
	private PwdBaseView passwordView;
	private SoftFingerprintView softFingerprintView;
	private RealFingerprintView realFingerprintView;
	private PwdBaseView currentPwdView;

	private View face_id_layout;
	private ImageView face_id_frame_img;
	private View face_id_scanning_line;
	private TextView face_id_verification_text;
	private ObjectAnimator faceIdScanAnimator;

	private PwdFragmentCallback callback;
	private Thread mTackpicThread = null;
	private CameraController mCameraManager = null;
	private Handler mHandler = new Handler();

	public PwdFragment(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	/**
	 * Builds the password entry shown in password_layout. Called from the constructor, so an
	 * override must not rely on its own fields.
	 */
	protected PwdBaseView createPasswordView(Context context) {
		return new PasswordView(context);
	}

	private void initView() {
		// Used as an index into ISSUES, so the stored value must be 0 to 6.
		int question = PreferenceProvider.getSettingShared(mContext).getInt("security_issues_spinner_position", 0);
		// Null when no answer was saved; the question can then never unlock.
		answer = PreferenceProvider.getSettingShared(mContext).getString("security_issues_edit_content", null);

		LayoutInflater.from(mContext).inflate(R.layout.fragment_pwd, this, true);
		question_layout = (LinearLayout) findViewById(R.id.question_layout);
		((TextView) findViewById(R.id.text_question)).setText(ISSUES[question]);
		edit_go_in = (EditText) findViewById(R.id.edit_go_in);
		findViewById(R.id.cancel_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				question_layout.setVisibility(GONE);
				edit_go_in.clearFocus();
				((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(edit_go_in.getWindowToken(), 0);
			}
		});
		findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.equals(answer, edit_go_in.getText())) {
					releaseCamera();
					if (callback != null) {
						callback.unlockScreen();
					}
				} else {
					edit_go_in.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.edit_shake));
				}
			}
		});

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		password_layout = (RelativeLayout) findViewById(R.id.password_layout);
		passwordView = createPasswordView(mContext);
		passwordView.setUnlockListener(unlockListener);
		password_layout.addView(passwordView, params);

		soft_fingerprint_layout = (RelativeLayout) findViewById(R.id.soft_fingerprint_layout);
		softFingerprintView = new SoftFingerprintView(mContext);
		softFingerprintView.setUnlockListener(unlockListener);
		soft_fingerprint_layout.addView(softFingerprintView, params);

		real_fingerprint_layout = (RelativeLayout) findViewById(R.id.real_fingerprint_layout);
		realFingerprintView = new RealFingerprintView(mContext);
		realFingerprintView.setUnlockListener(unlockListener);
		real_fingerprint_layout.addView(realFingerprintView, params);

		LayoutInflater.from(mContext).inflate(R.layout.face_id_view, this, true);
		face_id_layout = findViewById(R.id.face_id_layout);
		face_id_frame_img = (ImageView) findViewById(R.id.face_id_frame_img);
		face_id_scanning_line = findViewById(R.id.face_id_scanning_line);
		face_id_verification_text = (TextView) findViewById(R.id.face_id_verification_text);

		currentPwdView = passwordView;
		// From API 21 the camera is set up now; older devices get it when a picture is taken.
		if (Build.VERSION.SDK_INT >= 21) {
			initCamera();
		}
	}

	/**
	 * Some older Samsung, OPPO and ASUS builds, and every device before API 21, use the legacy
	 * camera.
	 */
	private boolean isCamera1Device() {
		String brand = Build.MANUFACTURER.toLowerCase();
		int sdk = Build.VERSION.SDK_INT;
		return sdk < 21 || (brand.equals("samsung") && sdk <= 22)
				|| ((brand.equals("oppo") || brand.equals("asus")) && sdk <= 21);
	}

	private void createCamera() throws Exception {
		if (isCamera1Device()) {
			mCameraManager = Camera1Controller.getInstance(mContext, null, 0);
			((Camera1Controller) mCameraManager).setupcamera();
		} else {
			mCameraManager = Camera2Controller.getInstance(mContext, null);
		}
	}

	private void initCamera() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// ASUS on API 21 gets its camera only when a picture is taken.
					if (!(Build.MANUFACTURER.toLowerCase().equals("asus") && Build.VERSION.SDK_INT <= 21)) {
						createCamera();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Builds the controller if there is none yet and takes one picture. Every failure is
	 * swallowed, so a broken camera never affects unlocking.
	 */
	private class CapturePic implements Runnable {
		@Override
		public void run() {
			try {
				while (mCameraManager == null) {
					createCamera();
				}
				if (mCameraManager instanceof Camera1Controller) {
					((Camera1Controller) mCameraManager).takePicture(null);
				} else {
					((Camera2Controller) mCameraManager).takePicture(null);
				}
			} catch (Exception e) {
			}
		}
	}

	private void prepareCamera() {
		try {
			if (IntruderSettings.getIntruderSelfie(mContext) && mCameraManager instanceof Camera2Controller) {
				((Camera2Controller) mCameraManager).initSurfaceAndPreview();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void takeCamera() {
		try {
			// One capture thread at most per page.
			if (IntruderSettings.getIntruderSelfie(mContext) && mTackpicThread == null) {
				mTackpicThread = new Thread(new CapturePic());
				mTackpicThread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called with the running count of failed fingerprints: one before the intruder threshold
	 * readies the camera, the threshold takes the picture.
	 */
	public void TakeCamers(int wrongtimes) {
		if (wrongtimes == getIntruderNum() - 1) {
			prepareCamera();
		} else if (wrongtimes == getIntruderNum()) {
			takeCamera();
		}
	}

	/**
	 * Maps the saved setting 0 to 3 onto 3, 5, 7 or 10 failures; anything else falls back to 3.
	 */
	private int getIntruderNum() {
		try {
			return new int[]{3, 5, 7, 10}[IntruderSettings.getSecurityNumber(getContext())];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 3;
	}

	public void releaseCamera() {
		try {
			if (mTackpicThread != null) {
				mTackpicThread.interrupt();
			}
		} catch (Exception e) {
		}
		try {
			if (mCameraManager != null) {
				mCameraManager.closeCamera();
				mCameraManager = null;
			}
		} catch (Exception e) {
		}
	}

	private LockScreenView unlockListener = new LockScreenView() {
		@Override
		public void goBack() {
			if (callback != null) {
				callback.onCancelClick();
			}
		}

		@Override
		public void unlockScreen() {
			if (callback != null) {
				releaseCamera();
				callback.unlockScreen();
			}
		}

		@Override
		public void showPwdView() {
			showPasswordView();
		}

		@Override
		public void showForget() {
			question_layout.setVisibility(VISIBLE);
			question_layout.setLayoutAnimation(AnimationHelper.getAnimationController());
			edit_go_in.setFocusable(true);
			edit_go_in.requestFocus();
		}

		@Override
		public void prepareCamera() {
			PwdFragment.this.prepareCamera();
		}

		@Override
		public void takeCamera() {
			PwdFragment.this.takeCamera();
		}
	};

	public void setPwdFragmentCallback(PwdFragmentCallback callback) {
		this.callback = callback;
	}

	public void loadAd() {
		if (currentPwdView != null) {
			currentPwdView.getPriorityAd();
		}
	}

	public void disableButtons() {
		realFingerprintView.disableUsePassword();
		realFingerprintView.disableBack();
	}

	public boolean isRealFPLayoutVisible() {
		return real_fingerprint_layout.getVisibility() == VISIBLE;
	}

	public void showPassword() {
		realFingerprintView.clickUsePassword();
	}

	public void showWrongFPMessage() {
		realFingerprintView.showFPWrongMessage();
	}

	/**
	 * Shows exactly one of the unlock modes; null hides them all.
	 */
	private void showOnly(View layout) {
		stopFaceIdScan();
		password_layout.setVisibility(layout == password_layout ? VISIBLE : GONE);
		soft_fingerprint_layout.setVisibility(layout == soft_fingerprint_layout ? VISIBLE : GONE);
		real_fingerprint_layout.setVisibility(layout == real_fingerprint_layout ? VISIBLE : GONE);
		face_id_layout.setVisibility(layout == face_id_layout ? VISIBLE : GONE);
	}

	public void showPasswordView() {
		showOnly(password_layout);
		currentPwdView = passwordView;
	}

	public void showFingerprintView() {
		// 1 is the soft fingerprint and 2 the real sensor; any other value, including the default
		// 3, leaves the page as it is.
		switch (PreferenceProvider.getFingerEnableShared(mContext).getInt("fingerprint_settings_real_soft_type", 3)) {
			case 1:
				showOnly(soft_fingerprint_layout);
				currentPwdView = softFingerprintView;
				break;
			case 2:
				showOnly(real_fingerprint_layout);
				currentPwdView = realFingerprintView;
				break;
			default:
				break;
		}
	}

	public void showFingerprintSuccessView() {
		showOnly(real_fingerprint_layout);
		currentPwdView = realFingerprintView;
		realFingerprintView.showFingerprintSuccessView();
	}

	/**
	 * Empties the page while the main page is shown with face ID on, so that coming back to it
	 * opens on the face scan rather than the password.
	 */
	public void hideAllView() {
		showOnly(null);
	}

	/**
	 * Shows the face scan in its waiting state, in place of the other unlock modes.
	 */
	public void showFaceIdView() {
		showOnly(face_id_layout);
		face_id_frame_img.setImageResource(R.drawable.white_hollow);
		face_id_verification_text.setText(R.string.input_fingerprint_scanning);
		face_id_verification_text.setTextColor(getResources().getColor(R.color.text_white));
	}

	/**
	 * Sweeps the scan line down and up the 200dp face frame until a result stops it.
	 */
	public void startFaceIdScanAnima() {
		if (faceIdScanAnimator == null) {
			faceIdScanAnimator = ObjectAnimator.ofFloat(face_id_scanning_line, "translationY", 0, AppUtils.dpToPx(mContext, 192));
			faceIdScanAnimator.setDuration(800);
			faceIdScanAnimator.setInterpolator(new LinearInterpolator());
			faceIdScanAnimator.setRepeatCount(ValueAnimator.INFINITE);
			faceIdScanAnimator.setRepeatMode(ValueAnimator.REVERSE);
		}
		faceIdScanAnimator.start();
	}

	private void stopFaceIdScan() {
		mHandler.removeCallbacks(faceIdFailRunnable);
		if (faceIdScanAnimator != null) {
			faceIdScanAnimator.cancel();
		}
	}

	/**
	 * Marks the face as recognised and unlocks half a second later, so the success shows first.
	 */
	public void faceIdCheckSuccess() {
		showFaceIdSuccess();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				unlockScreen();
			}
		}, 500);
	}

	protected void showFaceIdSuccess() {
		stopFaceIdScan();
		face_id_frame_img.setImageResource(R.drawable.success_green_frame_img);
		face_id_verification_text.setText(R.string.fingerprint_success);
		face_id_verification_text.setTextColor(getResources().getColor(R.color.button_green_bg));
	}

	protected void unlockScreen() {
		unlockListener.unlockScreen();
	}

	/**
	 * Shows the failure, then hands over to the password entry a second later unless the face
	 * page was left in the meantime.
	 */
	public void faceIdCheckFail() {
		stopFaceIdScan();
		face_id_frame_img.setImageResource(R.drawable.fail_red_frame_img);
		face_id_verification_text.setText(R.string.fingerprint_fail);
		face_id_verification_text.setTextColor(getResources().getColor(R.color.red_99));
		mHandler.postDelayed(faceIdFailRunnable, 1000);
	}

	private Runnable faceIdFailRunnable = new Runnable() {
		@Override
		public void run() {
			if (face_id_layout.getVisibility() == VISIBLE) {
				showPasswordView();
			}
		}
	};

	public interface PwdFragmentCallback {
		void unlockScreen();

		void onCancelClick();
	}
}
