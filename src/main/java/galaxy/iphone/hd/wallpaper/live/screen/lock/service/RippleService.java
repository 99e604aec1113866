/*
 * Live wallpaper that draws a RippleWallpaper through libGDX over a background image whose path is
 * kept in the wallpaper preferences. onCreateApplication configures the engine, builds the
 * wallpaper from the stored path and registers a receiver; when the update broadcast arrives the
 * receiver rereads the path and hands it to the running wallpaper. onDestroy disposes the
 * wallpaper and removes the receiver.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.backends.android.surfaceview.FillResolutionStrategy;

import unnamed.PreferenceProvider;
import unnamed.RippleWallpaper;

public class RippleService extends AndroidLiveWallpaperService {
    /**
     * Same action string as TridimenWallpaperService, so one broadcast reaches whichever of the
     * two wallpaper services is running.
     */
    public static String updateAction = "update_wallpaper_data_flag";
    private RippleWallpaper wallpaper = null;
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (updateAction.equals(action)) {
                if (wallpaper != null) {
                    String path = PreferenceProvider.getWallpaperGdxShared(RippleService.this).getString("settings_3d_path_home_screen", "");
                    wallpaper.updateBg(path);
                }
            }
        }
    };
    @Override
    public void onCreateApplication() {
        super.onCreateApplication();
        // Engine setup: no accelerometer, compass or wake lock, GL 3.0 requested, and no sleep
        // after touch events.
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.resolutionStrategy = new FillResolutionStrategy();
        config.touchSleepTime = 0;
        config.useAccelerometer = false;
        config.useCompass = false;
        config.useGL30 = true;
        config.useWakelock = false;

        String path = PreferenceProvider.getWallpaperGdxShared(this).getString("settings_3d_path_home_screen", "");
        // An empty or missing path selects the default constructor instead of passing an empty
        // path.
        if (TextUtils.isEmpty(path)) {
            wallpaper = new RippleWallpaper();
        } else {
            wallpaper = new RippleWallpaper(path);
        }
        initialize(wallpaper, config);
        IntentFilter inf = new IntentFilter();
        inf.addAction(updateAction);
        inf.setPriority(Integer.MAX_VALUE);
        this.registerReceiver(updateReceiver, inf);
    }

    @Override
    public void onDestroy() {
        if (wallpaper != null) {
            wallpaper.dispose();
        }
        try {
            // Wrapped because unregisterReceiver throws when the receiver was never registered,
            // for example if onCreateApplication stopped before that step.
            this.unregisterReceiver(updateReceiver);
        } catch (Exception ex) {
        }
        super.onDestroy();
    }
}
