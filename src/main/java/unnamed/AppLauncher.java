/*
 * Starts another app's activity: a package name is turned into its launch intent, except the
 * calendar package, which is sent to a calendar view at the current time. Each method returns
 * whether the start got through without an exception.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;

public class AppLauncher {
	private static boolean openCalendar(Context context) {
		boolean result = false;
		try {
			// Builds the calendar provider URI with a "time" path segment followed by the current
			// epoch milliseconds, so the view opens at the present moment.
			Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
			builder.appendPath("time");
			ContentUris.appendId(builder, System.currentTimeMillis());
			Intent calIntent = new Intent(Intent.ACTION_VIEW)
					.setData(builder.build());
			context.startActivity(calIntent);
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	public static boolean launch(Context context, AppInfo item) {
		return launch(context, item.getPackageName());
	}
	
	public static boolean launch(Context context, String packageName) {
		if (context == null) {
			return false;
		}
		
		boolean result = false;
		try {
			Intent intent = null;
			if (TextUtils.equals(packageName, "com.android.calendar")) {
				openCalendar(context);
			} else {
				PackageManager packageManager = context.getPackageManager();
				intent = packageManager.getLaunchIntentForPackage(packageName);
				context.startActivity(intent);				
			}			
			// openCalendar catches its own exceptions, so the calendar branch always reaches this
			// line.
			result = true;
		} catch (Exception e) {			
			e.printStackTrace();
		} 

		if (DebugConfig.enabled) Log.v("easy-swipe", "launch: " + result);
		
		return result;
	}
}
