/*
 * Lets the user choose where a wallpaper is applied: the home screen, the lock screen, or both.
 * Each option forwards to the matching SetWallpaperDialogCallback method and then dismisses the
 * dialog, so the caller does the actual work.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

public class SetWallpaperDialog extends Dialog implements View.OnClickListener {

    /**
     * Called without a null check, so a non-null callback must be passed to the constructor.
     */
    private SetWallpaperDialogCallback callback;
    private Context mContext;
    private View lock_screen;
    private View main_screen;
    private View main_lock_screen;

    public SetWallpaperDialog(Context context, SetWallpaperDialogCallback callback) {
        super(context, R.style.ProcessCleanDialog);
        mContext = context;
        this.callback = callback;
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        // Only the three registered option views reach the callback; any other ID leaves the
        // dialog open.
        boolean toDismiss = true;
        switch (v.getId()) {
            case R.id.lock_screen:
                callback.onLockScreen();
                break;

            case R.id.main_lock_screen:
                callback.onMainLockScreen();
                break;

            case R.id.main_screen:
                callback.onMainScreen();
                break;

            default:
                toDismiss = false;
                break;
        }
        if (toDismiss) {
            // Dismissal happens after the callback returns, so the callback runs while the dialog
            // is still showing.
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_wallpaper);
        main_screen = findViewById(R.id.main_screen);
        main_screen.setOnClickListener(this);
        lock_screen = findViewById(R.id.lock_screen);
        lock_screen.setOnClickListener(this);
        main_lock_screen = findViewById(R.id.main_lock_screen);
        main_lock_screen.setOnClickListener(this);
    }

    /**
     * One method per option, matched to the view IDs in onClick.
     */
    public interface SetWallpaperDialogCallback {
        public void onMainScreen();

        public void onLockScreen();

        public void onMainLockScreen();
    }

}
