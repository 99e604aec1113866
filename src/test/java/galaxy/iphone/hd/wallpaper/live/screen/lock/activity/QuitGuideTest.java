package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/** Back on the main screen's home tab first shows the quit guide, whose "quit" closes the app. */
@RunWith(RobolectricTestRunner.class)
public class QuitGuideTest {

    @Test
    public void backOnTheHomeTabOpensTheQuitGuideWhoseQuitClosesTheMainScreen() {
        ShadowSettings.setCanDrawOverlays(false);
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        ShadowActivity.IntentForResult toGuide = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(QuitGuideActivity.class.getName(), toGuide.intent.getComponent().getClassName());
        assertEquals(R.layout.dialog_quit_draw_over_all_prompt, toGuide.intent.getIntExtra("quit_guide_layout_id", 0));

        QuitGuideActivity guide = Robolectric.buildActivity(QuitGuideActivity.class, toGuide.intent).setup().get();
        guide.findViewById(R.id.btn_quit).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(guide.isFinishing());
        shadowOf(main).receiveResult(toGuide.intent, shadowOf(guide).getResultCode(), shadowOf(guide).getResultIntent());
        assertTrue(main.isFinishing());
    }
}
