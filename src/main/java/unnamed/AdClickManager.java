package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import galaxy.iphone.hd.wallpaper.live.screen.lock.EZLockerApplication;

/**
 * After an ad is opened, shows a small loading indicator over the screen for the placement's
 * click-block time, while the ad's page comes up. The indicator is neither touchable nor
 * focusable, so it never takes input from what is underneath. It needs the overlay permission;
 * without it nothing is shown.
 */
public class AdClickManager {
    private static AdClickManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private View clickView;

    private AdClickManager() {
    }

    public static synchronized AdClickManager getInstance() {
        if (instance == null) {
            instance = new AdClickManager();
        }
        return instance;
    }

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideAdClickView();
        }
    };

    /**
     * Shows the indicator for durationMillis; a second call while it shows restarts the time.
     */
    public void showAdClickView(final int durationMillis) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Context context = EZLockerApplication.getInstance();
                if (context == null || !PermissionUtils.allowAlertWindowPermission(context)) {
                    return;
                }
                if (clickView == null) {
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                            Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                    : WindowManager.LayoutParams.TYPE_PHONE,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT);
                    params.gravity = Gravity.CENTER;
                    View view = new ProgressBar(context);
                    try {
                        wm.addView(view, params);
                        clickView = view;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                handler.removeCallbacks(hideRunnable);
                handler.postDelayed(hideRunnable, durationMillis);
            }
        });
    }

    private void hideAdClickView() {
        if (clickView == null) {
            return;
        }
        try {
            WindowManager wm = (WindowManager) clickView.getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(clickView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        clickView = null;
    }
}
