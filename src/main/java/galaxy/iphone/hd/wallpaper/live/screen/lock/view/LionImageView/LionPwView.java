/*
 * Runs a numeric PIN pad with ten digit buttons, a back-delete button, eight dot indicators and a
 * masked text field, and checks the typed digits against a PIN. Clicks wired in onFinishInflate go
 * to numberSelected, which appends to mPwdString, redraws through updateSecretView and, once the
 * length equals the PIN from RemoteActions, reports a match or mismatch to
 * OnPasswordLockViewListener. doSubmit handles explicit submission and the two-step set-PIN flow,
 * keeping the first entry in matchString. setmRemoteActions and setmPwdListener must be called
 * before a digit is tapped, because click handling dereferences both.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.io.File;

public class LionPwView extends RelativeLayout {
	public static final int ERROR = -1;
	private Context context;
	private int backDelColor;
	private String unlockBtnType;
	private String currentType;
	View mBackDel;
	private Object mCommonRes;
	private RelativeLayout[] mButtons;
	private OnPasswordLockViewListener mPwdListener;
	public static final String STR_GES = "gesture_string";

	private SharedPreferences shareP;
	private String mPwdString = "";
	private String matchString = "111111";
	private String confirmPwdString = "";
	/**
	 * When this reaches 0, dispatchTouchEvent swallows every touch. getMaxUnmatchBoundary returns
	 * this same field, so only setMaxUnmatchBoundary changes its value.
	 */
	private int maxUnmatchBoundary = 5;
	private int pathdescindex = 22;
	private int type = 0;
	int mButtonBackWith = 0;
	private boolean isSetting = true;
	private int maxNumberSize = 8;
	private int minNumberSize = 4;
	private int mPwdSize = 0;
	/**
	 * Sized from maxNumberSize here, then replaced in onFinishInflate by the eight inflated dot
	 * views, one per allowed digit.
	 */
	private View[] secretViews = new View[maxNumberSize];
	private EditText mSecretEdit;
	private View[] mButtonconts;

	public LionPwView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The layout is added as child 0 and fills this view; onFinishInflate later looks up the
		// pad's buttons and dots by id.
		addView(LayoutInflater.from(context).inflate(
				R.layout.view_lionlock_number, null), 0,
				new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
		init();
	}

	public LionPwView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public LionPwView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * Makes the parent of the given view a square of mButtonBackWith * scale pixels, centred in
	 * its own parent; for example 100 and 1.2 give 120 x 120.
	 */
	private void SetLionLockViewBackdelScaleVibrator(LionPrPwView View,
			float scale) {
		RelativeLayout.LayoutParams layout = new LayoutParams(
				(int) (mButtonBackWith * scale),
				(int) (mButtonBackWith * scale));
		layout.addRule(CENTER_IN_PARENT, 1);
		RelativeLayout numberLayout = (RelativeLayout) View.getParent();
		numberLayout.setLayoutParams(layout);
	}

	public int getMaxUnmatchBoundary() {
		return maxUnmatchBoundary;
	}

	public void setBorderWidth(int borderWidth) {

	}

	public void setFontColor(int fontColor) {

	}

	private String getSharePwd() {
		return mRemoteActions.getNumberPwd();
	}

	/**
	 * Caches the type from RemoteActions in the type field; throws NullPointerException if
	 * setmRemoteActions was not called.
	 */
	private int getType() {
		type = mRemoteActions.getPwdType();
		return type;
	}

	private void init() {

	}

	/**
	 * Input stops at maxNumberSize digits. The automatic check runs only when the listener's
	 * chageType returns 0 and the length equals the stored PIN. For example, with PIN "1234" the
	 * fourth tap triggers the compare. A PIN longer than eight digits is never reached. On a
	 * mismatch the typed digits stay, so the caller clears them with resetPwd.
	 */
	private void numberSelected(int num) {
		if (mPwdString != null && mPwdString.length() < maxNumberSize) {
			mPwdString = mPwdString + num;
			if (null != mPwdListener)
				mPwdListener.onNumberSelected(num);

			updateSecretView();

			String key = getSharePwd();
			if (key != null && mPwdString.length() == key.length()) {
				type = mPwdListener.chageType();
				if (type == 0) {
					matchString = key;
					if (mPwdString.equals(matchString)) {
						mPwdListener.onPasswordEvent(true);
					} else {
						mPwdListener.onPasswordEvent(false);
						maxUnmatchBoundary = getMaxUnmatchBoundary();
						if (0 == maxUnmatchBoundary) {
							mPwdListener.onUnmatchedExceedBoundary();
						}
					}
				}
			}
		}
	}

	/**
	 * The Handler binds to the calling thread's looper, so this must run on a looper thread such
	 * as the UI thread. The dots are redrawn 500 ms later, after the first setting entry has been
	 * cleared.
	 */
	public void delayPwd() {
		Handler handler = new Handler();
		handler.postDelayed(new Runable(), 500);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// Returning false means no child sees the gesture. Otherwise the parent is asked not to
		// intercept, so a scrolling container cannot take taps meant for the pad.
		if (maxUnmatchBoundary == 0) {
			return false;
		} else {
			getParent().requestDisallowInterceptTouchEvent(true);
			return super.dispatchTouchEvent(event);
		}
	}

	/**
	 * Lengths outside 4 to 8 are ignored. When chageType returns 1 and isSetting is true, the
	 * first submit stores the entry as matchString, clears the input and returns. The next submit,
	 * with isSetting now false, is compared against that first entry. setIsSetting(true) restarts
	 * the flow. changePwdAgain is called on both submits.
	 */
	public void doSubmit() {
		if (mPwdString.length() < minNumberSize)
			return;
		if (mPwdString.length() > maxNumberSize)
			return;
		type = mPwdListener.chageType();
		if (type == 1) {
			mPwdListener.changePwdAgain();
			if (isSetting) {
				isSetting = false;
				matchString = mPwdString;
				mPwdString = "";
				delayPwd();
				return;
			}
		}

		if (mPwdString.equals(matchString)) {
			mPwdListener.onPasswordEvent(true);
		} else {
			mPwdListener.onPasswordEvent(false);
			maxUnmatchBoundary = getMaxUnmatchBoundary();
			if (0 == maxUnmatchBoundary) {
				mPwdListener.onUnmatchedExceedBoundary();
			}
		}
	}

	public String getConfirmPwdString() {
		return confirmPwdString;
	}

	public String getPwdString() {
		return mPwdString;
	}

	/**
	 * A size of -1 switches to the text field. Any other size shows that many hollow dot
	 * containers and hides the rest; sizes above eight show all eight.
	 */
	public void initSecretCircles(int size) {
		if (size == -1) {
			mSecretEdit.setVisibility(View.VISIBLE);
			findViewById(R.id.bit_secret_circle_ly)
					.setVisibility(View.GONE);
		} else {
			mSecretEdit.setVisibility(View.GONE);
			findViewById(R.id.bit_secret_circle_ly)
					.setVisibility(View.VISIBLE);

			for (int i = 0; i < this.maxNumberSize; i++) {
				if (i < size) {
					secretViews[i]
							.setBackgroundResource(R.drawable.number_hollow_background);
					((View) secretViews[i].getParent())
							.setVisibility(View.VISIBLE);
				} else
					((View) secretViews[i].getParent())
							.setVisibility(View.GONE);
			}
		}
	}

    /**
     * The known type strings each choose a drawable and a colour resource id. Any other string is
     * treated as a skin folder name: its normal.png is decoded into a Bitmap, and a failed decode
     * falls back to pattern2_common. If the folder is missing, the number1 default stays. Call
     * this after onFinishInflate, since it loops over mButtons.
     */
    public void initUnlockBtnParams(String resType) {
        this.currentType = resType;
        int resolvedBackDelColor = backDelColor;
        // Zeroing the field lets the check below tell whether a branch picked a colour resource
        // id.
        backDelColor = 0;
        mCommonRes = R.drawable.number1;
        if ("lionmobi.ezlocker.unlock_type_number_default".equals(resType)) {
            mCommonRes = R.drawable.number1;
            backDelColor = R.color.unlock_btn_number1_backdel_color;
        } else if ("lionmobi.ezlocker.unlock_type_number_normal".equals(resType)) {
            mCommonRes = R.drawable.number_normal;
            backDelColor = R.color.unlock_btn_number_normal_backdel_color;
        } else if ("lionmobi.ezlocker.unlock_type_number1".equals(resType)) {
            mCommonRes = R.drawable.number1;
            backDelColor = R.color.unlock_btn_number1_backdel_color;
        } else if ("lionmobi.ezlocker.unlock_type_number2".equals(resType)) {
            mCommonRes = R.drawable.number2;
            backDelColor = R.color.unlock_btn_number2_backdel_color;
        } else if ("lionmobi.ezlocker.unlock_type_number3".equals(resType)) {
            mCommonRes = R.drawable.number3;
            backDelColor = R.color.unlock_btn_number3_backdel_color;
        } else if ("lionmobi.ezlocker.unlock_type_number4".equals(resType)) {
            mCommonRes = R.drawable.number4;
            backDelColor = R.color.unlock_btn_number4_backdel_color;
        } else {
            File skinFolder = new File("/sdcard/shapeRoot/" + resType);
            if (skinFolder.exists() && skinFolder.isDirectory()) {
                Bitmap bmp2 = BitmapFactory.decodeFile(
                        skinFolder.getAbsolutePath() + File.separator + "normal.png");
                if (null == bmp2) {
                    mCommonRes = R.drawable.pattern2_common;
                } else {
                    mCommonRes = bmp2;
                }
            }
        }

        // For skin folders, backDelColor keeps its earlier resolved colour from a previous call,
        // and only a resource id set above is looked up.
        if (backDelColor != 0) {
            backDelColor = context.getResources().getColor(backDelColor);
        } else {
            backDelColor = resolvedBackDelColor;
        }

        for (RelativeLayout b : mButtons) {
            if (mCommonRes instanceof Integer) {
                b.setBackgroundResource((Integer) mCommonRes);
            } else if (mCommonRes instanceof Bitmap) {
                b.setBackground(new BitmapDrawable((Bitmap) mCommonRes));
            }

            // Every type except the normal one hides children 0 and 1 and shows child 2 of each
            // button. The normal type leaves child visibility as it was.
            if (!this.currentType
                    .equals("lionmobi.ezlocker.unlock_type_number_normal")) {
                b.getChildAt(0).setVisibility(View.GONE);
                b.getChildAt(1).setVisibility(View.GONE);
                b.getChildAt(2).setVisibility(View.VISIBLE);
            }
        }
    }

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mButtons = new RelativeLayout[] {

		(RelativeLayout) findViewById(R.id.numlock_b0),
				(RelativeLayout) findViewById(R.id.numlock_b1),
				(RelativeLayout) findViewById(R.id.numlock_b2),
				(RelativeLayout) findViewById(R.id.numlock_b3),
				(RelativeLayout) findViewById(R.id.numlock_b4),
				(RelativeLayout) findViewById(R.id.numlock_b5),
				(RelativeLayout) findViewById(R.id.numlock_b6),
				(RelativeLayout) findViewById(R.id.numlock_b7),
				(RelativeLayout) findViewById(R.id.numlock_b8),
				(RelativeLayout) findViewById(R.id.numlock_b9) };
		
		secretViews = new View[] { findViewById(R.id.secret_1).findViewById(R.id.secret_view),
				findViewById(R.id.secret_2).findViewById(R.id.secret_view),
				findViewById(R.id.secret_3).findViewById(R.id.secret_view),
				findViewById(R.id.secret_4).findViewById(R.id.secret_view),
				findViewById(R.id.secret_5).findViewById(R.id.secret_view),
				findViewById(R.id.secret_6).findViewById(R.id.secret_view),
				findViewById(R.id.secret_7).findViewById(R.id.secret_view),
				findViewById(R.id.secret_8).findViewById(R.id.secret_view) };
		int i = 0;

		// mButtons is ordered numlock_b0 to numlock_b9, so index i is the digit that is reported.
		for (; i <= 9; i++) {
			final int index = i;
			final View b = mButtons[i];
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mRemoteActions.getVibrateStatu()) {
						Vibrator vibrator = (Vibrator) v
								.getContext()
								.getSystemService(
										Context.VIBRATOR_SERVICE);
						// No delay, then a 30 ms pulse; a repeat index of -1 plays the pattern
						// once.
						long[] pattern = { 0, 30 };
						vibrator.vibrate(pattern, -1);
					}
					numberSelected(index);
				}
			});

			// mCommonRes is still null here unless initUnlockBtnParams ran before inflation
			// finished, in which case neither branch applies.
			if (mCommonRes instanceof Integer) {
				b.setBackgroundResource((Integer) mCommonRes);
			} else if (mCommonRes instanceof Bitmap) {
				b.setBackground(new BitmapDrawable((Bitmap) mCommonRes));
			}
		}
		
		mBackDel = findViewById(R.id.buttonbackshape_back);
		findViewById(R.id.numlock_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The length guard keeps deleteCharAt from getting -1 on empty input.
						// Deleting does not notify the listener.
						if (mPwdString.length() > 0) {
							if (mRemoteActions.getVibrateStatu()) {
								Vibrator vibrator = (Vibrator) v
										.getContext().getSystemService(
												Context.VIBRATOR_SERVICE);
								long[] pattern = { 0, 30 };
								vibrator.vibrate(pattern, -1);
							}
							mPwdString = new StringBuffer()
									.append(mPwdString)
									.deleteCharAt(mPwdString.length() - 1)
									.toString();

							updateSecretView();
						}
					}
				});
		
		mSecretEdit = (EditText) findViewById(R.id.secret_edit);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void resetPwd() {
		mPwdString = "";
		updateSecretView();
	}

	public void setConfirmPwdString(String confirmPwdString) {
		this.confirmPwdString = confirmPwdString;
	}

	public void setIsSetting(boolean isSetting) {
		this.isSetting = isSetting;
	}

	public void setMatchString(String matchString) {
		this.matchString = matchString;
	}

	public void setMaxUnmatchBoundary(int maxBoundary) {
		this.maxUnmatchBoundary = maxBoundary;
	}

	public void setUnlockBtnTYpe(String unlockBtnType) {
		this.unlockBtnType = unlockBtnType;
	}

	public void setmPwdListener(OnPasswordLockViewListener mPwdListener) {
		this.mPwdListener = mPwdListener;
	}

	public void setmPwdString(String mPwdString) {
		this.mPwdString = mPwdString;
	}

	public void updateSecretView() {
		// The prefix length equals the digit count, so the field shows one character per digit.
		// The eight-digit cap keeps the end index within the literal.
		String str = "kanbujianhahaha".substring(0, mPwdString.length());
		mSecretEdit.setText(str);

		int size = mPwdString.length();
		// Entered positions get the filled background and are made visible, and the rest get the
		// hollow one. For example, 3 digits fill dots 0 to 2.
		for (int i = 0; i < this.maxNumberSize; i++) {
			if (i < size)
				secretViews[i].setVisibility(View.VISIBLE);
			if (i < size)
				secretViews[i]
						.setBackgroundResource(R.drawable.number_background);
			else
				secretViews[i]
						.setBackgroundResource(R.drawable.number_hollow_background);

		}
	}

	/**
	 * Redraws the dots when posted by delayPwd.
	 */
	class Runable implements Runnable {

		private Runable() {
		}

		@Override
		public void run() {
			updateSecretView();
		}

	}

	/**
	 * The shown code treats a chageType result of 0 as the unlock mode with an automatic check,
	 * and 1 as the two-step setting mode in doSubmit.
	 */
	public interface OnPasswordLockViewListener {
		public void onNumberSelected(int num);

		public void onPasswordEvent(boolean matched);

		public void onUnmatchedExceedBoundary();

		// 用来判断是解锁界面还是设置界面
		public int chageType();

		public void changePwdAgain();
	}

	/**
	 * Supplies the stored PIN, the PIN type and the vibration flag that is checked on each button
	 * press.
	 */
	public interface RemoteActions {
		public int getPwdType();

		public boolean getVibrateStatu();

		public String getNumberPwd();
	}

	public void setmRemoteActions(RemoteActions mR) {
		this.mRemoteActions = mR;
	}

	private RemoteActions mRemoteActions;
}
