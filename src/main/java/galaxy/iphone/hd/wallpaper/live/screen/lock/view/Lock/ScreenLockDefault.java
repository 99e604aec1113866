/*
 * Drives the default lock screen shown inside LockActivity. It inflates a layout with a clock,
 * date, phone status, a notification list, and camera, flashlight or fingerprint buttons, then
 * keeps them current through calls from the host. Notifications arrive as EventBus SingleItem
 * events and go into the shared notifications list that backs the RecyclerView adapter, next to
 * reminder items (types 2 and 3) and a native ad item (type 1) placed by fixed ordering rules.
 * Native ads load through an AdLoader chosen by a priority list; a loaded ad goes into the list at
 * once or is held until a notification arrives. The flashlight uses FlashlightManager on API 23
 * and up and the legacy Camera torch below that.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.Lock;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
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
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.LockActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.PhoneInfoView;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.NotificationAdapter;
import unnamed.NotificationAdItem;
import unnamed.SingleItem;
import unnamed.FlashlightManager;
import unnamed.PermissionUtils;
import unnamed.PriorityProvider;
import unnamed.ServerConfigHelper;
import unnamed.PreferenceProvider;
import unnamed.AppUtils;
import unnamed.LockScreenUtils;
import unnamed.AdRequestFactory;
import android.support.v4.app.ActivityCompat;
import de.greenrobot.event.EventBus;

/**
 * Acts as both the lock-screen view and the click listener for its own buttons; each constructor
 * casts the context to LockActivity and then runs init, so all views and listeners exist once
 * construction returns.
 */
public class ScreenLockDefault extends RelativeLayout implements View.OnClickListener {


    /**
     * Message codes for mHandler; they only need to differ from each other.
     */
    private static final int HIDE_FINGERPRINT_NOT_MATCH = 2;
    private static final int BULETOOTHWAIT = 1;
    /**
     * Read from "fingerprint_toggle_on" in init and again in updateFingerprintStatus; it decides
     * whether the fingerprint button or the camera button is shown.
     */
    private boolean isEnabledFigerprint;
    private boolean isNotSupportFigerprint;
    private TextView tv_not_match_notify, tv_not_match_notify_shadow;
    private View rl_not_match_notify;
    /**
     * The same list instance is handed to notificationAdapter, so each edit here must be followed
     * by a matching notify call or the RecyclerView falls out of step with the data.
     */
    public List<NotificationAdItem> notifications;
    private RecyclerView rv_notifacation;
    private NotificationAdapter notificationAdapter;
    /**
     * Target of the battery, signal and Wi-Fi updates the host pushes in.
     */
    private PhoneInfoView phoneInfoView;

    /**
     * Built on the first fingerprint error and reused after that, so their keyframes keep the X
     * captured at that time.
     */
    private ObjectAnimator shakeAnimator, shakeAnimatorShadow;

    private TextView timeText,timeTextShadow,dateText,dateTextShadow, amPmText,weekText,amPmTextShadow,weekTextShadow;
    /**
     * Set by casting the constructor context, so creating this view in any other context throws
     * ClassCastException.
     */
    private LockActivity mContext;


    public View rl_flashlight;
    private View rl_fingerprint;
    public View rl_camera;

    private Runnable buleToothWaitRunnable;
    private int protectBule =BULETOOTHWAIT;

    private ImageView main_flashlight_img;


    /**
     * True when the date-format setting is 0, which is also the default, so the clock is 12-hour
     * unless that setting holds another value.
     */
    private boolean is12HourClock=false;

    /**
     * Item whose removal is scheduled 200 ms after a click; a later non-clickable event for the
     * same item sets it back to null, and the delayed runnable then removes nothing.
     */
    private NotificationAdItem deleteNotificationItem;

    /**
     * Ad that finished loading while the notification list was empty; updateMainAd moves it into
     * the list once an item exists.
     */
    private UnifiedNativeAd admobNativeAd;

    public ScreenLockDefault(Context context) {
        super(context);
        mContext=(LockActivity)context;
        init();
    }

    public ScreenLockDefault(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=(LockActivity)context;
        init();
    }

    public ScreenLockDefault(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=(LockActivity)context;
        init();
    }

    /**
     * Without a Looper argument this Handler uses the looper of the thread that builds the view.
     * It stops handling once the activity is finishing. HIDE_FINGERPRINT_NOT_MATCH restores the
     * "fingerprint is on" text after showFingerprintError.
     */
    private  Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if(mContext.isFinishing()){
                return false;
            }
            switch ( msg.what) {
                case BULETOOTHWAIT:
                    protectBule=BULETOOTHWAIT;
                    break;
                case HIDE_FINGERPRINT_NOT_MATCH:
                    // Both labels are visible only when fingerprint unlock was enabled in init, so
                    // the text is restored only in that mode.
                    if(tv_not_match_notify!=null&&tv_not_match_notify.getVisibility()==View.VISIBLE&&tv_not_match_notify_shadow.getVisibility()==View.VISIBLE){
                        tv_not_match_notify.setText(R.string.fingerprint_is_on);
                        tv_not_match_notify_shadow.setText(R.string.fingerprint_is_on);
                    }
                    break;
            }
            return true;
        }
    });




    /**
     * The order of steps matters. Settings are read before inflation, and views are found before
     * they are styled. initSystemSettingsNotification fills the list before the adapter is built,
     * so reminders appear on the first bind. Any exception from registering with EventBus is
     * ignored.
     */
    public void init() {
        try {
            EventBus.getDefault().register(this);
        } catch (Exception localException) {
        }
        is12HourClock = PreferenceProvider.getSettingShared(mContext).getInt("main_setting_date_format", 0) == 0;
        isEnabledFigerprint=PreferenceProvider.getFingerEnableShared(mContext).getBoolean("fingerprint_toggle_on", false);
        isNotSupportFigerprint=PreferenceProvider.getFingerEnableShared(mContext).getBoolean("is_stupid_man", false);
        LayoutInflater.from(getContext()).inflate(R.layout.view_screen_lock_main_default2, this, true);
        buleToothWaitRunnable = new Runnable() {
            public void run() {
                Message localMessage = new Message();
                localMessage.what = BULETOOTHWAIT;
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException localInterruptedException) {
                    localInterruptedException.printStackTrace();
                }
                mHandler.sendMessage(localMessage);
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

        // A single Typeface instance is shared by the six time, week and date labels; the AM/PM
        // labels keep the font from the layout.
        Typeface tf=Typeface.createFromAsset(mContext.getAssets(), "fonts/SF-UI-Display-Thin.otf");
        timeText.setTypeface(tf);
        timeTextShadow.setTypeface(tf);
        weekText.setTypeface(tf);
        weekTextShadow.setTypeface(tf);
        dateText.setTypeface(tf);
        dateTextShadow.setTypeface(tf);

        rl_not_match_notify = findViewById(R.id.rl_not_match_notify_shadow);
        tv_not_match_notify = (TextView) findViewById(R.id.tv_not_match_notify);
        tv_not_match_notify_shadow = (TextView) findViewById(R.id.tv_not_match_notify_shadow);
        if(PreferenceProvider.getFingerEnableShared(getContext()).getBoolean("fingerprint_toggle_on", false)){
            rl_not_match_notify.setVisibility(View.VISIBLE);
        }else{
            rl_not_match_notify.setVisibility(View.GONE);
        }
        rv_notifacation = (RecyclerView) findViewById(R.id.rv_notification);
        notifications = new ArrayList<>();
        initSystemSettingsNotification();
        // Vertical WrapContentLinearLayoutManager for the notification list; the adapter's touch
        // listener is added to the RecyclerView below.
        LinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_notifacation.setLayoutManager(mLayoutManager);
        rv_notifacation.setHasFixedSize(true);
        // The cast holds because notifications was created as an ArrayList a few lines above.
        notificationAdapter = new NotificationAdapter((ArrayList<NotificationAdItem>)notifications, mContext,rv_notifacation, notificationRemoveListener);
        rv_notifacation.setAdapter(notificationAdapter);
        rv_notifacation.addOnItemTouchListener(notificationAdapter.touchListener);

        rl_camera = findViewById(R.id.rl_camera);
        rl_fingerprint=findViewById(R.id.rl_fingerprint);
        // With fingerprint enabled, the fingerprint button takes the camera button's place and the
        // not-match labels become visible.
        if(isEnabledFigerprint){
            tv_not_match_notify.setVisibility(View.VISIBLE);
            tv_not_match_notify_shadow.setVisibility(View.VISIBLE);
            rl_camera.setVisibility(View.GONE);
            rl_fingerprint.setVisibility(View.VISIBLE);
        }else{
            tv_not_match_notify.setVisibility(View.GONE);
            tv_not_match_notify_shadow.setVisibility(View.GONE);
            rl_camera.setVisibility(View.VISIBLE);
            rl_fingerprint.setVisibility(View.GONE);
        }

        rl_flashlight = findViewById(R.id.rl_flashlight);
        main_flashlight_img = (ImageView) findViewById(R.id.main_flash_light_img);
        initFlashLightStatus();
        initClick();
        updateTime();
        initAd();
        // Stores the time of the first lock-screen show only once, while the stored value is still
        // 0; onEventMainThread loads ads only when more than an hour has passed since that time.
        if(PreferenceProvider.getStatShared(mContext).getLong("screen_lock_showed",0)==0){
            long now = System.currentTimeMillis();
            PreferenceProvider.getStatShared(mContext).edit().putLong("screen_lock_showed",now).commit();
        }
    }
    /**
     * Loads the ordered ad-source list for "SCREEN_LOCK_AD". If the lookup throws or returns
     * nothing, it falls back to ["admob", "mopub_banner_refresh"]. It also records whether
     * "mopub_banner_refresh" is present and at which position. getContext must be an Activity for
     * the cast to work.
     */
    private void initAd(){
        if(getContext()!=null){
            try {
                priorityList = PriorityProvider.initInstance(getContext(), (EZLockerApplication) ((Activity) getContext()).getApplication()).getPriorityList(getContext(), "SCREEN_LOCK_AD");
            }catch (Exception e){
                e.printStackTrace();
            }
            if(priorityList==null||priorityList.size()==0){
                priorityList = new ArrayList<>();
                priorityList.add("admob");
                priorityList.add("mopub_banner_refresh");
            }
            if(priorityList.contains("mopub_banner_refresh")){
                hasMopub =true;
                mopubIndex = priorityList.indexOf("mopub_banner_refresh");
            }
        }
    }
    private void invisibleAdView(){

    }

    /**
     * Ad sources in order of preference; currentIndex is the entry being tried, and each failed
     * load moves it forward by one.
     */
    private List<String> priorityList;
    private int currentIndex=0;

    /**
     * Time the last native ad load started, with 0 meaning never; onAdOpened sets it back to 0 so
     * the next selection is not held back.
     */
    private long mLastRefreshAdmob =0;

    /**
     * Maps a priority entry to an action. An index past the end makes get throw, which leaves
     * curMode as "admob". "admob" returns if the last load was 120000 ms ago or less, and
     * otherwise reaches the load at the bottom. "none" returns after calling invisibleAdView. Any
     * other name loads the same native unit at once. Example with the fallback list: index 0
     * loads; a failure goes to index 1, which loads again and stamps the time; a second failure
     * goes to index 2, which reads as "admob" within two minutes and ends the chain.
     */
    private void selectMode(int index){
        String curMode = "admob";
        try {
            curMode = priorityList.get(index);
        }catch (Exception e){
        }
        try {
            if ("admob".equalsIgnoreCase(curMode)) {
                // admob is refreshed at most every two minutes
                if(System.currentTimeMillis()- mLastRefreshAdmob<=2*60*1000){
                    return;
                }
            } else {
                if ("none".equalsIgnoreCase(curMode)) {
                    invisibleAdView();
                    return;
                }
                // The unit id comes from ServerConfigHelper under the "SCREEN_LOCK_AD" key.
                loadAppInstallAd(ServerConfigHelper.getAdmobAdId(mContext, "SCREEN_LOCK_AD", "YOUR_ADMOB_AD_UNIT_ID"));
                mLastRefreshAdmob = System.currentTimeMillis();
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        try {
            loadAppInstallAd(ServerConfigHelper.getAdmobAdId(mContext, "SCREEN_LOCK_AD", "YOUR_ADMOB_AD_UNIT_ID"));
            mLastRefreshAdmob = System.currentTimeMillis();
        }catch (Exception e){
        }
    }

    private long mLastRefreshMopub =0;
    private int mopubIndex = -1;
    /**
     * hasMopub is set by initAd; isMopubLoaded is cleared by updateMainAd whenever an ad is being
     * held.
     */
    private boolean hasMopub = false,isMopubLoaded=false;
    private boolean adClicked = false;
    private boolean isADShow = false;

    /**
     * Requests one unified native ad and places it when it loads. An empty list holds it in
     * admobNativeAd. An ad item at index 0 or 1 gets its ad replaced in place. Otherwise a new
     * type 1 item is inserted at index 1, or appended when the list has one entry. Example:
     * [reminder, message] becomes [reminder, ad, message].
     */
    private void loadAppInstallAd(String adUnitId){
        if (getContext() != null) {
            AdLoader.Builder builder = new AdLoader.Builder(getContext(), adUnitId);
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    if(unifiedNativeAd==null){
                        return;
                    }
                    try {
                        if (notifications != null) {
                            if (notifications.size() > 0) {
                                NotificationAdItem item = notifications.get(0);
                                if (item.type == 1) {
                                    item.nativeAd = unifiedNativeAd;
                                    notificationAdapter.notifyItemChanged(0);
                                } else {
                                    if (notifications.size() > 1) {
                                        if (notifications.get(1).type == 1) {
                                            notifications.get(1).nativeAd = unifiedNativeAd;
                                            notificationAdapter.notifyItemChanged(1);
                                        } else {
                                            NotificationAdItem nativeAdItem = new NotificationAdItem();
                                            nativeAdItem.nativeAd = unifiedNativeAd;
                                            nativeAdItem.type = 1;
                                            notifications.add(1, nativeAdItem);
                                            notificationAdapter.notifyItemInserted(1);
                                            // Rebinds the inserted row and every row after it, so
                                            // each position the views show matches the list.
                                            notificationAdapter.notifyItemRangeChanged(1, notifications.size() - 1);
                                        }
                                    } else {
                                        NotificationAdItem nativeAdItem = new NotificationAdItem();
                                        nativeAdItem.nativeAd = unifiedNativeAd;
                                        nativeAdItem.type = 1;
                                        notifications.add(nativeAdItem);
                                        // With a single existing item, the append lands at index 1
                                        // and the whole list is rebound.
                                        notificationAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // Held until updateMainAd runs after the next notification
                                // arrives.
                                admobNativeAd = unifiedNativeAd;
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
                    currentIndex++;
                    selectMode(currentIndex);
                }

                @Override
                public void onAdOpened() {
                    ScreenLockDefault.this.onAdClicked();
                    super.onAdOpened();
                    mLastRefreshAdmob = 0;
                }
            };
            AdLoader adLoader = builder.withAdListener(adListener).build();
            // The request comes from AdRequestFactory; the result arrives in the listeners above.
            adLoader.loadAd(AdRequestFactory.getAdRequestBuilder().build());
        }
    }

    /**
     * Reloads the priority list and restarts from its first entry; onEventMainThread calls it once
     * more than an hour has passed since the first show.
     */
    public void getPriorityAd(){
        initAd();
        currentIndex = 0;
        selectMode(currentIndex);
    }

    /**
     * Appends a type 2 reminder without notifying the adapter, because during init it runs before
     * the adapter exists. It saves the show time, and initSystemSettingsNotification adds this
     * reminder only while that time is still 0, so it appears once.
     */
    public void addCancelSystemPwdRemind() {
        NotificationAdItem itemData = new NotificationAdItem();
        itemData.type = 2;
        itemData.title = mContext.getString(R.string.close_sys_pwd_notify_title);
        itemData.text = mContext.getString(R.string.close_sys_pwd_notify_desc);
        this.notifications.add(itemData);
        PreferenceProvider.getStatShared(mContext).edit().putLong("last_disable_sys_pwd_notify_show_time", System.currentTimeMillis()).commit();
    }

    /**
     * Appends a type 3 reminder and saves its show time, which initSystemSettingsNotification uses
     * to show it at most once every two days.
     */
    public void addEnableNotifyRemind() {
        NotificationAdItem itemData = new NotificationAdItem();
        itemData.type = 3;
        itemData.title = mContext.getString(R.string.notification_setting);
        itemData.text = mContext.getString(R.string.notification_setting_desc);
        this.notifications.add(itemData);
        PreferenceProvider.getStatShared(mContext).edit().putLong("last_notify_remind_show_time", System.currentTimeMillis()).commit();
    }

    /**
     * Unregisters only when registered, so calling it more than once is harmless.
     */
    public void cancelEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Turns the light off only when it is on. On API 23 and up this needs the CAMERA permission
     * and a lit FlashlightManager. Below 23, lightSwitch(true) releases the Camera and clears
     * isFlashLightOn. The icon is set to off only after an actual switch-off, and any exception is
     * ignored.
     */
    public void closeFlashLight() {
        try {
            if (isM()) {
                if (PermissionUtils.hasSelfPermission(mContext, Manifest.permission.CAMERA)) {
                    if (FlashlightManager.getInstance(mContext).isFlashlight()) {
                        FlashlightManager.getInstance(mContext).closeLight();
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                if (!isFlashLightOn) {
                    return;
                } else {
                    lightSwitch(isFlashLightOn);
                }
            }
            main_flashlight_img.setImageResource(R.drawable.ic_flashlight_off);
        } catch (Exception localException) {
        }
    }


    /**
     * Only API 23 and up syncs the icon, from FlashlightManager; below that the torch state lives
     * in this instance's m_Camera and isFlashLightOn, which start off.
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
     * Adds at most one reminder. The password reminder is chosen when the keyguard is secure and
     * it has never been shown. Otherwise the notification-access reminder is added when access is
     * off and it was last shown more than 172800000 ms ago, which is two days and fits in an int.
     */
    public void initSystemSettingsNotification() {
        long disable_pwd_time = PreferenceProvider.getStatShared(mContext).getLong("last_disable_sys_pwd_notify_show_time", 0);
        long notification_time = PreferenceProvider.getStatShared(mContext).getLong("last_notify_remind_show_time", 0);
        boolean is_system_pwd_opened = LockScreenUtils.isKeyguardSecure(mContext);
        boolean is_notification_enabled = PermissionUtils.isEnabledNotification(mContext);
        if (is_system_pwd_opened && disable_pwd_time == 0) {
            addCancelSystemPwdRemind();
        } else {
            if (!is_notification_enabled && System.currentTimeMillis() - notification_time > 2 * 24 * 60 * 60 * 1000) {
                addEnableNotifyRemind();
            }
        }
    }
    /**
     * Removes the first type 1 row. Example: [a, ad, b] removes index 1, then rebinds the range
     * (1, 1) so b shows its new position.
     */
    public void onAdClicked() {
        int index=-1;
        for (int i = 0; i < notifications.size(); i++) {
            if (notifications.get(i).type == 1) {
                index=i;
                break;
            }
        }
        if(index>-1){
            notifications.remove(index);
            notificationAdapter.notifyItemRemoved(index);
            notificationAdapter.notifyItemRangeChanged(index, notifications.size() - index);
        }
    }


    /**
     * Each branch logs a Flurry event first. On the camera branch below API 23, FlashlightManager
     * closes the light before openCamera, which also turns the torch off.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_camera_under:
            case R.id.rl_camera:
                FlurryAgent.logEvent("screen_lock_camera");
                if (LockScreenUtils.getAndroidSDKVersion() >= 23) {
                    openCamera();
                } else {
                    FlashlightManager.getInstance(mContext).closeLight();
                    openCamera();
                }
                break;



                case R.id.rl_fingerprint:
                FlurryAgent.logEvent("screen_lock_fingerprint");
                mContext.showFingerprintPage();
                break;

            case R.id.rl_flashlight:
                FlurryAgent.logEvent("screen_lock_flashlight");
                openFlashLight();
                break;
        }
    }

    /**
     * Registers this view as the listener for the three buttons found in init.
     */
    public void initClick() {
        rl_camera.setOnClickListener(this);
        rl_fingerprint.setOnClickListener(this);
        rl_flashlight.setOnClickListener(this);
    }

    private NotificationAdapter.ItemRemovedListener notificationRemoveListener = new NotificationAdapter.ItemRemovedListener() {
        @Override
        public void onItemRemoved() {
            notifications.size();
        }
    };
    /**
     * EventBus calls this method by its name on the main thread. A clickable item is removed after
     * 200 ms, and the blur mask is hidden if the list ends up empty. Otherwise the item is updated
     * in place or inserted with ordering rules. Example: [password reminder, ad, x] plus new y
     * becomes [password reminder, ad, y, x]; [ad, x] plus y becomes [y, ad, x].
     */
    public void onEventMainThread(SingleItem event){
        final NotificationAdItem item=event.item;
        if(item.clickable) {
            deleteNotificationItem=item;
            // Runs on the main thread, so this Handler posts back to it; the runnable reads
            // deleteNotificationItem at run time, not the item captured here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(deleteNotificationItem!=null){
                        int index = notifications.indexOf(deleteNotificationItem);
                        if(index>-1){
                            notifications.remove(index);
                            notificationAdapter.notifyItemRemoved(index);
                            notificationAdapter.notifyItemRangeChanged(index,notifications.size()-index);
                        }
                    }
                    if(notifications.size()==0){
                        mContext.hideBlurAndShadowMask();
                    }
                }
            }, 200);
        }else{
            long now =System.currentTimeMillis();
            long lockShowed = PreferenceProvider.getStatShared(mContext).getLong("screen_lock_showed",0);
            long dt = now-lockShowed;
            // Starts a new ad load only when more than an hour has passed since the first show
            // time saved in init.
            if(dt>60*60*1000) {
                getPriorityAd();
            }
            // An update for the item waiting to be deleted cancels that pending deletion.
            if(item.equals(deleteNotificationItem)){
                deleteNotificationItem=null;
            }

            // A known item, matched with equals, is replaced in place, which keeps its position.
            int index = notifications.indexOf(item);
            if(index>-1){
                notifications.set(index,item);
                notificationAdapter.notifyItemChanged(index);
            }else{
                // the system password reminder stays on top, the ad item follows it
                boolean isCreatePasswordType=false;
                if(notifications.size()>0&&notifications.get(0).type==2){
                    isCreatePasswordType=true;
                }
                NotificationAdItem admobNotification =null;
                // index is still -1 here from indexOf, so the loop reuses it to find the first ad
                // row, which is then pulled out and put back in position 0 or 1.
                for (int i = 0; i < notifications.size(); i++) {
                    if (notifications.get(i).type == 1) {
                        index=i;
                        break;
                    }
                }
                if(index>-1){
                    admobNotification = notifications.remove(index);
                    notificationAdapter.notifyItemRemoved(index);
                    notificationAdapter.notifyItemRangeChanged(index,notifications.size()-index);
                }
                if(admobNotification!=null){
                    if(isCreatePasswordType) {
                        notifications.add(1,admobNotification);
                        notificationAdapter.notifyItemInserted(1);
                        notificationAdapter.notifyItemRangeChanged(1,notifications.size());
                    }else{
                        notifications.add(0,admobNotification);
                        notificationAdapter.notifyItemInserted(0);
                        notificationAdapter.notifyItemRangeChanged(0,notifications.size());
                    }
                }

                if(isCreatePasswordType) {
                    if(admobNotification!=null){
                        notifications.add(2,item);
                        notificationAdapter.notifyItemInserted(2);
                        notificationAdapter.notifyItemRangeChanged(2,notifications.size());
                    }else {
                        notifications.add(1,item);
                        notificationAdapter.notifyItemInserted(1);
                        notificationAdapter.notifyItemRangeChanged(1,notifications.size());
                    }
                }else{
                    notifications.add(0,item);
                    notificationAdapter.notifyItemInserted(0);
                    notificationAdapter.notifyItemRangeChanged(0,notifications.size());
                }

            }

            // Places any held ad, wakes the screen, and shows the blur mask only while the list
            // has entries.
            updateMainAd();
            mContext.lightScreen();
            if(notifications.size()>0){
                mContext.showBlurAndShadowMask();
            }else{
                mContext.hideBlurAndShadowMask();
            }

        }
    }

    /**
     * Below API 23 a lit torch is toggled off through openFlashLight, which releases the legacy
     * Camera. FlashlightManager is then closed and the icon set to off before the host opens the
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
     * Toggles the light. On API 23 and up, a missing CAMERA permission is requested with request
     * code 103 and the call returns, leaving the result to the host activity. Otherwise
     * FlashlightManager is flipped. Below 23, lightSwitch receives the current state, so it
     * inverts it, and the icon follows the new value of isFlashLightOn.
     */
    public void openFlashLight() {
        if (isM()) {
            boolean hasCameraPermission = PermissionUtils.hasSelfPermission(mContext, Manifest.permission.CAMERA);
            if(!hasCameraPermission){
                ActivityCompat.requestPermissions(mContext,new String[]{Manifest.permission.CAMERA},103);
                return;
            }
            if (FlashlightManager.getInstance(mContext).isFlashlight()) {
                FlashlightManager.getInstance(mContext).closeLight();
            } else {
                FlashlightManager.getInstance(mContext).openLight();
                main_flashlight_img.setImageResource(R.drawable.ic_flashlight_on);
                return;
            }
        } else {
            lightSwitch(isFlashLightOn);
            if (isFlashLightOn) {
                main_flashlight_img.setImageResource(R.drawable.ic_flashlight_on);
                return;
            }
        }
        main_flashlight_img.setImageResource(R.drawable.ic_flashlight_off);
    }

    /**
     * Legacy camera held open while the torch is on below API 23; null when the torch is off.
     */
    private Camera m_Camera = null;
    /**
     * Only lightSwitch sets this to true, so on API 23 and up it stays false.
     */
    boolean isFlashLightOn = false;
    /**
     * Resting X of the not-match label, captured at the first error; 0 means it has not been
     * captured yet.
     */
    float initial_x = 0;

    private boolean isM(){
        return Build.VERSION.SDK_INT >= 23;
    }

    /**
     * Takes the current state. true releases the Camera and clears the flag. false scans the
     * system features for FEATURE_CAMERA_FLASH and, on a match, opens the camera if needed, sets
     * torch mode and starts the preview. A device without that feature leaves the flag false, and
     * any Throwable also sets it to false.
     */
    private void lightSwitch(boolean light) {
        if (light) {
            isFlashLightOn=false;
            if (m_Camera != null) {
                m_Camera.stopPreview();
                m_Camera.release();
                m_Camera = null;
            }
        } else {
            FeatureInfo[] featureInfos = mContext.getPackageManager().getSystemAvailableFeatures();
            for (FeatureInfo featureInfo : featureInfos) {
                if (PackageManager.FEATURE_CAMERA_FLASH.equals(featureInfo.name)) {
                    try {
                        if (m_Camera == null) {
                            m_Camera = Camera.open();
                        }
                        Camera.Parameters p = m_Camera.getParameters();
                        p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        m_Camera.setParameters(p);
                        m_Camera.startPreview();
                        isFlashLightOn=true;
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                        isFlashLightOn = false;
                    }

                }
            }
        }
    }

    public void release() {
    }

    /**
     * Fades the flashlight and camera buttons together; the fingerprint button keeps its alpha.
     */
    public void setCFLAlpha(float number) {
        rl_flashlight.setAlpha(number);
        rl_camera.setAlpha(number);
    }


    /**
     * Shakes both labels through the keyframes X, X-8dp, X+8dp, X; with a repeat count of 3 that
     * is four 100 ms runs, 400 ms in all. Both labels use the main label's captured X. A new shake
     * starts only when neither animation is running.
     */
    public void showFingerprintError() {
        tv_not_match_notify.setText(mContext.getText(R.string.not_match));
        tv_not_match_notify_shadow.setText(R.string.not_match);

        if(initial_x ==0)
            initial_x=tv_not_match_notify.getX();

        if(shakeAnimator==null){
            shakeAnimator= ObjectAnimator.ofFloat(tv_not_match_notify, "X",
                    new float[]{initial_x,  initial_x -AppUtils.dpToPx(mContext,8),  initial_x +AppUtils.dpToPx(mContext,8),  initial_x});
            shakeAnimator.setDuration(100);
            shakeAnimator.setRepeatCount(3);
        }
        if(shakeAnimatorShadow==null){
            shakeAnimatorShadow= ObjectAnimator.ofFloat(tv_not_match_notify_shadow, "X",
                    new float[]{initial_x,  initial_x -AppUtils.dpToPx(mContext,8),  initial_x +AppUtils.dpToPx(mContext,8),  initial_x});
            shakeAnimatorShadow.setDuration(100);
            shakeAnimatorShadow.setRepeatCount(3);
        }

        if(!shakeAnimator.isRunning()&&!shakeAnimatorShadow.isRunning()){
           shakeAnimator.start();
            shakeAnimatorShadow.start();
        }


        // After 3000 ms the handler puts back the "fingerprint is on" text; each call queues its
        // own message and none is removed here.
        mHandler.sendEmptyMessageDelayed(HIDE_FINGERPRINT_NOT_MATCH, 3000);
    }


    /**
     * Does nothing on API 23 and up. Below that, it opens the camera if none is held, then stops
     * the preview and releases it. isFlashLightOn is not changed here.
     */
    public void turnOffFlashLight() {
        if (isM()) return;
        try {
            if (m_Camera == null) {
                m_Camera = Camera.open();
            }
            m_Camera.stopPreview();
            m_Camera.release();
            m_Camera = null;
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the battery level and charging state to phoneInfoView.
     */
    public void updateBatteryStatus(int percent, boolean isCharged) {
        phoneInfoView.updateBattery(percent, isCharged);
    }

    /**
     * Re-reads the fingerprint setting and swaps the camera and fingerprint buttons; the not-match
     * labels keep the visibility set in init.
     */
    public void updateFingerprintStatus() {
        isEnabledFigerprint=PreferenceProvider.getFingerEnableShared(mContext).getBoolean("fingerprint_toggle_on", false);
        if(isEnabledFigerprint){
            rl_camera.setVisibility(View.GONE);
            rl_fingerprint.setVisibility(View.VISIBLE);
        }else{
            rl_camera.setVisibility(View.VISIBLE);
            rl_fingerprint.setVisibility(View.GONE);
        }
    }

    /**
     * Places a held ad with the same rules as the load listener, at index 0 or 1 or appended. It
     * clears the held ad only when the list has entries, so with an empty list the ad stays held
     * for the next call.
     */
    public void updateMainAd(){
        if(admobNativeAd!=null){
            if(notifications.size()>0){
                NotificationAdItem item = notifications.get(0);
                if(item.type==1){
                    item.nativeAd = admobNativeAd;
                    notificationAdapter.notifyItemChanged(0);
                }else{
                    if(notifications.size()>1) {
                        NotificationAdItem secondItem = notifications.get(1);
                        if(secondItem.type==1){
                            secondItem.nativeAd = admobNativeAd;
                            notificationAdapter.notifyItemChanged(1);
                        }else {
                            NotificationAdItem nativeAdItem = new NotificationAdItem();
                            nativeAdItem.nativeAd=admobNativeAd;
                            nativeAdItem.type = 1;
                            notifications.add(1,nativeAdItem);
                            notificationAdapter.notifyItemInserted(1);
                            notificationAdapter.notifyItemRangeChanged(1,notifications.size()-1);
                        }
                    }else{
                        NotificationAdItem nativeAdItem = new NotificationAdItem();
                        nativeAdItem.nativeAd=admobNativeAd;
                        nativeAdItem.type = 1;
                        notifications.add(nativeAdItem);
                        notificationAdapter.notifyDataSetChanged();
                    }
                }
                admobNativeAd = null;
            }
            isMopubLoaded = false;
        }
    }

    /**
     * Passes the signal level to phoneInfoView.
     */
    public void updateSignalStatus(int signalLv) {
        phoneInfoView.updateSignal(signalLv);
    }

    /**
     * Returns early if the main labels are missing. In 12-hour mode, hours 0 to 11 show AM, and
     * "hh:mm" at 13:05 shows "01:05" with PM. In 24-hour mode, "HH:mm" shows "13:05" and the AM/PM
     * labels are hidden. The week uses "EEE" and the date "MM/dd", for example "03/07".
     */
    public void updateTime() {
        if(timeText==null||weekText==null||dateText==null)
            return;
        if(is12HourClock){
            if(AppUtils.getHourInDay()<=11) {
                amPmText.setText("AM");
                amPmTextShadow.setText("AM");
            } else{
                amPmText.setText("PM");
                amPmTextShadow.setText("PM");
            }

            amPmText.setVisibility(View.VISIBLE);
            amPmTextShadow.setVisibility(View.VISIBLE);
            timeText.setText(AppUtils.getTimeString(System.currentTimeMillis(), "hh:mm"));
            timeTextShadow.setText(AppUtils.getTimeString(System.currentTimeMillis(), "hh:mm"));
        }else{

            timeText.setText(AppUtils.getTimeString(System.currentTimeMillis(), "HH:mm"));
            timeTextShadow.setText(AppUtils.getTimeString(System.currentTimeMillis(), "HH:mm"));

            amPmText.setVisibility(View.GONE);
            amPmTextShadow.setVisibility(View.GONE);
        }


        weekText.setText(AppUtils.getWeekString(System.currentTimeMillis(),"EEE",mContext));
        weekTextShadow.setText(AppUtils.getWeekString(System.currentTimeMillis(),"EEE",mContext));


        dateText.setText( AppUtils.getTimeString(System.currentTimeMillis(), "MM/dd"));
        dateTextShadow.setText( AppUtils.getTimeString(System.currentTimeMillis(), "MM/dd"));

    }


    /**
     * Passes the Wi-Fi signal level to phoneInfoView.
     */
    public void updateWifiStatus(int signalLv){
        phoneInfoView.updateWifi(signalLv);
    }

}
