package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.IntruderSettings;
import unnamed.LockSettings;
import unnamed.PreferenceProvider;

/**
 * The two settings screens: each switch and choice is stored where the lock-screen side reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Application app;
    private SharedPreferences settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        settings = PreferenceProvider.getSettingShared(app);
    }

    @Test
    public void theLockIsSwitchedOffOnlyAfterConfirmingAndOnAgainAtOnce() {
        Settings2Activity screen = Robolectric.buildActivity(Settings2Activity.class).setup().get();
        screen.findViewById(R.id.lock_on_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(settings.getBoolean("main_setting_lock_on", true));

        screen.findViewById(R.id.lock_on_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(settings.getBoolean("main_setting_lock_on", true));

        screen.findViewById(R.id.lock_on_btn).performClick();
        assertTrue(settings.getBoolean("main_setting_lock_on", false));
    }

    @Test
    public void theLockSwitchShowsTheStoredStateOnReturn() {
        LockSettings.switchLocker(app, false);
        Settings2Activity screen = Robolectric.buildActivity(Settings2Activity.class).setup().get();
        // shown as off, so a tap turns it on without asking
        screen.findViewById(R.id.lock_on_btn).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(settings.getBoolean("main_setting_lock_on", false));
    }

    @Test
    public void unlockVibrationIsStoredForTheKeypad() {
        Settings2Activity screen = Robolectric.buildActivity(Settings2Activity.class).setup().get();
        screen.findViewById(R.id.vibration_btn).performClick();
        assertTrue(LockSettings.getVibrateStatus(app));
        screen.findViewById(R.id.vibration_btn).performClick();
        assertFalse(LockSettings.getVibrateStatus(app));
    }

    @Test
    public void attemptsBeforeASelfieAndTheClockFormatAreStoredFromTheirLists() {
        Settings2Activity screen = Robolectric.buildActivity(Settings2Activity.class).setup().get();
        screen.findViewById(R.id.error_number_btn).performClick();
        pickItem(2);
        assertEquals(2, IntruderSettings.getSecurityNumber(app));
        // the label tells after how many wrong tries the lock screen takes its selfie: 3, 5, 7 or
        // 10 for the stored 0 to 3 (getIntruderNum of its password views)
        assertEquals("7 times", ((TextView) screen.findViewById(R.id.text_attempt)).getText().toString());

        screen.findViewById(R.id.date_btn).performClick();
        pickItem(1);
        assertEquals(1, settings.getInt("main_setting_date_format", 0));
        assertEquals(app.getString(R.string.time_format_24), ((TextView) screen.findViewById(R.id.text_date_format)).getText().toString());
    }

    @Test
    public void hideNotificationContentAndBrightScreenAreStored() {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        screen.findViewById(R.id.notification_btn).performClick();
        screen.findViewById(R.id.bright_screen_btn).performClick();
        assertTrue(settings.getBoolean("main_setting_hide_notification", false));
        assertTrue(settings.getBoolean("main_setting_bright_screen", false));

        screen.findViewById(R.id.notification_btn).performClick();
        assertFalse(settings.getBoolean("main_setting_hide_notification", true));
    }

    @Test
    public void intruderSelfieWithoutAPasswordLeadsToThePasswordSettings() {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        screen.findViewById(R.id.intruder_selfie_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(settings.getBoolean("main_setting_intruder_selfie", false));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PasswordSettingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("MainActivityIntruderSelfie", false));
    }

    @Test
    public void intruderSelfieWithAPasswordIsTurnedOnAtOnceAndOffAfterConfirming() {
        LockSettings.setPwdStyle(app, 1);
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        screen.findViewById(R.id.intruder_selfie_btn).performClick();
        assertTrue(settings.getBoolean("main_setting_intruder_selfie", false));

        screen.findViewById(R.id.intruder_selfie_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(settings.getBoolean("main_setting_intruder_selfie", true));
    }

    @Test
    public void theSystemPasswordRowShowsOnlyWithASecureKeyguardAndOpensItsSettings() {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.close_system_screen).getVisibility());

        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.close_system_screen).getVisibility());
        screen.findViewById(R.id.close_system_screen).performClick();
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadowOf(app).getNextStartedActivity().getAction());
    }

    private static void pickItem(int position) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(position);
        ShadowLooper.idleMainLooper();
    }
}
