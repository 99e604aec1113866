/*
 * Implements a simulated fingerprint unlock in which the secret is how many whole seconds the user
 * holds a finger on the pad. A touch-down starts a timestamp, a self-reposting per-second counter
 * and three animations. Lifting the finger, or dragging it outside the pad, stops them and runs
 * validatePwd. validatePwd compares the elapsed seconds with the stored count and then unlocks,
 * shows a red state that resets itself, or sends the user to the password view after three misses.
 * All these steps share mHandler, startTime, wrongTimes and the two lazily created
 * ObjectAnimators.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.Lock;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.TextNumberSizeAnimator;

import unnamed.PreferenceProvider;

public class SoftFingerprintView extends PwdBaseView {

    /**
     * The constructors cast their Context to Activity, so this view must be created with an
     * Activity context or construction throws ClassCastException.
     */
    private Activity mContext;

    /**
     * Required hold length in whole seconds, read once in init. The default -1 cannot match a
     * press timed normally from touch-down, because that gives zero or more.
     */
    private int fingerprintPassword;

    private TextView fingerprint_prompt_text;

    private View fingerprint_layout;

    private ImageView finger_touch_img;

    private ImageView reverse_time_img;

    private ImageView clockwise_img;

    private ImageView scanning_img;

    private TextView time_text;

    private View prompt_img;

    private ImageView status_img;

    private View desc_layout;

    private TextNumberSizeAnimator textNumberSizeAnimator;

    private Handler mHandler = new Handler();

    private long startTime;

    private ObjectAnimator rotationObjectAnimator;

    private ObjectAnimator translationYObjectAnimator;

    /**
     * Runs 1.5 s after a failed attempt that is not the third, and puts back the blue "touch and
     * hold" prompt in place of the red failure state.
     */
    private Runnable failRedRunnable = new Runnable() {
        @Override
        public void run() {
            if (status_img.getVisibility() == View.VISIBLE) {
                status_img.setVisibility(View.GONE);
            }
            prompt_img.setBackgroundResource(R.drawable.prompt_blue_bg);
            fingerprint_prompt_text.setText(mContext.getString(R.string.fingerprint_touch_long_item_text));
            time_text.setVisibility(View.GONE);
            fingerprint_prompt_text.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Shows the whole seconds since startTime and reposts itself every second until the touch
     * handlers remove it.
     */
    private  Runnable fingerprintTimeUpdate = new Runnable() {
        @Override
        public void run() {
            long showTime = System.currentTimeMillis();
            int timeValue = (int)((showTime - startTime) / 1000);
            time_text.setText(String.valueOf(timeValue));
            mHandler.postDelayed(fingerprintTimeUpdate,1000);
        }
    };

    /**
     * Consecutive failures. It is reset only when the third failure hands off to the password
     * view.
     */
    private int wrongTimes = 0;

    public SoftFingerprintView(Context context) {
        super(context);
        mContext = (Activity) context;
        init();
    }

    public SoftFingerprintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (Activity) context;
        init();
    }

    public SoftFingerprintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = (Activity) context;
        init();
    }

    public void release() {

    }

    @Override
    public void getPriorityAd() {

    }

    /**
     * Loads the stored hold length before inflating, then binds the child views and wires the
     * password and back buttons to the inherited unlockListener.
     */
    public void init() {
        fingerprintPassword = PreferenceProvider.getFingerEnableShared(mContext).getInt("fingerprint_password", -1);
        LayoutInflater.from(mContext).inflate(R.layout.soft_fingerprint_view, this, true);
        fingerprint_prompt_text = (TextView) findViewById(R.id.fingerprint_prompt_text);
        fingerprint_layout = findViewById(R.id.fingerprint_layout);
        finger_touch_img = (ImageView) findViewById(R.id.finger_touch_img);
        reverse_time_img = (ImageView) findViewById(R.id.reverse_time_img);
        clockwise_img = (ImageView) findViewById(R.id.clockwise_img);
        scanning_img = (ImageView) findViewById(R.id.scanning_img);
        time_text = (TextView) findViewById(R.id.time_text);
        prompt_img = findViewById(R.id.prompt_img);
        status_img = (ImageView) findViewById(R.id.status_img);
        desc_layout = findViewById(R.id.desc_layout);

        findViewById(R.id.soft_fingerprint_input_pwd).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                unlockListener.showPwdView();
            }
        });

        findViewById(R.id.soft_fingerprint_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                unlockListener.goBack();
            }
        });

        initViewTouch();
    }

    /**
     * Only reverse_time_img receives touches, but the drag-out test uses finger_touch_img's
     * bounds. Both use raw screen coordinates, so they can be compared directly.
     */
    public void initViewTouch() {

        reverse_time_img.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops parent views from intercepting the gesture, so a long hold is not taken
                // over by a scrolling container.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                float touchX = event.getRawX();
                float touchY = event.getRawY();
                boolean insideTouch = false;
                RectF rtRect = calcViewScreenLocation(finger_touch_img);
                insideTouch = rtRect.contains(touchX, touchY);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mHandler != null) {
                        // Cancels any pending red-state reset so it cannot overwrite the prompt of
                        // the new press.
                        mHandler.removeCallbacks(failRedRunnable);
                    }
                    // The press is timed from here. validatePwd later divides by 1000 and
                    // truncates, so with a stored value of 3, holds of 3.0 s to 3.99 s pass and
                    // 4.0 s fails.
                    startTime = System.currentTimeMillis();
                    mHandler.post(fingerprintTimeUpdate);
                    time_text.setVisibility(View.VISIBLE);
                    fingerprint_prompt_text.setVisibility(View.GONE);
                    status_img.setVisibility(View.GONE);
                    prompt_img.setBackgroundResource(R.drawable.prompt_blue_bg);
                    fingerprint_prompt_text.setText(mContext.getString(R.string.fingerprint_touch_long_item_text));
                    startReverseRotate(clockwise_img);
                    startClockwiseRotate(reverse_time_img);
                    startScanningRotate(scanning_img);
                    textNumberSizeAnimator = new TextNumberSizeAnimator();
                    // A fresh number animator is made on every press. The release paths only pause
                    // and cancel it.
                    textNumberSizeAnimator.startAnimator(time_text);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mHandler.removeCallbacks(fingerprintTimeUpdate);
                    validatePwd();
                    if (textNumberSizeAnimator != null) {
                        textNumberSizeAnimator.pauseAnimator();
                        textNumberSizeAnimator.cancelAnimmator();
                    } else {
                        textNumberSizeAnimator = null;
                    }
                    stopReversRotate(clockwise_img);
                    stopClockWiseRotate();
                    stopScanningRotate();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // A move that stays inside the pad is ignored. Leaving the pad ends the
                    // attempt at once, as if the finger had been lifted.
                    if (!insideTouch) {
                        mHandler.removeCallbacks(fingerprintTimeUpdate);
                        if (textNumberSizeAnimator != null) {
                            textNumberSizeAnimator.pauseAnimator();
                            textNumberSizeAnimator.cancelAnimmator();
                        }
                        // Zeroing startTime makes validatePwd see the whole current epoch time in
                        // seconds, far beyond any plausible stored count, so leaving the pad
                        // counts as a failure.
                        startTime = 0;
                        validatePwd();
                        stopReversRotate(clockwise_img);
                        stopClockWiseRotate();
                        stopScanningRotate();
                    }
                }
                return true;
            }
        });

    }

    /**
     * The animator is bound to the view from the first call. Later calls only resume it and ignore
     * the view argument. One turn takes 1.5 s, repeats forever and runs at constant speed.
     */
    public void startClockwiseRotate(View view) {
        if(rotationObjectAnimator == null) {
            rotationObjectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
            rotationObjectAnimator.setDuration(1500L);
            rotationObjectAnimator.setInterpolator(new LinearInterpolator());
            rotationObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotationObjectAnimator.start();
        } else {
            rotationObjectAnimator.resume();
        }
    }

    /**
     * Uses a view animation from the reverse_image_rotate resource rather than an ObjectAnimator.
     * setFillAfter keeps the final frame until stopReversRotate clears it.
     */
    public void startReverseRotate(View view) {
        Animation rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.reverse_image_rotate);
        LinearInterpolator mLinearInterpolator = new LinearInterpolator();
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(mLinearInterpolator);
         if (rotateAnimation != null) {
             view.startAnimation(rotateAnimation);
         }
    }

    /**
     * The start Y and the bottom edge of desc_layout are captured on the first call only, so later
     * layout changes do not move the sweep. Each 1.5 s cycle moves the scanner down to that edge
     * and back.
     */
    public void startScanningRotate(View view) {
        if (translationYObjectAnimator == null) {
            float startValue = view.getY();
            float scanHeight =  desc_layout.getY() + desc_layout.getMeasuredHeight();
            translationYObjectAnimator = ObjectAnimator.ofFloat(view, "Y", startValue, scanHeight,
                            startValue);
            translationYObjectAnimator.setDuration(1500L);
            translationYObjectAnimator.setInterpolator(new LinearInterpolator());
            translationYObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            translationYObjectAnimator.start();
        } else {
            translationYObjectAnimator.resume();
        }
    }

    public void stopClockWiseRotate() {
        if(rotationObjectAnimator != null) {
            rotationObjectAnimator.pause();
        }

    }

    public void stopReversRotate(View view) {
        view.clearAnimation();
    }

    public void stopScanningRotate() {
        if (translationYObjectAnimator != null) {
            translationYObjectAnimator.pause();
            // After pausing, the scanner is placed just above fingerprint_layout by subtracting
            // its own height from the layout's top.
            scanning_img.setY(fingerprint_layout.getY() - scanning_img.getMeasuredHeight());
        }
    }

    /**
     * Called on release and on drag-out. The elapsed whole seconds must equal the stored count
     * exactly. A match shows green and calls unlockScreen after 500 ms.
     */
    public void validatePwd() {
        long endTime = System.currentTimeMillis();
        int timeValue = (int)((endTime - startTime) / 1000);
        if (timeValue == fingerprintPassword) {
            status_img.setVisibility(View.VISIBLE);
            status_img.setImageResource(R.drawable.success_green_frame_img);
            prompt_img.setBackgroundResource(R.drawable.success_green_prompt_img);
            fingerprint_prompt_text.setText(mContext.getString(R.string.fingerprint_success));
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    unlockListener.unlockScreen();
                }
            }, 500L);
        } else {
            wrongTimes++;
            status_img.setVisibility(View.VISIBLE);
            status_img.setImageResource(R.drawable.fail_red_frame_img);
            prompt_img.setBackgroundResource(R.drawable.fail_red_prompt_img);
            fingerprint_prompt_text.setText(mContext.getString(R.string.fingerprint_fail));

            // The third consecutive miss switches to the password view after 500 ms instead of
            // scheduling the red-state reset.
            if (wrongTimes == 3) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        wrongTimes = 0;
                        unlockListener.showPwdView();
                    }
                }, 500L);
            } else {
                mHandler.postDelayed(failRedRunnable, 1500L);
            }
        }
    }

    /**
     * Builds the view's bounds in screen pixels from getLocationOnScreen plus its current width
     * and height, matching the raw touch coordinates it is compared with.
     */
    public static RectF calcViewScreenLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0]
                + view.getWidth(), location[1] + view.getHeight());
    }

}
