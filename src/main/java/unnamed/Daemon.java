package unnamed;

import android.content.Context;

/**
 * Keep-alive hook of an application process, run from Application.attachBaseContext.
 */
public interface Daemon {
    void onAttachBaseContext(Context base);
}
