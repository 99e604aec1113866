package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Statistics kept on this device only, such as the lock screen's refresh count of the day.
 */
public class LocalStatPrefs {

    public static synchronized SharedPreferences getLocalStatShared(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences("local_stat_preferences", Context.MODE_PRIVATE);
    }
}
