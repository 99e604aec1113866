package unnamed;

import android.util.Log;

/**
 * Switch for the "easy-swipe" debug logs. It follows the log level of that tag, so
 * "adb shell setprop log.tag.easy-swipe DEBUG" turns the logs on (read once, at class load).
 */
public class DebugConfig {
    public static final boolean enabled = Log.isLoggable("easy-swipe", Log.DEBUG);
}
