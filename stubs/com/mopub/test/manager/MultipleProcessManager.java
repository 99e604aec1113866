// Stand-in for the ad SDK's ad-id manager (not rebuilt here): no server config is fetched, so no MoPub ad unit id is known.
package com.mopub.test.manager;

import android.content.Context;

public class MultipleProcessManager {

    private static MultipleProcessManager instance;

    private MultipleProcessManager() {
    }

    public static synchronized MultipleProcessManager getInstance(Context context) {
        if (instance == null) {
            instance = new MultipleProcessManager();
        }
        return instance;
    }

    // Returns the MoPub ad unit id for a placement; always "" here, which callers treat as "no MoPub ad".
    public String getMopubId(String placement) {
        return "";
    }
}
