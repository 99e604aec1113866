/*
 * Shows a transparent dialog that plays a looping, scripted demo of a finger scrolling a list,
 * tapping an item and flipping a switch. onCreate inflates the layout and binds the views, then
 * onAttachedToWindow starts the animation, so the views must be bound before attachment. The
 * animation restarts itself from its end listener until dismiss strips its listeners and cancels
 * it. The OK button and the back key both run a single exit animation that ends in dismiss. A
 * CLOSE_SYSTEM_DIALOGS broadcast, registered in the constructor and unregistered in dismiss,
 * closes the dialog at once.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

public class SettingGuideDialog extends AlertDialog {
    private Context context;
    private ImageView fingerImage;
    private View listView;
    private  View itemView;
    private  View insideItem;
    private View clickRipple;
    private  View clickCheck;
    private View checkBox;
    private  View checkRound;
    private  View mainLayout;
    private View okButton;
    /**
     * Master sequence; null until the dialog is attached, which dismiss checks before cancelling.
     */
    private AnimatorSet animatorSet;
    /**
     * Set once the exit animation starts so later back presses or OK taps start no second exit;
     * never reset.
     */
    private boolean dismissing;
    private final CloseDialogReceiver closeReceiver;

    public SettingGuideDialog(Context context){
        super(context, R.style.Transparent);
        // A transparent window background lets only the layout's own drawing show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.context = context;
        dismissing = false;
        closeReceiver = new CloseDialogReceiver();
        // Registration is skipped for a null context; dismiss applies the same check before
        // unregistering.
        if(context != null) {
            context.registerReceiver(closeReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        }
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout; the
     * animation code uses these fields without null checks.
     */
    private void bindViews(){
        fingerImage = (ImageView) findViewById(R.id.iv_finger);
        itemView = findViewById(R.id.my_item);
        clickRipple = findViewById(R.id.iv_click);
        clickCheck = findViewById(R.id.iv_click_check);
        listView = findViewById(R.id.list);
        insideItem = findViewById(R.id.item_inside);
        checkBox = findViewById(R.id.check);
        checkRound = findViewById(R.id.check_round);
        mainLayout = findViewById(R.id.dialog_main_layout);
        okButton = findViewById(R.id.ok_button);
    }

    /**
     * Builds seven sub-sets chained one after another: scroll, move to the item, tap ripple, swap
     * the list for the item detail, move to the switch, toggle it, fade out. One loop lasts 6000
     * ms: 1000+1000+500+500+1000+300, then a 700 ms delay plus 500+500 for the two fades in
     * sequence.
     */
    private void playGuideAnimation(){
        animatorSet = new AnimatorSet();
        // Captured once so every loop returns the finger to its starting offset.
        final float originalX = fingerImage.getTranslationX(),
                originalY = fingerImage.getTranslationY();

        // Scroll distance in pixels, shared by the list and the finger so the finger appears to
        // drag the list.
        int distance = AppUtils.dpToPx(context, 164);

        AnimatorSet one = new AnimatorSet();
        ObjectAnimator listMove = ObjectAnimator.ofFloat(listView, "translationY", 0, -distance).setDuration(1000);
        ObjectAnimator fingerMove = ObjectAnimator.ofFloat(fingerImage, "translationY", originalY, originalY - distance).setDuration(1000);
        one.play(listMove).with(fingerMove);
        one.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                itemView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.item_guide_dialog_select));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Starts where step one left the finger and moves it 62 dp left and 77 dp down, to
        // originalY − 164 dp + 77 dp = originalY − 87 dp.
        AnimatorSet two = new AnimatorSet();
        ObjectAnimator fingerMove2 = ObjectAnimator.ofFloat(fingerImage, "translationX", originalX, originalX - AppUtils.dpToPx(context, 62)).setDuration(1000);
        ObjectAnimator fingerMove3 = ObjectAnimator.ofFloat(fingerImage, "translationY", originalY - distance, (originalY - distance) + AppUtils.dpToPx(context, 77)).setDuration(1000);
        two.play(fingerMove2).with(fingerMove3);
        two.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                clickRipple.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        AnimatorSet three = new AnimatorSet();
        // The ripple grows to 200 times its size in 500 ms and is hidden when it ends.
        ObjectAnimator clickX = ObjectAnimator.ofFloat(clickRipple, "scaleX", 1, 200).setDuration(500);
        ObjectAnimator clickY = ObjectAnimator.ofFloat(clickRipple, "scaleY", 1, 200).setDuration(500);
        three.play(clickX).with(clickY);
        three.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                clickRipple.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        AnimatorSet four= new AnimatorSet();
        // Cross-fade: insideItem is made visible at the start so its fade-in shows, and the list
        // is set INVISIBLE once it is fully transparent.
        ObjectAnimator listFade = ObjectAnimator.ofFloat(listView, "alpha", 1, 0).setDuration(500);
        ObjectAnimator insideFade = ObjectAnimator.ofFloat(insideItem, "alpha", 0, 1).setDuration(500);
        four.play(listFade).with(insideFade);
        four.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                insideItem.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        AnimatorSet five = new AnimatorSet();
        // The finger returns to originalX and rises 56 dp, ending at originalY − 164 + 77 − 56 =
        // originalY − 143 dp.
        ObjectAnimator fingerMove4 = ObjectAnimator.ofFloat(fingerImage, "translationX", originalX - AppUtils.dpToPx(context,62), originalX).setDuration(1000);
        ObjectAnimator fingerMove5 = ObjectAnimator.ofFloat(fingerImage, "translationY", (originalY - distance) + AppUtils.dpToPx(context, 77), (originalY - distance) + AppUtils.dpToPx(context, 77) - AppUtils.dpToPx(context, 56)).setDuration(1000);
        five.play(fingerMove4).with(fingerMove5);
        five.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                clickCheck.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        AnimatorSet six = new AnimatorSet();
        // The check ripple scales up while checkRound slides 16 dp; the switch background changes
        // to an intermediate drawable at the start and to setting_on at the end.
        ObjectAnimator clickCheckX = ObjectAnimator.ofFloat(clickCheck, "scaleX", 1, 56).setDuration(300);
        ObjectAnimator clickCheckY = ObjectAnimator.ofFloat(clickCheck, "scaleY", 1, 56).setDuration(300);
        ObjectAnimator wrapRound = ObjectAnimator.ofFloat(checkRound, "translationX", 0, AppUtils.dpToPx(context, 16)).setDuration(300);
        six.play(clickCheckX).with(clickCheckY).with(wrapRound);
        six.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                checkBox.setBackgroundResource(R.drawable.check_backgtound);
                checkRound.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                clickCheck.setVisibility(View.GONE);
                checkBox.setBackgroundResource(R.drawable.setting_on);
                checkRound.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        AnimatorSet seven = new AnimatorSet();
        ObjectAnimator fadeInside = ObjectAnimator.ofFloat(insideItem, "alpha", 1, 0).setDuration(500);
        ObjectAnimator fadeFinger = ObjectAnimator.ofFloat(fingerImage, "alpha", 1, 0).setDuration(500);
        // A 700 ms pause follows the toggle; the finger then fades out fully before the item
        // starts fading.
        seven.setStartDelay(700);
        seven.play(fadeFinger).before(fadeInside);
        seven.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Each before() makes the next step wait until the previous one ends, so the seven
        // sub-sets run strictly in order.
        animatorSet.play(one).before(two);
        animatorSet.play(two).before(three);
        animatorSet.play(three).before(four);
        animatorSet.play(four).before(five);
        animatorSet.play(five).before(six);
        animatorSet.play(six).before(seven);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Restores the finger's position, the alphas, the visibilities and the switch's off
            // state, then restarts, so the demo repeats with no limit; the list's translationY
            // needs no reset because step one animates it from an explicit 0.
            @Override
            public void onAnimationEnd(Animator animation) {
                listView.clearAnimation();
                fingerImage.clearAnimation();;
                insideItem.clearAnimation();
                clickRipple.clearAnimation();
                clickCheck.clearAnimation();
                listView.setTranslationX(listView.getTranslationX());
                listView.setTranslationY(listView.getTranslationY());
                fingerImage.setTranslationX(originalX);
                fingerImage.setTranslationY(originalY);
                itemView.setBackgroundDrawable(null);
                fingerImage.setAlpha(1f);
                listView.setAlpha(1f);
                insideItem.setAlpha(1f);
                checkBox.setBackgroundResource(R.drawable.setting_off);
                listView.setVisibility(View.VISIBLE);
                insideItem.setVisibility(View.GONE);
                clickCheck.setVisibility(View.GONE);
                clickRipple.setVisibility(View.GONE);
                fingerImage.setVisibility(View.VISIBLE);
                // Restarting from inside the end callback is what makes the loop; dismiss removes
                // this listener first so cancelling cannot trigger another start.
                animatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    @Override
    public void dismiss() {
        // Listeners are removed before cancel because cancelling ends the set, and the end
        // listener would otherwise restart it.
        if(animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        super.dismiss();
        // Uses the same condition as the registration in the constructor.
        if(closeReceiver != null && context != null) {
            context.unregisterReceiver(closeReceiver);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Relies on onCreate having already bound the views.
        playGuideAnimation();
    }

    @Override
    public void onBackPressed() {
        // The guard lets only the first back press or OK tap start the exit; the back key never
        // dismisses the dialog directly.
        if(isShowing() && !dismissing) {
            // Detaching the click listener stops OK taps from re-entering during the exit.
            okButton.setOnClickListener(null);
            dismissing = true;
            AnimatorSet exitSet = new AnimatorSet();

            // Pivot at the right edge and vertical middle, so the layout shrinks and rotates
            // toward that point.
            mainLayout.setPivotX(mainLayout.getWidth());
            mainLayout.setPivotY(mainLayout.getHeight()/2);

            AnimatorSet part1 = new AnimatorSet();

            // part2 runs first, a 200 ms swell to 1.05; part1 then shrinks the layout to 0 while
            // rotating it −22.5° over 500 ms. That makes 700 ms in total, matching the button fade
            // and color fade that run alongside.
            AnimatorSet part2 = new AnimatorSet();
            ObjectAnimator x1 = ObjectAnimator.ofFloat(mainLayout, "scaleX", 1, 1.05f).setDuration(200);
            ObjectAnimator y1  = ObjectAnimator.ofFloat(mainLayout, "scaleY", 1, 1.05f).setDuration(200);
            part2.play(x1).with(y1);

            ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(mainLayout, "scaleX", 1.05f, 0).setDuration(500);
            ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(mainLayout, "scaleY", 1.05f, 0).setDuration(500);
            ObjectAnimator rotation2 = ObjectAnimator.ofFloat(mainLayout, "rotation", 0, -22.5f).setDuration(500);
            ObjectAnimator fade2 = ObjectAnimator.ofFloat(okButton, "alpha", 1, 0).setDuration(700);
            ObjectAnimator clickLayoutColor = ObjectAnimator.ofInt(findViewById(R.id.click_layout), "backgroundColor", 0xe6232c3d, 0x0).setDuration(700);
            // ArgbEvaluator blends each color channel separately; plain int interpolation would
            // mix the packed channels.
            clickLayoutColor.setEvaluator(new ArgbEvaluator());
            part1.play(scaleX2).with(scaleY2).with(rotation2).after(part2);

            exitSet.play(part1).with(fade2).with(clickLayoutColor);
            // Set on the whole exit set, so each child animation accelerates toward its end.
            exitSet.setInterpolator(new AccelerateInterpolator());
            exitSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The dialog may already be gone, for example closed by the broadcast
                    // receiver, so dismiss runs only while it is showing.
                    if(isShowing()) {
                        dismiss();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            exitSet.start();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_setting_guide);
        // OK goes through onBackPressed so both exits share one guarded animation.
        findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShowing()) {
                    onBackPressed();
                }
            }
        });
        bindViews();
    }

    /**
     * Dismisses at once, without the exit animation, when the system broadcasts
     * CLOSE_SYSTEM_DIALOGS while the dialog is showing.
     */
    class CloseDialogReceiver extends BroadcastReceiver {
        private CloseDialogReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if(isShowing()) {
                dismiss();
            }
        }
    }
}
