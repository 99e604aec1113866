/*
 * Shows a lock-screen unlock panel with either a pattern grid or a number pad, chosen by a stored
 * style, and reports a correct entry to the unlock listener. Wrong entries on both inputs raise
 * one shared wrongCount. On the fifth, the input's unmatch boundary is set to 0 and a countdown
 * TimerTask is built; the child view's onUnmatchedExceedBoundary callback then schedules it on the
 * shared timer. Each tick lowers delayTime and posts to a Handler, which updates the prompt and
 * reopens input near zero. A separate intruderCount asks the listener to prepare the camera and
 * then take a photo, and release() cancels the timer.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.Lock;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.Lock3dActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView.LionLockViewGroup;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView.LionPwView;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.LockScreenView;
import unnamed.AnimationHelper;
import unnamed.FlurryStats;
import unnamed.IntruderSettings;
import unnamed.LockSettings;
import unnamed.PreferenceProvider;

public class PasswordViewFor3d extends PwdBaseView implements View.OnClickListener, LionPwView.RemoteActions {
	private TextView text_forgot_password;
	public TextView propmt_Tv;
	private Lock3dActivity mActivity;
	private LockScreenView mUnlockListener;
	private LionLockViewGroup mPatternView;
	private LionPwView mPasswordView;
	private View btn_cancel;
	private String answer;
	/**
	 * Seconds left in the lockout countdown; set to 30 on the fifth wrong attempt and lowered once
	 * per tick by whichever task runs.
	 */
	private int delayTime = 30;
	/**
	 * Shared by pattern and number entry; only the countdown handlers reset it to 0.
	 */
	private int wrongCount;
	/**
	 * Wrong attempts counted toward the intruder photo. Not reset by the lockout.
	 */
	private int intruderCount;
	/**
	 * One Timer serves both countdown tasks; once release() cancels it, Timer.schedule throws
	 * IllegalStateException.
	 */
	private Timer timer = new Timer();
	/**
	 * Built on the fifth wrong attempt and scheduled only later, in onUnmatchedExceedBoundary, so
	 * that callback must come after the task exists.
	 */
	TimerTask patternTimerTask;
	TimerTask numberTimerTask;
	private int keyType = 3;
	private LinearLayout mRetrieveLy;

	public PasswordViewFor3d(Context context) {
		this(context, null);
	}

	public PasswordViewFor3d(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PasswordViewFor3d(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The context must be a Lock3dActivity, or this cast throws ClassCastException.
		mActivity = (Lock3dActivity) context;
		init();
	}

	private void forgotPassword() {
		// Shows the link only when wrongCount is exactly 3 and a security answer was saved; the
		// GONE check keeps it from fading in twice.
		if (wrongCount == 3 && !TextUtils.isEmpty(answer)) {
			if (text_forgot_password.getVisibility() == View.GONE) {
				text_forgot_password.setAnimation(AnimationHelper.alphaText());
				text_forgot_password.setVisibility(View.VISIBLE);
			}
		}
	}

	private void init() {
		LayoutInflater.from(mActivity).inflate(R.layout.password_view_layout, this, true);
		// Null when no answer was saved, which TextUtils.isEmpty treats as empty.
		answer = PreferenceProvider.getSettingShared(mActivity).getString("security_issues_edit_content", null);
		mPatternView = (LionLockViewGroup) findViewById(R.id.gestureLockViewGroup);
		String style = LockSettings.getGestureBtnType(getContext());
		mPatternView.initUnlockBtnParams(style);
		mPatternView.setOnLionLockViewListener(gestureListener);
		mPatternView.setRemoteActions(remoteActions);

		mPasswordView = (LionPwView) findViewById(R.id.pwd_layout);
		String numberBtnType = LockSettings.getNumberBtnType(getContext());
		mPasswordView.initUnlockBtnParams(numberBtnType);
		mPasswordView.setmPwdListener(mPwdListener);
		mPasswordView.setmRemoteActions(this);
		String pwd = LockSettings.getNumberPwd(getContext());
		// One circle per stored digit, so a 4-digit PIN shows 4 circles.
		mPasswordView.initSecretCircles(pwd.length());

		btn_cancel = findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		propmt_Tv = (TextView) findViewById(R.id.unlock_tips);
		propmt_Tv.setTextSize(16);
		text_forgot_password = (TextView) findViewById(R.id.text_forgot_password);
		text_forgot_password.setOnClickListener(this);

		// 2 shows the pattern lock, 1 the number pad
		int pwdStyle = LockSettings.getPwdStyle(mActivity);
		// Any other stored value leaves both views as the layout inflated them.
		if (pwdStyle == 2) {
			mPatternView.setVisibility(View.VISIBLE);
			mPasswordView.setVisibility(View.GONE);
		} else if (pwdStyle == 1) {
			mPatternView.setVisibility(View.GONE);
			mPasswordView.setVisibility(View.VISIBLE);
		}
	}

	LionLockViewGroup.LionLockViewListener gestureListener = new LionLockViewGroup.LionLockViewListener() {
		
		@Override
		public void onGestureEvent(boolean matched) {
			if (matched) {
				FlurryStats.flurryUnlockStat("password");
				FlurryStats.flurryDismissStat("security");
				if (mUnlockListener != null) {
					mUnlockListener.unlockScreen();
				}
			} else {
				String gesstrue = mPatternView.patternToString();
				// A pattern under 4 blocks is not counted as wrong; for example a 3-block pattern
				// only shows the short-pattern prompt for 1.5 s and then clears the grid.
				if (gesstrue.length() < 4 || gesstrue.equals("")) {
					propmt_Tv.setText(getResources().getString(R.string.prompt_short_password_name));
					new Handler().postDelayed(new Runnable() {
						public void run() {
							mPatternView.reset();
							propmt_Tv.setText(getResources().getString(R.string.enter_pwd));
						}

					}, 1500);
				} else {
					wrongCount++;
					if (wrongCount < 5) {
						propmt_Tv.setVisibility(View.VISIBLE);
						propmt_Tv.setText(getResources().getString(R.string.prompt_error_pattern_name));
						// Message 1 makes handler restore the prompt and clear the grid after 2 s.
						handler.sendEmptyMessageDelayed(1, 2000);
					}
					if (wrongCount == 5) {// lock input and count down after five wrong attempts
						delayTime = 30;
						// Boundary 0 blocks further tries; the countdown handler restores it to 4.
						mPatternView.setUnMatchExceedBoundary(0);
						patternTimerTask = new TimerTask() {
							@Override
							public void run() {
								delayTime--;
								Message msg = new Message();
								msg.what = 1;
								patternTimeHandler.sendMessage(msg);
							}

						};
					}

					// prepare the camera one attempt early, take the intruder photo on the limit
					intruderCount++;
					if (mUnlockListener != null) {
						// With stored index 0, getIntruderNum() is 3, so the camera is prepared at
						// the 2nd wrong attempt and the photo is taken at the 3rd; since the
						// checks use equality and the count never resets here, each fires once.
						if (intruderCount == getIntruderNum() - 1) {
							mUnlockListener.prepareCamera();
						} else if (intruderCount == getIntruderNum()) {
							mUnlockListener.takeCamera();
						}
					}
					forgotPassword();
				}

			}
		}

		@Override
		public void onUnmatchedExceedBoundary() {

			propmt_Tv.setVisibility(View.VISIBLE);
			mPatternView.reset();

			// First tick after 1 s, then one each second.
			timer.schedule(patternTimerTask, 1000, 1000);

		}

		@Override
		public void onBlockSelected(int cId) {

		}
	};

	public int getIntruderNum() {
		try {
			int num = IntruderSettings.getSecurityNumber(getContext());
			// Maps stored index 0–3 to 3, 5, 7 or 10 attempts; an out-of-range index or a failed
			// read lands in the catch and yields 3.
			int[] intruderNums = {3,5,7,10};
			return intruderNums[num];
		} catch (Exception e) {
			e.printStackTrace();
			return 3;
		}
	}

	@Override
	public int getPwdType() {
		try {
			int num = LockSettings.getPwdType(getContext());
			return num;
		} catch (Exception e) {
			// Returns -1 if the stored type can't be read.
			return -1;
		}
	}

	@Override
	public boolean getVibrateStatu() {
		return LockSettings.getVibrateStatus(mActivity);
	}

	/**
	 * Gives the pattern view the stored settings; each getter falls back to false or null when the
	 * read throws.
	 */
	LionLockViewGroup.RemoteActions remoteActions = new LionLockViewGroup.RemoteActions() {

		@Override
		public boolean getVibrateStatu() {
			try {
				return LockSettings.getVibrateStatus(getContext());
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		@Override
		public String getGesturePwd() {
			try {
				return LockSettings.getGesturePwd(getContext());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

		}

		@Override
		public boolean isHideTrackPath() {
			try {
				return LockSettings.isHideTrackPath(getContext());
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
	};

	LionPwView.OnPasswordLockViewListener mPwdListener = new LionPwView.OnPasswordLockViewListener() {

		@Override
		public void onUnmatchedExceedBoundary() {
			propmt_Tv.setVisibility(View.VISIBLE);
			// Clears typed digits and redraws the circles before the countdown starts.
			mPasswordView.setmPwdString("");
			mPasswordView.updateSecretView();

			timer.schedule(numberTimerTask, 1000, 1000);
		}

		@Override
		public int chageType() {
			return 0;

		}

		@Override
		public void changePwdAgain() {
		}

		@Override
		public void onPasswordEvent(boolean matched) {
			if (matched) {
				FlurryStats.flurryUnlockStat("password");
				FlurryStats.flurryDismissStat("security");
				if (mUnlockListener != null) {
					mUnlockListener.unlockScreen();
				}
			} else {
				// Unlike the pattern path, every wrong PIN counts, with no minimum length.
				wrongCount++;
				if (wrongCount < 5) {

					propmt_Tv.setVisibility(View.VISIBLE);
					propmt_Tv.setText(getResources().getString(R.string.prompt_error_name));
					mPasswordView.setmPwdString("");
					mPasswordView.delayPwd();
					// Message 2 only restores the prompt, since the digits were already cleared.
					handler.sendEmptyMessageDelayed(2, 2000);
				}
				if (wrongCount == 5) {// lock input and count down after five wrong attempts
					delayTime = 30;
					// Boundary 0 blocks further tries; the countdown handler restores it to 5.
					mPasswordView.setMaxUnmatchBoundary(0);
					numberTimerTask = new TimerTask() {

						@Override
						public void run() {
							delayTime--;
							Message msg = new Message();
							msg.what = 1;
							numberTimeHandler.sendMessage(msg);

						}

					};
				}
				forgotPassword();
				intruderCount++;
				if (mUnlockListener != null) {
					if (intruderCount == getIntruderNum() - 1) {
						mUnlockListener.prepareCamera();
					} else if (intruderCount == getIntruderNum()) {
						mUnlockListener.takeCamera();
					}
				}

			}
		}

		@Override
		public void onNumberSelected(int cId) {

		}
	};

	@Override
	public String getNumberPwd() {
		try {
			String change = LockSettings.getNumberPwd(getContext());
			return change;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			mPasswordView.resetPwd();
			mPatternView.reset();
			if (mUnlockListener != null) {
				mUnlockListener.goBack();
			}
			break;
		case R.id.text_forgot_password:
			if(mUnlockListener != null){
				mUnlockListener.showForget();
			}
			break;
		default:
			break;
		}
	}

	private Handler numberTimeHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			// Ignores ticks once the activity is gone or finishing.
			if (mActivity == null || mActivity.isFinishing()) {

				return false;
			}

			if (msg.what == 1) {
				promptTvTobuff();

				// Tracing from 30: the 29th tick brings delayTime to 1, so the prompt returns,
				// wrongCount becomes 0 and input reopens; ticks at 0 and -1 repeat that, and the
				// -1 tick cancels the task.
				if (delayTime < 2) {

					propmt_Tv.setText(R.string.enter_pwd);
					wrongCount = 0;
					mPasswordView.setMaxUnmatchBoundary(5);
				}
				if (delayTime < 0) {
					numberTimerTask.cancel();
				}

			}

			return true;
		}
	});
	/**
	 * Ends the 2 s error prompt: what 1 also clears the pattern grid, what 2 only restores the
	 * prompt text.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (mActivity == null || mActivity.isFinishing()) {

				return false;
			}

			if (msg.what == 1) {
				propmt_Tv.setText(R.string.enter_pwd);
				mPatternView.reset();

			}
			if (msg.what == 2) {
				propmt_Tv.setText(R.string.enter_pwd);

			}
			return true;
		}
	});
	private Handler patternTimeHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (mActivity == null || mActivity.isFinishing()) {

				return false;
			}

			if (msg.what == 1) {
				promptTvTobuff();

				if (delayTime < 2) {
					propmt_Tv.setText(R.string.enter_pwd);
					wrongCount = 0;
					// Restores the pattern boundary to 4, while the number pad gets 5.
					mPatternView.setUnMatchExceedBoundary(4);
				}
				if (delayTime < 0) {
					patternTimerTask.cancel();
				}
			}
			return true;
		}
	});

	/**
	 * Formats the remaining seconds into the disabled-input message.
	 */
	public void promptTvTobuff() {
		propmt_Tv.setText(getContext().getString(R.string.disable_enable_input, delayTime));
	}

	@Override
	public void getPriorityAd() {

	}

	/**
	 * Stops any running countdown; the timer can't be used again afterward.
	 */
	public void release() {
		timer.cancel();
	}

	@Override
	public void setUnlockListener(LockScreenView mUnlockListener) {
		this.mUnlockListener = mUnlockListener;
	}
}
