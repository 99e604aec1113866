package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView.LionPwView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import unnamed.LockSettings;
import unnamed.PreferenceProvider;

/** Unlocking the overlay lock screen (the one started when overlays are allowed). */
@RunWith(RobolectricTestRunner.class)
public class ScreenLockActivityTest {

    private static final int[] DIGITS = {R.id.numlock_b0, R.id.numlock_b1, R.id.numlock_b2, R.id.numlock_b3,
            R.id.numlock_b4, R.id.numlock_b5, R.id.numlock_b6, R.id.numlock_b7, R.id.numlock_b8, R.id.numlock_b9};

    private ActivityController<ScreenLockActivity> controller;
    private ScreenLockActivity activity;

    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        // the lock screen stays registered with the app-wide event bus until it is destroyed
        controller.destroy();
    }

    @Test
    public void correctNumberPasswordUnlocks() {
        lockWithNumber("1234");
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) activity.contentView.getLayoutParams()).type);
        type("1234");
        assertTrue(activity.isFinishing());
        assertFalse(activity.contentView.isAttachedToWindow());
    }

    @Test
    public void withoutPasswordSwipingToTheLeftPageUnlocks() {
        open();
        activity.viewPager.setCurrentItem(0);
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unlockingWithTheCarouselOnAndItsLastWallpaperDeletedFinishes() {
        // what the downloaded list stores when the carousel's last wallpaper is deleted there
        PreferenceProvider.getSettingShared(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("setting_wallpaper_carousel_switch", true).commit();
        PreferenceProvider.getWallpaperShared(RuntimeEnvironment.getApplication()).edit()
                .putString("wallpaper_carousel_data", "[]").commit();
        open();
        activity.viewPager.setCurrentItem(0);
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fiveWrongNumbersLockTheKeypad() {
        lockWithNumber("1234");
        type("0000");
        assertEquals(activity.getString(R.string.prompt_error_name), prompt().getText().toString());
        for (int i = 0; i < 4; i++) {
            type("0000");
        }
        type("1");
        assertEquals("", keypad().getPwdString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void securityAnswerUnlocksAfterThreeWrongTries() {
        PreferenceProvider.getSettingShared(RuntimeEnvironment.getApplication()).edit()
                .putString("security_issues_edit_content", "blue").commit();
        lockWithNumber("1234");
        View forgot = activity.contentView.findViewById(R.id.text_forgot_password);
        type("0000");
        type("0000");
        assertFalse(forgot.isShown());
        type("0000");
        assertTrue(forgot.isShown());
        forgot.performClick();
        ((EditText) activity.contentView.findViewById(R.id.edit_go_in)).setText("blue");
        activity.contentView.findViewById(R.id.ok_btn).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void correctPatternUnlocks() {
        lockWithPattern("1235");
        draw(1, 2, 3, 5);
        assertTrue(activity.isFinishing());
        assertFalse(activity.contentView.isAttachedToWindow());
    }

    @Test
    public void fiveWrongPatternsLockTheGrid() {
        lockWithPattern("1235");
        for (int i = 0; i < 5; i++) {
            draw(1, 2, 3, 6);
        }
        draw(1, 2, 3, 5);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tooShortPatternIsNotCountedAsWrongTry() {
        lockWithPattern("1235");
        draw(1, 2, 3);
        assertEquals(activity.getString(R.string.prompt_short_password_name), prompt().getText().toString());
        for (int i = 0; i < 4; i++) {
            draw(1, 2, 3, 6);
        }
        draw(1, 2, 3, 5);
        assertTrue(activity.isFinishing());
    }

    private void lockWithNumber(String password) {
        LockSettings.setPwdStyle(RuntimeEnvironment.getApplication(), 1);
        LockSettings.updateNumberPwd(RuntimeEnvironment.getApplication(), password);
        open();
    }

    private void lockWithPattern(String pattern) {
        LockSettings.setPwdStyle(RuntimeEnvironment.getApplication(), 2);
        LockSettings.updateGesturePwd(RuntimeEnvironment.getApplication(), pattern);
        open();
    }

    private void open() {
        controller = Robolectric.buildActivity(ScreenLockActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private LionPwView keypad() {
        return (LionPwView) activity.contentView.findViewById(R.id.pwd_layout);
    }

    private TextView prompt() {
        return (TextView) activity.contentView.findViewById(R.id.unlock_tips);
    }

    private void type(String digits) {
        type(activity, digits);
    }

    /** Taps the digits on the lock screen's keypad as a finger would. */
    static void type(ScreenLockActivity activity, String digits) {
        View keypad = activity.contentView.findViewById(R.id.pwd_layout);
        for (char c : digits.toCharArray()) {
            View button = keypad.findViewById(DIGITS[c - '0']);
            float[] at = centreIn(keypad, button);
            touch(keypad, MotionEvent.ACTION_DOWN, at);
            touch(keypad, MotionEvent.ACTION_UP, at);
            idle();
        }
    }

    /** Draws a pattern through the numbered cells (1 to 9, row by row). */
    private void draw(int... cells) {
        ViewGroup grid = (ViewGroup) activity.contentView.findViewById(R.id.gestureLockViewGroup);
        touch(grid, MotionEvent.ACTION_DOWN, centreIn(grid, grid.getChildAt(cells[0] - 1)));
        for (int cell : cells) {
            touch(grid, MotionEvent.ACTION_MOVE, centreIn(grid, grid.getChildAt(cell - 1)));
        }
        touch(grid, MotionEvent.ACTION_UP, centreIn(grid, grid.getChildAt(cells[cells.length - 1] - 1)));
        idle();
    }

    private static float[] centreIn(View parent, View child) {
        int[] p = new int[2];
        int[] c = new int[2];
        parent.getLocationInWindow(p);
        child.getLocationInWindow(c);
        return new float[]{c[0] - p[0] + child.getWidth() / 2f, c[1] - p[1] + child.getHeight() / 2f};
    }

    private static void touch(View view, int action, float[] at) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0], at[1], 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
