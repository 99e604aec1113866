package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;

import unnamed.LockSettings;
import unnamed.PreferenceProvider;

/**
 * The fingerprint settings: the chosen kind (2 the device's fingerprint, 1 the hold-to-unlock
 * "soft" fingerprint, 3 off) and the soft fingerprint's hold length are stored where the lock
 * screen reads them.
 */
@RunWith(RobolectricTestRunner.class)
// the hold screen times a hold with System.currentTimeMillis: instrumented, it reads the test clock
@Config(instrumentedPackages = "galaxy.iphone.hd.wallpaper.live.screen.lock.activity.FingerprintSettingActivity")
public class FingerprintSettingTest {

    private Application app;
    private SharedPreferences finger;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        finger = PreferenceProvider.getFingerEnableShared(app);
    }

    @Test
    public void theDeviceFingerprintIsTurnedOnWhenAPrintIsEnrolledAndTheAppHasAPassword() {
        enrollFingerprint();
        LockSettings.setPwdStyle(app, 1);
        FingerprintSettingRealSoftActivity screen = Robolectric.buildActivity(FingerprintSettingRealSoftActivity.class).setup().get();
        screen.findViewById(R.id.real_fingerprint_btn).performClick();

        assertEquals(2, finger.getInt("fingerprint_settings_real_soft_type", 3));
        assertTrue(finger.getBoolean("fingerprint_toggle_on", false));
        assertEquals(R.drawable.select_true_icon, shownIcon(screen, R.id.img_real_select));

        screen.findViewById(R.id.close_fingerprint_btn).performClick();
        assertEquals(3, finger.getInt("fingerprint_settings_real_soft_type", 0));
        assertFalse(finger.getBoolean("fingerprint_toggle_on", true));
        assertEquals(R.drawable.select_true_icon, shownIcon(screen, R.id.img_close_select));
    }

    @Test
    public void withoutAnEnrolledPrintTheSecuritySettingsOpenAndNothingIsStored() {
        LockSettings.setPwdStyle(app, 1);
        FingerprintSettingRealSoftActivity screen = Robolectric.buildActivity(FingerprintSettingRealSoftActivity.class).setup().get();
        screen.findViewById(R.id.real_fingerprint_btn).performClick();

        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(finger.getBoolean("fingerprint_toggle_on", false));
    }

    @Test
    public void withoutAnAppPasswordOneIsSetFirstAndThenTheDeviceFingerprintIsOn() {
        enrollFingerprint();
        FingerprintSettingRealSoftActivity screen = Robolectric.buildActivity(FingerprintSettingRealSoftActivity.class).setup().get();
        screen.findViewById(R.id.real_fingerprint_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(finger.getBoolean("fingerprint_toggle_on", false));

        // the dialog asks for a password first
        screen.getFragmentManager().findFragmentByTag("dialog_help_text_keyguard").getView()
                .findViewById(R.id.button_dialog_sl_confirm).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PasswordSettingActivity.class.getName(), started.intent.getComponent().getClassName());
        assertTrue(started.intent.getBooleanExtra("real_fingerprint", false));

        LockSettings.setPwdStyle(app, 1);
        shadowOf(screen).receiveResult(started.intent, 2, null);
        assertEquals(2, finger.getInt("fingerprint_settings_real_soft_type", 3));
        assertTrue(finger.getBoolean("fingerprint_toggle_on", false));
    }

    @Test
    public void theSoftFingerprintIsSetUpOnItsOwnScreen() {
        LockSettings.setPwdStyle(app, 2);
        FingerprintSettingRealSoftActivity screen = Robolectric.buildActivity(FingerprintSettingRealSoftActivity.class).setup().get();
        screen.findViewById(R.id.soft_fingerprint_btn).performClick();
        assertEquals(FingerprintSettingActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStoredDeviceFingerprintIsTurnedOffOnceTheAppPasswordIsGone() {
        enrollFingerprint();
        finger.edit().putInt("fingerprint_settings_real_soft_type", 2).putBoolean("fingerprint_toggle_on", true).commit();
        Robolectric.buildActivity(FingerprintSettingRealSoftActivity.class).setup();
        assertEquals(3, finger.getInt("fingerprint_settings_real_soft_type", 0));
    }

    @Test
    public void twoEqualHoldsAreStoredAsTheSoftFingerprint() {
        FingerprintSettingActivity screen = openHoldScreen();
        // the first setting caps a hold at 2 to 5 s, so 2 s is taken as it is
        hold(screen, 2);
        assertEquals(app.getString(R.string.scan_fingerprint_again), text(screen, R.id.fingerprint_prompt_text));
        hold(screen, 2);

        Dialog remind = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) remind.findViewById(R.id.introduce_content)).getText().toString().contains("2-second"));
        remind.findViewById(R.id.ok_btn).performClick();
        assertEquals(2, finger.getInt("fingerprint_password", -1));
        assertTrue(finger.getBoolean("fingerprint_toggle_on", false));
        assertEquals(1, finger.getInt("fingerprint_settings_real_soft_type", 3));
        assertFalse(finger.getBoolean("is_first_set_soft_fingerprint", true));

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(FingerprintSettingResultActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void holdsThatDifferAreRefused() {
        finger.edit().putBoolean("is_first_set_soft_fingerprint", false).commit();
        FingerprintSettingActivity screen = openHoldScreen();
        hold(screen, 2);
        hold(screen, 4);

        assertEquals(app.getString(R.string.fingerprint_fail), text(screen, R.id.fingerprint_prompt_text));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(-1, finger.getInt("fingerprint_password", -1));
    }

    @Test
    public void theStoredHoldMustBeRepeatedBeforeANewOneIsTaken() {
        finger.edit().putInt("fingerprint_password", 3).putBoolean("is_first_set_soft_fingerprint", false).commit();
        FingerprintSettingActivity screen = openHoldScreen();
        hold(screen, 2);
        assertEquals(app.getString(R.string.fingerprint_fail), text(screen, R.id.fingerprint_prompt_text));

        hold(screen, 3);
        assertEquals(app.getString(R.string.fingerprint_success), text(screen, R.id.fingerprint_prompt_text));
        hold(screen, 4);
        assertEquals(app.getString(R.string.scan_fingerprint_again), text(screen, R.id.fingerprint_prompt_text));
    }

    private static FingerprintSettingActivity openHoldScreen() {
        // its example animation loops for as long as it is shown: frames run only as the test
        // advances the clock
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(FingerprintSettingActivity.class).setup().get();
    }

    private void enrollFingerprint() {
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
    }

    /** Holds a finger on the sensor picture for the given seconds. */
    private static void hold(FingerprintSettingActivity screen, int seconds) {
        View sensor = screen.findViewById(R.id.reverse_time_img);
        long t = SystemClock.uptimeMillis();
        sensor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        sensor.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    private static int shownIcon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
