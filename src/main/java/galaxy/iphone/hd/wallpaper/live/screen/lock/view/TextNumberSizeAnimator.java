/*
 * Pulses a TextView by scaling it on both axes from 0.6 to 1.5 over one second, repeating without
 * end. startAnimator creates the two animators. Pause, resume and cancel act only on animators
 * already created, so calling them before startAnimator does nothing.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.widget.TextView;

public class TextNumberSizeAnimator {

    private ObjectAnimator textScaleYAnimation;

    private ObjectAnimator textScaleXAnimation;

    private int currentNumber = 1;

    public void cancelAnimmator(){
        if (textScaleXAnimation!=null){
            textScaleXAnimation.end();
            textScaleXAnimation.cancel();
        }
        if (textScaleYAnimation!=null){
            textScaleYAnimation.end();
            textScaleYAnimation.cancel();
        }
    }

    public void pauseAnimator(){
        if (textScaleXAnimation!=null){
            textScaleXAnimation.pause();
        }
        if (textScaleYAnimation!=null){
            textScaleYAnimation.pause();
        }
    }

    public void resumeAnimator(){
        if (textScaleXAnimation!=null){
            textScaleXAnimation.resume();
        }
        if (textScaleYAnimation!=null){
            textScaleYAnimation.resume();
        }
    }

    public void startAnimator(final TextView view) {
        // In the default restart mode each cycle jumps back from 1.5 to 0.6 rather than reversing;
        // X and Y use identical duration and values so the text keeps its proportions.
        textScaleYAnimation = ObjectAnimator.ofFloat(view, "scaleY", 0.6f, 1.5f).setDuration(1000);
        textScaleXAnimation = ObjectAnimator.ofFloat(view, "scaleX", 0.6f, 1.5f).setDuration(1000);
        textScaleYAnimation.setRepeatCount(ValueAnimator.INFINITE);
        textScaleXAnimation.setRepeatCount(ValueAnimator.INFINITE);
        textScaleXAnimation.start();
        textScaleYAnimation.start();
    }
}
