/*
 * Shows an empty layout until a FinishActivityEvent is posted on the default EventBus, then
 * closes. It registers in onCreate and unregisters in onDestroy, so the bus keeps no reference to
 * a destroyed instance.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.app.Activity;
import android.os.Bundle;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import unnamed.FinishActivityEvent;
import de.greenrobot.event.EventBus;

public class BlankActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank2);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(FinishActivityEvent event) {
        finish();
    }
}
