/*
 * Builds view animations: a 1.5 s fade-in, and a three-phase horizontal slide that a layout
 * animation controller plays on each child of a container. The controller staggers the children in
 * their container order, so items appear one after another rather than all at once.
 */
package unnamed;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {
    public static AlphaAnimation alphaText() {
        // Alpha runs from 0 (fully transparent) to 1 (opaque) over 1500 ms.
        AlphaAnimation a = new AlphaAnimation(0, 1);
        a.setDuration(1500);
        return a;
    }

    public static LayoutAnimationController getAnimationController() {
        LayoutAnimationController layoutAnimationController = new LayoutAnimationController(getAnimationSetFromLeft());
        // The delay is a fraction of the child animation's duration, so each child starts a tenth
        // of that time after the one before it.
        layoutAnimationController.setDelay(0.1f);
        layoutAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return layoutAnimationController;
    }

    // Slide in from the left, overshoot slightly, then settle back
    public static AnimationSet getAnimationSetFromLeft(){
        AnimationSet set = new AnimationSet(true);

        // Phase one moves from one full view width left of the resting spot (-1.0) to 10% of the
        // width past it (0.10) in 300 ms; there is no vertical movement.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.10f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(300);
        animation.setInterpolator(new android.view.animation.DecelerateInterpolator());
        animation.setStartOffset(0);
        set.addAnimation(animation);

        // Phase two starts where phase one ends (offset 0 + 300 = 300 ms) and swings from +10% to
        // -10% of the width in 50 ms.
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.10f, Animation.RELATIVE_TO_SELF, -0.10f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setStartOffset(300);
        animation.setInterpolator(new android.view.animation.DecelerateInterpolator());
        animation.setDuration(50);
        set.addAnimation(animation);

        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -0.10f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );

        // 350 ms is where phase two ends (300 + 50), so this last 50 ms step runs straight after
        // it and moves from -10% back to 0.
        animation.setStartOffset(350);
        animation.setInterpolator(new android.view.animation.DecelerateInterpolator());
        animation.setDuration(50);
        set.addAnimation(animation);

        // The 400 ms total is the end of the last phase (350 + 50); no duration is set on the set,
        // as that would replace each phase's own.
        return set;
    }
}
