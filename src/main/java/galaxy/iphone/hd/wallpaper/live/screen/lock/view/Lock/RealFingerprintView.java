/*
 * Real fingerprint panel: it shows a prompt, a shaking red message for a wrong finger, and a
 * two-pass scanning animation on success that ends by calling the unlock listener. Its
 * use-password and back buttons forward to that listener's showPwdView and goBack. mHandler
 * restores the prompt after a wrong-finger message. The two ObjectAnimators chain into each other
 * through their end listeners, and scanningNumber counts the passes.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.Lock;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import unnamed.AppUtils;

public class RealFingerprintView extends PwdBaseView {

	/**
	 * Every constructor casts the context, so this view must be created with an Activity.
	 */
	private Activity mContext;

	private View relative_finger_frame_layout;
	private ImageView scanning_top_bottom;
	private ImageView scanning_bottom_top;
	private TextView fingerprint_verification_text;
	private TextView zhen_fingerprint_input_pwd;
	private View zhen_fingerprint_back;

	private ObjectAnimator translationTopToBottomObjectAnimator;
	private ObjectAnimator translationBottomToTopObjectAnimator;

	/**
	 * Counts completed top-to-bottom sweeps; the unlock fires once it reaches 2.
	 */
	private int scanningNumber = 0;

	public RealFingerprintView(Context context) {
		super(context);
		mContext = ((Activity) context);
		init();
	}

	public RealFingerprintView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = ((Activity) context);
		init();
	}

	public RealFingerprintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = ((Activity) context);
		init();
	}

	public void clickUsePassword() {
		zhen_fingerprint_input_pwd.performClick();
	}

	public void disableBack() {
		zhen_fingerprint_back.setClickable(false);
	}

	public void disableUsePassword() {
		zhen_fingerprint_input_pwd.setClickable(false);
	}

	@Override
	public void getPriorityAd() {

	}

	private Handler mHandler;

	public void init() {
		// Message 1000 restores the white prompt only while at least one scanning animator has not
		// been created; once both exist, the reset is skipped.
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 1000 && (translationBottomToTopObjectAnimator == null || translationTopToBottomObjectAnimator == null)) {
					fingerprint_verification_text.setText(R.string.input_fingerprint);
					fingerprint_verification_text.setTextColor(getResources().getColor(R.color.text_white));
				}
				return true;
			}
		});

		LayoutInflater.from(mContext).inflate(R.layout.real_fingerprint_view, this, true);
		relative_finger_frame_layout = findViewById(R.id.relative_finger_frame_layout);
		scanning_top_bottom = (ImageView) findViewById(R.id.scanning_top_bottom);
		scanning_bottom_top = (ImageView) findViewById(R.id.scanning_bottom_top);
		fingerprint_verification_text = (TextView) findViewById(R.id.fingerprint_verification_text);
		zhen_fingerprint_input_pwd = (TextView) findViewById(R.id.zhen_fingerprint_input_pwd);
		zhen_fingerprint_input_pwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routes through the shared listener, which in the fragment switches to the
				// password panel.
				unlockListener.showPwdView();
			}
		});
		zhen_fingerprint_back = findViewById(R.id.zhen_fingerprint_back);
		zhen_fingerprint_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				unlockListener.goBack();
			}
		});
	}

	public void release() {

	}

	public void showFPWrongMessage() {

		float startX = fingerprint_verification_text.getX();
		// Keyframes run start, 8dp left, 8dp right, start. At 100 ms per run with 3 repeats there
		// are four runs, about 400 ms of shaking.
		ObjectAnimator x = ObjectAnimator.ofFloat(fingerprint_verification_text, "X", startX, startX - AppUtils.dpToPx(mContext, 8), startX + AppUtils.dpToPx(mContext, 8), startX);
		x.setDuration(100);
		x.setRepeatCount(3);

		fingerprint_verification_text.setTextColor(getResources().getColor(R.color.red_99));
		fingerprint_verification_text.setText(R.string.not_match);

		if (!x.isRunning()) {
			x.start();
		}
		// After 3 s the handler puts the normal prompt back, subject to the check in init.
		mHandler.sendEmptyMessageDelayed(1000, 3000);
	}

	/**
	 * 指纹匹配成功时
	 * 1、隔500ms后做匹配动画，得到打开应用的效果
	 * 2、动画结束后修改文字为"指纹匹配成功"
	 */
	public void showFingerprintSuccessView() {
		// The 500 ms delay comes before the first sweep starts.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startBottomToTopScanningRotate();
			}
		}, 500);
	}

	/**
	 * Animators are created once, using the Y positions read on the first call. The lower bar
	 * rises above the top edge in 800 ms, and its end starts the upper bar falling below the
	 * frame. Each downward sweep's end either restarts the upward one or, on the second pass,
	 * shows the success text. From showFingerprintSuccessView, that is 500 ms, then 4 × 800 ms of
	 * sweeps, then 500 ms before unlock: about 4.2 s.
	 */
	public void startBottomToTopScanningRotate() {
		float bottomTopImageViewY = scanning_bottom_top.getY();
		if (translationBottomToTopObjectAnimator == null) {
			// Ends at minus the bar's height, fully above the top edge.
			translationBottomToTopObjectAnimator = ObjectAnimator.ofFloat(scanning_bottom_top, "Y", bottomTopImageViewY, 0 - scanning_bottom_top.getHeight());
			translationBottomToTopObjectAnimator.setDuration(800);
			translationBottomToTopObjectAnimator.setInterpolator(new LinearInterpolator());
			translationBottomToTopObjectAnimator.setRepeatCount(0);
		}

		float topBottomImageViewY = scanning_top_bottom.getY();
		if (translationTopToBottomObjectAnimator == null) {
			// Ends at the frame height plus the bar height, fully below the frame.
			translationTopToBottomObjectAnimator = ObjectAnimator.ofFloat(scanning_top_bottom, "Y", topBottomImageViewY, relative_finger_frame_layout.getMeasuredHeight() + scanning_top_bottom
					.getMeasuredHeight());
			translationTopToBottomObjectAnimator.setDuration(800);
			translationTopToBottomObjectAnimator.setInterpolator(new LinearInterpolator());
			translationTopToBottomObjectAnimator.setRepeatCount(0);
		}
		translationBottomToTopObjectAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				fingerprint_verification_text.setText(R.string.input_fingerprint_scanning);
				fingerprint_verification_text.setTextColor(getResources().getColor(R.color.text_white));
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				translationTopToBottomObjectAnimator.start();
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		translationTopToBottomObjectAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				scanningNumber++;
				if (scanningNumber >= 2) {
					fingerprint_verification_text.setText(mContext.getString(R.string.fingerprint_success));
					fingerprint_verification_text.setTextColor(mContext.getResources().getColor(R.color.button_green_bg));
					// Keeps the green success text visible for 500 ms, then stops both animators
					// and unlocks.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							translationBottomToTopObjectAnimator.cancel();
							translationTopToBottomObjectAnimator.cancel();
							unlockListener.unlockScreen();
						}
					}, 500);
				} else {
					translationBottomToTopObjectAnimator.start();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		translationBottomToTopObjectAnimator.start();
	}
}
