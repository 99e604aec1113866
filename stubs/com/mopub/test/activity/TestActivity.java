// Stand-in for the ad SDK's screen-off activity (not rebuilt here): a plain activity that closes at once.
package com.mopub.test.activity;

import android.app.Activity;
import android.os.Bundle;

public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
