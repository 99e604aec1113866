/*
 * Unlock panel that inflates both a pattern grid and a numeric keypad, shows one of them according
 * to the saved password style, and reacts to their match results. A match reports unlock stats and
 * asks the unlock listener to unlock. Each counted miss raises wrongCount, which drives the error
 * prompt, the forgot-password link at the third miss, the intruder camera at the configured count,
 * and a lockout at the fifth miss. The lockout sets the input's allowed-miss boundary to zero and
 * builds a one-second TimerTask, which is scheduled only when the input reports that the boundary
 * was exceeded. Its ticks go through a Handler that shows the countdown and later restores input,
 * and both inputs share delayTime and wrongCount.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.Lock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.LockActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView.LionLockViewGroup;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView.LionPwView;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AnimationHelper;
import unnamed.FlurryStats;
import unnamed.IntruderSettings;
import unnamed.LockScreenView;
import unnamed.LockSettings;
import unnamed.PreferenceProvider;

public class PasswordView extends PwdBaseView implements View.OnClickListener, LionPwView.RemoteActions {
	/**
	 * Shared prompt line for both inputs; error text, the countdown and the enter-password text
	 * all overwrite each other here.
	 */
	public TextView propmt_Tv;

	/**
	 * Every use of this listener checks it for null, so the view works before setUnlockListener is
	 * called.
	 */
	private LockScreenView mUnlockListener;

	/**
	 * A single Timer thread runs both lockout tasks off the UI thread, so their ticks reach the
	 * views through the Handlers below.
	 */
	private Timer timer = new Timer();
	TimerTask patternTimerTask;
	TimerTask numberTimerTask;
	/**
	 * Seconds left in a lockout: set to 30 when a lockout starts, decremented on the timer thread,
	 * and read by the handlers.
	 */
	private int delayTime = 30;

	/**
	 * Stored security answer; if it is null or empty the forgot-password link never appears.
	 */
	private String answer;

	private View btn_cancel;
	/**
	 * Misses since the last lockout ended, shared by both inputs and reset to zero by the
	 * countdown handlers.
	 */
	private int wrongCount;

	private TextView text_forgot_password;

	private int keyType = 3;

	private LionLockViewGroup mPatternView;
	private LionPwView mPasswordView;
	private LinearLayout mRetrieveLy;
	private LockActivity mActivity;
	LionLockViewGroup.LionLockViewListener gestureListener = new LionLockViewGroup.LionLockViewListener() {
		@Override
		public void onGestureEvent(boolean matched) {
			if (matched) {
				FlurryStats.flurryUnlockStat("password");
				FlurryStats.flurryDismissStat("security");
				if (mUnlockListener != null)
					mUnlockListener.unlockScreen();
			} else {
				String todo = mPatternView.patternToString();
				// 密码长度小于4
				if (todo.length() < 4 || todo.equals("")) {
					propmt_Tv.setText(getResources().getString(R.string.prompt_short_password_name));
					new Handler().postDelayed(new Runnable() {
						@Override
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
						// Message 1 clears the pattern and restores the prompt two seconds later,
						// so the error stays visible for a moment.
						handler.sendEmptyMessageDelayed(1, 2000);

					}
					// Only the fifth miss exactly starts a lockout: the boundary drops to 0 and
					// the task is built, and onUnmatchedExceedBoundary schedules it.
					if (wrongCount == 5) {
						delayTime = 30;
						mPatternView.setUnMatchExceedBoundary(0);
						patternTimerTask = new TimerTask() {

							@Override
							public void run() {
								// Runs on the Timer thread, so it only decrements the counter and
								// posts message 1 rather than touching views.
								delayTime--;
								Message message = new Message();
								message.what = 1;
								patternTimeHandler.sendMessage(message);
							}
						};
					}

					// Example: intruder setting index 1 maps to 5, so miss 4 prepares the camera
					// and miss 5 takes the photo.
					if (mUnlockListener != null) {
						if (wrongCount == (getIntruderNum() - 1)) {// 拍照前一次错误时准备摄像头
							mUnlockListener.prepareCamera();
						} else if (wrongCount == (getIntruderNum())) {
							mUnlockListener.takeCamera();
						}
					}
					forgotPassword();
				}
			}
		}

		@Override
		public void onBlockSelected(int cId) {
		}

		@Override
		public void onUnmatchedExceedBoundary() {
			propmt_Tv.setVisibility(View.VISIBLE);
			mPatternView.reset();
			// First tick after one second, then every second; Timer rejects a task that was
			// already scheduled, so each lockout relies on the fresh task built at the fifth miss.
			timer.schedule(patternTimerTask, 1000, 1000);
		}
	};
	/**
	 * Settings lookups for the pattern view; on any failure they fall back to showing the track,
	 * no stored pattern (null) and no vibration.
	 */
	LionLockViewGroup.RemoteActions remoteActions = new LionLockViewGroup.RemoteActions() {

		@Override
		public boolean isHideTrackPath() {
			try {
				return LockSettings.isHideTrackPath(getContext());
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
		public boolean getVibrateStatu() {
			try {
				return LockSettings.getVibrateStatus(getContext());
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
	};

	/**
	 * Keypad results, counted like pattern misses but with no minimum-length check.
	 */
	LionPwView.OnPasswordLockViewListener mPwdListener = new LionPwView.OnPasswordLockViewListener() {
		@Override
		public void onPasswordEvent(boolean matched) {
			if (matched) {
				FlurryStats.flurryUnlockStat("password");
				FlurryStats.flurryDismissStat("security");
				if (mUnlockListener != null)
					mUnlockListener.unlockScreen();

			} else {
				wrongCount++;
				if (wrongCount < 5) {
					propmt_Tv.setVisibility(View.VISIBLE);
					propmt_Tv.setText(getResources().getString(R.string.prompt_error_name));
					// The typed digits are cleared now, and delayed message 2 restores the prompt.
					mPasswordView.setmPwdString("");
                    mPasswordView.delayPwd();
					handler.sendEmptyMessageDelayed(2, 2000);
				}

				if (wrongCount == 5) {
					delayTime = 30;
					mPasswordView.setMaxUnmatchBoundary(0);
					numberTimerTask = new TimerTask() {

						@Override
						public void run() {
							delayTime--;
							Message message = new Message();
							message.what = 1;
							numberTimeHandler.sendMessage(message);
						}
					};

				}
				forgotPassword();
				if (mUnlockListener != null) {
					if (wrongCount == (getIntruderNum() - 1)) {// 拍照前一次错误时准备摄像头
						mUnlockListener.prepareCamera();
					} else if (wrongCount == (getIntruderNum())) {
						mUnlockListener.takeCamera();
					}
				}
			}
		}

		@Override
		public int chageType() {
			// Returns a constant, and the other keypad callbacks here are empty; only match
			// results and the boundary event drive this view.
			return 0;
		}

		@Override
		public void changePwdAgain() {

		}

		@Override
		public void onUnmatchedExceedBoundary() {
			propmt_Tv.setVisibility(View.VISIBLE);
			mPasswordView.setmPwdString("");
			mPasswordView.updateSecretView();
			timer.schedule(numberTimerTask, 1000, 1000);

		}

		@Override
		public void onNumberSelected(int num) {

		}
	};

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordView(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        // The context must be a LockActivity, because the cast fails for any other context; the
        // handlers check this activity before touching views.
        mActivity = (LockActivity) context;
        init();
    }

    /**
     * These handlers bind to the looper of the thread that constructs the view, so timer ticks
     * update views there; messages are ignored once the activity is finishing.
     */
    private Handler numberTimeHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (mActivity == null || mActivity.isFinishing()) {
                return false;
            }
            if (msg.what == 1) {
                promptTvTobuff();
                // Trace: the 29th tick leaves delayTime at 1, so wrongCount resets and the keypad
                // boundary returns to 5; the same happens at 0, and at -1 (the 31st tick) the task
                // is cancelled.
                if (delayTime < 2) {
                    propmt_Tv.setText(R.string.enter_pwd);
                    wrongCount = 0;
                    mPasswordView.setMaxUnmatchBoundary(5);
                }
                if (delayTime < 0)
                    numberTimerTask.cancel();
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
                    // The pattern goes through the same sequence, but its boundary is restored to
                    // 4.
                    mPatternView.setUnMatchExceedBoundary(4);
                }
                if (delayTime < 0)
                    patternTimerTask.cancel();
            }
            return true;
        }
    });

    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (mActivity == null || mActivity.isFinishing()) {
                return false;
            }
            // Code 1 ends a pattern error display and code 2 a keypad one; the keypad digits were
            // already cleared when the message was sent.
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

	private void init(){
        LayoutInflater.from(mActivity).inflate(
                R.layout.password_view_layout, this, true);

        SharedPreferences sp = PreferenceProvider.getSettingShared(mActivity);
        // May be null; forgotPassword treats null and empty the same way.
        answer = sp.getString("security_issues_edit_content", null);

        String key = LockSettings.getGestureBtnType(getContext());
        mPatternView = (LionLockViewGroup) findViewById(R.id.gestureLockViewGroup);
        // Each input gets its saved button style before its listeners are attached.
        mPatternView.initUnlockBtnParams(key);
        mPatternView.setOnLionLockViewListener(gestureListener);
        mPatternView.setRemoteActions(remoteActions);

        key = LockSettings.getNumberBtnType(getContext());
        mPasswordView = (LionPwView) findViewById(R.id.pwd_layout);
        mPasswordView.initUnlockBtnParams(key);
        mPasswordView.setmPwdListener(mPwdListener);
        // The keypad asks this view for settings through the RemoteActions methods at the end of
        // the class.
        mPasswordView.setmRemoteActions(this);
        key = LockSettings.getNumberPwd(getContext());
        int len = key.length();
        // One secret circle for each digit of the stored number password.
        mPasswordView.initSecretCircles(len);

        btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);

        propmt_Tv = (TextView) findViewById(R.id.unlock_tips);
        propmt_Tv.setTextSize(16);

        text_forgot_password = (TextView) findViewById(R.id.text_forgot_password);
        text_forgot_password.setOnClickListener(this);


        // 2: 手势密码, 1: 数字密码
        int pwdStyle = LockSettings.getPwdStyle(mActivity);
        // Any other style value leaves both inputs as the layout inflated them.
        if (pwdStyle == 2) {
            mPatternView.setVisibility(View.VISIBLE);
            mPasswordView.setVisibility(View.GONE);
        } else if (pwdStyle == 1) {
            mPatternView.setVisibility(View.GONE);
            mPasswordView.setVisibility(View.VISIBLE);
        }
	}

	private void forgotPassword(){
		// Requires exactly three misses and a stored answer; the visibility check stops the fade
		// from replaying.
		if (this.wrongCount == 3 && !TextUtils.isEmpty(answer)){
			if (text_forgot_password.getVisibility() == View.GONE){
				text_forgot_password.setAnimation(AnimationHelper.alphaText());
				text_forgot_password.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			// Both inputs are cleared before going back, so no partial entry remains.
			mPasswordView.resetPwd();
			mPatternView.reset();
			if (mUnlockListener != null)
				mUnlockListener.goBack();

			break;
		case R.id.text_forgot_password:
			if (mUnlockListener != null)
				mUnlockListener.showForget();
			break;
		default:
			break;
		}
	}

	@Override
	public void getPriorityAd() {

	}

    @Override
    public void setUnlockListener(LockScreenView unlockScreen) {
        this.mUnlockListener = unlockScreen;
    }

	public void release() {
	}

	/**
	 * 解锁失败后禁止输入时的倒计时提示
	 */
	public void promptTvTobuff() {
		// Values below 2 are replaced right away by the enter-password text in the calling
		// handlers.
		propmt_Tv.setText(this.getContext().getString(R.string.disable_enable_input, delayTime));
	}

	@Override
	public int getPwdType() {
		// -1 signals that the setting could not be read.
		int type = -1;
		try {
			type = LockSettings.getPwdType(getContext());
		} catch (Exception e) {
			return -1;
		}
		return type;
	}

	public int getIntruderNum() {

		try {
			int id = IntruderSettings.getSecurityNumber(getContext());
			// Maps the saved index 0 to 3 onto 3, 5, 7 or 10 misses; an index outside that range
			// throws and falls back to 3.
			return new int[] { 3, 5, 7, 10 }[id];
		} catch (Exception e) {
			e.printStackTrace();
			return 3;
		}

	}

	@Override
	public String getNumberPwd() {
		try {
			// Returns null if the stored number password cannot be read.
			return LockSettings.getNumberPwd(getContext());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean getVibrateStatu() {
		return LockSettings.getVibrateStatus(mActivity);
	}

}
