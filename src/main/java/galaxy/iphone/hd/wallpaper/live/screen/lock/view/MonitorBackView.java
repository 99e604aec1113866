/*
 * Keeps a tiny transparent window on screen so that back-key presses can be noticed while it is
 * shown, and reports each one by posting a ScreenLockEvent on the default EventBus. init builds
 * the view and its key listener and fetches the WindowManager. getLayoutParams describes a 10 × 10
 * untouchable window centred on the screen, and show and hide add and remove the view through that
 * manager.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import unnamed.ScreenLockEvent;
import unnamed.LockScreenUtils;
import de.greenrobot.event.EventBus;

public class MonitorBackView {
    private Context ctx;
    private View view;
    private WindowManager windowManager;

    public MonitorBackView(Context ctx) {
        this.ctx = ctx;

        init();
    }

    private void init() {
        view = new View(ctx);
        view.setBackgroundColor(ctx.getResources().getColor(R.color.transparent));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The key action is not checked, so a press and its release each post an
                    // event; returning false leaves the key unconsumed.
                    EventBus.getDefault().post(new ScreenLockEvent());
                }
                return false;
            }
        });
        windowManager = (WindowManager) ctx.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public WindowManager.LayoutParams getLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = LockScreenUtils.getWindowType(ctx);
        params.format = PixelFormat.TRANSPARENT;
        params.width = 10;
        params.height = 10;
        params.gravity = Gravity.CENTER;
        // Only FLAG_NOT_TOUCHABLE is set, so touches pass through to whatever lies below while the
        // window can still take key focus.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        return params;
    }

    public void hide() {
        try {
            windowManager.removeViewImmediate(view);
        } catch (Exception e) {
        }
    }

    public void show() {
        // Removing first keeps the view from being added twice when show is called again; the
        // exception from removing a view that is not attached is swallowed.
        hide();
        try {
            windowManager.addView(view, getLayoutParams());
        } catch (Exception e) {
        }
    }
}
