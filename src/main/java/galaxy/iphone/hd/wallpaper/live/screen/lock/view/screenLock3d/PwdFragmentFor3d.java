package galaxy.iphone.hd.wallpaper.live.screen.lock.view.screenLock3d;

import android.content.Context;

import galaxy.iphone.hd.wallpaper.live.screen.lock.view.Lock.PwdBaseView;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.screenlock.PwdFragment;

/**
 * Password page of the 3D overlay lock screen: the same page as PwdFragment, with the password
 * entry bound to ScreenLock3dActivity.
 */
public class PwdFragmentFor3d extends PwdFragment {

	public PwdFragmentFor3d(Context context) {
		super(context);
	}

	@Override
	protected PwdBaseView createPasswordView(Context context) {
		return new PasswordViewFor3d(context);
	}

	/**
	 * ScreenLock3dActivity already waits 500 ms before it takes the lock screen down, so the
	 * unlock is asked for as soon as the success shows.
	 */
	public void faceIdCheckSuccessNoDelay() {
		showFaceIdSuccess();
		unlockScreen();
	}
}
