/*
 * Abstract RelativeLayout base for unlock panels: subclasses implement getPriorityAd, and
 * setUnlockListener keeps the lock-screen callback in a protected field that subclasses can read
 * or override.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.Lock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.LockScreenView;

public abstract class PwdBaseView extends RelativeLayout{
	protected LockScreenView unlockListener;

	public PwdBaseView(Context context) {
		super(context);
	}

	public PwdBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PwdBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract void getPriorityAd();
	
	public void setUnlockListener(LockScreenView mUnlockListener) {
		this.unlockListener = mUnlockListener;
	}

}
