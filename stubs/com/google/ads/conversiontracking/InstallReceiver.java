// Stand-in for the Google Ads conversion tracking SDK (an ad service, not rebuilt here): a plain receiver that only logs the referrer.
package com.google.ads.conversiontracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent == null ? null : intent.getStringExtra("referrer");
        Log.d("InstallReceiver", "install referrer " + referrer);
    }
}
