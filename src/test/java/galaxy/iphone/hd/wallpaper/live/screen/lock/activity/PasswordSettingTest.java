package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.LockSettings;
import unnamed.PreferenceProvider;

/**
 * Choosing a number password, a pattern or none, and the security answer: what is entered ends up
 * where the lock screen reads it (LockSettings), and a confirmation that differs is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordSettingTest {

    private static final int[] DIGIT_KEYS = {R.id.numlock_b0, R.id.numlock_b1, R.id.numlock_b2,
            R.id.numlock_b3, R.id.numlock_b4, R.id.numlock_b5, R.id.numlock_b6, R.id.numlock_b7,
            R.id.numlock_b8, R.id.numlock_b9};

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void numberPasswordChosenOnTheStyleScreenIsStoredForTheLockScreen() {
        SelectPwdStyleActivity styles = Robolectric.buildActivity(SelectPwdStyleActivity.class).setup().get();
        styles.findViewById(R.id.securtiy_number_item).performClick();
        ShadowActivity.IntentForResult started = shadowOf(styles).getNextStartedActivityForResult();
        assertEquals(LockPasswordActivity.class.getName(), started.intent.getComponent().getClassName());

        LockPasswordActivity entry = Robolectric.buildActivity(LockPasswordActivity.class, started.intent).setup().get();
        enter(entry, "1234");
        enter(entry, "1234");

        assertTrue(entry.isFinishing());
        assertEquals(1, shadowOf(entry).getResultCode());
        assertEquals("1234", LockSettings.getNumberPwd(app));
        assertEquals(1, LockSettings.getPwdStyle(app));

        shadowOf(styles).receiveResult(started.intent, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        assertEquals(View.VISIBLE, styles.findViewById(R.id.img_number_select).getVisibility());
        assertEquals(View.GONE, styles.findViewById(R.id.img_null_select).getVisibility());
        // no security answer yet: the user is asked to set one
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void numberConfirmationThatDiffersIsRefused() {
        LockPasswordActivity entry = Robolectric.buildActivity(LockPasswordActivity.class,
                new Intent(app, LockPasswordActivity.class).putExtra("pwd_type", 1)).setup().get();
        enter(entry, "1234");
        enter(entry, "5678");

        assertFalse(entry.isFinishing());
        assertEquals("", LockSettings.getNumberPwd(app));
        assertEquals(3, LockSettings.getPwdStyle(app));
        assertEquals(app.getString(R.string.prompt_different_name), text(entry, R.id.unlock_tips));

        // after the mismatch the entry starts over: a new pair of equal entries is taken
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        enter(entry, "2468");
        enter(entry, "2468");
        assertEquals("2468", LockSettings.getNumberPwd(app));
    }

    @Test
    public void entriesShorterThanFourDigitsAreNotTaken() {
        LockPasswordActivity entry = Robolectric.buildActivity(LockPasswordActivity.class,
                new Intent(app, LockPasswordActivity.class).putExtra("pwd_type", 1)).setup().get();
        enter(entry, "123");
        enter(entry, "123");
        assertFalse(entry.isFinishing());
        assertEquals("", LockSettings.getNumberPwd(app));
    }

    @Test
    public void theStoredNumberPasswordOpensThePasswordSettingsAndAWrongOneDoesNot() {
        LockSettings.updateNumberPwd(app, "1357");
        LockSettings.setPwdStyle(app, 1);
        LockPasswordActivity check = Robolectric.buildActivity(LockPasswordActivity.class,
                new Intent(app, LockPasswordActivity.class).putExtra("pwd_type", 0)).setup().get();

        type(check, "1111");
        assertFalse(check.isFinishing());
        assertNull(shadowOf(check).getNextStartedActivity());
        assertEquals(app.getString(R.string.prompt_error_name), text(check, R.id.unlock_tips));

        type(check, "1357");
        assertTrue(check.isFinishing());
        assertEquals(PasswordSettingActivity.class.getName(),
                shadowOf(check).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSavedSecurityAnswerLetsAForgottenPasswordBeChanged() {
        SecurityIssuesActivity question = Robolectric.buildActivity(SecurityIssuesActivity.class).setup().get();
        ((Spinner) question.findViewById(R.id.spinner_issues)).setSelection(2);
        ShadowLooper.idleMainLooper();
        ((EditText) question.findViewById(R.id.answer_edit)).setText("Rex");
        question.findViewById(R.id.save_btn).performClick();
        assertEquals("Rex", PreferenceProvider.getSettingShared(app).getString("security_issues_edit_content", null));
        assertEquals(2, PreferenceProvider.getSettingShared(app).getInt("security_issues_spinner_position", 0));

        LockSettings.updateNumberPwd(app, "1357");
        LockSettings.setPwdStyle(app, 1);
        LockPasswordActivity check = Robolectric.buildActivity(LockPasswordActivity.class,
                new Intent(app, LockPasswordActivity.class).putExtra("pwd_type", 0)).setup().get();
        type(check, "0000");
        check.findViewById(R.id.text_forgot_password).performClick();
        assertEquals(app.getString(R.string.security_issues_2), text(check, R.id.text_question));

        ((EditText) check.findViewById(R.id.edit_go_in)).setText("Cat");
        check.findViewById(R.id.ok_btn).performClick();
        assertFalse(check.isFinishing());

        ((EditText) check.findViewById(R.id.edit_go_in)).setText("Rex");
        check.findViewById(R.id.ok_btn).performClick();
        assertTrue(check.isFinishing());
        assertEquals(PasswordSettingActivity.class.getName(),
                shadowOf(check).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSavedSecurityAnswerIsChangedOnlyAfterGivingIt() {
        PreferenceProvider.getSettingShared(app).edit().putString("security_issues_edit_content", "Rex").commit();
        SecurityIssuesActivity question = Robolectric.buildActivity(SecurityIssuesActivity.class).setup().get();
        assertEquals(View.GONE, question.findViewById(R.id.verification_layout).getVisibility());

        ((EditText) question.findViewById(R.id.edit_go_in)).setText("Cat");
        question.findViewById(R.id.ok_btn).performClick();
        assertEquals(View.GONE, question.findViewById(R.id.verification_layout).getVisibility());

        ((EditText) question.findViewById(R.id.edit_go_in)).setText("Rex");
        question.findViewById(R.id.ok_btn).performClick();
        assertEquals(View.VISIBLE, question.findViewById(R.id.verification_layout).getVisibility());
        // the panel's rows slide in, each phase at its own length, in 400 ms in all
        Animation slide = ((ViewGroup) question.findViewById(R.id.verification_layout)).getLayoutAnimation().getAnimation();
        slide.initialize(100, 100, 100, 100);
        assertEquals(400, slide.computeDurationHint());
        ((EditText) question.findViewById(R.id.answer_edit)).setText("Tom");
        question.findViewById(R.id.save_btn).performClick();
        assertEquals("Tom", PreferenceProvider.getSettingShared(app).getString("security_issues_edit_content", null));
    }

    @Test
    public void patternChosenOnTheStyleScreenIsStoredForTheLockScreen() {
        SelectPwdStyleActivity styles = Robolectric.buildActivity(SelectPwdStyleActivity.class).setup().get();
        styles.findViewById(R.id.security_pattern_item).performClick();
        ShadowActivity.IntentForResult started = shadowOf(styles).getNextStartedActivityForResult();
        assertEquals(GesturePasswordActivity.class.getName(), started.intent.getComponent().getClassName());

        GesturePasswordActivity entry = Robolectric.buildActivity(GesturePasswordActivity.class, started.intent).setup().get();
        ShadowLooper.idleMainLooper();
        draw(entry, 1, 2, 3, 6);
        assertFalse(entry.isFinishing());
        assertEquals(app.getString(R.string.prompt_again_password_name), text(entry, R.id.unlock_tips));
        draw(entry, 1, 2, 3, 6);

        assertTrue(entry.isFinishing());
        assertEquals(2, shadowOf(entry).getResultCode());
        assertEquals("1236", LockSettings.getGesturePwd(app));
        assertEquals(2, LockSettings.getPwdStyle(app));

        shadowOf(styles).receiveResult(started.intent, 2, shadowOf(entry).getResultIntent());
        assertEquals(View.VISIBLE, styles.findViewById(R.id.img_pattern_select).getVisibility());
    }

    @Test
    public void patternConfirmationThatDiffersIsRefused() {
        GesturePasswordActivity entry = Robolectric.buildActivity(GesturePasswordActivity.class,
                new Intent(app, GesturePasswordActivity.class).putExtra("pwd_type", 1)).setup().get();
        ShadowLooper.idleMainLooper();
        draw(entry, 1, 2, 3, 6);
        draw(entry, 1, 4, 7, 8);

        assertFalse(entry.isFinishing());
        assertEquals("", LockSettings.getGesturePwd(app));
        assertEquals(3, LockSettings.getPwdStyle(app));
        assertEquals(app.getString(R.string.prompt_different_name), text(entry, R.id.unlock_tips));
    }

    @Test
    public void patternsOfFewerThanFourDotsAreNotTaken() {
        GesturePasswordActivity entry = Robolectric.buildActivity(GesturePasswordActivity.class,
                new Intent(app, GesturePasswordActivity.class).putExtra("pwd_type", 1)).setup().get();
        ShadowLooper.idleMainLooper();
        draw(entry, 1, 2, 3);
        assertEquals(app.getString(R.string.prompt_short_password_name), text(entry, R.id.unlock_tips));
        draw(entry, 1, 2, 3);

        assertFalse(entry.isFinishing());
        assertEquals("", LockSettings.getGesturePwd(app));
    }

    @Test
    public void theStoredPatternOpensThePasswordSettings() {
        LockSettings.updateGesturePwd(app, "1478");
        LockSettings.setPwdStyle(app, 2);
        GesturePasswordActivity check = Robolectric.buildActivity(GesturePasswordActivity.class,
                new Intent(app, GesturePasswordActivity.class).putExtra("pwd_type", 0)).setup().get();
        ShadowLooper.idleMainLooper();
        draw(check, 1, 4, 7, 8);
        assertTrue(check.isFinishing());
        assertEquals(PasswordSettingActivity.class.getName(),
                shadowOf(check).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choosingNoPasswordIsStoredAndTurnsTheIntruderSelfieOff() {
        LockSettings.setPwdStyle(app, 1);
        PreferenceProvider.getSettingShared(app).edit().putBoolean("main_setting_intruder_selfie", true).commit();
        PasswordSettingActivity settings = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_no_password).performClick();
        assertEquals(3, LockSettings.getPwdStyle(app));
        assertFalse(PreferenceProvider.getSettingShared(app).getBoolean("main_setting_intruder_selfie", true));

        LockSettings.setPwdStyle(app, 2);
        SelectPwdStyleActivity styles = Robolectric.buildActivity(SelectPwdStyleActivity.class).setup().get();
        styles.findViewById(R.id.security_null_item).performClick();
        assertEquals(3, LockSettings.getPwdStyle(app));
        assertEquals(View.VISIBLE, styles.findViewById(R.id.img_null_select).getVisibility());
    }

    @Test
    public void aNewNumberPasswordFromThePasswordSettingsTurnsOnTheAskedForSelfieAndFingerprint() {
        PasswordSettingActivity settings = Robolectric.buildActivity(PasswordSettingActivity.class,
                new Intent(app, PasswordSettingActivity.class).putExtra("MainActivityIntruderSelfie", true)
                        .putExtra("soft_fingerprint", true)).setup().get();
        settings.findViewById(R.id.ll_number_password).performClick();
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(SelectPwdBtnStyleActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.intent.getIntExtra("type", 0));

        // the button-style screen passes the number screen's result 1 on
        shadowOf(settings).receiveResult(started.intent, 1, null);
        // the number row now offers its settings instead of "select"
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_number_click).getVisibility());
        assertTrue(PreferenceProvider.getSettingShared(app).getBoolean("main_setting_intruder_selfie", false));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        settings.onBackPressed();
        assertEquals(3, shadowOf(settings).getResultCode());
    }

    @Test
    public void theCurrentKindOpensItsDetailSettingsWhereThePasswordIsChanged() {
        LockSettings.setPwdStyle(app, 2);
        PasswordSettingActivity settings = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_pattern_password).performClick();
        Intent detail = shadowOf(settings).getNextStartedActivity();
        assertEquals(PasswordDetailSettingSelectActivity.class.getName(), detail.getComponent().getClassName());

        PasswordDetailSettingSelectActivity details = Robolectric.buildActivity(PasswordDetailSettingSelectActivity.class, detail).setup().get();
        assertEquals(app.getString(R.string.pattern_password), text(details, R.id.tv_title));
        details.findViewById(R.id.ll_change_password).performClick();
        ShadowActivity.IntentForResult change = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(GesturePasswordActivity.class.getName(), change.intent.getComponent().getClassName());
        assertEquals(1, change.intent.getIntExtra("pwd_type", 0));
    }

    @Test
    public void buttonStylesNeedAPasswordFirst() {
        SelectPwdStyleActivity styles = Robolectric.buildActivity(SelectPwdStyleActivity.class).setup().get();
        styles.findViewById(R.id.rl_select_style).performClick();
        assertNull(shadowOf(styles).getNextStartedActivity());

        LockSettings.setPwdStyle(app, 1);
        styles = Robolectric.buildActivity(SelectPwdStyleActivity.class).setup().get();
        styles.findViewById(R.id.rl_select_style).performClick();
        Intent next = shadowOf(styles).getNextStartedActivity();
        assertEquals(SelectPwdBtnStyleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
    }

    /** Types the digits on the keypad and presses OK. */
    private static void enter(LockPasswordActivity activity, String digits) {
        type(activity, digits);
        activity.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            activity.findViewById(DIGIT_KEYS[c - '0']).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Drags a finger over the pattern cells, numbered 1 to 9 row by row. */
    private static void draw(GesturePasswordActivity activity, int... cells) {
        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.gestureLockViewGroup);
        View first = grid.findViewById(cells[0]);
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, centerX(first), centerY(first), 0));
        for (int cell : cells) {
            View v = grid.findViewById(cell);
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, centerX(v), centerY(v), 0));
        }
        View last = grid.findViewById(cells[cells.length - 1]);
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, centerX(last), centerY(last), 0));
        ShadowLooper.idleMainLooper();
    }

    private static float centerX(View v) {
        return (v.getLeft() + v.getRight()) / 2f;
    }

    private static float centerY(View v) {
        return (v.getTop() + v.getBottom()) / 2f;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
