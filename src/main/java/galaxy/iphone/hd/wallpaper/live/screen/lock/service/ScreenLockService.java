/*
 * Long-running service that keeps the lock-screen managers alive and shows setup dialogs on
 * request. onCreate publishes the instance for getInstance, obtains the ScreenLockMonitor and
 * RecommendScheduler singletons and registers on EventBus; onStartCommand makes the service
 * foreground on each start; onDestroy releases both managers and unregisters. Each of the four
 * event handlers runs on the main thread and shows one dialog.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.DisableSystemPwdDialog;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.GuideDialog;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.OpenAlertWindowDialog;

import unnamed.DisableSysPwdNotifyEvent;
import unnamed.LockScreenUtils;
import unnamed.NotificationPermissionEvent;
import unnamed.RecommendScheduler;
import unnamed.ScreenLockMonitor;
import unnamed.SettingGuideDialog;
import unnamed.SettingsGuideEvent;
import unnamed.ShowAlertWindowDialogEvent;
import de.greenrobot.event.EventBus;

public class ScreenLockService extends Service {

    /**
     * Set in onCreate; getInstance returns null until the service has been created.
     */
    private static ScreenLockService instance;

    private ScreenLockMonitor lockManager = null;
    private RecommendScheduler pwdManager = null;

    public static ScreenLockService getInstance() {
        return instance;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        lockManager = ScreenLockMonitor.getInstance(this);
        pwdManager = RecommendScheduler.getInstance(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each manager is released only if onCreate obtained it.
        if (lockManager != null) {
            lockManager.release();
        }
        if (pwdManager != null) {
            pwdManager.release();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * A service has no activity window, so each dialog takes its window type from LockScreenUtils
     * before show; this dialog and the alert-window one cannot be dismissed with back or an
     * outside tap.
     */
    public void onEventMainThread(DisableSysPwdNotifyEvent event) {
        DisableSystemPwdDialog dialog = new DisableSystemPwdDialog(this);
        int mWinType = LockScreenUtils.getWindowType(this);
        dialog.getWindow().setType(mWinType);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void onEventMainThread(NotificationPermissionEvent event) {
        // The two guide dialogs keep the default cancelable setting, unlike the password and
        // alert-window dialogs.
        GuideDialog dialog = new GuideDialog(this);
        dialog.getWindow().setType(LockScreenUtils.getWindowType(this));
        dialog.show();
    }

    public void onEventMainThread(ShowAlertWindowDialogEvent event) {
        OpenAlertWindowDialog dialog = new OpenAlertWindowDialog(this);
        int mWinType = LockScreenUtils.getWindowType(this);
        dialog.getWindow().setType(mWinType);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void onEventMainThread(SettingsGuideEvent event) {
        SettingGuideDialog dialog = new SettingGuideDialog(this);
        dialog.getWindow().setType(LockScreenUtils.getWindowType(this));
        dialog.show();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Pre-Android 8 path: the legacy constructor carries only the icon, ticker text and time.
        Notification notification = new Notification(R.drawable.app_logo, "Foreground Service Started.", System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= 26) {
            // From Android 8 a foreground notification needs a channel.
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("lock_service", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            notification = new Notification.Builder(this, "lock_service").setSmallIcon(R.drawable.app_logo)
                    .setContentText("Foreground Service Started.").build();
        }
        // A non-zero id that EventSender's notifications (1, 2, 4 to 6) do not use.
        startForeground(3, notification);
        // startForeground runs on every start command, so repeated starts from
        // NotificationMonitorService reuse the same id and notification.
        return super.onStartCommand(intent, flags, startId);
    }
}
