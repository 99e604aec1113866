package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.RatingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** From the main screen's settings to the about screen, whose rate dialog leads to the store page. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndRateTest {

    @Test
    public void aboutShowsTheVersionAndAHighRatingOpensTheStorePage() {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        main.findViewById(R.id.settings_btn).performClick();
        Intent toSettings = shadowOf(main).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, toSettings).setup().get();
        settings.findViewById(R.id.setting_white_layout).performClick();
        Intent toSettings2 = shadowOf(settings).getNextStartedActivity();
        Settings2Activity settings2 = Robolectric.buildActivity(Settings2Activity.class, toSettings2).setup().get();
        settings2.findViewById(R.id.rl_about).performClick();
        Intent toAbout = shadowOf(settings2).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), toAbout.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, toAbout).setup().get();
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.rl_rate).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RatingDialog);
        rate.findViewById(R.id.like_btn).performClick();
        rate.findViewById(R.id.rate_5).performClick();
        rate.findViewById(R.id.rate_ok).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(rate.isShowing());
        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + about.getPackageName(), store.getDataString());
    }
}
