/*
 * Hosts a lock screen's unlock panel. It holds three interchangeable unlock views (password, soft
 * fingerprint and real fingerprint), each in its own container, and shows one container at a time
 * while tracking the visible view in currentPwdView. All three children report through one shared
 * LockScreenView listener, which forwards unlock and cancel events to an optional
 * PwdFragmentCallback. A security-question panel offers a second way to unlock. When intruder
 * selfies are enabled, a camera controller is prepared on a background thread, and a capture
 * thread takes a photo once wrong attempts reach the configured limit; the camera is released
 * before any unlock is handed to the callback.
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

public class PwdFragment extends RelativeLayout {

	private Context mContext;
	private SurfaceView mSurfaceView;

	public LinearLayout question_layout;
	/**
	 * Stored security answer, read once in initView; when no answer was saved it is null, and the
	 * OK button can then never match a typed entry.
	 */
	private String answer;
	private TextView text_question;
	public EditText edit_go_in;
	private View cancel_btn;
	private View ok_btn;

	private RelativeLayout password_layout;
	private RelativeLayout soft_fingerprint_layout;
	private RelativeLayout real_fingerprint_layout;
	private PasswordView passwordView;
	private SoftFingerprintView softFingerprintView;
	private RealFingerprintView realFingerprintView;
	private String[] issuesItems;

	private PwdFragmentCallback callback;

	/**
	 * Keeps a second capture from starting; once set, nothing shown resets it, so each instance
	 * starts at most one capture thread.
	 */
	private Thread mTackpicThread = null;
	/**
	 * Written by initCamera or CapturePic on background threads and cleared by releaseCamera; its
	 * concrete class decides which takePicture cast CapturePic uses.
	 */
	private CameraController mCameraManager = null;

	/**
	 * The child view whose container was last made visible; loadAd goes to it, and it starts as
	 * passwordView.
	 */
	private PwdBaseView currentPwdView;

	public PwdFragment(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public PwdFragment(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public PwdFragment(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	/**
	 * Needs the panel to live in an Activity, because the cancel button casts mContext to Activity
	 * before calling this.
	 */
	private void hideSoft(Activity activity) {
        ((InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                edit_go_in.getWindowToken(), 0);
    };

	private void initView() {
		issuesItems = new String[]{
				getResources().getString(R.string.security_issues_0),
				getResources().getString(R.string.security_issues_1),
				getResources().getString(R.string.security_issues_2),
				getResources().getString(R.string.security_issues_3),
				getResources().getString(R.string.security_issues_4),
				getResources().getString(R.string.security_issues_5),
				getResources().getString(R.string.security_issues_6)
		};
		// The stored position indexes issuesItems, so it must be 0 to 6 or the lookup below throws
		// while the view is being built.
		int question = PreferenceProvider.getSettingShared(mContext).getInt("security_issues_spinner_position", 0);
		answer = PreferenceProvider.getSettingShared(mContext).getString("security_issues_edit_content", null);

		LayoutInflater.from(mContext)
				.inflate(R.layout.fragment_pwd, this, true);
		question_layout = (LinearLayout) findViewById(R.id.question_layout);
		text_question = (TextView) findViewById(R.id.text_question);
		text_question.setText(issuesItems[question]);
		edit_go_in = (EditText) findViewById(R.id.edit_go_in);
		cancel_btn = findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				question_layout.setVisibility(View.GONE);
				edit_go_in.clearFocus();
				hideSoft((Activity) mContext);
			}
		});
		ok_btn = findViewById(R.id.ok_btn);
		ok_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compares the text content of the entry with the stored answer; on a match the
				// camera is released first, so a pending capture is interrupted before the unlock
				// goes out, and on a mismatch the field shakes.
				if (TextUtils.equals(answer, edit_go_in.getText())) {
					releaseCamera();
					if (callback != null) callback.unlockScreen();
				} else {
					Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.edit_shake);
					edit_go_in.startAnimation(shake);
				}
			}
		});
		// One params object serves all three children, so each child fills its container.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		password_layout = (RelativeLayout) findViewById(R.id.password_layout);
		passwordView = new PasswordView(mContext);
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

		// The password view is the starting choice; which container is actually visible comes from
		// the layout until a show method runs.
		currentPwdView = passwordView;

		// Starts camera setup while the view is being built, so a controller can be ready before
		// wrong attempts pile up.
		initCameraPreview();
	}

	/**
	 * Takes the running count of wrong attempts. With getIntruderNum at 5, a count of 4 prepares
	 * the Camera2 preview, a count of 5 starts the capture, and any other count does nothing.
	 */
	public void TakeCamers(int wrongtimes) {

		if (IntruderSettings.getIntruderSelfie(mContext) == false)
			return;

		try {
			// One attempt before the limit the preview is prepared, at the limit the picture is taken
			if (wrongtimes == getIntruderNum() - 1) {

				if (mCameraManager instanceof Camera2Controller) {
					((Camera2Controller) mCameraManager).initSurfaceAndPreview();
				}
			}

			if (wrongtimes == getIntruderNum()) {

				if (mTackpicThread == null) {
					Runnable CapRun = new CapturePic();
					mTackpicThread = new Thread(CapRun);
					mTackpicThread.start();
				}
			}
		} catch (Throwable e) {
			Log.e("TakeCamers", "e");
		}
	}


	/**
	 * Runs on its own thread, so the photo is taken away from the UI thread.
	 */
	public class CapturePic implements Runnable {

		@Override
		public void run() {
			try {
				String manufacturer = Build.MANUFACTURER.toLowerCase();
				// Some devices on early Lollipop and all pre-Lollipop devices use the legacy camera controller
				while (mCameraManager == null) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						if (manufacturer.equals("samsung") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
							mCameraManager = Camera1Controller.getInstance(mContext, mSurfaceView, 0);
							((Camera1Controller) mCameraManager).setupcamera();
						} else if (manufacturer.equals("oppo") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
							mCameraManager = Camera1Controller.getInstance(mContext, mSurfaceView, 0);
							((Camera1Controller) mCameraManager).setupcamera();
						} else if (!(manufacturer.equals("asus") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP)) {
							mCameraManager = Camera2Controller.getInstance(mContext, mSurfaceView);
						} else {
							mCameraManager = Camera1Controller.getInstance(mContext, mSurfaceView, 0);
							((Camera1Controller) mCameraManager).setupcamera();
						}

					} else {
						mCameraManager = Camera1Controller.getInstance(mContext, mSurfaceView, 0);
						((Camera1Controller) mCameraManager).setupcamera();
					}
				}

				// These checks repeat the construction rules, so each cast matches the controller
				// class chosen above.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					if (manufacturer.equals("samsung") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
						((Camera1Controller) mCameraManager).takePicture(mGetStoredPicPath);
					} else if (manufacturer.equals("oppo") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
						((Camera1Controller) mCameraManager).takePicture(mGetStoredPicPath);
					} else if (manufacturer.equals("asus") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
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
	 * Handed to takePicture, which reports the stored picture's path through it.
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

	public void disableButtons() {
		realFingerprintView.disableUsePassword();
		realFingerprintView.disableBack();
	}

	/**
	 * Maps the stored setting to a wrong-attempt limit: setting 2 gives 7. A setting outside 0 to
	 * 3 throws on the lookup, which is caught, and the limit falls back to 3.
	 */
	public int getIntruderNum() {
		try {
			return new int[]{3, 5, 7, 10}[IntruderSettings.getSecurityNumber(getContext())];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 3;
	}

	/**
	 * The legacy controller is set up at once, while Camera2 waits for initSurfaceAndPreview. Old
	 * Asus builds return with no controller, so CapturePic creates one later.
	 */
	public void initCamera() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String manufacturer = Build.MANUFACTURER.toLowerCase();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

						if (manufacturer.equals("samsung") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
							mCameraManager = Camera1Controller.getInstance(mContext, mSurfaceView, 0);
							((Camera1Controller) mCameraManager).setupcamera();
						} else if (manufacturer.equals("oppo") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
							mCameraManager = Camera1Controller.getInstance(mContext, mSurfaceView, 0);
							((Camera1Controller) mCameraManager).setupcamera();
						} else if (manufacturer.equals("asus") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
							return;
						} else {
							mCameraManager = Camera2Controller.getInstance(mContext, mSurfaceView);
						}
					} else {
						mCameraManager = Camera1Controller.getInstance(mContext, mSurfaceView, 0);
						((Camera1Controller) mCameraManager).setupcamera();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * Before Lollipop nothing is built here, and CapturePic creates the legacy controller when the
	 * capture happens.
	 */
	public void initCameraPreview() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			initCamera();
		}
	}

	public boolean isRealFPLayoutVisible() {
		return realFingerprintView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Only the view currently shown is asked to load its ad.
	 */
	public void loadAd() {
		if (currentPwdView != null) currentPwdView.getPriorityAd();
	}

	/**
	 * One listener is shared by all three child views, so whichever view is showing reports
	 * through the same path.
	 */
	private LockScreenView unlockListener = new LockScreenView() {
		@Override
		public void goBack() {
			if (callback != null) callback.onCancelClick();
		}

		@Override
		public void unlockScreen() {
			// Without a callback this does nothing, and the camera stays open too.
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
			question_layout.setVisibility(View.VISIBLE);
			question_layout.setLayoutAnimation(AnimationHelper.getAnimationController());
			edit_go_in.setFocusable(true);
			edit_go_in.requestFocus();
		}

		@Override
		public void prepareCamera() {
			try {
				if (IntruderSettings.getIntruderSelfie(mContext)) {
					if (mCameraManager instanceof Camera2Controller) {
						((Camera2Controller) mCameraManager).initSurfaceAndPreview();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void takeCamera() {
			try {
				if (IntruderSettings.getIntruderSelfie(mContext)) {

					if (mTackpicThread == null) {
						Runnable CapRun = new CapturePic();
						mTackpicThread = new Thread(CapRun);
						mTackpicThread.start();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * Releases only the three child views; the camera is closed separately through releaseCamera.
	 */
	public void release() {
		if (passwordView != null)
			passwordView.release();
		if (softFingerprintView != null)
			softFingerprintView.release();
		if (realFingerprintView != null)
			realFingerprintView.release();
	}

	/**
	 * Interrupts the capture thread, then closes and clears the controller so that a later capture
	 * rebuilds it. Exceptions are swallowed, so calling this again is harmless.
	 */
	public void releaseCamera() {
		try {
			if (mTackpicThread != null){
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

	public void setPwdFragmentCallback (PwdFragmentCallback callback) {
		this.callback = callback;
	}


	/**
	 * Controllers are given this surface when they are built. initCamera starts during
	 * construction, before this setter can run, so its thread uses whatever value the field holds
	 * at that moment.
	 */
	public void setmSurfaceView(SurfaceView mSurfaceView) {
		this.mSurfaceView = mSurfaceView;
	}

	/**
	 * Forces the real fingerprint container to show, whatever the stored fingerprint type is.
	 */
	public void showFingerprintSuccessView() {
		real_fingerprint_layout.setVisibility(View.VISIBLE);
		soft_fingerprint_layout.setVisibility(View.GONE);
		password_layout.setVisibility(View.GONE);
		currentPwdView = realFingerprintView;
		realFingerprintView.showFingerprintSuccessView();
	}

	public void showFingerprintView() {
		// Type 1 shows the soft fingerprint and type 2 the real one. Any other value, including
		// the default of 3, leaves the visible container and currentPwdView unchanged.
		switch (PreferenceProvider.getFingerEnableShared(mContext).getInt("fingerprint_settings_real_soft_type", 3)) {
			case 1:
				soft_fingerprint_layout.setVisibility(View.VISIBLE);
				real_fingerprint_layout.setVisibility(View.GONE);
				password_layout.setVisibility(View.GONE);
				currentPwdView = softFingerprintView;
				break;
			case 2:
				real_fingerprint_layout.setVisibility(View.VISIBLE);
				soft_fingerprint_layout.setVisibility(View.GONE);
				password_layout.setVisibility(View.GONE);
				currentPwdView = realFingerprintView;
				break;
			default:
				return;
		}
	}

	/**
	 * Works through the real fingerprint view's use-password action rather than switching
	 * containers directly.
	 */
	public void showPassword() {
		realFingerprintView.clickUsePassword();
	}

	public void showPasswordView() {
		password_layout.setVisibility(View.VISIBLE);
		soft_fingerprint_layout.setVisibility(View.GONE);
		real_fingerprint_layout.setVisibility(View.GONE);
		currentPwdView = passwordView;
	}

	public void showWrongFPMessage() {
		realFingerprintView.showFPWrongMessage();
	}

	/**
	 * Implemented by the owner of this panel; it receives successful unlocks and cancel clicks
	 * from the child views.
	 */
	public interface PwdFragmentCallback {
		void unlockScreen ();
		void onCancelClick ();
	}
}
