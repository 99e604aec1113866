package unnamed;

import android.app.Activity;

import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.RatingDialog;

/**
 * Shows the app's rating dialog over an activity that is still running.
 */
public class RateDialogBuilder {

    public static RateDialogBuilder build() {
        return new RateDialogBuilder();
    }

    public void showRateDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new RatingDialog(activity).show();
    }
}
