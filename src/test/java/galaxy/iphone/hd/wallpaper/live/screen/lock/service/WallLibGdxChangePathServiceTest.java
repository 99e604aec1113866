package galaxy.iphone.hd.wallpaper.live.screen.lock.service;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ILocalWallpaperService;
import unnamed.PreferenceProvider;

/**
 * The service of the live wallpapers' process: what the app sends through ILocalWallpaperService
 * is stored where TridimenWallpaperService and RippleService read it.
 */
@RunWith(RobolectricTestRunner.class)
public class WallLibGdxChangePathServiceTest {

    @Test
    public void boundServiceStoresWhatTheWallpaperReads() throws Exception {
        final IBinder binder = Robolectric.buildService(WallLibGdxChangePathService.class).create().get()
                .onBind(new Intent());
        // The service runs in ":wallpaper3d", so the app talks to it through the binder proxy.
        IBinder otherProcess = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return binder.transact(code, data, reply, flags);
            }
        };
        ILocalWallpaperService service = ILocalWallpaperService.Stub.asInterface(otherProcess);

        service.updateLocalPath("/files/3d/forest");
        service.updateLocal3dType("3d_type");
        service.updateLocal3dJson("{\"layers\":[]}");

        SharedPreferences prefs = PreferenceProvider.getWallpaperGdxShared(RuntimeEnvironment.getApplication());
        assertEquals("/files/3d/forest", prefs.getString("settings_3d_path_home_screen", ""));
        assertEquals("3d_type", prefs.getString("remote_3d_type", ""));
        assertEquals("{\"layers\":[]}", prefs.getString("settings_custom_3d_json_home_screen", ""));

        service.updateLocalRipplePath("/files/ripple/bg.jpg");
        assertEquals("/files/ripple/bg.jpg", prefs.getString("settings_3d_path_home_screen", ""));
    }

    @Test
    public void serviceRunsInTheWallpapersProcess() throws Exception {
        assertEquals(process(TridimenWallpaperService.class), process(WallLibGdxChangePathService.class));
        assertEquals(process(RippleService.class), process(WallLibGdxChangePathService.class));
    }

    private static String process(Class<?> service) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getServiceInfo(new ComponentName(app, service), 0).processName;
    }
}
