package galaxy.iphone.hd.wallpaper.live.screen.lock.view.screenlock;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import galaxy.iphone.hd.wallpaper.live.screen.lock.EZLockerApplication;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.ScreenLockActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.PhoneInfoView;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.WrapContentLinearLayoutManager;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.CameraSelectDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdRequestFactory;
import unnamed.AppUtils;
import unnamed.EmptyPayload;
import unnamed.FlashlightManager;
import unnamed.ItemList;
import unnamed.LockScreenUtils;
import unnamed.NotificationAdItem;
import unnamed.NotificationItemAdapter;
import unnamed.PermissionUtils;
import unnamed.PreferenceProvider;
import unnamed.PriorityProvider;
import unnamed.ServerConfigHelper;
import unnamed.SingleItem;
import unnamed.WallpaperUtils;
import de.greenrobot.event.EventBus;

/**
 * Main page of the overlay lock screen: clock and date, phone status, a notification list that
 * can hold one native ad, the flashlight, camera and fingerprint shortcuts and, for a live
 * wallpaper with sound, the volume switch. It works with ScreenLockActivity through the hooks at
 * the end, which ScreenLockDefaultFor3d points at ScreenLock3dActivity.
 */
public class ScreenLockDefault extends RelativeLayout implements View.OnClickListener {

    private static final int HIDE_FINGERPRINT_NOT_MATCH = 2;

    protected Activity mContext;
    private TextView timeText, timeTextShadow, dateText, dateTextShadow, amPmText, amPmTextShadow, weekText, weekTextShadow;
    private PhoneInfoView phoneInfoView;
    private TextView tv_not_match_notify, tv_not_match_notify_shadow;
    private ObjectAnimator shakeAnimator, shakeAnimatorShadow;
    private float initial_x = 0;
    private List<NotificationAdItem> notifications;
    private NotificationItemAdapter notificationAdapter;
    private NotificationAdItem deleteNotificationItem;
    private View rl_flashlight;
    private View rl_camera;
    private View rl_fingerprint;
    private View rl_volume;
    private ImageView main_flashlight_img;
    private ImageView main_volume_img;
    private boolean volumeOn;
    private boolean is12HourClock;

    private Camera m_Camera = null;
    private boolean isFlashLightOn = false;
    private CameraSelectDialog cameraDialog;

    private List<String> priorityList;
    private int currentIndex = 0;
    private long mLastRefreshAdmob = 0;
    private UnifiedNativeAd admobNativeAd;

    /**
     * Drops every message once the activity is finishing, so nothing touches views being torn
     * down.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (mContext.isFinishing()) {
                return false;
            }
            // The "fingerprint is on" text comes back only while both labels are still shown.
            if (msg.what == HIDE_FINGERPRINT_NOT_MATCH && tv_not_match_notify.getVisibility() == View.VISIBLE
                    && tv_not_match_notify_shadow.getVisibility() == View.VISIBLE) {
                tv_not_match_notify.setText(R.string.fingerprint_is_on);
                tv_not_match_notify_shadow.setText(R.string.fingerprint_is_on);
            }
            return true;
        }
    });

    public ScreenLockDefault(Context context) {
        super(context);
        mContext = (Activity) context;
        init();
    }

    private void init() {
        registerEventBus();
        LayoutInflater.from(getContext()).inflate(R.layout.view_screen_lock_main_default2, this, true);

        timeText = (TextView) findViewById(R.id.time_text);
        timeTextShadow = (TextView) findViewById(R.id.time_text_shadow);
        amPmText = (TextView) findViewById(R.id.am_pm_text);
        amPmTextShadow = (TextView) findViewById(R.id.am_pm_text_shadow);
        weekText = (TextView) findViewById(R.id.week_text);
        weekTextShadow = (TextView) findViewById(R.id.week_text_shadow);
        dateText = (TextView) findViewById(R.id.date_text);
        dateTextShadow = (TextView) findViewById(R.id.date_text_shadow);
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/SF-UI-Display-Thin.otf");
        timeText.setTypeface(tf);
        timeTextShadow.setTypeface(tf);
        weekText.setTypeface(tf);
        weekTextShadow.setTypeface(tf);
        dateText.setTypeface(tf);
        dateTextShadow.setTypeface(tf);
        phoneInfoView = (PhoneInfoView) findViewById(R.id.phone_info_view);

        tv_not_match_notify = (TextView) findViewById(R.id.tv_not_match_notify);
        tv_not_match_notify_shadow = (TextView) findViewById(R.id.tv_not_match_notify_shadow);
        // The fingerprint hint is shown whenever fingerprint unlock is on.
        boolean fingerprintOn = PreferenceProvider.getFingerEnableShared(mContext).getBoolean("fingerprint_toggle_on", false);
        findViewById(R.id.rl_not_match_notify_shadow).setVisibility(fingerprintOn ? VISIBLE : GONE);
        tv_not_match_notify.setVisibility(fingerprintOn ? VISIBLE : GONE);
        tv_not_match_notify_shadow.setVisibility(fingerprintOn ? VISIBLE : GONE);

        RecyclerView rv_notification = (RecyclerView) findViewById(R.id.rv_notification);
        notifications = new ArrayList<>();
        // Reminders are added before the adapter exists, so they are part of the first layout.
        initSystemSettingsNotification();
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_notification.setLayoutManager(layoutManager);
        rv_notification.setHasFixedSize(true);
        notificationAdapter = new NotificationItemAdapter((ArrayList<NotificationAdItem>) notifications, mContext,
                rv_notification, new NotificationItemAdapter.ItemRemovedListener() {
            @Override
            public void onItemRemoved() {
                // An ad row closed by the user is not put back by later messages.
                if (adItemOf(admobNativeAd) == null) {
                    admobNativeAd = null;
                }
            }
        });
        rv_notification.setAdapter(notificationAdapter);
        rv_notification.addOnItemTouchListener(notificationAdapter.touchListener);

        // Camera and fingerprint share one slot.
        rl_camera = findViewById(R.id.rl_camera);
        rl_fingerprint = findViewById(R.id.rl_fingerprint);
        updateFingerprintStatus();
        rl_flashlight = findViewById(R.id.rl_flashlight);
        main_flashlight_img = (ImageView) findViewById(R.id.main_flash_light_img);
        if (isM()) {
            main_flashlight_img.setImageResource(FlashlightManager.getInstance(mContext).isFlashlight()
                    ? R.drawable.ic_flashlight_on : R.drawable.ic_flashlight_off);
        }
        rl_camera.setOnClickListener(this);
        rl_fingerprint.setOnClickListener(this);
        rl_flashlight.setOnClickListener(this);

        // The volume switch is only for a live wallpaper that has sound, which is muted from
        // 23:00 to 07:00 whatever the setting says.
        rl_volume = findViewById(R.id.rl_volume);
        main_volume_img = (ImageView) findViewById(R.id.main_volume_img);
        if ("live_type".equals(WallpaperUtils.getWallpaperType(mContext)) && WallpaperUtils.getCurrentVideoHasVoiceStat(mContext)) {
            rl_volume.setVisibility(VISIBLE);
            rl_volume.setOnClickListener(this);
        }
        int hour = AppUtils.getHourInDay();
        updateVolumeIcon(WallpaperUtils.getLiveWallpaperVoice(mContext) && hour != 23 && hour >= 7);

        refreshDDV();
        // The first time the lock screen is shown is kept; ads wait until an hour after it.
        if (PreferenceProvider.getStatShared(mContext).getLong("screen_lock_showed", 0) == 0) {
            PreferenceProvider.getStatShared(mContext).edit().putLong("screen_lock_showed", System.currentTimeMillis()).commit();
        }
    }

    /**
     * At most one reminder: the one to turn off the system screen lock, shown once ever, or else
     * the one to allow notification access, at most every two days.
     */
    private void initSystemSettingsNotification() {
        SharedPreferences stat = PreferenceProvider.getStatShared(mContext);
        NotificationAdItem itemData = new NotificationAdItem();
        if (LockScreenUtils.isKeyguardSecure(mContext) && stat.getLong("last_disable_sys_pwd_notify_show_time", 0) == 0) {
            itemData.type = 2;
            itemData.title = mContext.getString(R.string.close_sys_pwd_notify_title);
            itemData.text = mContext.getString(R.string.close_sys_pwd_notify_desc);
            stat.edit().putLong("last_disable_sys_pwd_notify_show_time", System.currentTimeMillis()).commit();
        } else if (!PermissionUtils.isEnabledNotification(mContext)
                && System.currentTimeMillis() - stat.getLong("last_notify_remind_show_time", 0) > 2 * 24 * 60 * 60 * 1000) {
            itemData.type = 3;
            itemData.title = mContext.getString(R.string.notification_setting);
            itemData.text = mContext.getString(R.string.notification_setting_desc);
            stat.edit().putLong("last_notify_remind_show_time", System.currentTimeMillis()).commit();
        } else {
            return;
        }
        notifications.add(itemData);
    }

    /**
     * Registers for the notification events; dismissing the lock screen unregisters, and showing
     * it again registers anew and asks the listener for the notifications already posted.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            EventBus.getDefault().post(new EmptyPayload());
        }
    }

    /**
     * The listener's whole list of posted notifications: each is added or updated as a single one.
     */
    public void onEventMainThread(ItemList event) {
        for (NotificationAdItem item : event.items) {
            SingleItem single = new SingleItem();
            single.item = item;
            onEventMainThread(single);
        }
    }

    public void cancelEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A clickable (opened) item is removed after 200 ms, unless it comes back unopened first.
     * Any other item is updated in place or inserted below the system-password reminder, with
     * the ad row moved above it.
     */
    public void onEventMainThread(SingleItem event) {
        final NotificationAdItem item = event.item;
        if (item.clickable) {
            deleteNotificationItem = item;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int index = deleteNotificationItem == null ? -1 : notifications.indexOf(deleteNotificationItem);
                    if (index > -1) {
                        notifications.remove(index);
                        notificationAdapter.notifyItemRemoved(index);
                        notificationAdapter.notifyItemRangeChanged(index, notifications.size() - index);
                    }
                }
            }, 200);
            return;
        }
        // Ads are asked for only from an hour after the lock screen was first shown.
        if (System.currentTimeMillis() - PreferenceProvider.getStatShared(mContext).getLong("screen_lock_showed", 0) > 60 * 60 * 1000) {
            getPriorityAd();
        }
        if (item.equals(deleteNotificationItem)) {
            deleteNotificationItem = null;
        }
        int index = notifications.indexOf(item);
        if (index > -1) {
            notifications.set(index, item);
            notificationAdapter.notifyItemChanged(index);
        } else {
            int top = notifications.size() > 0 && notifications.get(0).type == 2 ? 1 : 0;
            int adIndex = -1;
            for (int i = 0; i < notifications.size(); i++) {
                if (notifications.get(i).type == 1) {
                    adIndex = i;
                    break;
                }
            }
            if (adIndex > -1) {
                NotificationAdItem adItem = notifications.remove(adIndex);
                notificationAdapter.notifyItemRemoved(adIndex);
                notifications.add(top, adItem);
                notificationAdapter.notifyItemInserted(top);
                notificationAdapter.notifyItemRangeChanged(top, notifications.size() - top);
            }
            // Below a reminder the new item goes under the ad; otherwise it goes on top.
            int itemIndex = top == 1 && adIndex > -1 ? 2 : top;
            notifications.add(itemIndex, item);
            notificationAdapter.notifyItemInserted(itemIndex);
            notificationAdapter.notifyItemRangeChanged(itemIndex, notifications.size() - itemIndex);
        }
        updateMainAd();
    }

    private NotificationAdItem adItemOf(UnifiedNativeAd ad) {
        for (NotificationAdItem item : notifications) {
            if (item.type == 1 && item.nativeAd == ad) {
                return item;
            }
        }
        return null;
    }

    /**
     * Puts the loaded ad into the first ad row at position 0 or 1, or a new row at position 1. An
     * empty list keeps it until the first message arrives.
     */
    private void updateMainAd() {
        if (admobNativeAd == null || notifications.size() == 0) {
            return;
        }
        for (int i = 0; i < notifications.size() && i < 2; i++) {
            if (notifications.get(i).type == 1) {
                notifications.get(i).nativeAd = admobNativeAd;
                notificationAdapter.notifyItemChanged(i);
                return;
            }
        }
        NotificationAdItem adItem = new NotificationAdItem();
        adItem.type = 1;
        adItem.nativeAd = admobNativeAd;
        notifications.add(1, adItem);
        notificationAdapter.notifyItemInserted(1);
        notificationAdapter.notifyItemRangeChanged(1, notifications.size() - 1);
    }

    /**
     * Walks the lock screen ad priority list from its first source.
     */
    public void getPriorityAd() {
        try {
            priorityList = PriorityProvider.initInstance(getContext(), (EZLockerApplication) mContext.getApplication())
                    .getPriorityList(getContext(), "SCREEN_LOCK_AD");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (priorityList == null || priorityList.size() == 0) {
            priorityList = new ArrayList<>();
            priorityList.add("admob");
            priorityList.add("mopub_banner_refresh");
        }
        currentIndex = 0;
        selectMode(currentIndex);
    }

    /**
     * "none" shows no ad; any other source loads the admob native unit, admob itself at most
     * every two minutes. Past the end of the list admob is tried, so the throttle ends the chain.
     */
    private void selectMode(int index) {
        String mode = "admob";
        try {
            mode = priorityList.get(index);
        } catch (Exception e) {
        }
        if ("none".equalsIgnoreCase(mode)
                || ("admob".equalsIgnoreCase(mode) && System.currentTimeMillis() - mLastRefreshAdmob <= 2 * 60 * 1000)) {
            return;
        }
        mLastRefreshAdmob = System.currentTimeMillis();
        AdLoader.Builder builder = new AdLoader.Builder(getContext(),
                ServerConfigHelper.getAdmobAdId(mContext, "SCREEN_LOCK_AD", "YOUR_ADMOB_AD_UNIT_ID"));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                if (unifiedNativeAd != null) {
                    admobNativeAd = unifiedNativeAd;
                    updateMainAd();
                }
            }
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                currentIndex++;
                selectMode(currentIndex);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // An opened ad leaves the list, and the next one may load at once.
                NotificationAdItem adItem = adItemOf(admobNativeAd);
                admobNativeAd = null;
                mLastRefreshAdmob = 0;
                if (adItem != null) {
                    int index = notifications.indexOf(adItem);
                    notifications.remove(index);
                    notificationAdapter.notifyItemRemoved(index);
                    notificationAdapter.notifyItemRangeChanged(index, notifications.size() - index);
                }
            }
        });
        builder.build().loadAd(AdRequestFactory.getAdRequestBuilder().build());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_camera:
                FlurryAgent.logEvent("screen_lock_camera");
                openCamera();
                break;
            case R.id.rl_fingerprint:
                FlurryAgent.logEvent("screen_lock_fingerprint");
                showFingerprintPage();
                break;
            case R.id.rl_flashlight:
                FlurryAgent.logEvent("screen_lock_flashlight");
                openFlashLight();
                break;
            case R.id.rl_volume:
                updateVolumeIcon(!volumeOn);
                updateVolume(volumeOn);
                break;
        }
    }

    private boolean isM() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /**
     * Toggles the torch. From API 23 a missing camera permission is asked for (code 103) and the
     * light is left as it is; before 23 the torch holds the Camera itself.
     */
    private void openFlashLight() {
        boolean on;
        if (isM()) {
            if (!PermissionUtils.hasSelfPermission(mContext, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA}, 103);
                return;
            }
            on = !FlashlightManager.getInstance(mContext).isFlashlight();
            if (on) {
                FlashlightManager.getInstance(mContext).openLight();
            } else {
                FlashlightManager.getInstance(mContext).closeLight();
            }
        } else {
            lightSwitch(isFlashLightOn);
            on = isFlashLightOn;
        }
        main_flashlight_img.setImageResource(on ? R.drawable.ic_flashlight_on : R.drawable.ic_flashlight_off);
        setFlashLightingOpen(on);
    }

    /**
     * The argument is the current state: true switches the torch off and releases the Camera,
     * false switches it on when the device has a flash.
     */
    private void lightSwitch(boolean light) {
        if (light) {
            isFlashLightOn = false;
            if (m_Camera != null) {
                m_Camera.stopPreview();
                m_Camera.release();
                m_Camera = null;
            }
            return;
        }
        for (FeatureInfo featureInfo : mContext.getPackageManager().getSystemAvailableFeatures()) {
            if (PackageManager.FEATURE_CAMERA_FLASH.equals(featureInfo.name)) {
                try {
                    if (m_Camera == null) {
                        m_Camera = Camera.open();
                    }
                    Camera.Parameters p = m_Camera.getParameters();
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    m_Camera.setParameters(p);
                    m_Camera.startPreview();
                    isFlashLightOn = true;
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    isFlashLightOn = false;
                }
            }
        }
    }

    /**
     * Turns the torch off if it is on (from API 23 only with the camera permission).
     */
    public void closeFlashLight() {
        try {
            if (isM()) {
                if (!PermissionUtils.hasSelfPermission(mContext, Manifest.permission.CAMERA)
                        || !FlashlightManager.getInstance(mContext).isFlashlight()) {
                    return;
                }
                FlashlightManager.getInstance(mContext).closeLight();
            } else {
                if (!isFlashLightOn) {
                    return;
                }
                lightSwitch(true);
            }
            main_flashlight_img.setImageResource(R.drawable.ic_flashlight_off);
            setFlashLightingOpen(false);
        } catch (Exception e) {
        }
    }

    /**
     * Before API 23 only: releases the Camera, opening one just to release it if none is held.
     */
    public void turnOffFlashLight() {
        if (isM()) {
            return;
        }
        try {
            if (m_Camera == null) {
                m_Camera = Camera.open();
            }
            m_Camera.stopPreview();
            m_Camera.release();
            m_Camera = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the torch off, then starts the saved camera app ("package;activity") and takes the
     * lock screen down a second later. Without a usable saved camera the lock screen goes at once
     * so that the camera choice can be seen; cancelling the choice brings it back.
     */
    private void openCamera() {
        if (isFlashLightOn) {
            lightSwitch(true);
        }
        FlashlightManager.getInstance(mContext).closeLight();
        main_flashlight_img.setImageResource(R.drawable.ic_flashlight_off);
        setFlashLightingOpen(false);

        SharedPreferences sp = PreferenceProvider.getSettingShared(mContext);
        String defaultCamera = sp.getString("default_camera", "");
        if (!TextUtils.isEmpty(defaultCamera)) {
            String[] camera = defaultCamera.split(";");
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(camera[0], camera[1]));
            try {
                mContext.getApplicationContext().startActivity(intent);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        leaveLockScreen();
                    }
                }, 1000);
                return;
            } catch (Exception e) {
                sp.edit().putString("default_camera", "").apply();
            }
        }
        if (cameraDialog == null) {
            cameraDialog = new CameraSelectDialog(mContext);
            cameraDialog.setCancelCallback(new CameraSelectDialog.CancelCallback() {
                @Override
                public void onCancel() {
                    showLockScreen();
                }
            });
            cameraDialog.setCancelable(false);
        }
        if (!cameraDialog.isShowing()) {
            cameraDialog.show();
        }
        leaveLockScreen();
    }

    public void showFingerprintError() {
        tv_not_match_notify.setText(R.string.not_match);
        tv_not_match_notify_shadow.setText(R.string.not_match);
        // The resting X is taken at the first error; the shake runs 8dp left and right, four
        // passes of 100 ms, and is not restarted while running.
        if (initial_x == 0) {
            initial_x = tv_not_match_notify.getX();
        }
        if (shakeAnimator == null) {
            float[] path = {initial_x, initial_x - AppUtils.dpToPx(mContext, 8), initial_x + AppUtils.dpToPx(mContext, 8), initial_x};
            shakeAnimator = ObjectAnimator.ofFloat(tv_not_match_notify, "X", path);
            shakeAnimator.setDuration(100);
            shakeAnimator.setRepeatCount(3);
            shakeAnimatorShadow = ObjectAnimator.ofFloat(tv_not_match_notify_shadow, "X", path);
            shakeAnimatorShadow.setDuration(100);
            shakeAnimatorShadow.setRepeatCount(3);
        }
        if (!shakeAnimator.isRunning() && !shakeAnimatorShadow.isRunning()) {
            shakeAnimator.start();
            shakeAnimatorShadow.start();
        }
        // The "fingerprint is on" text comes back after 3 s.
        mHandler.sendEmptyMessageDelayed(HIDE_FINGERPRINT_NOT_MATCH, 3000);
    }

    /**
     * Re-reads the fingerprint setting; the fingerprint shortcut replaces the camera while it is
     * on.
     */
    public void updateFingerprintStatus() {
        boolean fingerprintOn = PreferenceProvider.getFingerEnableShared(mContext).getBoolean("fingerprint_toggle_on", false);
        rl_camera.setVisibility(fingerprintOn ? GONE : VISIBLE);
        rl_fingerprint.setVisibility(fingerprintOn ? VISIBLE : GONE);
    }

    public void updateVolumeIcon(boolean sound) {
        volumeOn = sound;
        main_volume_img.setImageResource(sound ? R.drawable.voice_on_shadow : R.drawable.voice_off_shadow);
    }

    /**
     * Refreshes the date and day view (clock, weekday and date) when the lock screen comes back:
     * the clock format may have changed and no time tick arrived while it was hidden.
     */
    public void refreshDDV() {
        // A stored 0 (the default) means the 12-hour clock.
        is12HourClock = PreferenceProvider.getSettingShared(mContext).getInt("main_setting_date_format", 0) == 0;
        updateTime();
    }

    public void updateTime() {
        long now = System.currentTimeMillis();
        String time = AppUtils.getTimeString(now, is12HourClock ? "hh:mm" : "HH:mm");
        timeText.setText(time);
        timeTextShadow.setText(time);
        String amPm = AppUtils.getHourInDay() <= 11 ? "AM" : "PM";
        amPmText.setText(amPm);
        amPmTextShadow.setText(amPm);
        amPmText.setVisibility(is12HourClock ? VISIBLE : GONE);
        amPmTextShadow.setVisibility(is12HourClock ? VISIBLE : GONE);
        String week = AppUtils.getWeekString(now, "EEE", mContext);
        weekText.setText(week);
        weekTextShadow.setText(week);
        String date = AppUtils.getTimeString(now, "MM/dd");
        dateText.setText(date);
        dateTextShadow.setText(date);
    }

    public void updateBatteryStatus(int percent, boolean isCharged) {
        phoneInfoView.updateBattery(percent, isCharged);
    }

    public void updateSignalStatus(int signalLv) {
        phoneInfoView.updateSignal(signalLv);
    }

    public void updateWifiStatus(int signalLv) {
        phoneInfoView.updateWifi(signalLv);
    }

    /**
     * Called when the activity is destroyed: stops the events and pending messages and closes a
     * camera choice still open.
     */
    public void release() {
        cancelEventBus();
        mHandler.removeCallbacksAndMessages(null);
        if (cameraDialog != null && cameraDialog.isShowing()) {
            cameraDialog.dismiss();
        }
    }

    // Hooks into the hosting activity.

    protected void showFingerprintPage() {
        ((ScreenLockActivity) mContext).showFingerprintPage();
    }

    /**
     * The activity skips face ID while the torch is on.
     */
    protected void setFlashLightingOpen(boolean open) {
        ((ScreenLockActivity) mContext).setIsFlashLightingOpen(open);
    }

    protected void showLockScreen() {
        ((ScreenLockActivity) mContext).show();
    }

    /**
     * Takes the lock screen down while another app is used, and has it come back with the next
     * lock event.
     */
    protected void leaveLockScreen() {
        ((ScreenLockActivity) mContext).needReshowFirst = true;
        ((ScreenLockActivity) mContext).dismiss();
    }

    protected void updateVolume(boolean sound) {
        ((ScreenLockActivity) mContext).updateVolume(sound);
    }
}
