package galaxy.iphone.hd.wallpaper.live.screen.lock.view.screenLock3d;

import android.content.Context;

import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.ScreenLock3dActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.screenlock.ScreenLockDefault;

/**
 * Main page of the 3D overlay lock screen: the same page as ScreenLockDefault, working with
 * ScreenLock3dActivity. Its wallpapers have no sound, so the volume switch stays hidden.
 */
public class ScreenLockDefaultFor3d extends ScreenLockDefault {

    public ScreenLockDefaultFor3d(Context context) {
        super(context);
    }

    @Override
    protected void showFingerprintPage() {
        ((ScreenLock3dActivity) mContext).showFingerprintPage();
    }

    @Override
    protected void setFlashLightingOpen(boolean open) {
        ((ScreenLock3dActivity) mContext).setIsFlashLightingOpen(open);
    }

    @Override
    protected void showLockScreen() {
        ((ScreenLock3dActivity) mContext).show();
    }

    @Override
    protected void leaveLockScreen() {
        ((ScreenLock3dActivity) mContext).pendingEventOne = true;
        ((ScreenLock3dActivity) mContext).dismiss();
    }
}
