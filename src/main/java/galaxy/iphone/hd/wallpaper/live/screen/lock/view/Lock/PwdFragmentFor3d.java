/*
 * Hosts the lock screen's three unlock panels (password, soft fingerprint and real fingerprint),
 * showing one at a time, along with a security-question form and an intruder-photo capture. Each
 * panel gets the same unlockListener, so unlock, back, forgot and camera requests from any panel
 * all come back here. A successful unlock releases the camera and then calls the
 * PwdFragmentCallback. The camera controller lives in mCameraManager, which the setup thread
 * started during construction and the CapturePic thread can each fill in, and which releaseCamera
 * closes. currentPwdView tracks the visible panel so loadAd reaches it.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.Lock;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import unnamed.LockScreenView;
import unnamed.AnimationHelper;
import unnamed.IntruderSettings;
import unnamed.PreferenceProvider;
import unnamed.CameraController;
import unnamed.Camera2Controller;
import unnamed.Camera1Controller;
import unnamed.PictureSaver;

public class PwdFragmentFor3d extends RelativeLayout {

	/**
	 * Question texts indexed by the saved spinner position; there are seven entries, so the stored
	 * position must be within 0–6.
	 */
	private String[] issuesItems;
	private RelativeLayout password_layout;
	private RelativeLayout soft_fingerprint_layout;
	private RelativeLayout real_fingerprint_layout;
	private PasswordViewFor3d passwordView;
	private SoftFingerprintView softFingerprintView;
	private RealFingerprintView realFingerprintView;
	private PwdFragmentCallback callback;
	private PwdBaseView currentPwdView;
	/**
	 * Saved answer to the security question; when none is stored it is null, and TextUtils.equals
	 * then never matches the typed text.
	 */
	private String answer;
	private Context mContext;

	public PwdFragmentFor3d(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	public PwdFragmentFor3d(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		initView();
	}

	public PwdFragmentFor3d(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	public interface PwdFragmentCallback {

		void unlockScreen();

		void onCancelClick();
	}

	public LinearLayout question_layout;
	private TextView text_question;
	public EditText edit_go_in;

	private View cancel_btn;
	private View ok_btn;

	/**
	 * The cancel handler casts mContext to Activity here, so this fragment needs an Activity
	 * context.
	 */
	private void hideSoft(Activity mActivity) {
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_go_in.getWindowToken(), 0);
	}

	/**
	 * Reads the chosen question and its answer before inflating, then places one instance of each
	 * panel into its container and makes the password panel current. Camera setup is started last,
	 * on a background thread.
	 */
	private void initView() {
		issuesItems = new String[]{getResources().getString(R.string.security_issues_0),
				getResources().getString(R.string.security_issues_1), getResources().getString(R.string.security_issues_2),
				getResources().getString(R.string.security_issues_3), getResources().getString(R.string.security_issues_4),
				getResources().getString(R.string.security_issues_5), getResources().getString(R.string.security_issues_6),};
		// Falls back to the first question when no position was saved.
		int questionPosition = PreferenceProvider.getSettingShared(mContext).getInt("security_issues_spinner_position", 0);// 默认是第一个地方

		answer = PreferenceProvider.getSettingShared(mContext).getString("security_issues_edit_content", null);

		LayoutInflater.from(mContext).inflate(R.layout.fragment_pwd, this, true);

		question_layout = (LinearLayout) findViewById(R.id.question_layout);
		text_question = (TextView) findViewById(R.id.text_question);
		text_question.setText(issuesItems[questionPosition]);

		edit_go_in = (EditText) findViewById(R.id.edit_go_in);
		cancel_btn = findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				question_layout.setVisibility(GONE);
				edit_go_in.clearFocus();
				hideSoft((Activity) mContext);
			}
		});
		ok_btn = findViewById(R.id.ok_btn);
		ok_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// TextUtils.equals compares the Editable's characters with the saved string, so
				// typing "blue" against a stored "blue" unlocks, and any mismatch shakes the field
				// instead.
				if (TextUtils.equals(answer, edit_go_in.getText())) {

					// The camera is released here even when no callback is set, unlike the
					// listener path.
					releaseCamera();
					if (callback != null) {
						callback.unlockScreen();
					}
				} else {
					Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.edit_shake);
					edit_go_in.startAnimation(hyperspaceJumpAnimation);
				}
			}
		});
		// One params object is shared by all three panels; each fills its own container.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		password_layout = (RelativeLayout) findViewById(R.id.password_layout);
		passwordView = new PasswordViewFor3d(mContext);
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

		// Starts on the password panel; showFingerprintView and showFingerprintSuccessView switch
		// it.
		currentPwdView = passwordView;
		initCameraPreview();

	}

	/**
	 * Assigned only while null. releaseCamera interrupts it but does not clear it, so at most one
	 * capture thread is started per instance.
	 */
	private Thread mTackpicThread = null;

	/**
	 * Compares mStatus with getIntruderNum(). One below the threshold prepares a Camera2 preview,
	 * and equal to it launches the capture thread. With a threshold of 5, a call with 4 prepares,
	 * a call with 5 captures, and other values do nothing. It returns at once when intruder
	 * selfies are off.
	 */
	public void TakeCamers(int mStatus) {

		if (!IntruderSettings.getIntruderSelfie(mContext)) {
			return;
		}
		try {

			if (mStatus == getIntruderNum() - 1) {// 第一次先初始化camera
				if (mCameraManager instanceof Camera2Controller) {

					Camera2Controller cam = (Camera2Controller) mCameraManager;
					cam.initSurfaceAndPreview();
				}

			}

			// The capture runs on its own thread because it may first have to build a controller
			// before taking the picture.
			if (mStatus == getIntruderNum() && null == mTackpicThread) {// 第二次进行拍照，时间长，所以重新设置个进程操作
				CapturePic mCapturePic = new CapturePic();
				mTackpicThread = new Thread(mCapturePic);
				mTackpicThread.start();
			}

		} catch (Throwable e) {
			// Any error, including a failed cast or camera call, is logged and swallowed.
			Log.e("TakeCamers", "e");
		}
	}

	/**
	 * Only the real fingerprint panel's back and use-password controls are made unclickable.
	 */
	public void disableButtons() {
		realFingerprintView.disableUsePassword();
		realFingerprintView.disableBack();
	}

	/**
	 * Maps the stored index to a threshold: 0→3, 1→5, 2→7, 3→10. An index outside 0–3 throws
	 * inside the try and falls back to 3.
	 */
	public int getIntruderNum() {

		try {
			int num = IntruderSettings.getSecurityNumber(getContext());
			int[] number = new int[]{3, 5, 7, 10};
			return number[num];
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 3;

	}

	private SurfaceView mSurfaceView;
	/**
	 * Written by the setup thread, the capture thread and releaseCamera; null means there is no
	 * controller yet.
	 */
	private CameraController mCameraManager = null;

	/**
	 * Picks a controller on a background thread by manufacturer and SDK level. Samsung on 21–22
	 * and Oppo on 21 get Camera1 with setupcamera, Asus on 21 gets none, and all others get
	 * Camera2. Each controller receives whatever mSurfaceView holds when the thread runs, and
	 * exceptions are only printed.
	 */
	public void initCamera() {
		Thread mCameraThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String mPhoneBrand = Build.MANUFACTURER.toLowerCase();

					if (Build.VERSION.SDK_INT >= 21) {

						if (mPhoneBrand.equals("samsung") && Build.VERSION.SDK_INT <= 22) {// 三星
							mCameraManager = Camera1Controller.getInstance(mContext, mSurfaceView, 0);
							((Camera1Controller) mCameraManager).setupcamera();
						} else if (mPhoneBrand.equals("oppo") && Build.VERSION.SDK_INT <= 21) {// OPPO
							// 走camera1的方式
							mCameraManager = Camera1Controller.getInstance(mContext, mSurfaceView, 0);
							((Camera1Controller) mCameraManager).setupcamera();
						} else if (mPhoneBrand.equals("asus") && Build.VERSION.SDK_INT <= 21) {// 华硕手机
							// Leaves mCameraManager null; CapturePic builds a Camera1 controller
							// for this case when a photo is needed.
							return;
						} else {
							mCameraManager = Camera2Controller.getInstance(mContext, mSurfaceView);
						}

					} else {
						// Pre-21 branch; initCameraPreview only calls initCamera on 21 and above.
						mCameraManager = Camera1Controller.getInstance(mContext, mSurfaceView, 0);
						((Camera1Controller) mCameraManager).setupcamera();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mCameraThread.start();
	}

	public void initCameraPreview() {

		// Below 21 nothing is prepared ahead of time, and CapturePic creates the controller
		// itself.
		if (Build.VERSION.SDK_INT >= 21) {// 21
			initCamera();
		}

	}

	/**
	 * Tests the real fingerprint panel's own visibility, not that of real_fingerprint_layout.
	 */
	public boolean isRealFPLayoutVisible() {
		return realFingerprintView.getVisibility() == VISIBLE;
	}

	/**
	 * Delegates to whichever panel is current; RealFingerprintView's version is empty.
	 */
	public void loadAd() {
		if (currentPwdView != null) {
			currentPwdView.getPriorityAd();
		}
	}

	/**
	 * Releases the three panels only; the camera is handled by releaseCamera.
	 */
	public void release() {
		if (passwordView != null) {
			passwordView.release();
		}
		if (softFingerprintView != null) {
			softFingerprintView.release();
		}
		if (realFingerprintView != null) {
			realFingerprintView.release();
		}
	}

	/**
	 * Waits in a loop until a controller exists, building one with the same brand rules as
	 * initCamera except that Asus on 21 gets Camera1. It then takes the picture through the
	 * controller class those rules imply. A cast that does not match the stored controller ends in
	 * the silent catch.
	 */
	public class CapturePic implements Runnable {

		@Override
		public void run() {
			try {
				String mPhoneBrand = Build.MANUFACTURER.toLowerCase();

				// The loop exits as soon as either this thread or the setup thread has stored a
				// controller.
				while (null == mCameraManager) {
					if (Build.VERSION.SDK_INT >= 21) {

						if (mPhoneBrand.equals("samsung") && Build.VERSION.SDK_INT <= 22) {// 三星
							mCameraManager = Camera1Controller.getInstance(mContext, mSurfaceView, 0);
							((Camera1Controller) mCameraManager).setupcamera();
						} else if (mPhoneBrand.equals("oppo") && Build.VERSION.SDK_INT <= 21) {// OPPO
							// 走camera1的方式
							mCameraManager = Camera1Controller.getInstance(mContext, mSurfaceView, 0);
							((Camera1Controller) mCameraManager).setupcamera();
						} else if (mPhoneBrand.equals("asus") && Build.VERSION.SDK_INT <= 21) {// 华硕手机
							mCameraManager = Camera1Controller.getInstance(mContext, mSurfaceView, 0);
							((Camera1Controller) mCameraManager).setupcamera();
						} else {
							mCameraManager = Camera2Controller.getInstance(mContext, mSurfaceView);
						}

					} else {
						mCameraManager = Camera1Controller.getInstance(mContext, mSurfaceView, 0);
						((Camera1Controller) mCameraManager).setupcamera();
					}

				}
				// 至此已经得到一个camera实例
				if (Build.VERSION.SDK_INT >= 21) {

					// These checks mirror the creation rules so that each cast matches the
					// controller type built for the device.
					if (mPhoneBrand.equals("samsung") && Build.VERSION.SDK_INT <= 22) {// 三星

						((Camera1Controller) mCameraManager).takePicture(mGetStoredPicPath);
					} else if (mPhoneBrand.equals("oppo") && Build.VERSION.SDK_INT <= 21) {// OPPO
						// 走camera1的方式

						((Camera1Controller) mCameraManager).takePicture(mGetStoredPicPath);
					} else if (mPhoneBrand.equals("asus") && Build.VERSION.SDK_INT <= 21) {// 华硕手机

						((Camera1Controller) mCameraManager).takePicture(mGetStoredPicPath);
					} else {

						((Camera2Controller) mCameraManager).takePicture(mGetStoredPicPath);
					}

				} else {

					((Camera1Controller) mCameraManager).takePicture(mGetStoredPicPath);
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * 拍照后的回调
	 */
	private PictureSaver.PicPathListener mGetStoredPicPath = new PictureSaver.PicPathListener() {
		@Override
		public void getPicPath(String path) {

			try {

				IntruderSettings.getIntruderSelfie(mContext);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	/**
	 * Shared by all three panels; every event they raise is handled here.
	 */
	private LockScreenView unlockListener = new LockScreenView() {
		@Override
		public void unlockScreen() {
			// Without a callback nothing happens, and the camera is not released either.
			if (callback != null) {
				releaseCamera();
				callback.unlockScreen();
			}
		}

		@Override
		public void goBack() {
			if (callback != null) {
				callback.onCancelClick();
			}
		}

		@Override
		public void showForget() {

			// Reveals the security-question form with its layout animation and moves focus to the
			// answer field.
			question_layout.setVisibility(VISIBLE);
			question_layout.setLayoutAnimation(AnimationHelper.getAnimationController());
			edit_go_in.setFocusable(true);
			edit_go_in.requestFocus();

		}

		@Override
		public void takeCamera() {
			try {
				if (!IntruderSettings.getIntruderSelfie(mContext)) {
					return;
				}
				if (null == mTackpicThread) {
					CapturePic mCapturePic = new CapturePic();
					mTackpicThread = new Thread(mCapturePic);
					mTackpicThread.start();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void showPwdView() {
			showPasswordView();
		}

		@Override
		public void prepareCamera() {

			try {

				if (!IntruderSettings.getIntruderSelfie(mContext)) {
					return;
				}
				if (mCameraManager instanceof Camera2Controller) {
					Camera2Controller cam = (Camera2Controller) mCameraManager;
					cam.initSurfaceAndPreview();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * Interrupts the capture thread, then closes and clears the controller. Each step swallows its
	 * own exception, so the unlock that follows still proceeds.
	 */
	public void releaseCamera() {
		try {
			if (null != mTackpicThread) {
				mTackpicThread.interrupt();
			}
		} catch (Exception e) {
		}

		try {
			if (null != mCameraManager) {
				mCameraManager.closeCamera();
				mCameraManager = null;
			}

		} catch (Exception e) {
		}
	}

	public void setPwdFragmentCallback(PwdFragmentCallback callback) {
		this.callback = callback;
	}

	/**
	 * Controllers are built with the current value, so this must be set before one is created to
	 * have any effect on it.
	 */
	public void setmSurfaceView(SurfaceView mSurfaceView) {
		this.mSurfaceView = mSurfaceView;
	}

	/**
	 * 显示指纹
	 */
	public void showFingerprintView() {
		// A value of 1 shows the soft panel and 2 the real panel. The default 3, or any other
		// value, leaves the current panel as it is.
		int softOrRealFingerprintNumber = PreferenceProvider.getFingerEnableShared(mContext).getInt("fingerprint_settings_real_soft_type", 3);
		switch (softOrRealFingerprintNumber) {
			case 1:
				soft_fingerprint_layout.setVisibility(VISIBLE);
				real_fingerprint_layout.setVisibility(GONE);
				password_layout.setVisibility(GONE);
				currentPwdView = softFingerprintView;
				break;
			case 2:
				real_fingerprint_layout.setVisibility(VISIBLE);
				soft_fingerprint_layout.setVisibility(GONE);
				password_layout.setVisibility(GONE);
				currentPwdView = realFingerprintView;
			default:
				break;
		}

	}

	public void showPassword() {
		// Goes through the real panel's use-password button, whose listener calls showPwdView and
		// so showPasswordView.
		realFingerprintView.clickUsePassword();
	}

	/**
	 * 显示密码
	 */
	public void showPasswordView() {
		password_layout.setVisibility(VISIBLE);
		soft_fingerprint_layout.setVisibility(GONE);
		real_fingerprint_layout.setVisibility(GONE);
		currentPwdView = passwordView;
	}

	/**
	 * 显示指纹密码不匹配
	 */
	public void showWrongFPMessage() {
		realFingerprintView.showFPWrongMessage();
	}

	/**
	 * 显示指纹验证成功
	 */
	public void showFingerprintSuccessView() {
		// Forces the real panel to be visible before its success animation, which ends by
		// unlocking through unlockListener.
		real_fingerprint_layout.setVisibility(VISIBLE);
		soft_fingerprint_layout.setVisibility(GONE);
		password_layout.setVisibility(GONE);
		currentPwdView = realFingerprintView;
		realFingerprintView.showFingerprintSuccessView();

	}
}
