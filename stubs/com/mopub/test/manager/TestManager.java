// Stand-in for the ad SDK's stats manager (not rebuilt here): keeps the settings it is given and sends nothing.
package com.mopub.test.manager;

import android.content.Context;

public class TestManager {

    private static TestManager instance;

    private boolean initialized;
    private boolean intentExpress;
    private int percent;
    private String channel;
    private String subChannel;
    private String infoUrl;
    private String paramUrl;

    private TestManager() {
    }

    public static synchronized TestManager getInstance(Context context) {
        if (instance == null) {
            instance = new TestManager();
        }
        return instance;
    }

    public void init() {
        initialized = true;
    }

    public void setIntentExpress(boolean intentExpress) {
        this.intentExpress = intentExpress;
    }

    public void updateData(int percent, String channel, String subChannel, String infoUrl, String paramUrl) {
        this.percent = percent;
        this.channel = channel;
        this.subChannel = subChannel;
        this.infoUrl = infoUrl;
        this.paramUrl = paramUrl;
    }
}
