package galaxy.iphone.hd.wallpaper.live.screen.lock.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import unnamed.ILocalWallpaperService;
import unnamed.PreferenceProvider;

/**
 * Runs in the live wallpapers' process (":wallpaper3d") and writes the settings the app sends into
 * that process's own preferences, so TridimenWallpaperService and RippleService read the new
 * values when the app's update broadcast arrives. Preferences written by the app process would
 * not reach their cache.
 */
public class WallLibGdxChangePathService extends Service {

    private final ILocalWallpaperService.Stub binder = new ILocalWallpaperService.Stub() {
        @Override
        public void updateLocal3dJson(String json) {
            // The custom scene shown when the type is not "3d_type".
            prefs().edit().putString("settings_custom_3d_json_home_screen", json).commit();
        }

        @Override
        public void updateLocal3dType(String type) {
            prefs().edit().putString("remote_3d_type", type).commit();
        }

        @Override
        public void updateLocalPath(String path) {
            // Resource folder of the 3D wallpaper, or the background image of the ripple one.
            prefs().edit().putString("settings_3d_path_home_screen", path).commit();
        }

        @Override
        public void updateLocalRipplePath(String ripplePath) {
            // RippleService reads its background from the same key.
            prefs().edit().putString("settings_3d_path_home_screen", ripplePath).commit();
        }
    };

    private SharedPreferences prefs() {
        return PreferenceProvider.getWallpaperGdxShared(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
