/*
 * Plays a looping tutorial animation inside a transparent dialog: a finger image scrolls a mock
 * list, taps an item, opens its inner view and flips a toggle, then every changed view is reset
 * and the sequence starts over. onCreate inflates the layout and caches the views in initView, and
 * onAttachedToWindow then builds and starts the chained AnimatorSet in doAnimator, so the views
 * must be found before the window attaches. The back key and the OK button share one
 * shrink-and-rotate exit animation that ends in dismiss. A receiver registered in the constructor
 * dismisses the dialog on close-system-dialogs broadcasts, and dismiss cancels the loop and
 * unregisters it.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog;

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

import unnamed.AppUtils;

/**
 * Animated guide dialog that loops a simulated finger walkthrough
 */
public class GuideDialog extends AlertDialog {

    /**
     * context
     */
    private Context context;

    /**
     * Whole dialog content; the exit animation in onBackPressed scales and rotates it around its
     * right edge.
     */
    private View rootView;

    /**
     * OK button; its click runs the same exit animation as the back key, and onBackPressed removes
     * its listener so a second tap cannot start that animation again.
     */
    private View btOk;

    /**
     * the item finger click
     */
    private ImageView ivFinger;

    /**
     * list item that gets highlighted after scrolling
     */
    private View viewItem;

    /**
     * click effect, scale of 1 -> 200
     */
    private View viewClick;

    /**
     * the small check box,scale of 1 -> 56
     */
    private View checkBoxClick;

    /**
     * list view that scrolls up
     */
    private View viewList;

    /**
     * inner view shown after the item is clicked
     */
    private View viewItemInside;

    /**
     * background for check box
     */
    private View viewCheck;

    /**
     * translate in x for check
     */
    private View viewCheckRound;

    /**
     * Animation set for some actions
     */
    private AnimatorSet animatorSet;

    /**
     * Created and registered in the constructor, unregistered in dismiss.
     */
    private final HomeKeyEventBroadCastReceiver receiver;

    /**
     * Set to true once the exit animation starts, so repeated back presses or OK taps do not stack
     * more exit animations; nothing sets it back to false afterwards.
     */
    private boolean isBacking;

    public GuideDialog(Context context) {
        super(context, R.style.Transparent);
        // Drops the default window background so only the layout's own drawables are drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.context = context;
        isBacking = false;
        receiver = new HomeKeyEventBroadCastReceiver();
        // The system sends ACTION_CLOSE_SYSTEM_DIALOGS when, for example, the home key is pressed,
        // so this filter lets the receiver close the guide in that case.
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // With a null context no receiver is registered, and dismiss skips unregistering under the
        // same null check.
        if (context != null) {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Do Animator for guide
     */
    private void doAnimator() {
        // Seven step sets run strictly one after another: 1000 + 1000 + 500 + 500 + 1000 + 300 ms,
        // then step 7 adds a 700 ms delay and two 500 ms fades, about 6000 ms per loop.
        animatorSet = new AnimatorSet();
        /**
         *  1. finger and list move up
         */
        // properties we remember for reverse action
        final float orignalFingerX = ivFinger.getTranslationX();
        // Read before the first run, so the reset in the outer end listener returns the finger to
        // this position on every loop.
        final float orignalFingerY = ivFinger.getTranslationY();

        // will scroll 164dp
        int scroll = AppUtils.dpToPx(context, 164);

        // List and finger move up by the same distance at the same time, so the finger stays over
        // the same list row while the list scrolls.
        AnimatorSet setStep1 = new AnimatorSet();
        ObjectAnimator oa11 = ObjectAnimator.ofFloat(viewList, "translationY", 0, -scroll)
                .setDuration(1000);
        ObjectAnimator oa12 = ObjectAnimator
                .ofFloat(ivFinger, "translationY", orignalFingerY, orignalFingerY - scroll)
                .setDuration(1000);
        setStep1.play(oa11).with(oa12);
        setStep1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Highlights the row once scrolling ends; the outer reset removes it by setting a
                // null background.
                viewItem.setBackgroundDrawable(
                        getContext().getResources().getDrawable(R.drawable.item_guide_dialog_select));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        /**
         * 2. simulate finger  click
         */
        AnimatorSet setStep2 = new AnimatorSet();
        // Start and end X are equal, so the finger's X stays fixed while the paired Y animator
        // runs for the same 1000 ms.
        ObjectAnimator oa21 = ObjectAnimator
                .ofFloat(ivFinger, "translationX", orignalFingerX, orignalFingerX)
                .setDuration(1000);

        // Tap position: after the 164 dp scroll the finger comes back down 77 dp, ending 87 dp
        // above its starting Y.
        float actualClickHeight = orignalFingerY - scroll + AppUtils.dpToPx(context, 77);

        ObjectAnimator oa22 = ObjectAnimator
                .ofFloat(ivFinger, "translationY", orignalFingerY - scroll, actualClickHeight)
                .setDuration(1000);
        setStep2.play(oa21).with(oa22);
        setStep2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Shown here so the ripple view is visible when step 3 starts scaling it.
                viewClick.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        /**
         * 3. animate for simulate click
         */
        AnimatorSet setStep3 = new AnimatorSet();
        // Expands a small view by a factor of 200 on each axis in 500 ms to show the tap; step 3's
        // end listener hides it again.
        final ObjectAnimator oa31 = ObjectAnimator.ofFloat(viewClick, "scaleX", 1f, 200f)
                .setDuration(500);
        final ObjectAnimator oa32 = ObjectAnimator.ofFloat(viewClick, "scaleY", 1f, 200f)
                .setDuration(500);
        setStep3.play(oa31).with(oa32);
        setStep3.addListener(new Animator.AnimatorListener() {

            public void onAnimationStart(Animator animation) {

            }

            public void onAnimationRepeat(Animator animation) {

            }

            public void onAnimationEnd(Animator animation) {
                // Hidden so the enlarged view does not stay over the inner screen during the later
                // steps.
                viewClick.setVisibility(View.GONE);
            }

            public void onAnimationCancel(Animator animation) {

            }
        });

        /**
         * 4. inner item appears while the list fades out
         */
        AnimatorSet setStep4 = new AnimatorSet();
        // Cross-fade: the list goes from opaque to clear while the inner item goes from clear to
        // opaque over the same 500 ms.
        final ObjectAnimator oa41 =
                ObjectAnimator.ofFloat(viewList, "alpha", 1f, 0f).setDuration(500);
        final ObjectAnimator oa42 =
                ObjectAnimator.ofFloat(viewItemInside, "alpha", 0f, 1f).setDuration(500);
        setStep4.play(oa41).with(oa42);
        setStep4.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at the start because the reset leaves it GONE, and animating alpha
                // alone would not show a gone view.
                viewItemInside.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE keeps the list's layout space; the reset makes it VISIBLE again for
                // the next loop.
                viewList.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        /**
         * 5. finger move to small check box
         */
        AnimatorSet setStep5 = new AnimatorSet();
        ObjectAnimator oa51 = ObjectAnimator
                .ofFloat(ivFinger, "translationX", orignalFingerX, orignalFingerX)
                .setDuration(1000);
        // Moves the finger 56 dp up from the tap point, to 143 dp above its starting Y (164 - 77 +
        // 56).
        ObjectAnimator oa52 = ObjectAnimator
                .ofFloat(ivFinger, "translationY", actualClickHeight,
                        actualClickHeight - AppUtils.dpToPx(context, 56))
                .setDuration(1000);
        setStep5.play(oa51).with(oa52);
        setStep5.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Shown here so step 6 can grow it.
                checkBoxClick.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        /**
         * 6. animate for simulate click check box
         */
        AnimatorSet setStep6 = new AnimatorSet();
        // The check-box ripple grows 56 times on each axis in 300 ms while the knob slides 16 dp
        // to the right, all three together.
        final ObjectAnimator oa61 =
                ObjectAnimator.ofFloat(checkBoxClick, "scaleX", 1f, 56f).setDuration(300);
        final ObjectAnimator oa62 =
                ObjectAnimator.ofFloat(checkBoxClick, "scaleY", 1f, 56f).setDuration(300);
        final ObjectAnimator oa63 =
                ObjectAnimator.ofFloat(viewCheckRound, "translationX", 0, AppUtils.dpToPx(context, 16)).setDuration(300);
        setStep6.play(oa61).with(oa62).with(oa63);
        setStep6.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // While the knob slides the track shows the transition background; at the end it
                // switches to the "on" background and the knob is hidden, and the outer reset puts
                // back the "off" background.
                viewCheck.setBackgroundResource(R.drawable.guid_check_backgtound);
                viewCheckRound.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                checkBoxClick.setVisibility(View.GONE);
                viewCheck.setBackgroundResource(R.drawable.guid_setting_on);
                viewCheckRound.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        /**
         * 7. at the end , do the last animation before reset all animation
         */
        AnimatorSet setStep7 = new AnimatorSet();
        // Step 7 waits 700 ms after step 6 ends, so the switched-on state stays on screen briefly
        // before the fades.
        final ObjectAnimator oa71 =
                ObjectAnimator.ofFloat(viewItemInside, "alpha", 1f, 0f).setDuration(500);
        final ObjectAnimator oa72 =
                ObjectAnimator.ofFloat(ivFinger, "alpha", 1f, 0f).setDuration(500);
        // fade out the finger first, then the inner item
        setStep7.setStartDelay(700);
        setStep7.play(oa72).before(oa71);
        setStep7.addListener(new Animator.AnimatorListener() {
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

        // Each play(...).before(...) links one step to the next, so the six calls form a single
        // chain from step 1 to step 7.
        animatorSet.play(setStep1).before(setStep2);
        animatorSet.play(setStep2).before(setStep3);
        animatorSet.play(setStep3).before(setStep4);
        animatorSet.play(setStep4).before(setStep5);
        animatorSet.play(setStep5).before(setStep6);
        animatorSet.play(setStep6).before(setStep7);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // properties we changed
                viewList.clearAnimation();
                ivFinger.clearAnimation();
                viewItemInside.clearAnimation();
                viewClick.clearAnimation();
                checkBoxClick.clearAnimation();
                // reset properties
                viewList.setTranslationX(viewList.getTranslationX());
                viewList.setTranslationY(viewList.getTranslationY());
                // Restores the finger's translation captured before the first run; the following
                // lines put back each alpha, visibility and background the steps changed, so the
                // next loop starts from the same frame.
                ivFinger.setTranslationX(orignalFingerX);
                ivFinger.setTranslationY(orignalFingerY);
                viewItem.setBackgroundDrawable(null);
                ivFinger.setAlpha(1);
                viewList.setAlpha(1);
                viewItemInside.setAlpha(1);
                viewCheck.setBackgroundResource(R.drawable.guid_setting_off);
                viewList.setVisibility(View.VISIBLE);
                viewItemInside.setVisibility(View.GONE);
                checkBoxClick.setVisibility(View.GONE);
                viewClick.setVisibility(View.GONE);
                ivFinger.setVisibility(View.VISIBLE);
                // Restarting from onAnimationEnd reuses the same step animators; dismiss()
                // cancels the set, and it only restarts while the dialog is showing.
                if (GuideDialog.this.isShowing()) {
                    animatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // First start of the loop; every later loop is started from the end listener above.
        animatorSet.start();
    }

    /**
     * init View
     */
    private void initView() {
        ivFinger = (ImageView) findViewById(R.id.iv_finger);
        viewItem = findViewById(R.id.my_item);
        viewClick = findViewById(R.id.iv_click);
        checkBoxClick = findViewById(R.id.iv_click_check);
        viewList = findViewById(R.id.list);
        viewItemInside = findViewById(R.id.item_inside);
        viewCheck = findViewById(R.id.check);
        viewCheckRound = findViewById(R.id.check_round);
        rootView = findViewById(R.id.dialog_main_layout);
        btOk = findViewById(R.id.ok_button);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Null until onAttachedToWindow has run doAnimator, for example when the dialog is
        // dismissed before it was ever shown.
        if (animatorSet != null) {
            // super.dismiss ran first, so when cancelling fires the set's end listener, isShowing
            // is already false and the loop is not restarted.
            animatorSet.cancel();
        }
        if (receiver != null && context != null) {
            context.unregisterReceiver(receiver);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Builds a new AnimatorSet each time the window attaches, reading the view fields that
        // initView filled in onCreate.
        doAnimator();
    }

    class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
        private HomeKeyEventBroadCastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only dismisses a dialog that is still on screen, since the broadcast can arrive at
            // any time.
            if (isShowing()) {
                dismiss();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (GuideDialog.this.isShowing() && !isBacking) {
            btOk.setOnClickListener(null);
            isBacking = true;
            AnimatorSet shutAnim = new AnimatorSet();

            // Pivot at the right edge and half the height, so the shrink and the -22.5 degree
            // rotation pull the content toward that point.
            rootView.setPivotX(rootView.getWidth());
            rootView.setPivotY(rootView.getHeight() / 2);
            // setZoom grows the content to 1.05 in 200 ms, then setShrink takes it from 1.05 to 0
            // with the rotation in 500 ms; the button fade and background fade each last 700 ms
            // and run alongside, so every part ends at 700 ms.
            AnimatorSet setShrink = new AnimatorSet();
            AnimatorSet setZoom = new AnimatorSet();
            final ObjectAnimator oa11 = ObjectAnimator.ofFloat(rootView, "scaleX", 1f, 1.05f)
                    .setDuration(200);
            final ObjectAnimator oa12 = ObjectAnimator.ofFloat(rootView, "scaleY", 1f, 1.05f)
                    .setDuration(200);
            setZoom.play(oa11).with(oa12);
            final ObjectAnimator oa41 =
                    ObjectAnimator.ofFloat(rootView, "scaleX", 1.05f, 0f).setDuration(500);
            final ObjectAnimator oa42 =
                    ObjectAnimator.ofFloat(rootView, "scaleY", 1.05f, 0f).setDuration(500);
            final ObjectAnimator oa43 =
                    ObjectAnimator.ofFloat(rootView, "rotation", 0f, -22.5f).setDuration(500);
            final ObjectAnimator oa44 =
                    ObjectAnimator.ofFloat(btOk, "alpha", 1f, 0f).setDuration(700);

            // Fades the click_layout background from the given ARGB colour to 0, which is fully
            // transparent; ArgbEvaluator blends each channel separately instead of interpolating
            // the packed int as one number.
            final ObjectAnimator oa45 = ObjectAnimator.ofInt(findViewById(R.id.click_layout), "backgroundColor",
                                                  0xE6232C3D, 0);
            oa45.setEvaluator(new ArgbEvaluator());
            oa45.setDuration(700);

            // zoom in slightly, then shrink and rotate away
            setShrink.play(oa41).with(oa42).with(oa43).after(setZoom);
            shutAnim.play(setShrink).with(oa44).with(oa45);
            // An interpolator set on an AnimatorSet is applied to each of its child animations.
            shutAnim.setInterpolator(new AccelerateInterpolator());
            shutAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Checked because a home-key broadcast may already have dismissed the dialog
                    // during the 700 ms animation.
                    if (GuideDialog.this.isShowing()) {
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
            shutAnim.start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide);
        findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the OK tap through onBackPressed, so both exits share the isBacking guard
                // and the same exit animation.
                if (GuideDialog.this.isShowing()) {
                    GuideDialog.this.onBackPressed();
                }
            }
        });

        // Must run before onAttachedToWindow calls doAnimator, which reads these fields.
        initView();
    }

}
