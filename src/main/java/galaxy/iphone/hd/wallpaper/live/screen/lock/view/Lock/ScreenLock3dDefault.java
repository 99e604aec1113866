/*
 * Builds the lock-screen view hosted by Lock3dActivity: it inflates the layout, shows the clock
 * and phone status, and keeps a vertical notification list that mixes posted messages, settings
 * reminders and a native ad slot held near the top. Messages arrive through EventBus as SingleItem
 * events and are inserted, updated or removed in the shared notifications list. Each change is
 * reported to NotificationAdapter so the RecyclerView stays in step with the list. Ads are
 * requested by walking a priority list, moving to the next entry whenever a load fails. The
 * camera, fingerprint and flashlight buttons hand off to the activity or toggle the torch, through
 * FlashlightManager on Android M and later or the legacy Camera API below it; init runs from every
 * constructor, and cancelEventBus ends the EventBus registration.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.Lock;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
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
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.Lock3dActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.PhoneInfoView;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdRequestFactory;
import unnamed.AppUtils;
import unnamed.FlashlightManager;
import unnamed.LockScreenUtils;
import unnamed.NotificationAdapter;
import unnamed.NotificationAdItem;
import unnamed.PermissionUtils;
import android.support.v4.app.ActivityCompat;
import unnamed.PreferenceProvider;
import unnamed.PriorityProvider;
import unnamed.ServerConfigHelper;
import unnamed.SingleItem;
import de.greenrobot.event.EventBus;

/**
 * Assumes its Context is a Lock3dActivity: every constructor casts it, so any other host throws
 * ClassCastException before init runs.
 */
public class ScreenLock3dDefault extends RelativeLayout implements View.OnClickListener

{
    /**
     * Message codes for mHandler. HIDE_FINGERPRINT_NOT_MATCH is posted by showFingerprintError to
     * restore the fingerprint hint text after a delay.
     */
    private static final int BULETOOTHWAIT = 0x0001;
    private static final int HIDE_FINGERPRINT_NOT_MATCH = 0x0002;


    /**
     * Ad network names in the order they are tried; selectMode reads it by currentIndex.
     */
    private List<String> priorityList;

    private RecyclerView rv_notifacation;
    /**
     * Shared by reference with NotificationAdapter, so every add, remove or set here must be
     * followed by the matching notify call on the adapter. Item type 1 holds a native ad, type 2
     * is the reminder added by addCancelSystemPwdRemind, and type 3 is the reminder added by
     * addEnableNotifyRemind.
     */
    public List<NotificationAdItem> notifications;
    private NotificationAdapter notificationAdapter;

    private ImageView main_flashlight_img;
    private PhoneInfoView phoneInfoView;
    public View rl_flashlight;
    public View rl_camera;
    private View rl_fingerprint;

    private View rl_not_match_notify;
    private TextView tv_not_match_notify;
    private TextView tv_not_match_notify_shadow;

    private Lock3dActivity mContext;


    private int protectBule = BULETOOTHWAIT;
    private TextView amPmText, dateText, timeText, weekText;
    private TextView amPmTextShadow, dateTextShadow, timeTextShadow, weekTextShadow;
    private boolean is12HourClock = false;

    private boolean hasMopub = false;
    private int mopubIndex = -1;
    private boolean isMopubLoaded = false;
    /**
     * A loaded ad that could not be shown because the list was empty; updateMainAd places it once
     * items exist.
     */
    private UnifiedNativeAd admobNativeAd;

    private boolean adClicked = false;

    private boolean isADShow = false;

    /**
     * Runs on the thread that built the view. It ignores messages once the activity is finishing,
     * so delayed messages do nothing after the lock screen closes.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (mContext.isFinishing()) {
                return false;
            }
            switch (msg.what) {
                case BULETOOTHWAIT:

                    protectBule = BULETOOTHWAIT;
                    break;



                case HIDE_FINGERPRINT_NOT_MATCH:
                    // Only swaps the text back when both hint views are visible, which init
                    // arranges only when fingerprint unlock is enabled.
                    if (tv_not_match_notify != null && tv_not_match_notify.getVisibility() == View.VISIBLE &&
                            tv_not_match_notify_shadow.getVisibility() == View.VISIBLE) {

                        tv_not_match_notify.setText(R.string.fingerprint_is_on);
                        tv_not_match_notify_shadow.setText(R.string.fingerprint_is_on);
                    }

                    break;
                default:
                    break;
            }
            return true;
        }
    });

    private Runnable buleToothWaitRunnable ;

    /**
     * Legacy camera used only below Android M to drive the torch; it stays null while the torch is
     * off.
     */
    private Camera m_Camera = null;
    /**
     * Tracks only the legacy Camera torch. On M and later the state is read from FlashlightManager
     * instead.
     */
    boolean isFlashLightOn = false;

    public ScreenLock3dDefault(Context context) {
        super(context);
        mContext = (Lock3dActivity) context;
        init();
    }

    public ScreenLock3dDefault(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (Lock3dActivity) context;

        init();
    }

    public ScreenLock3dDefault(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = (Lock3dActivity) context;
        init();
    }

    /**
     * Loads the priority list for the "SCREEN_LOCK_AD" placement. If the provider throws or
     * returns an empty list, it falls back to two entries, "admob" first, so selectMode always has
     * a first entry to read.
     */
    private void initAd() {
        if (getContext() != null) {

            try {
                priorityList = PriorityProvider.initInstance(getContext(), (EZLockerApplication) ((Activity) getContext()).getApplication()).getPriorityList(getContext(), "SCREEN_LOCK_AD");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (priorityList == null || priorityList.size() == 0) {

                priorityList = new ArrayList<>();
                priorityList.add("admob");
                priorityList.add("mopub_banner_refresh");
            }

            // Records whether the banner-refresh entry is present and where it sits in the list.
            if (priorityList.contains("mopub_banner_refresh")) {
                hasMopub = true;
                mopubIndex = priorityList.indexOf("mopub_banner_refresh");
            }
        }
    }

    private void invisibleAdView() {

    }


    /**
     * Resting X of the not-match text. Zero means it has not been captured yet, so
     * showFingerprintError reads it on its first call.
     */
    float initial_x = 0;
    private ObjectAnimator shakeAnimator;
    private ObjectAnimator shakeAnimatorShadow;
    private boolean isEnabledFigerprint;
    private boolean isNotSupportFigerprint;

    /**
     * Index into priorityList of the ad source being tried; each load failure advances it by one.
     */
    private int currentIndex = 0;

    /**
     * The order matters: the layout must be inflated before any findViewById call, and
     * notifications must exist before initSystemSettingsNotification adds reminders to it and
     * before the adapter is built on it.
     */
    public void init() {

        // Exceptions from EventBus registration are swallowed, so init never fails on that step.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
        int d = PreferenceProvider.getSettingShared(mContext).getInt("main_setting_date_format", 0);
        // A stored "main_setting_date_format" of 0, which is also the default, selects the 12-hour
        // clock with an AM/PM label; any other value selects 24-hour time.
        is12HourClock = d == 0;
        isEnabledFigerprint = PreferenceProvider.getFingerEnableShared(mContext).getBoolean("fingerprint_toggle_on", false);
        isNotSupportFigerprint = PreferenceProvider.getFingerEnableShared(mContext).getBoolean("is_stupid_man", false);


        LayoutInflater.from(getContext()).inflate(R.layout.view_screen_lock_main_default2, this, true);


        buleToothWaitRunnable = new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = BULETOOTHWAIT;
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                mHandler.sendMessage(msg);
            }
        };

        timeText = (TextView) findViewById(R.id.time_text);
        timeTextShadow = (TextView) findViewById(R.id.time_text_shadow);

        amPmText = (TextView) findViewById(R.id.am_pm_text);
        amPmTextShadow = (TextView) findViewById(R.id.am_pm_text_shadow);

        weekText = (TextView) findViewById(R.id.week_text);
        weekTextShadow = (TextView) findViewById(R.id.week_text_shadow);

        dateText = (TextView) findViewById(R.id.date_text);
        dateTextShadow = (TextView) findViewById(R.id.date_text_shadow);


        phoneInfoView = (PhoneInfoView) findViewById(R.id.phone_info_view);
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/SF-UI-Display-Thin.otf");
        timeText.setTypeface(typeface);
        timeTextShadow.setTypeface(typeface);

        weekText.setTypeface(typeface);
        weekTextShadow.setTypeface(typeface);

        dateText.setTypeface(typeface);
        dateTextShadow.setTypeface(typeface);

        rl_not_match_notify = findViewById(R.id.rl_not_match_notify_shadow);
        tv_not_match_notify = (TextView) findViewById(R.id.tv_not_match_notify);
        tv_not_match_notify_shadow = (TextView) findViewById(R.id.tv_not_match_notify_shadow);

        // Reads the same preference again into a local that shadows the field; the visibility
        // choices below use this local.
        boolean isEnabledFigerprint = PreferenceProvider.getFingerEnableShared(getContext()).getBoolean("fingerprint_toggle_on", false);

        if (isEnabledFigerprint) {

            rl_not_match_notify.setVisibility(VISIBLE);

        } else {
            rl_not_match_notify.setVisibility(GONE);
        }

        rv_notifacation = (RecyclerView) findViewById(R.id.rv_notification);
        notifications = new ArrayList<>();
        // Can add at most one reminder item before the adapter is created, so the list may already
        // hold one entry when the RecyclerView first binds.
        initSystemSettingsNotification();



        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_notifacation.setLayoutManager(linearLayoutManager);
        rv_notifacation.setHasFixedSize(true);

        // The cast works because notifications was just created as an ArrayList. The adapter keeps
        // this same list, which is why later changes only need notify calls and no new adapter.
        notificationAdapter = new NotificationAdapter((ArrayList<NotificationAdItem>) notifications, mContext, rv_notifacation, notificationRemoveListener);
        rv_notifacation.setAdapter(notificationAdapter);
        // The adapter supplies its own touch listener, which is registered on the RecyclerView
        // here.
        rv_notifacation.addOnItemTouchListener(notificationAdapter.touchListener);


        rl_camera = findViewById(R.id.rl_camera);
        rl_fingerprint = findViewById(R.id.rl_fingerprint);

        // Fingerprint mode swaps the camera button for the fingerprint button and shows the hint
        // texts; otherwise the camera button is shown and the hints are hidden.
        if (isEnabledFigerprint) {
            tv_not_match_notify.setVisibility(VISIBLE);
            tv_not_match_notify_shadow.setVisibility(VISIBLE);
            rl_camera.setVisibility(GONE);
            rl_fingerprint.setVisibility(VISIBLE);
        } else {
            tv_not_match_notify.setVisibility(GONE);
            tv_not_match_notify_shadow.setVisibility(GONE);
            rl_camera.setVisibility(VISIBLE);
            rl_fingerprint.setVisibility(GONE);
        }



        rl_flashlight = findViewById(R.id.rl_flashlight);
        main_flashlight_img = (ImageView) findViewById(R.id.main_flash_light_img);

        // Must run after main_flashlight_img is found, because it sets that image.
        initFlashLightStatus();
        initClick();

        updateTime();

        initAd();
        // Stores the time the lock screen was first shown, only once: a stored 0 means it was
        // never recorded. onEventMainThread compares against this to hold back ad requests during
        // the first hour.
        SharedPreferences sharedPreferences = PreferenceProvider.getStatShared(mContext);
        long ls = sharedPreferences.getLong("screen_lock_showed", 0);
        if (ls == 0) {
            long ct = System.currentTimeMillis();
            PreferenceProvider.getStatShared(mContext).edit().putLong("screen_lock_showed", ct).commit();
        }

    }

    /**
     * Only these three views get this class as their click listener; onClick tells them apart by
     * view id.
     */
    public void initClick() {
        rl_camera.setOnClickListener(this);
        rl_fingerprint.setOnClickListener(this);
        rl_flashlight.setOnClickListener(this);
    }


    /**
     * Only acts on Android M and later, where FlashlightManager reports the torch state. Below M
     * the icon keeps the image from the layout.
     */
    public void initFlashLightStatus() {
        if (isM()) {
            if (FlashlightManager.getInstance(mContext).isFlashlight()) {
                main_flashlight_img.setImageResource(R.drawable.ic_flashlight_on);
            } else {
                main_flashlight_img.setImageResource(R.drawable.ic_flashlight_off);
            }
        }

    }

    /**
     * Adds at most one reminder per call. If the device has a secure keyguard and that reminder
     * was never shown, only it is added and the method returns.
     */
    public void initSystemSettingsNotification() {
        SharedPreferences sta = PreferenceProvider.getStatShared(mContext);
        long cancelRemindShowTime = sta.getLong("last_disable_sys_pwd_notify_show_time", 0);  //关闭屏保的提示通知时间
        long enableNotifyTime = sta.getLong("last_notify_remind_show_time", 0); //通知开关的提示通知时间

        // 1. 关闭系统密码
        boolean locked = LockScreenUtils.isKeyguardSecure(mContext);
        boolean enableNotify = PermissionUtils.isEnabledNotification(mContext);
        if (locked && cancelRemindShowTime == 0) {
            addCancelSystemPwdRemind();

            return;
        }

        // The window is 48 * 3600 * 1000 = 172,800,000 ms, which still fits in an int. When the
        // time was never stored it reads 0, so the difference is the whole epoch time and the
        // reminder is shown.
        if (!enableNotify && System.currentTimeMillis() - enableNotifyTime > (48 * 3600 * 1000)) {

            addEnableNotifyRemind();

        }

    }


    private boolean isM() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }


    /**
     * Reloads the priority list and starts again from its first entry.
     */
    public void getPriorityAd() {
        initAd();
        currentIndex = 0;
        selectMode(currentIndex);
    }


    /**
     * An index past the end of priorityList throws inside get; the exception is caught and ad
     * stays "admob". For example, with ["admob", "x"], a first failure moves to "x", which loads
     * without the throttle. A second failure reaches index 2, falls back to "admob", and hits the
     * 120000 ms throttle, which ends the chain.
     */
    private void selectMode(int i) {
        String ad = "admob";
        try {
            ad = priorityList.get(i);
        } catch (Exception e) {
        }


        try {
            if ("admob".equalsIgnoreCase(ad)) {
                // Admob requests are limited to one per two minutes. The timestamp is taken when
                // the request is issued, not when the ad arrives.
                if (System.currentTimeMillis() - mLastRefreshAdmob <= 120000) {
                    return;
                } else {
                    try {
                        loadAppInstallAd(ServerConfigHelper.getAdmobAdId(mContext, "SCREEN_LOCK_AD", "ca-app-pub-0000000000000000/0000000000"));
                        mLastRefreshAdmob = System.currentTimeMillis();
                    } catch (Exception e) {

                    }

                }
            } else if ("none".equalsIgnoreCase(ad)) {
                invisibleAdView();
            } else {
                // Any name other than "admob" or "none" also loads through the same AdLoader
                // placement, without the two-minute throttle.
                loadAppInstallAd(ServerConfigHelper.getAdmobAdId(mContext, "SCREEN_LOCK_AD", "ca-app-pub-0000000000000000/0000000000"));
                mLastRefreshAdmob = System.currentTimeMillis();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reset to 0 by onAdOpened so the next admob request is not throttled.
     */
    private long mLastRefreshAdmob = 0;
    private long mLastRefreshMopub = 0;


    /**
     * Builds a one-off native ad request. A load failure moves selectMode to the next priority
     * entry, and opening the ad removes its slot from the list.
     */
    private void loadAppInstallAd(String id) {

        if (getContext() == null) {
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(getContext(), id);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {

                if (nativeAd == null) {
                    return;
                }

                try {
                    if (notifications != null) {
                        // The ad is placed at index 0 or 1. An existing type 1 item there is
                        // reused. With one non-ad item the ad is appended after it, and with two
                        // or more it is inserted at index 1, so a type 2 reminder at the top stays
                        // first.
                        if (notifications.size() > 0) {

                            NotificationAdItem item = notifications.get(0);
                            if (item.type == 1) {
                                item.nativeAd = nativeAd;
                                notificationAdapter.notifyItemChanged(0);
                            } else if (notifications.size() > 1) {

                                NotificationAdItem item2 = notifications.get(1);
                                if (item2.type == 1) {
                                    item2.nativeAd = nativeAd;
                                    notificationAdapter.notifyItemChanged(1);
                                } else {
                                    NotificationAdItem item3 = new NotificationAdItem();
                                    item3.nativeAd = nativeAd;
                                    item3.type = 1;
                                    notifications.add(1, item3);
                                    notificationAdapter.notifyItemInserted(1);
                                    // Rebinds every row from the insertion point on, because their
                                    // positions shifted by one.
                                    notificationAdapter.notifyItemRangeChanged(1, notifications.size() - 1);
                                }
                            } else {
                                NotificationAdItem item3 = new NotificationAdItem();
                                item3.nativeAd = nativeAd;
                                item3.type = 1;

                                notifications.add(item3);
                                notificationAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // With no items to sit beside, the ad is held for updateMainAd instead
                            // of being shown alone.
                            admobNativeAd = nativeAd;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });



        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {


                // Shares currentIndex with getPriorityAd, so a failure continues from wherever the
                // last chain left off.
                currentIndex++;
                selectMode(currentIndex);

            }

            @Override
            public void onAdOpened() {

                // Removes the ad row once it is opened, and clears the throttle so a new ad can be
                // requested at once.
                onAdClicked();
                super.onAdOpened();
                mLastRefreshAdmob = 0;
            }
        };

        builder.withAdListener(adListener);

        AdLoader adLoader = builder.build();
        adLoader.loadAd(AdRequestFactory.getAdRequestBuilder().build());

    }



    /**
     * Appends a type 2 reminder and saves the time it was shown; initSystemSettingsNotification
     * adds it only while that saved time is still 0.
     */
    public void addCancelSystemPwdRemind() {
        NotificationAdItem messageItem = new NotificationAdItem();
        messageItem.type = 2;
        messageItem.title = mContext.getString(R.string.close_sys_pwd_notify_title);
        messageItem.text = mContext.getString(R.string.close_sys_pwd_notify_desc);

        notifications.add(messageItem);

        PreferenceProvider.getStatShared(mContext).edit().putLong("last_disable_sys_pwd_notify_show_time", System.currentTimeMillis()).commit();
    }

    /**
     * Appends a type 3 reminder and saves the time it was shown, which starts the 48-hour wait
     * before it can appear again.
     */
    public void addEnableNotifyRemind() {
        NotificationAdItem messageItem = new NotificationAdItem();
        messageItem.type = 3;
        messageItem.title = mContext.getString(R.string.notification_setting);
        messageItem.text = mContext.getString(R.string.notification_setting_desc);

        notifications.add(messageItem);

        PreferenceProvider.getStatShared(mContext).edit().putLong("last_notify_remind_show_time", System.currentTimeMillis()).commit();
    }

    /**
     * Removes only the first type 1 item found, then rebinds the rows after it, which shifted up
     * by one.
     */
    public void onAdClicked() {

        int j = -1;
        for (int i = 0; i < notifications.size(); i++) {
            if (notifications.get(i).type == 1) {
                j = i;
                break;
            }
        }
        if (j > -1) {
            notifications.remove(j);
            notificationAdapter.notifyItemRemoved(j);
            notificationAdapter.notifyItemRangeChanged(j, notifications.size() - j);

        }
    }

    /**
     * The flag gives the current state, so true turns the legacy torch off and false turns it on.
     * Turning it on first checks the system features for a camera flash and does nothing without
     * one.
     */
    private void lightSwitch(boolean isLightOn) {
        if (isLightOn) {
            isFlashLightOn = false;
            if (m_Camera != null) {
                m_Camera.stopPreview();
                m_Camera.release();
                m_Camera = null;
            }
        } else {

            PackageManager pm = mContext.getPackageManager();
            FeatureInfo[] fl = pm.getSystemAvailableFeatures();
            boolean hasFlash = false;
            for (FeatureInfo fi : fl) {
                if (PackageManager.FEATURE_CAMERA_FLASH.equals(fi.name)) {

                    // found flash!
                    hasFlash = true;
                }
            }
            if (hasFlash) {
                try {


                    // The camera is opened only when none is held, so repeated switching reuses
                    // one Camera instance until it is released.
                    if (m_Camera == null) {
                        m_Camera = Camera.open();
                    }

                    Camera.Parameters p = m_Camera.getParameters();
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    m_Camera.setParameters(p);
                    // Torch mode is applied through the camera parameters, followed by
                    // startPreview. Any Throwable, such as Camera.open failing while the camera is
                    // busy, leaves the torch marked off.
                    m_Camera.startPreview();
                    isFlashLightOn = true;
                } catch (Throwable e) {
                    e.printStackTrace();
                    isFlashLightOn = false;
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_fingerprint:

                FlurryAgent.logEvent("screen_lock_fingerprint");
                mContext.showFingerprintPage();

                break;
            case R.id.rl_camera:
            case R.id.rl_camera_under:

                FlurryAgent.logEvent("screen_lock_camera");
                // Below API 23 the FlashlightManager light is closed first, and openCamera then
                // closes it again.
                if (LockScreenUtils.getAndroidSDKVersion() < 23) {
                    FlashlightManager.getInstance(mContext).closeLight();
                }
                openCamera();

                break;
            case R.id.rl_flashlight:
                FlurryAgent.logEvent("screen_lock_flashlight");
                openFlashLight();

                break;
            default:
                break;
        }
    }


    /**
     * Called by EventBus on the main thread for each posted SingleItem. A clickable item is
     * removed after 200 ms. A non-clickable item is added or updated in place, and then the ad and
     * blur mask are refreshed.
     */
    public void onEventMainThread(SingleItem singleItem) {
        final NotificationAdItem item = singleItem.item;
        if (item.clickable) {
            // Remembered in a field so that a later non-clickable event for an equal item can
            // clear it before the 200 ms removal runs, which keeps that item in the list.
            deleteNotificationItem = item;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (deleteNotificationItem != null) {
                        int index = notifications.indexOf(deleteNotificationItem);
                        if (index > -1) {
                            notifications.remove(index);
                            notificationAdapter.notifyItemRemoved(index);
                            notificationAdapter.notifyItemRangeChanged(index, notifications.size() - index);
                        }
                    }

                    // Runs even when nothing was removed, so an empty list always ends with the
                    // blur mask hidden.
                    if (notifications.size() == 0) {
                        mContext.hideBlurAndShadowMask();
                    }
                }
            }, 200);

        } else {
            SharedPreferences sharedPreferences = PreferenceProvider.getStatShared(mContext);
            long ls = sharedPreferences.getLong("screen_lock_showed", 0);
            // Ads are requested only after the first hour since the lock screen was first shown:
            // 1000 * 60 * 60 = 3,600,000 ms.
            if (System.currentTimeMillis() - ls > 1000 * 60 * 60) {
                getPriorityAd();
            }
            if (item.equals(deleteNotificationItem)) {
                deleteNotificationItem = null;
            }
            // indexOf uses equals, so an incoming item equal to one already listed replaces it at
            // the same position.
            int i = notifications.indexOf(item);
            if (i > -1) {
                //更新消息并刷新
                notifications.set(i, item);
                notificationAdapter.notifyItemChanged(i);

            } else {

                //插入新消息
                boolean isCancelSystemPwd = false;
                // A type 2 reminder at index 0 is kept at the top, and the ad and new item go
                // after it.
                if (notifications.size() > 0 && notifications.get(0).type == 2) {
                    isCancelSystemPwd = true;
                }

                int k = -1;
                for (int j = 0; j < notifications.size(); j++) {
                    if (notifications.get(j).type == 1) {
                        k = j;
                        break;
                    }
                }
                // The ad row is taken out and put back near the top. For example, [reminder, A,
                // ad] becomes [reminder, ad, A] and then [reminder, ad, new, A]. Without a
                // reminder, [A, ad] becomes [ad, A] and then [new, ad, A].
                NotificationAdItem itemAd = null;
                if (k > -1) {
                    itemAd = notifications.remove(k);
                    notificationAdapter.notifyItemRemoved(k);
                    notificationAdapter.notifyItemRangeChanged(k, notifications.size() - k);
                }

                if (itemAd != null) {
                    if (isCancelSystemPwd) {
                        notifications.add(1, itemAd);
                        notificationAdapter.notifyItemInserted(1);
                        notificationAdapter.notifyItemRangeChanged(1, notifications.size());
                    } else {

                        notifications.add(0, itemAd);
                        notificationAdapter.notifyItemInserted(0);
                        notificationAdapter.notifyItemRangeChanged(0, notifications.size());
                    }

                }

                if (isCancelSystemPwd) {

                    if (itemAd != null) {
                        notifications.add(2, item);
                        notificationAdapter.notifyItemInserted(2);
                        notificationAdapter.notifyItemRangeChanged(2, notifications.size());
                    } else {
                        notifications.add(1, item);
                        notificationAdapter.notifyItemInserted(1);
                        notificationAdapter.notifyItemRangeChanged(1, notifications.size());
                    }

                } else {
                    notifications.add(0, item);
                    notificationAdapter.notifyItemInserted(0);
                    notificationAdapter.notifyItemRangeChanged(0, notifications.size());
                }

            }

            // Places any ad that arrived while the list was empty, then wakes the screen and shows
            // the blur mask only when there is something to show.
            updateMainAd();
            mContext.lightScreen();
            if (notifications.size() > 0) {
                mContext.showBlurAndShadowMask();
            } else {
                mContext.hideBlurAndShadowMask();
            }

        }


    }



    private NotificationAdItem deleteNotificationItem;

    /**
     * Passed to the adapter in init; it is called back after the adapter removes an item, and
     * checks for an empty list.
     */
    private NotificationAdapter.ItemRemovedListener notificationRemoveListener = new NotificationAdapter.ItemRemovedListener() {

        @Override
        public void onItemRemoved() {
            if (notifications.size() == 0) {
                invisibleAdView();
            }
        }
    };

    /**
     * If the legacy torch is on, openFlashLight switches it off and releases m_Camera. The
     * FlashlightManager light is then closed and the icon reset before the activity opens the
     * camera.
     */
    public void openCamera() {
        if (isFlashLightOn) {
            openFlashLight();
        }

        FlashlightManager.getInstance(mContext).closeLight();
        main_flashlight_img.setImageResource(R.drawable.ic_flashlight_off);
        mContext.openCamera();
    }

    /**
     * On M and later without CAMERA permission, it asks for the permission with request code 103
     * and returns without toggling. With permission, it toggles FlashlightManager. Below M it
     * toggles the legacy camera through lightSwitch and sets the icon from the resulting
     * isFlashLightOn.
     */
    public void openFlashLight() {

        if (isM()) {
            if (!PermissionUtils.hasSelfPermission(mContext, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA}, 103);
                return;
            }


            if (!FlashlightManager.getInstance(mContext).isFlashlight()) {
                FlashlightManager.getInstance(mContext).openLight();
                main_flashlight_img.setImageResource(R.drawable.ic_flashlight_on);
                return;
            } else {
                FlashlightManager.getInstance(mContext).closeLight();
            }

        } else {
            lightSwitch(isFlashLightOn);

            if (isFlashLightOn) {
                main_flashlight_img.setImageResource(R.drawable.ic_flashlight_on);
                return;
            }
        }

        // Reached each time the torch ended up off, on either branch.
        main_flashlight_img.setImageResource(R.drawable.ic_flashlight_off);
    }


    /**
     * Fades the flashlight and camera buttons together; the fingerprint button keeps its alpha.
     */
    public void setCFLAlpha(float alpha) {
        rl_flashlight.setAlpha(alpha);
        rl_camera.setAlpha(alpha);
    }


    public void release() {
    }

    public void updateBatteryStatus(int battery_level, boolean isCharging) {
        phoneInfoView.updateBattery(battery_level, isCharging);
    }




    /**
     * Returns quietly before the layout is inflated. Each text is written twice, to the main view
     * and to its shadow copy, so the pair always matches.
     */
    public void updateTime() {


        if (timeText == null || weekText == null || dateText == null) {
            return;
        }

        if (is12HourClock) {

            // Hours 0 to 11 count as AM and 12 to 23 as PM; for example, an hour value of 13 gives
            // "PM".
            if (AppUtils.getHourInDay() <= 11) {
                amPmText.setText("AM");
                amPmTextShadow.setText("AM");
            } else {
                amPmText.setText("PM");
                amPmTextShadow.setText("PM");
            }

            amPmText.setVisibility(View.VISIBLE);
            amPmTextShadow.setVisibility(View.VISIBLE);

            timeText.setText(AppUtils.getTimeString(System.currentTimeMillis(), "hh:mm"));
            timeTextShadow.setText(AppUtils.getTimeString(System.currentTimeMillis(), "hh:mm"));


        } else {

            timeText.setText(AppUtils.getTimeString(System.currentTimeMillis(), "HH:mm"));
            timeTextShadow.setText(AppUtils.getTimeString(System.currentTimeMillis(), "HH:mm"));

            amPmText.setVisibility(View.GONE);
            amPmTextShadow.setVisibility(View.GONE);
        }

        weekText.setText(AppUtils.getWeekString(System.currentTimeMillis(), "EEE", mContext));
        weekTextShadow.setText(AppUtils.getWeekString(System.currentTimeMillis(), "EEE", mContext));

        dateText.setText(AppUtils.getTimeString(System.currentTimeMillis(), "MM/dd"));
        dateTextShadow.setText(AppUtils.getTimeString(System.currentTimeMillis(), "MM/dd"));

    }

    public void updateWifiStatus(int wifi_level) {
        phoneInfoView.updateWifi(wifi_level);

    }

    public void updateSignalStatus(int signal) {
        phoneInfoView.updateSignal(signal);

    }

    /**
     * Re-reads the fingerprint toggle and switches only the camera and fingerprint buttons; the
     * hint text views keep the visibility set in init.
     */
    public void updateFingerprintStatus() {
        isEnabledFigerprint = PreferenceProvider.getFingerEnableShared(mContext).getBoolean("fingerprint_toggle_on", false);

        if (isEnabledFigerprint) {
            rl_camera.setVisibility(GONE);
            rl_fingerprint.setVisibility(VISIBLE);
        } else {
            rl_camera.setVisibility(VISIBLE);
            rl_fingerprint.setVisibility(GONE);
        }
    }

    /**
     * Uses the same index 0 or 1 placement rule as the ad-loaded callback. admobNativeAd is not
     * cleared here, so later calls place the same ad again, and an empty list leaves it waiting.
     */
    public void updateMainAd() {
        if (admobNativeAd != null) {

            if (notifications.size() > 0) {

                NotificationAdItem item = notifications.get(0);
                if (item.type == 1) {
                    item.nativeAd = admobNativeAd;
                    notificationAdapter.notifyItemChanged(0);
                } else if (notifications.size() > 1) {

                    NotificationAdItem item2 = notifications.get(1);
                    if (item2.type == 1) {
                        item2.nativeAd = admobNativeAd;
                        notificationAdapter.notifyItemChanged(1);
                    } else {
                        NotificationAdItem item3 = new NotificationAdItem();
                        item3.nativeAd = admobNativeAd;
                        item3.type = 1;
                        notifications.add(1, item3);
                        notificationAdapter.notifyItemInserted(1);
                        notificationAdapter.notifyItemRangeChanged(1, notifications.size() - 1);
                    }
                } else {
                    NotificationAdItem item3 = new NotificationAdItem();
                    item3.nativeAd = admobNativeAd;
                    item3.type = 1;

                    notifications.add(item3);
                    notificationAdapter.notifyDataSetChanged();
                }
            }

            isMopubLoaded = false;
        }

    }

    /**
     * The isRegistered check makes repeated calls harmless.
     */
    public void cancelEventBus() {

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Does nothing on M and later. Below M it stops and releases the legacy camera and sets
     * m_Camera to null; isFlashLightOn is left unchanged.
     */
    public void turnOffFlashLight() {
        if (isM())
            return;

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
     * Switches the torch off only when it is on, then resets the icon. On M and later it first
     * needs CAMERA permission. Below M it relies on isFlashLightOn and passes true to lightSwitch,
     * which means turn off. Any exception is swallowed.
     */
    public void closeFlashLight() {
        try {
            if (isM()) {
                if (!PermissionUtils.hasSelfPermission(mContext, Manifest.permission.CAMERA)) {
                    return;
                }


                if (!FlashlightManager.getInstance(mContext).isFlashlight()) {
                    return;
                } else {
                    FlashlightManager.getInstance(mContext).closeLight();

                }

            } else {
                if (!isFlashLightOn) {
                    return;
                }
                lightSwitch(isFlashLightOn);

            }
            main_flashlight_img.setImageResource(R.drawable.ic_flashlight_off);
        } catch (Exception e) {
        }


    }

    public void showFingerprintError() {


        tv_not_match_notify.setText(mContext.getText(R.string.not_match));
        tv_not_match_notify_shadow.setText(R.string.not_match);

        // When the view's real X is 0, the check stays true and the X is read again on every call.
        if (initial_x == 0) {

            initial_x = tv_not_match_notify.getX();
        }

        if (shakeAnimator == null)

        {
            // Keyframes move the text 8 dp left, then 8 dp right, then back to rest. Each run
            // takes 100 ms and repeats 3 more times, 400 ms in all. The animators are built once
            // and keep the first captured X.
            shakeAnimator = ObjectAnimator.ofFloat(tv_not_match_notify, "X", new float[]{initial_x, initial_x - AppUtils.dpToPx(mContext, 8), initial_x + AppUtils.dpToPx(mContext, 8), initial_x});
            shakeAnimator.setDuration(100);
            shakeAnimator.setRepeatCount(3);
        }

        if (shakeAnimatorShadow == null)

        {
            shakeAnimatorShadow = ObjectAnimator.ofFloat(tv_not_match_notify_shadow, "X", new float[]{initial_x, initial_x - AppUtils.dpToPx(mContext, 8), initial_x + AppUtils.dpToPx(mContext, 8), initial_x});
            shakeAnimatorShadow.setDuration(100);
            shakeAnimatorShadow.setRepeatCount(3);
        }

        // A shake still running is not restarted, so repeated errors do not stack animations.
        if (shakeAnimator.isRunning() || shakeAnimatorShadow.isRunning()) {
        } else

        {
            shakeAnimator.start();
            shakeAnimatorShadow.start();
        }

        // Three seconds later the handler puts back the fingerprint-on text. Each call queues its
        // own message, so rapid errors restore the text more than once.
        mHandler.sendEmptyMessageDelayed(HIDE_FINGERPRINT_NOT_MATCH, 3 * 1000);


    }


}
