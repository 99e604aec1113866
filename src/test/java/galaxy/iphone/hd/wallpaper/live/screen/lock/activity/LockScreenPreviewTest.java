package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.PreferenceProvider;

/**
 * The lock-screen preview as the app reaches it, from the main screen's drawer (GuideActivity, the
 * other screen that opens it, is opened by nothing): Back first steps through its first-run guide,
 * then leaves it without opening the main screen again.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenPreviewTest {

    @Test
    public void backStepsThroughThePreviewsGuideAndThenLeavesIt() {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        main.findViewById(R.id.drawer_layout_btn).performClick();
        main.findViewById(R.id.preview_btn).performClick();
        Intent toPreview = shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), toPreview.getComponent().getClassName());

        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, toPreview).setup().get();
        ShadowLooper.idleMainLooper();
        View guide = preview.findViewById(R.id.v_guide_camera);
        assertEquals(View.VISIBLE, guide.getVisibility());
        for (int step = 0; step < 3; step++) {
            preview.onBackPressed();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, guide.getVisibility());
        assertTrue(PreferenceProvider.getStatShared(preview).getBoolean("camera_guide_complete", false));

        preview.onBackPressed();
        assertTrue(preview.isFinishing());
        assertNull(shadowOf(preview).getNextStartedActivity());
    }
}
