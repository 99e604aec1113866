/*
 * Plays an endless demonstration of a long-press unlock. A finger image slides right and shrinks,
 * a number pulses while counting up, the finger grows back, a success background appears, the
 * finger fades, the lock body slides away, and then everything snaps back and the loop repeats.
 * Each step is started from the end callback of the step before it, and every animator and
 * listener is built afresh inside startAnimation. Attaching to a window starts the loop, and
 * detaching clears the doingAnimation flag, which the guarded callbacks check before continuing.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import unnamed.AppUtils;

/**
 * fingerprint simulation path of animation
 */
public class InauthenticFingerprintAnimatorView extends RelativeLayout {
    private ImageView fingerView;
    private TextView numberText;
    private AnimatorSet fingerAnimatorSet,finalAnimatorSet;
    private AnimatorSet numberSet;
    private AnimatorSet animatorSet;
    /**
     * Checked together with the run number at each guarded hand-off. Clearing it lets running
     * animators finish but stops the chain at the next guarded step.
     */
    private boolean doingAnimation = true;
    /**
     * Each startAnimation increments this, and each run's callbacks capture their own value. After
     * a restart, only the newest run's callbacks pass the run == animationRun check.
     */
    private int animationRun;
    private View rl_lock_body;
    private View hold_space;
    /**
     * Stored as a repeat count, one less than the number of presses shown. The default of 2 makes
     * the counter pulse three times, showing 1, 2 and 3.
     */
    private int pressNumberTimes = 2;
    /**
     * The number shown on the label. The repeat callback increments it, and the end callback
     * resets it to 1 for the next cycle.
     */
    private int currentNumber = 1;
    ObjectAnimator textScaleXAnimation, textScaleYAnimation;
    private View unlock_success_bg;


    public InauthenticFingerprintAnimatorView(Context context) {
        this(context, null);
    }


    public InauthenticFingerprintAnimatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InauthenticFingerprintAnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.fingerprint_long_press_layout, this, true);
        numberText = findViewById(R.id.tv_number);
        rl_lock_body = this.findViewById(R.id.rl_lock_body);
        fingerView = this.findViewById(R.id.img_finger);
        hold_space = findViewById(R.id.hold_space);
        unlock_success_bg = findViewById(R.id.unlock_success_bg);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    public void setPressNumberTimes(int number) {
        // An animator plays repeatCount + 1 times, so passing 3 gives a repeat count of 2 and a
        // count from 1 to 3. Before attach, the value is read when startAnimation builds the pulse
        // animators; after that, this call updates the existing ones.
        pressNumberTimes = number - 1;
        if (textScaleXAnimation != null && textScaleYAnimation != null) {
            textScaleXAnimation.setRepeatCount(pressNumberTimes);
            textScaleYAnimation.setRepeatCount(pressNumberTimes);
        }
    }


    public void startAnimation() {
        doingAnimation = true;
        final int run = ++animationRun;
        animatorSet = new AnimatorSet();
        // Start and end values are captured once here, so every loop of this run replays the same
        // slide from this starting translationX.
        float translationX = fingerView.getTranslationX();
        float desY = translationX + AppUtils.dpToPx(getContext(), 112);
        long duration = 450;
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(fingerView, "translationX",
                translationX, desY).setDuration(duration);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(fingerView, "scaleY",
                1.0f, 0.7f).setDuration(duration);

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(fingerView, "scaleX",
                1.0f, 0.7f).setDuration(duration);

        fingerAnimatorSet = new AnimatorSet();
        // The slide (animator1) runs first for 450 ms, then the two scale animators shrink the
        // finger to 70% together over another 450 ms.
        fingerAnimatorSet.play(animator2).with(animator3).after(animator1);
        fingerAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                fingerView.setVisibility(View.VISIBLE);
                rl_lock_body.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Guarded hand-off: the pulse starts only if this run is still current and has not
                // been stopped.
                if (doingAnimation && run == animationRun) {
                    textScaleYAnimation.start();
                    textScaleXAnimation.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        numberSet = new AnimatorSet();
        // The label grows from 60% to 150% over 1000 ms per pass. Only the X animator carries the
        // listener that drives the count and the next step, so both animators need the same repeat
        // count to stay in step.
        textScaleYAnimation = ObjectAnimator.ofFloat(numberText, "scaleY",
                0.6f, 1.5f).setDuration(1000);
        textScaleXAnimation = ObjectAnimator.ofFloat(numberText, "scaleX",
                0.6f, 1.5f).setDuration(1000);
        textScaleXAnimation.setRepeatCount(pressNumberTimes);
        textScaleYAnimation.setRepeatCount(pressNumberTimes);
        textScaleXAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                numberText.setVisibility(View.VISIBLE);
                numberText.setText("" + currentNumber);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This fires after all repeats, and the finger then grows back before the success
                // step. The count resets to 1 even when the chain stops here.
                if (doingAnimation && run == animationRun) {
                    finalAnimatorSet.start();
                }
                currentNumber = 1;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                currentNumber++;
                numberText.setText("" + currentNumber);
            }
        });

        finalAnimatorSet = new AnimatorSet();
        // The lock body's positions are also fixed now: it slides from its current translationX by
        // AppUtils.dpToPx(…, 126) and is later snapped back to this start.
        float screenCurrentX = rl_lock_body.getTranslationX();
        float desX = AppUtils.dpToPx(getContext(), 126) + screenCurrentX;
        final ObjectAnimator fingerMoveawayAnimation = ObjectAnimator.ofFloat(fingerView, "alpha",
                1.0f, 0.0f).setDuration(duration);

        final ObjectAnimator moveScreenAnimation = ObjectAnimator.ofFloat(rl_lock_body, "translationX",
                screenCurrentX, desX).setDuration(duration);

        moveScreenAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rl_lock_body.setVisibility(View.GONE);
                numberText.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // These 1 ms animators act as near-instant resets that still end in a callback, and that
        // callback is where the loop restarts.
        final ObjectAnimator moveToStartPosition = ObjectAnimator.ofFloat(rl_lock_body, "translationX",
                desX, screenCurrentX).setDuration(1);
        final ObjectAnimator showFinger = ObjectAnimator.ofFloat(fingerView, "alpha",
                0.0f, 1.0f).setDuration(1);

        ObjectAnimator animator8 = ObjectAnimator.ofFloat(fingerView, "scaleY",
                0.7f, 1.0f).setDuration(225);
        ObjectAnimator animator9 = ObjectAnimator.ofFloat(fingerView, "scaleX",
                0.7f, 1.0f).setDuration(225);

        // The finger grows from 70% back to full size in 225 ms, undoing the shrink from the first
        // step.
        finalAnimatorSet.play(animator8).with(animator9);
        finalAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (doingAnimation && run == animationRun) {
                    unlock_success_bg.setVisibility(VISIBLE);
                    fingerMoveawayAnimation.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        fingerMoveawayAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                fingerView.setVisibility(View.GONE);
                // This hand-off is not guarded, so once the fade has begun, the slide still runs
                // after a stop.
                moveScreenAnimation.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // A second listener on the same animator, so both run when the slide ends. The first hides
        // the lock body and number; this one hides the success background, then resets the body
        // position and the finger's alpha.
        moveScreenAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                unlock_success_bg.setVisibility(GONE);
                moveToStartPosition.start();
                showFinger.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        moveToStartPosition.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting fingerAnimatorSet with its fixed values begins the next cycle. With
                // default settings one cycle lasts 450 + 450 + 3000 + 225 + 450 + 450 + 1 = 5026
                // ms.
                if (doingAnimation && run == animationRun) {
                    fingerAnimatorSet.start();
                    rl_lock_body.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        fingerAnimatorSet.start();
    }

    public void stopAnimation() {
        // Only the flag is cleared. Animators already running are not cancelled and finish
        // normally, and the loop ends at the next guarded callback.
        doingAnimation = false;
    }


}
