package unnamed;

import android.content.Context;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

/**
 * State of the swipe panel's quick-switch tools.
 */
public class SwipeToolManager {
    private static SwipeToolManager instance;

    private SwipeToolManager() {
    }

    public static synchronized SwipeToolManager getInstance(Context context) {
        if (instance == null) {
            instance = new SwipeToolManager();
        }
        return instance;
    }

    /**
     * Title of the mute tool for the current ringer mode: "Mute" while the ringer is silent or on
     * vibrate, "Sound" while it rings.
     */
    public String getTitleState(Context context) {
        return context.getString(LockScreenUtils.isRestOpen(context)
                ? R.string.swipe_mute_title_on : R.string.swipe_mute_title_off);
    }
}
