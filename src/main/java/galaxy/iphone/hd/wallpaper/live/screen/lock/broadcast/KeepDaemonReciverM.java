/*
 * Accepts broadcasts and does nothing with them; onReceive has an empty body.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class KeepDaemonReciverM extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, Intent intent) {
	}
}
