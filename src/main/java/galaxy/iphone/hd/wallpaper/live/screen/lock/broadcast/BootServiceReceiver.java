/*
 * Starts ScreenLockService for each broadcast it is registered to receive; if startService fails,
 * the exception is caught and printed so the receiver does not crash.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import galaxy.iphone.hd.wallpaper.live.screen.lock.service.ScreenLockService;

public class BootServiceReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
        Intent mIntent = new Intent(context, ScreenLockService.class);
        try {
        	context.startService(mIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
