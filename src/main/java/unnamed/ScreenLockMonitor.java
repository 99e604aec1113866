/*
 * Watches screen and call state for the lock-screen service and brings up the lock UI. One
 * high-priority receiver handles screen-off, screen-on, user-present and close-system-dialogs
 * broadcasts. A PhoneStateListener keeps calling current, so no lock starts during a call.
 * Screen-off launches a lock activity chosen by overlay permission and wallpaper type, screen-on
 * restarts the 3D lock, and the home key re-shows an existing lock through showScreenLock.
 * getInstance keeps one monitor, and release unregisters both listeners and clears it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mopub.test.activity.TestActivity;

import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.Lock3dActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.LockActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.ScreenLock3dActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.ScreenLockActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.SpecialPermissionActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.ScreenLockService;
import de.greenrobot.event.EventBus;

public class ScreenLockMonitor
{
    private static ScreenLockMonitor instance;
    /**
     * Set by phoneListener; while it is true, screen-off and screen-on start no lock.
     */
    private boolean calling;
    private String globalActionsReason;
    private String homeKeyReason;
    /**
     * Set after each screen-off or screen-on that passes the call and setting checks, whether or
     * not an activity was started.
     */
    private boolean lockPending;
    /**
     * Set on screen-off for vivo devices without overlay permission, and consumed at the next
     * user-present.
     */
    private boolean permissionRemindPending;
    /**
     * Extra key and reason values that close-system-dialogs broadcasts are compared against; all
     * are set in the constructor.
     */
    private String reasonExtra;
    private String recentAppsReason;
    private ScreenLockService service;
    private boolean vivoDevice;
    private TelephonyManager telephonyManager;
    private BroadcastReceiver screenReceiver = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // Read on every broadcast with a default of true, so a change to the setting applies
            // at the next screen event.
            boolean lockOn = PreferenceProvider.getSettingShared(context).getBoolean("main_setting_lock_on", true);
            if ("android.intent.action.SCREEN_OFF".equals(action))
            {
                if (!isCalling() && lockOn)
                {
                    // TestActivity is started first on every lock. It goes through the application
                    // context, which is not an activity, so it needs the new-task flag.
                    Intent intent2 = new Intent(context, TestActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(intent2);
                    String wallpaperType = WallpaperUtils.getWallpaperType(context);
                    // With overlay permission the ScreenLock activities are used: the 3d, ripple
                    // and custom_3d types get the 3D one, and every other type gets the plain one.
                    if (PermissionUtils.allowAlertWindowPermission(context))
                    {
                        if (wallpaperType.equals("3d_type") || wallpaperType.equals("ripple_type") || wallpaperType.equals("custom_3d_type"))
                        {
                            // on MIUI an already running 3D lock screen is not started again
                            if (!LockScreenUtils.isMiui() || ScreenLock3dActivity.getInstance() == null)
                            {
                                intent = new Intent();
                                intent.setFlags(335544320);
                                intent.setClass(context, ScreenLock3dActivity.class);
                                context.startActivity(intent);
                            }
                        }
                        else
                        {
                            intent = new Intent();
                            intent.setFlags(335544320);
                            intent.setClass(context, ScreenLockActivity.class);
                            context.startActivity(intent);
                        }
                    }
                    else
                    {
                        // Without overlay permission only 3d_type maps to Lock3dActivity; ripple
                        // and custom_3d fall through to LockActivity.
                        intent = new Intent();
                        intent.setFlags(335544320);
                        intent.setClass(context, wallpaperType.equals("3d_type") ? Lock3dActivity.class : LockActivity.class);
                        context.startActivity(intent);
                        if (vivoDevice) permissionRemindPending = true;
                    }
                    lockPending = true;
                }
                // screenOn goes false on every screen-off, even during a call or with the lock
                // turned off.
                screenOn = false;
            }
            else
            {
                if ("android.intent.action.USER_PRESENT".equals(action))
                {
                    if (permissionRemindPending)
                    {
                        permissionRemindPending = false;
                        // The remind date is written before the launch, so the permission screen
                        // appears only once while that preference is kept.
                        if (TextUtils.isEmpty(PreferenceProvider.getStatShared(context).getString("alter_permission_remind_date", "")))
                        {
                            String todayDate = AppUtils.getDateStringForToday();
                            PreferenceProvider.getStatShared(context).edit().putString("alter_permission_remind_date", todayDate).apply();
                            intent = new Intent(context, SpecialPermissionActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                    return;
                }
                if ("android.intent.action.SCREEN_ON".equals(action))
                {
                    screenOn = true;
                    if (!isCalling() && lockOn)
                    {
                        // Only 3D wallpaper types with overlay permission start anything here, but
                        // lockPending is still set in the other cases.
                        if (PermissionUtils.allowAlertWindowPermission(context))
                        {
                            String wallpaperType = WallpaperUtils.getWallpaperType(context);
                            if (wallpaperType.equals("3d_type") || wallpaperType.equals("ripple_type") || wallpaperType.equals("custom_3d_type"))
                            {
                                if (LockScreenUtils.isMiui())
                                {
                                    // On MIUI it restarts only an existing 3D lock whose
                                    // pendingFlag is clear. It sets the flag first, so further
                                    // screen-on broadcasts don't start it again while the flag
                                    // stays set.
                                    if (ScreenLock3dActivity.getInstance() != null && !ScreenLock3dActivity.getInstance().pendingFlag)
                                    {
                                        ScreenLock3dActivity.getInstance().pendingFlag = true;
                                        intent = new Intent();
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setClass(context, ScreenLock3dActivity.class);
                                        context.startActivity(intent);
                                    }
                                }
                                else
                                {
                                    intent = new Intent();
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setClass(context, ScreenLock3dActivity.class);
                                    context.startActivity(intent);
                                }
                            }
                        }
                        lockPending = true;
                    }
                }
                else if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(action))
                {
                    // A homekey reason re-shows the lock, and a recentapps reason posts a refresh
                    // event on the EventBus.
                    String reason = intent.getStringExtra(reasonExtra);
                    if (TextUtils.equals(reason, homeKeyReason))
                    {
                        showScreenLock();
                    }
                    else if (TextUtils.equals(reason, recentAppsReason))
                    {
                        EventBus.getDefault().post(new LockRefreshEvent());
                    }
                    else
                    {
                        TextUtils.equals(reason, globalActionsReason);
                    }
                }
            }
        }
    };
    private boolean screenOn;
    PhoneStateListener phoneListener = new PhoneStateListener()
    {
        public void onCallStateChanged(int state, String incomingNumber)
        {
            switch (state)
            {
                case 0:
                    ScreenLockMonitor.this.calling = false;
                    return;
                case 1:
                case 2:
                    ScreenLockMonitor.this.calling = true;
                    return;
                default:
                    return;
            }
        }
    };

    private ScreenLockMonitor(ScreenLockService service)
    {
        reasonExtra = "reason";
        homeKeyReason = "homekey";
        recentAppsReason = "recentapps";
        globalActionsReason = "globalactions";
        calling = false;
        screenOn = true;
        lockPending = false;
        permissionRemindPending = false;
        vivoDevice = false;
        this.service = service;
        calling = false;
        screenOn = true;
        lockPending = false;
        telephonyManager = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
        // Call-state updates drive the calling flag until release stops them.
        telephonyManager.listen(this.phoneListener, 32);
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction("android.intent.action.SCREEN_OFF");
        screenFilter.addAction("android.intent.action.SCREEN_ON");
        screenFilter.addAction("android.intent.action.USER_PRESENT");
        screenFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        // 2147483647 is Integer.MAX_VALUE, the largest priority an int can hold. The receiver is
        // registered on the service and stays active until release.
        screenFilter.setPriority(2147483647);
        service.registerReceiver(screenReceiver, screenFilter);
        checkVivo();
    }

    private void checkVivo()
    {
        vivoDevice = LockScreenUtils.isVivo();
    }

    /**
     * The first service passed wins until release.
     */
    public static ScreenLockMonitor getInstance(ScreenLockService service)
    {
        if (instance != null)
        {
            return instance;
        }
        instance = new ScreenLockMonitor(service);
        return instance;
    }

    public boolean isCalling()
    {
        return calling;
    }

    public boolean isScreenOn()
    {
        return screenOn;
    }

    public void release()
    {
        try
        {
            // instance is cleared before unregistering, so even a failed unregister lets
            // getInstance build a new monitor.
            instance = null;
            service.unregisterReceiver(screenReceiver);
        }
        catch (Exception ignored)
        {
        }
        // Passing 0 as the event mask stops call-state updates.
        if (telephonyManager != null) telephonyManager.listen(phoneListener, 0);
    }

    /**
     * With overlay permission it calls show on the live ScreenLockActivity, or else on the live
     * ScreenLock3dActivity. Without that permission it restarts a live LockActivity or
     * Lock3dActivity. If no such instance exists, nothing happens.
     */
    public void showScreenLock()
    {
        if (PermissionUtils.allowAlertWindowPermission(service))
        {
            if (ScreenLockActivity.getInstance() != null)
            {
                ScreenLockActivity.getInstance().show();
                return;
            }
            else if (ScreenLock3dActivity.getInstance() != null)
            {
                ScreenLock3dActivity.getInstance().show();
                return;
            }
        }
        else
        {
            Intent intent;
            if (LockActivity.getInstance() != null)
            {
                intent = new Intent(service, LockActivity.class);
            }
            else if (Lock3dActivity.getInstance() != null)
            {
                intent = new Intent(service, Lock3dActivity.class);
            }
            else
            {
                return;
            }
            intent.setFlags(335544320);
            service.startActivity(intent);
        }
    }
}
