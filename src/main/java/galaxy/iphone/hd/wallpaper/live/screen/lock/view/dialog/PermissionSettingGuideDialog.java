/*
 * Shows a looping demo of a finger tapping a switch, and lets the user confirm or cancel through a
 * DialogCallback. The constructor registers a receiver that closes the dialog when system dialogs
 * are closed, and dismiss unregisters it. onCreate inflates the layout, wires the OK and cancel
 * buttons and calls initView, which binds views and applies any title or description stored
 * earlier. Attaching to the window starts doAnimator, which restarts its sequence each time it
 * ends while the dialog is showing. Back plays an exit animation, then dismisses and reports
 * onCancel.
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
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import unnamed.AppUtils;

public class PermissionSettingGuideDialog extends AlertDialog {

    /**
     * Dismisses on any broadcast it gets; the constructor filters it to CLOSE_SYSTEM_DIALOGS,
     * which the system sends when, for example, the Home key is pressed.
     */
    class HomeKeyEventBroadCastReceiver extends BroadcastReceiver
    {
        private HomeKeyEventBroadCastReceiver()
        {
        }

        @Override
        public void onReceive(Context param1Context, Intent param1Intent)
        {
            // The isShowing check avoids a second dismiss, which would try to unregister this
            // receiver again.
            if (PermissionSettingGuideDialog.this.isShowing())
                PermissionSettingGuideDialog.this.dismiss();
        }
    }

    /**
     * The looping demo sequence, rebuilt by each doAnimator call and restarted from its own end
     * listener.
     */
    private AnimatorSet animatorSet;
    private View btOk;
    private View checkBoxClick;
    private DialogCallback callbackListener;
    /**
     * Holds a description set before the views exist; initView applies it.
     */
    private String desc;
    /**
     * Set on the first back press so the exit animation and its onCancel run only once.
     */
    private boolean isBacking;
    private ImageView ivFinger;
    private View rootView;
    /**
     * Holds a title set before the views exist; initView applies it.
     */
    private String title;
    private TextView tvDesc;
    private TextView tvTitle;
    private View viewCheck;
    private View viewCheckRound;
    private View viewItemInside;
    private Context context;

    /**
     * Registered in the constructor and unregistered in dismiss, so after one dismiss the dialog
     * no longer reacts to the broadcast, even if shown again.
     */
    private final HomeKeyEventBroadCastReceiver receiver;

    public PermissionSettingGuideDialog(Context paramContext, DialogCallback paramDialogCallback)
    {
        // The transparent style and window background leave only the inflated layout visible.
        super(paramContext, R.style.Transparent);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.context = paramContext;
        this.callbackListener = paramDialogCallback;
        this.isBacking = false;
        this.receiver = new HomeKeyEventBroadCastReceiver();
        // With a null context nothing is registered, and dismiss skips unregistering by the same
        // check.
        if (paramContext != null)
            paramContext.registerReceiver(receiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
    }

    /**
     * Chains three phases. The finger rises 36 dp in 600 ms, then the tap ring grows and the knob
     * slides 16 dp in 300 ms. After a 700 ms delay the finger fades over 500 ms, followed by a
     * further 500 ms alpha animator on the item. One pass takes 600 + 300 + 700 + 500 + 500 = 2600
     * ms.
     */
    private void doAnimator()
    {
        animatorSet = new AnimatorSet();
        // The finger's resting translation is captured once, so every loop resets to the same
        // spot.
        float f1 = this.ivFinger.getTranslationX();
        float f2 = this.ivFinger.getTranslationY();
        AnimatorSet localAnimatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivFinger, "translationX", new float[] { f1, f1 });
        objectAnimator.setDuration(600);
        // A negative Y step moves the finger up; dpToPx keeps the distance the same across screen
        // densities.
        Animator animator = ObjectAnimator.ofFloat(ivFinger, "translationY", new float[] { f2, f2 - AppUtils.dpToPx(context, 36) }).setDuration(600);
        localAnimatorSet.play(objectAnimator).with(animator);
        localAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator param) {

            }

            @Override
            public void onAnimationEnd(Animator param) {
                // 0 is View.VISIBLE, so the tap ring appears where the finger stopped.
                PermissionSettingGuideDialog.this.checkBoxClick.setVisibility(0);
            }

            @Override
            public void onAnimationRepeat(Animator param) {

            }

            @Override
            public void onAnimationStart(Animator param) {

            }
        });
        AnimatorSet animatorSet2 = new AnimatorSet();
        // Scaling from 1 to 56 grows the small ring view into a wide ripple in 300 ms.
        objectAnimator = ObjectAnimator.ofFloat(this.checkBoxClick, "scaleX", new float[] { 1.0F, 56.0F }).setDuration(300);
        animator = ObjectAnimator.ofFloat(this.checkBoxClick, "scaleY", new float[] { 1.0F, 56.0F }).setDuration(300);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(this.viewCheckRound, "translationX", new float[] { 0.0F, AppUtils.dpToPx(this.context, 16) }).setDuration(300);
        animatorSet2.play(objectAnimator).with(animator).with(objectAnimator2);
        animatorSet2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator param) {

            }

            @Override
            public void onAnimationEnd(Animator param) {
                // 8 is View.GONE; once the tap finishes, the switch shows its on image and the
                // separate knob is hidden.
                PermissionSettingGuideDialog.this.checkBoxClick.setVisibility(8);
                PermissionSettingGuideDialog.this.viewCheck.setBackgroundResource(R.drawable.switch_on_img);
                PermissionSettingGuideDialog.this.viewCheckRound.setVisibility(8);
            }

            @Override
            public void onAnimationRepeat(Animator param) {

            }

            @Override
            public void onAnimationStart(Animator param) {
                // At the start the plain track and visible knob are shown so that the knob slide
                // can be seen.
                PermissionSettingGuideDialog.this.viewCheck.setBackgroundResource(R.drawable.switch_bg);
                PermissionSettingGuideDialog.this.viewCheckRound.setVisibility(0);
            }
        });
        AnimatorSet animatorSet3 = new AnimatorSet();
        animator = ObjectAnimator.ofFloat(this.viewItemInside, "alpha", new float[] { 1.0F, 1.0F }).setDuration(500);
        objectAnimator2 = ObjectAnimator.ofFloat(this.ivFinger, "alpha", new float[] { 1.0F, 0.0F }).setDuration(500);
        // The 700 ms delay leaves the switched-on state visible before the finger fades.
        animatorSet3.setStartDelay(700);
        animatorSet3.play(objectAnimator2).before(animator);
        animatorSet3.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator param) {

            }

            @Override
            public void onAnimationEnd(Animator param) {

            }

            @Override
            public void onAnimationRepeat(Animator param) {

            }

            @Override
            public void onAnimationStart(Animator param) {

            }
        });
        // Two before() calls give a strict order: finger move, then tap, then fade.
        this.animatorSet.play(localAnimatorSet).before(animatorSet2);
        this.animatorSet.play(animatorSet2).before(animatorSet3);
        this.animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator param) {

            }

            @Override
            public void onAnimationEnd(Animator param) {
                // Reset the views and replay the demo while the dialog is visible
                if (PermissionSettingGuideDialog.this.isShowing())
                {

                    // Views are put back to their starting state before the replay.
                    PermissionSettingGuideDialog.this.ivFinger.clearAnimation();
                    PermissionSettingGuideDialog.this.viewItemInside.clearAnimation();
                    PermissionSettingGuideDialog.this.checkBoxClick.clearAnimation();

                    ivFinger.setTranslationX(f1);
                    PermissionSettingGuideDialog.this.ivFinger.setTranslationY(f2);
                    PermissionSettingGuideDialog.this.ivFinger.setAlpha(1.0F);
                    PermissionSettingGuideDialog.this.viewItemInside.setAlpha(1.0F);
                    // The off image is restored so each loop starts from an off switch; the knob
                    // is made visible again by the tap phase's start listener.
                    PermissionSettingGuideDialog.this.viewCheck.setBackgroundResource(R.drawable.switch_off_img);
                    PermissionSettingGuideDialog.this.ivFinger.setVisibility(0);
                    // The ring stays hidden until the finger reaches it on the next pass.
                    PermissionSettingGuideDialog.this.checkBoxClick.setVisibility(8);

                    // The set is restarted from inside its own end callback, so the loop only
                    // stops at the end of a pass once the dialog is no longer showing.
                    PermissionSettingGuideDialog.this.animatorSet.start();

                }
            }

            @Override
            public void onAnimationRepeat(Animator param) {

            }

            @Override
            public void onAnimationStart(Animator param) {

            }
        });
        this.animatorSet.start();
    }

    /**
     * Must run after setContentView, because findViewById only finds views once the layout is set;
     * a null or empty stored title or description leaves the layout's text in place.
     */
    private void initView()
    {
        this.ivFinger = ((ImageView)findViewById(R.id.iv_finger));
        this.checkBoxClick = findViewById(R.id.iv_click_check);
        this.viewItemInside = findViewById(R.id.item_inside);
        this.viewCheck = findViewById(R.id.check);
        this.viewCheckRound = findViewById(R.id.check_round);
        this.rootView = findViewById(R.id.dialog_main_layout);
        this.btOk = findViewById(R.id.ok_button);
        this.tvTitle = ((TextView)findViewById(R.id.tv_guide_title));

        if (!TextUtils.isEmpty(title))
            tvTitle.setText(title);

        this.tvDesc = ((TextView)findViewById(R.id.tv_pop_desc));

        if (!TextUtils.isEmpty(desc))
            tvDesc.setText(desc);
    }

    /**
     * A second dismiss makes unregisterReceiver throw IllegalArgumentException for a receiver that
     * is no longer registered; the catch only prints it.
     */
    @Override
    public void dismiss()
    {
        super.dismiss();

        try
        {
            if ((receiver != null) && (context != null))
                context.unregisterReceiver(receiver);
        }catch (Exception localException){
            localException.printStackTrace();
        }

    }

    /**
     * The demo starts each time the window is attached, which builds a new sequence each time.
     */
    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        doAnimator();
    }

    /**
     * Super is never called, so Back never closes the dialog directly. Instead the panel pops to
     * 1.05 in 200 ms, then shrinks to 0 while rotating by -22.5 degrees in 500 ms. Over 700 ms the
     * OK button fades and the click area's background color animates to 0. onCancel follows
     * dismiss when the set ends.
     */
    @Override
    public void onBackPressed()
    {
        if ((isShowing()) && (!isBacking))
        {
            isBacking = true;
            // Clearing the OK listener stops onOkClick from firing while the exit animation runs.
            this.btOk.setOnClickListener(null);
            AnimatorSet animatorSet1 = new AnimatorSet();
            // Pivot at the right edge and mid-height, so the panel shrinks and turns toward its
            // right side.
            rootView.setPivotX(rootView.getWidth());
            rootView.setPivotY(rootView.getHeight() / 2);
            AnimatorSet animatorSet2 = new AnimatorSet();
            AnimatorSet animatorSet3 = new AnimatorSet();
            Animator animator1 = ObjectAnimator.ofFloat(this.rootView, "scaleX", new float[] { 1.0F, 1.05F }).setDuration(200);
            Animator animator2 = ObjectAnimator.ofFloat(this.rootView, "scaleY", new float[] { 1.0F, 1.05F }).setDuration(200);
            animatorSet2.play(animator1).with(animator2);

            animator1 = ObjectAnimator.ofFloat(this.rootView, "scaleX", new float[] { 1.05F, 0.0F }).setDuration(500);
            animator2 = ObjectAnimator.ofFloat(this.rootView, "scaleY", new float[] { 1.05F, 0.0F }).setDuration(500);
            Animator animator3 = ObjectAnimator.ofFloat(this.rootView, "rotation", new float[] { 0.0F, -22.5F }).setDuration(500);
            Animator animator4 = ObjectAnimator.ofFloat(this.btOk, "alpha", new float[] { 1.0F, 0.0F }).setDuration(700);
            // An ArgbEvaluator blends each color channel on its own; without it the int values
            // would be interpolated as plain numbers and flicker between unrelated colors.
            ObjectAnimator animator5 = ObjectAnimator.ofInt(findViewById(R.id.click_layout), "backgroundColor", new int[] { -433902531, 0 });
            animator5.setEvaluator(new ArgbEvaluator());
            animator5.setDuration(700L);
            // after(animatorSet2) makes the shrink start only after the 200 ms pop.
            animatorSet3.play(animator1).with(animator2).with(animator3).after(animatorSet2);
            animatorSet1.play(animatorSet3).with(animator4).with(animator5);
            // The accelerate interpolator is applied to the child animations, so the exit starts
            // slowly and speeds up.
            animatorSet1.setInterpolator(new AccelerateInterpolator());
            animatorSet1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator param) {

                }

                @Override
                public void onAnimationEnd(Animator param) {
                    if (PermissionSettingGuideDialog.this.isShowing())
                    {
                        PermissionSettingGuideDialog.this.dismiss();
                        PermissionSettingGuideDialog.this.callbackListener.onCancel();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator param) {

                }

                @Override
                public void onAnimationStart(Animator param) {

                }
            });
            animatorSet1.start();
        }
    }

    /**
     * Both buttons notify the callback before dismissing; a null callback only skips the
     * notification.
     */
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_setting_guide_new);
        findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View param1View)
            {
                if (callbackListener != null)
                    callbackListener.onOkClick();

                dismiss();
            }
        });
        findViewById(R.id.img_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View param1View)
            {
                if (callbackListener != null)
                    callbackListener.onCancel();

                dismiss();
            }
        });
        initView();
    }

    /**
     * Before onCreate the text is stored for initView; afterwards it goes straight to the TextView
     * and the stored field is left unchanged.
     */
    public void setDialogDesc(String desc)
    {
        if (this.tvDesc != null)
            this.tvDesc.setText(desc);
        else
            this.desc = desc;
    }

    public void setDialogTitle(String title)
    {
        if (tvTitle != null)
            tvTitle.setText(title);
        else
            this.title = title;
    }

    /**
     * onOkClick comes from the OK button. onCancel comes from the cancel image or the end of the
     * back animation.
     */
    public static abstract interface DialogCallback
    {
        public abstract void onCancel();
        public abstract void onOkClick();
    }
}
