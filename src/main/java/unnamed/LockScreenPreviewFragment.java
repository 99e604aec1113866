/*
 * Runs a lock-screen preview: a clock and date, a control panel the user drags up with system
 * toggles and shortcuts, and a guide overlay that walks through first use. Setup runs in init()
 * from onActivityCreated, after onCreateView has stored rootView. init() binds the views, copies
 * the current system states into the toggle visuals, wires the clicks, and posts
 * showGuideIfNeeded. The guide moves forward as guideStep goes up through startSecondGuide and
 * startThirdGuide, and it ends in hideGuideMask, which saves a completion flag. On API 23 and
 * later the flashlight goes through FlashlightManager; below that it drives a legacy Camera torch,
 * with torchOn, torchState and camera shared by setTorch, openFlashLight, openCamera and
 * onDestroy.
 */
package unnamed;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.Main2Activity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.PreviewActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.ControllerSeekBarView;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.UnderExtendFragment;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.CameraSelectDialog;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.itemAnimator.FadeInDownAnimator;

import java.util.ArrayList;

/**
 * One onClick method serves every control row that initClick registers, and it branches on the
 * view id. Several casts assume the host activity is a PreviewActivity.
 */
public class LockScreenPreviewFragment extends Fragment implements View.OnClickListener {
    /**
     * Created in init(). touchListener feeds it every event it receives, so onScroll can drag the
     * control panel.
     */
    private CustomGestureDetector gestureDetector;
    /**
     * Runs on a new worker thread on each Bluetooth toggle. After two seconds it sends what=1 to
     * handler, which sets toggleState back to 1 on the handler's thread.
     */
    private Runnable resetToggleRunnable;
    /**
     * Bluetooth toggle gate: 1 means a tap may act, and 0 means a toggle started less than about
     * two seconds ago, so further taps do nothing.
     */
    private int toggleState = 1;
    /**
     * Read once in init(). It is true when the "main_setting_date_format" setting is 0 or missing,
     * and then updateTime shows a 12-hour clock with AM/PM.
     */
    private boolean useTwelveHour;
    /**
     * Lets a brightness drag without write-settings permission ask for it only once, instead of
     * once for every progress step. The host resets it through setCanCheckPermission.
     */
    private boolean canCheckPermission = true;

    /**
     * time text
     */
    private TextView timeText;
    /**
     * Each shadow TextView gets the same text as its main view in updateTime, and shares its
     * typeface where init sets one.
     */
    private TextView timeTextShadow;
    private TextView amPmText;
    private TextView weekText;
    private TextView dateText;
    private TextView amPmTextShadow;
    private TextView weekTextShadow;
    private TextView dateTextShadow;

    /**
     * Body of the clock and date. setTextAlpha fades it opposite to the mask alpha.
     */
    private View contentBody;

    /**
     * under panel
     */
    private UnderExtendFragment underPanel;

    /**
     * The camera and flashlight shortcuts on the main screen. The fields ending in "Under" are the
     * matching rows inside underPanel, and onClick handles both the same way.
     */
    private View cameraRow;
    private View flashlightRow;

    private View mobileDataRow;
    private View wifiRow;
    private View bluetoothRow;
    /**
     * Range and starting value come from the current system volume in init(). openRestMode
     * re-reads the level after it changes the mode.
     */
    private ControllerSeekBarView volumeSeekBar;
    private ControllerSeekBarView brightnessSeekBar;
    private View directionLockRow;
    private ImageView directionImage;
    private View restModeRow;
    private ImageView restModeImage;
    private View autoBrightnessRow;
    private View calculatorRow;
    private View alarmClockRow;
    private View flashlightRowUnder;
    private ImageView flashLightImage;
    private View cameraRowUnder;
    private View dailyWallpaperRow;
    /**
     * Main-screen flashlight icon. It is always set together with flashLightImage, so both show
     * the same on/off state.
     */
    private ImageView mainFlashImage;
    private ImageView autoBrightnessImage;

    /**
     * Legacy torch state: 0 until setTorch first changes it, 1 after a failed switch-on, 2 after a
     * successful switch-on or any switch-off. openCamera only tests for 0.
     */
    private int torchState = 0;

    /**
     * guide layout
     */
    private View guideMask;
    private View guideTwoLayer;
    private View guideOneLayer;
    private View guideThreeLayer;
    private View guideTwoContent;

    private TextView checkText;
    private ImageView remindUpImage;
    private ImageView fingerImage;

    /**
     * Created lazily by the first startThirdGuide, reused after that, and cancelled in
     * hideGuideMask and onDestroy because both repeat forever.
     */
    private ObjectAnimator alphaAnimator, translationAnimator;

    private View flagOne;
    /**
     * Counts guide pages passed; startSecondGuide and startThirdGuide each add one. isGuide treats
     * the guide as active while the mask is visible and the count is at most 2.
     */
    private int guideStep;
    private View rootView;

    /**
     * guide list
     */
    private RecyclerView guideList;
    /**
     * Backs guideAdapter. init() adds only one item, the notification reminder with actionType 1,
     * and onResume removes it once notifications are enabled.
     */
    private ArrayList<RemindGuideAdapter.RemindItem> guideItems;
    private RemindGuideAdapter guideAdapter;

    /**
     * Handles the delayed reset sent by resetToggleRunnable. It drops messages once the activity
     * is gone or finishing, so nothing changes after teardown.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                int what = msg.what;
                // Message code 1 is the only one sent, by resetToggleRunnable. It reopens the
                // Bluetooth toggle.
                if (what == 1) {
                    toggleState = 1;
                }
                super.handleMessage(msg);
            }
        }
    };

    /**
     * Device used for the torch below API 23. It stays open while the torch is lit and is released
     * on switch-off or in onDestroy.
     */
    private Camera camera = null;

    /**
     * set torch
     *
     * @param turnOff true -> turn off, false -> turn on
     */
    private void setTorch(boolean turnOff) {
        // Switching on happens only when the system lists the camera-flash feature. Without it
        // neither torchOn nor torchState changes, so callers see the torch as still off.
        if (!turnOff) {
            PackageManager pm = getActivity().getPackageManager();
            FeatureInfo[] features = pm.getSystemAvailableFeatures();
            for (FeatureInfo f : features) {
                if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) { // check flash light
                    try {
                        // Reuses a camera left open by an earlier switch-on instead of opening it
                        // a second time.
                        if (camera == null) {
                            camera = Camera.open();
                        }
                        Camera.Parameters parameters = camera.getParameters();
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(parameters);

                        // On the legacy Camera API the torch mode setting only lights the LED once
                        // preview has started.
                        camera.startPreview();
                        torchOn = true;
                        torchState = 2;
                    } catch (Throwable e) {
                        e.printStackTrace();
                        torchOn = false;
                        torchState = 1;
                    }
                }
            }
        } else {
            // Switch-off stops preview and releases the device. Clearing the field makes the next
            // switch-on open the camera again.
            torchOn = false;
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            torchState = 2;
        }
    }

    /**
     * Passed straight to setTorch as its turnOff argument, so setTorch(torchOn) flips the torch:
     * lit becomes off, and off becomes lit when a flash exists.
     */
    boolean torchOn = false;

    private boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in rootView because init() finds all its views from here later, after the activity
        // exists.
        this.rootView = inflater.inflate(R.layout.fragment_preview_screen_lock_main_default, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup waits until here because it needs getActivity() for assets, preferences and the
        // PreviewActivity casts, and rootView from onCreateView.
        init();
    }

    /**
     * Attached to the third guide page. Lifting the finger closes the guide and calls moveToTop on
     * the panel. Returning true claims the whole gesture, so MOVE events keep arriving and reach
     * the gesture detector.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                hideGuideMask();
                if (underPanel != null) underPanel.moveToTop();
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            }
            // Every event goes to the detector so onScroll sees the drag, including the ACTION_UP
            // that already closed the guide.
            gestureDetector.onTouchEvent(event);
            return true;
        }
    };
    private GestureDetector.OnGestureListener gestureListener
            = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // distanceY is the previous Y minus the current Y. A finger moving up 30 px gives
            // distanceY 30, and the panel's Y drops by 30, so it follows the finger.
            if (underPanel != null)
                underPanel.setY(underPanel.getY() - distanceY);
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return false;
        }
    }; // GestureListener;

    /**
     * Runs from a Runnable posted by init(), after layout, so the guide list has a position when
     * startSecondGuide reads it.
     */
    private void showGuideIfNeeded() {
        if (getActivity() == null || getContext() == null) return;
        // Completion flag in the stat preferences. hideGuideMask sets it, and once it is true the
        // guide never shows again.
        boolean shown = PreferenceProvider.getStatShared(getContext()).getBoolean("camera_guide_complete", false);
        if (!shown) {
            // Skips when the mask is already showing with guideStep at most 2, so a repeat call
            // does not restart the guide.
            if (!isGuide()) {
                guideMask.setVisibility(View.VISIBLE);
                ((PreviewActivity) getActivity()).setGuideMaskStatusBar(View.VISIBLE);
                // camera permission already granted, go to page 2.
                if (PermissionUtils.hasSelfPermission(getActivity(), Manifest.permission.CAMERA)) {
                    // With camera permission already granted, page one (which asks for it) is
                    // skipped.
                    startSecondGuide();
                }
            }
        }
    }

    /**
     * Opens Main2Activity with extra fragmentType = 1. Launched from the daily-wallpaper row.
     */
    public void gotoWallpaper() {
        Intent viewIntent = new Intent(getActivity(), Main2Activity.class);
        viewIntent.putExtra("fragmentType", 1);
        startActivity(viewIntent);
    }

    /**
     * Saves completion before hiding, so closing the guide at any page counts as done. The
     * status-bar call assumes the host is a PreviewActivity.
     */
    public void hideGuideMask() {
        if (guideMask != null) {
            PreferenceProvider.getStatShared(getContext()).edit().putBoolean("camera_guide_complete", true).apply();
            guideMask.setVisibility(View.GONE);
            ((PreviewActivity) getActivity()).setGuideMaskStatusBar(View.GONE);
        }

        // Both animators repeat forever, so they must be cancelled here or they keep running on a
        // hidden view.
        if (alphaAnimator != null && alphaAnimator.isRunning()) alphaAnimator.cancel();

        if (translationAnimator != null && translationAnimator.isRunning()) translationAnimator.cancel();
    }

    public void init() {
        // Built first because touchListener, wired later in this method, forwards every event to
        // it.
        gestureDetector = new CustomGestureDetector(getActivity(), gestureListener);

        // init toggle runable
        resetToggleRunnable = new Runnable() {
            @Override
            public void run() {
                // A new Message on each run, since a Message cannot be sent twice while queued.
                Message message = new Message();
                message.what = 1;
                try {
                    // Blocks only the worker thread that openBluetooth starts. The 2000 ms is how
                    // long the Bluetooth toggle stays locked.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendMessage(message);
            }
        };

        // 0 or a missing value selects the 12-hour clock; any other value selects 24-hour.
        useTwelveHour = 0 == PreferenceProvider.getSettingShared(getActivity()).getInt("main_setting_date_format", 0);
        // bind time/date views
        timeText = (TextView) rootView.findViewById(R.id.time_text);
        timeTextShadow = (TextView) rootView.findViewById(R.id.time_text_shadow);
        amPmText = (TextView) rootView.findViewById(R.id.am_pm_text);
        amPmTextShadow = (TextView) rootView.findViewById(R.id.am_pm_text_shadow);
        weekText = (TextView) rootView.findViewById(R.id.week_text);
        weekTextShadow = (TextView) rootView.findViewById(R.id.week_text_shadow);
        dateText = (TextView) rootView.findViewById(R.id.date_text);
        dateTextShadow = (TextView) rootView.findViewById(R.id.date_text_shadow);

        contentBody = rootView.findViewById(R.id.ll_lock_body);
        // One typeface, loaded from assets, shared by the time, week and date views and their
        // shadows. The AM/PM views keep their own font.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-UI-Display-Thin.otf");
        timeText.setTypeface(typeface);
        timeTextShadow.setTypeface(typeface);
        weekText.setTypeface(typeface);
        weekTextShadow.setTypeface(typeface);
        dateText.setTypeface(typeface);
        dateTextShadow.setTypeface(typeface);

        cameraRow = rootView.findViewById(R.id.rl_camera);
        flashlightRow = rootView.findViewById(R.id.rl_flashlight);
        mainFlashImage = (ImageView) rootView.findViewById(R.id.main_flash_light_img);

        // Looked up from rootView and cast, so this panel is a View. All the toggle rows below are
        // found inside it.
        underPanel = (UnderExtendFragment) rootView.findViewById(R.id.v_under);
        underPanel.setOnScreenScrollListener(new UnderExtendFragment.OnScreenScrollListener() {
            @Override
            public void onScreenScroll(float alpha) {
                // The callback can fire after detach. Without this check the cast would fail on a
                // null activity.
                if (getActivity() == null) return;
                ((PreviewActivity) getActivity()).setMaskAlpha(alpha);
            }
        });

        mobileDataRow = underPanel.findViewById(R.id.rl_mobile_data_under);
        wifiRow = underPanel.findViewById(R.id.rl_wifi_under);
        bluetoothRow = underPanel.findViewById(R.id.rl_bluetooth_under);

        volumeSeekBar = (ControllerSeekBarView) underPanel.findViewById(R.id.csv_volume_under);
        // Slider range 0..max volume, starting at the current level. Each change writes straight
        // back through setVolume.
        volumeSeekBar.setMaxProgress(LockScreenUtils.getMaxVolume(getActivity().getApplicationContext()));
        volumeSeekBar.setProgress(LockScreenUtils.getCurrentVolume(getActivity().getApplicationContext()));
        volumeSeekBar.setProgressChangedListener(new ControllerSeekBarView.ProgressChangedListener() {
            @Override
            public void onProgressChanged(int current) {
                LockScreenUtils.setVolume(getActivity().getApplicationContext(), current);
            }
        });

        // brightness
        brightnessSeekBar = (ControllerSeekBarView) underPanel.findViewById(R.id.csv_brightness_under);
        // 0..255 is the range of the system brightness value that setLightness writes.
        brightnessSeekBar.setMaxProgress(255);
        brightnessSeekBar.setProgress(LockScreenUtils.getCurrentLightness(getActivity().getApplicationContext()));
        brightnessSeekBar.setProgressChangedListener(new ControllerSeekBarView.ProgressChangedListener() {
            @Override
            public void onProgressChanged(int current) {
                // if more than 23, check write settings permission
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getContext())) {
                    // Requests permission only on the first change of a drag. Later changes are
                    // dropped until setCanCheckPermission(true) is called.
                    if (canCheckPermission) {
                        canCheckPermission = false;
                        ((PreviewActivity) getActivity()).getWriteSettingsPermission();
                    }
                } else {
                    // Auto brightness is turned off first so the manual value takes effect, and
                    // its icon is refreshed to match.
                    if (LockScreenUtils.isAutoBrightness(getActivity().getApplicationContext())) {
                        LockScreenUtils.stopAutoBrightness(getActivity().getApplicationContext());
                        initAutoBrightnessStatus();
                    }
                    LockScreenUtils.setLightness(getActivity().getApplicationContext(), current);
                }
            }
        });

        directionLockRow = underPanel.findViewById(R.id.rl_direction_lock_under);
        directionImage = (ImageView) underPanel.findViewById(R.id.direction_img);

        restModeRow = underPanel.findViewById(R.id.rl_rest_mode_under);
        restModeImage = (ImageView) underPanel.findViewById(R.id.rest_mode_img);

        autoBrightnessRow = underPanel.findViewById(R.id.ll_brightness_auto_under);
        autoBrightnessImage = (ImageView) underPanel.findViewById(R.id.auto_brightness_img);

        calculatorRow = underPanel.findViewById(R.id.rl_calculator_under);
        alarmClockRow = underPanel.findViewById(R.id.rl_alarm_clock_under);
        flashlightRowUnder = underPanel.findViewById(R.id.rl_flashlight_under);
        flashLightImage = (ImageView) underPanel.findViewById(R.id.flash_light_img);
        cameraRowUnder = underPanel.findViewById(R.id.rl_camera_under);
        dailyWallpaperRow = underPanel.findViewById(R.id.ll_daily_wallpaper_under);

        // Needs every row and image above to be bound, because each init*Status method sets their
        // backgrounds and icons.
        initToggleStatus();
        initClick();
        updateTime();

        // Guide overlay with three page layers. Which layer shows is driven by startSecondGuide
        // and startThirdGuide.
        guideMask = rootView.findViewById(R.id.v_guide_camera);
        guideTwoLayer = guideMask.findViewById(R.id.rl_guide_two);
        guideOneLayer = guideMask.findViewById(R.id.rl_guide_one);
        guideThreeLayer = guideMask.findViewById(R.id.rl_guide_three);

        guideTwoContent = guideMask.findViewById(R.id.rl_guide_two_content);

        checkText = (TextView) guideMask.findViewById(R.id.tv_check);
        remindUpImage = (ImageView) guideMask.findViewById(R.id.iv_remind_up_1);

        fingerImage = (ImageView) guideMask.findViewById(R.id.iv_finger_guide_3);

        flagOne = guideMask.findViewById(R.id.ll_flag_1);

        // A clickable mask takes touches, so taps don't reach the lock-screen controls under the
        // guide.
        guideMask.setClickable(true);

        View.OnClickListener linearClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page-one buttons. With camera permission they act like the normal shortcuts;
                // without it they ask for permission with request code 103.
                if (PermissionUtils.hasSelfPermission(getActivity(), Manifest.permission.CAMERA)) {
                    if (v.getId() == R.id.rl_flashlight) {
                        openFlashLight();
                    } else if (v.getId() == R.id.rl_camera) {
                        // Below API 23 the FlashlightManager light is closed before the camera
                        // opens, the same as onClick does.
                        if (LockScreenUtils.getAndroidSDKVersion() < 23) {
                            FlashlightManager.getInstance(getActivity().getApplicationContext()).closeLight();
                        }
                        openCamera();
                    }
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 103);
                }
                // start second guide, whatever the permission state.
                startSecondGuide();
            }
        };
        // These ids match the main-screen shortcuts, but the lookup is inside guideMask, so these
        // are the overlay's own copies.
        guideMask.findViewById(R.id.rl_flashlight).setOnClickListener(linearClick);
        guideMask.findViewById(R.id.rl_camera).setOnClickListener(linearClick);

        // Page-two button. It opens notification settings only when access is still off, then
        // moves on to page three either way.
        checkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PermissionUtils.isEnabledNotification(getActivity()))
                    ((PreviewActivity) getActivity()).openNotificationPermission();
                // start third guide;
                startThirdGuide();
            }
        });

        // Page three takes raw touches so the user can drag the panel up from the guide itself.
        guideThreeLayer.setOnTouchListener(touchListener);

        // init guide recycleview
        guideList = (RecyclerView) rootView.findViewById(R.id.re_guide);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        guideList.setLayoutManager(layoutManager);
        // The list is fixed-size, and items fade in from above through FadeInDownAnimator.
        guideList.setHasFixedSize(true);

        guideItems = new ArrayList<>();
        guideAdapter = new RemindGuideAdapter(guideItems, getActivity());
        guideList.setAdapter(guideAdapter);
        guideList.setItemAnimator(new FadeInDownAnimator());

        // The reminder row is added only while notification access is off. Its presence is what
        // makes startSecondGuide show page two.
        if (!PermissionUtils.isEnabledNotification(getActivity())) {
            // event
            FlurryAgent.logEvent("Preview_notification_display");
            RemindGuideAdapter.RemindItem item = new RemindGuideAdapter.RemindItem();
            item.text = getActivity().getString(R.string.request_notification_des);
            // actionType 1 marks the notification reminder, so onResume can find and remove it.
            item.actionType = 1;
            guideItems.add(item);
            guideAdapter.notifyDataSetChanged();
        }

        // Posting waits until the mask is laid out. Then guideList.getLeft/getTop are real values
        // when page two is placed over it.
        guideMask.post(new Runnable() {
            @Override
            public void run() {
                showGuideIfNeeded();
            }
        });
    }

    /**
     * Sets the auto-brightness row and icon from the current system mode. Called at setup and
     * after any code that changes the mode.
     */
    public void initAutoBrightnessStatus() {
        if (LockScreenUtils.isAutoBrightness(getActivity().getApplicationContext())) {
            autoBrightnessRow.setBackgroundResource(R.drawable.auto_brightness_on_round_bg);
            autoBrightnessImage.setImageResource(R.drawable.auto_on);
        } else {
            autoBrightnessRow.setBackgroundResource(R.drawable.drawable_round_white_alpha40);
            autoBrightnessImage.setImageResource(R.drawable.ic_brightness_auto);

        }
    }

    /**
     * Shows the Bluetooth row as on or off from getBluetoothStatus. openBluetooth sets the same
     * backgrounds itself.
     */
    public void initBlueToothStatus() {
        if (LockScreenUtils.getBluetoothStatus())
            bluetoothRow.setBackgroundResource(R.drawable.bluetooth_on_round_bg);
        else
            bluetoothRow.setBackgroundResource(R.drawable.drawable_round_white_alpha40);
    }

    /**
     * Sends every main-screen shortcut and panel row to this fragment's onClick.
     */
    public void initClick() {
        cameraRow.setOnClickListener(this);
        flashlightRow.setOnClickListener(this);

        mobileDataRow.setOnClickListener(this);
        wifiRow.setOnClickListener(this);
        bluetoothRow.setOnClickListener(this);

        directionLockRow.setOnClickListener(this);
        restModeRow.setOnClickListener(this);
        autoBrightnessRow.setOnClickListener(this);

        calculatorRow.setOnClickListener(this);
        alarmClockRow.setOnClickListener(this);
        flashlightRowUnder.setOnClickListener(this);
        cameraRowUnder.setOnClickListener(this);
        dailyWallpaperRow.setOnClickListener(this);
    }

    /**
     * Shows the rotation row as on when getRotationStatus is true. openAutorotation sets the
     * opposite visuals after a flip.
     */
    public void initDirectionStatus() {
        if (LockScreenUtils.getRotationStatus(getActivity().getApplicationContext())) {
            directionLockRow.setBackgroundResource(R.drawable.drawable_rectangle_white_corner12);
            directionImage.setImageResource(R.drawable.ic_direction_lock);
        } else {
            directionLockRow.setBackgroundResource(R.drawable.drawable_rectangle_black_corner12_alpha50);
            directionImage.setImageResource(R.drawable.direction_off);
        }
    }

    /**
     * Only API 23 and later is synced here, from FlashlightManager. Below that the icons keep
     * their layout defaults until openFlashLight changes them.
     */
    public void initFlashLightStatus() {
        if (isMarshmallowOrLater()) {
            if (FlashlightManager.getInstance(getActivity().getApplicationContext()).isFlashlight()) {
                flashlightRowUnder.setBackgroundResource(R.drawable.drawable_rectangle_white_corner12);
                flashLightImage.setImageResource(R.drawable.flash_light_on);
                mainFlashImage.setImageResource(R.drawable.ic_flashlight_on);
            } else {
                flashlightRowUnder.setBackgroundResource(R.drawable.drawable_rectangle_black_corner12_alpha50);
                flashLightImage.setImageResource(R.drawable.ic_flashlight_off_40);
                mainFlashImage.setImageResource(R.drawable.ic_flashlight_off);
            }
        }
    }

    public void initMobileDataStatus() {
        // Shows the mobile-data row as on or off from getMobileDataState, called with null as its
        // second argument.
        if (LockScreenUtils.getMobileDataState(getActivity().getApplicationContext(), null)) {
            mobileDataRow.setBackgroundResource(R.drawable.mobile_data_on_round_bg);
        } else {
            mobileDataRow.setBackgroundResource(R.drawable.drawable_round_white_alpha40);
        }
    }

    /**
     * Shows the rest-mode row and moon icon from isRestOpen.
     */
    public void initRestStatus() {
        if (LockScreenUtils.isRestOpen(getActivity().getApplicationContext())) {
            restModeRow.setBackgroundResource(R.drawable.drawable_rectangle_white_corner12);
            restModeImage.setImageResource(R.drawable.moon_on);
        } else {
            restModeRow.setBackgroundResource(R.drawable.drawable_rectangle_black_corner12_alpha50);
            restModeImage.setImageResource(R.drawable.ic_rest_mode);
        }
    }

    /**
     * Brings every toggle visual in line with the current system state. It needs the views bound,
     * so init calls it only after binding.
     */
    public void initToggleStatus() {
        initMobileDataStatus();
        initWifiStatus();
        initBlueToothStatus();

        // direction
        initDirectionStatus();
        initAutoBrightnessStatus();
        initFlashLightStatus();
        initRestStatus();
    }

    /**
     * Only WIFI_STATE_ENABLED counts as on. Enabling, disabling and unknown all show the off
     * background.
     */
    public void initWifiStatus() {
        if (WifiManager.WIFI_STATE_ENABLED == LockScreenUtils.getWifiState(getActivity().getApplicationContext())) {
            wifiRow.setBackgroundResource(R.drawable.wifi_on_round_bg);
        } else {
            wifiRow.setBackgroundResource(R.drawable.drawable_round_white_alpha40);
        }
    }

    /**
     * True while the mask is visible and guideStep is at most 2.
     */
    public boolean isGuide() {
        return guideMask != null && guideMask.getVisibility() == View.VISIBLE && guideStep <= 2;
    }

    /**
     * Step 0 goes to page two, step 1 to page three, anything higher closes the guide.
     * startSecondGuide can call startThirdGuide, so one call may take guideStep from 0 to 2.
     */
    public void nextGuide() {
        if (guideStep <= 0) {
            startSecondGuide();
        } else if (guideStep <= 1) {
            startThirdGuide();
        } else {
            hideGuideMask();
        }
    }

    @Override
    public void onClick(View v) {
        // The main-screen and panel versions of the camera and flashlight share cases, so both
        // behave the same.
        switch (v.getId()) {
            case R.id.ll_daily_wallpaper_under:
                gotoWallpaper();
                break;
            case R.id.ll_brightness_auto_under:
                openAutoBrightness();
                break;
            case R.id.rl_rest_mode_under:
                openRestMode();
                break;
            case R.id.rl_direction_lock_under:
                openAutorotation();
                break;
            case R.id.rl_wifi_under:
                openWifi();
                break;
            case R.id.rl_mobile_data_under:
                openMobileData();
                break;

            case R.id.rl_camera:
            case R.id.rl_camera_under:
                // Same as the guide's camera button: below API 23 the manager's light is closed
                // before openCamera runs.
                if (LockScreenUtils.getAndroidSDKVersion() < 23) {
                    FlashlightManager.getInstance(getActivity().getApplicationContext()).closeLight();
                }
                openCamera();
                break;
            case R.id.rl_flashlight:
            case R.id.rl_flashlight_under:
                openFlashLight();
                break;
            case R.id.rl_calculator_under:
                openCalculator();
                break;
            case R.id.rl_alarm_clock_under:
                openAlarmClock();
                break;
            case R.id.rl_bluetooth_under:
                openBluetooth();
                break;
            default:
                break;
        }
    }

    public void openAlarmClock() {
        // Fires the system set-alarm intent without any alarm details.
        final Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
        getActivity().startActivity(intent);
    }

    public void openAutoBrightness() {
        boolean flag = LockScreenUtils.isAutoBrightness(getActivity().getApplicationContext());
        // Without write-settings permission on API 23 and later, this only asks for it. The mode
        // and icon stay as they are until a later tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getContext())) {
            ((PreviewActivity) getActivity()).getWriteSettingsPermission();
        } else {
            if (flag) {
                LockScreenUtils.stopAutoBrightness(getActivity().getApplicationContext());
            } else {
                LockScreenUtils.startAutoBrightness(getActivity().getApplicationContext());
            }
            initAutoBrightnessStatus();
        }
    }

    /**
     * Flips rotation: writes 1 when the status reads true and 0 otherwise, then sets the matching
     * visuals directly. Permission goes through PermissionUtils here, not through the activity.
     */
    public void openAutorotation() {
        boolean flag = LockScreenUtils.getRotationStatus(getActivity().getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getContext())) {
            PermissionUtils.requestWriteSettings(getActivity());
        } else {
            if (flag) {
                LockScreenUtils.setRotationStatus(getActivity().getApplicationContext(), 1);
                directionLockRow.setBackgroundResource(R.drawable.drawable_rectangle_black_corner12_alpha50);
                directionImage.setImageResource(R.drawable.direction_off);
            } else {
                LockScreenUtils.setRotationStatus(getActivity().getApplicationContext(), 0);
                directionLockRow.setBackgroundResource(R.drawable.drawable_rectangle_white_corner12);
                directionImage.setImageResource(R.drawable.ic_direction_lock);
            }
        }
    }

    public void openBluetooth() {
        // Both branches need toggleState 1, so taps within two seconds of a toggle do nothing. The
        // row background is set right away, without reading the state back.
        if (LockScreenUtils.getBluetoothStatus() && toggleState == 1) {// open -> close
            LockScreenUtils.setBluetooth(false);
            toggleState = 0;
            new Thread(resetToggleRunnable).start();
            bluetoothRow.setBackgroundResource(R.drawable.drawable_round_white_alpha40);

        } else if (!LockScreenUtils.getBluetoothStatus() && toggleState == 1) {// close -> open
            LockScreenUtils.setBluetooth(true);
            toggleState = 0;
            new Thread(resetToggleRunnable).start();
            bluetoothRow.setBackgroundResource(R.drawable.bluetooth_on_round_bg);
        }
    }

    public void openCalculator() {
        // Finds a calculator package through LockScreenUtils and launches it by package name.
        String pkgName = LockScreenUtils.findcalculator(getContext().getApplicationContext());
        WallpaperUtils.startAppWithPackageName(getActivity(), pkgName);
    }

    public void openCamera() {
        // torchState 0 means setTorch never ran, so the light is switched off the general way.
        // Otherwise a lit legacy torch is toggled off through openFlashLight before the camera
        // opens.
        if (torchState == 0) {
            turnOffFlashLight();
        } else {
            if (torchOn) openFlashLight();
        }
        SharedPreferences preferences = PreferenceProvider.getSettingShared(getActivity());
        // The saved camera is expected as "package;activity", split into the two parts of the
        // ComponentName.
        String defaultCamera = preferences.getString("default_camera", "");
        if (!TextUtils.isEmpty(defaultCamera)) {
            String[] cameraInfo = defaultCamera.split(";");
            //启动该应用
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setComponent(new ComponentName(cameraInfo[0], cameraInfo[1]));
            // If the saved camera can't be launched, the saving is cleared and the user picks
            // again in the dialog.
            try {
                startActivity(intent);
            } catch (Exception e) {
                preferences.edit().putString("default_camera", "").apply();
                CameraSelectDialog cameraSelectDialog = new CameraSelectDialog(getActivity());
                cameraSelectDialog.show();
            }
        } else {
            CameraSelectDialog cameraSelectDialog = new CameraSelectDialog(getActivity());
            cameraSelectDialog.show();
        }
    }

    public void openFlashLight() {
        // API 23 and later use FlashlightManager and need camera permission at run time. Without
        // it the call only requests it (code 103) and leaves the icons as they are.
        if (isMarshmallowOrLater()) {
            if (!PermissionUtils.hasSelfPermission(getActivity(), Manifest.permission.CAMERA)) {
                // Returns here so no icon changes while permission is pending.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 103);
                return;
            }
            if (!FlashlightManager.getInstance(getActivity().getApplicationContext()).isFlashlight()) {
                FlashlightManager.getInstance(getActivity().getApplicationContext()).openLight();
            } else {
                FlashlightManager.getInstance(getActivity().getApplicationContext()).closeLight();
                flashlightRowUnder.setBackgroundResource(R.drawable.drawable_rectangle_black_corner12_alpha50);
                flashLightImage.setImageResource(R.drawable.ic_flashlight_off_40);
                mainFlashImage.setImageResource(R.drawable.ic_flashlight_off);
                return;
            }
        } else {
            // Flips the legacy torch. Afterwards torchOn shows whether it is lit: if true, fall
            // through to the on visuals; if false, show the off visuals and return.
            setTorch(torchOn);
            if (torchOn) {
            } else {
                flashlightRowUnder.setBackgroundResource(R.drawable.drawable_rectangle_black_corner12_alpha50);
                flashLightImage.setImageResource(R.drawable.ic_flashlight_off_40);
                mainFlashImage.setImageResource(R.drawable.ic_flashlight_off);
                return;
            }
        }
        // Reached only after a switch-on on either path, so the on visuals are set once here for
        // both.
        flashlightRowUnder.setBackgroundResource(R.drawable.drawable_rectangle_white_corner12);
        flashLightImage.setImageResource(R.drawable.flash_light_on);
        mainFlashImage.setImageResource(R.drawable.ic_flashlight_on);
    }


    /**
     * Flips mobile data from the state just read and sets the row background to the new value
     * without reading it back.
     */
    public void openMobileData() {
        if (LockScreenUtils.getMobileDataState(getActivity().getApplicationContext(), null)) {
            LockScreenUtils.setMobileData(getActivity().getApplicationContext(), false);
            mobileDataRow.setBackgroundResource(R.drawable.drawable_round_white_alpha40);
        } else {
            LockScreenUtils.setMobileData(getActivity().getApplicationContext(), true);
            mobileDataRow.setBackgroundResource(R.drawable.mobile_data_on_round_bg);
        }
    }

    /**
     * Flips rest mode and refreshes its icon. The volume is read again afterwards so the slider
     * matches whatever level the mode change left.
     */
    public void openRestMode() {
        boolean flag = LockScreenUtils.isRestOpen(getActivity().getApplicationContext());
        if (flag) {
            LockScreenUtils.closeRest(getActivity().getApplicationContext());
        } else {
            LockScreenUtils.openRest(getActivity().getApplicationContext());
        }
        initRestStatus();
        int currentVolume = LockScreenUtils.getCurrentVolume(getActivity().getApplicationContext());
        volumeSeekBar.setProgress(currentVolume);
    }

    /**
     * Any Wi-Fi state other than enabled counts as off here, so a tap while it is turning on asks
     * to enable it again.
     */
    public void openWifi() {
        if (WifiManager.WIFI_STATE_ENABLED == LockScreenUtils.getWifiState(getActivity().getApplicationContext())) {
            LockScreenUtils.setWifiData(getActivity().getApplicationContext(), false);
            wifiRow.setBackgroundResource(R.drawable.drawable_round_white_alpha40);

        } else {
            LockScreenUtils.setWifiData(getActivity().getApplicationContext(), true);
            wifiRow.setBackgroundResource(R.drawable.wifi_on_round_bg);
        }
    }

    /**
     * Lets the host allow the brightness slider to ask for write-settings permission again.
     */
    public void setCanCheckPermission(boolean canCheckPermission) {
        this.canCheckPermission = canCheckPermission;
    }

    public void setTextAlpha(float alpha) {
        // Fades the clock opposite to the mask: alpha 0.25 leaves the body at 0.75 opacity.
        if (contentBody != null) contentBody.setAlpha(1 - alpha);
    }

    public void startSecondGuide() {
        try {
            // Counts up before branching, so page two, or its skip to page three, is recorded
            // either way.
            guideStep++;
            // Page two is skipped when notifications are already enabled or there is no reminder
            // item to point at.
            if (PermissionUtils.isEnabledNotification(getActivity()) || guideItems == null || guideItems.size() < 1) {
                startThirdGuide();
            } else {
                guideOneLayer.setVisibility(View.GONE);
                guideTwoLayer.setVisibility(View.VISIBLE);

                // Places the guide's page-two content over the reminder list, at the list's left
                // and top within its parent.
                float x = guideList.getLeft();
                float y = guideList.getTop();

                guideTwoContent.setX(x);
                guideTwoContent.setY(y);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows page three with a finger that slides and fades upward on a loop. Exceptions are
     * ignored so a failed step can't crash the guide.
     */
    public void startThirdGuide() {
        try {
            guideStep++;
            guideOneLayer.setVisibility(View.GONE);
            guideTwoLayer.setVisibility(View.GONE);
            guideThreeLayer.setVisibility(View.VISIBLE);
            // alpha
            if (alphaAnimator == null) {
                // The finger fades from fully visible to clear in 1200 ms, restarting forever on a
                // linear curve.
                alphaAnimator = ObjectAnimator.ofFloat(fingerImage, "alpha", 1, 0);
                alphaAnimator.setDuration(1200);
                alphaAnimator.setInterpolator(new LinearInterpolator());
                alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
            }
            if (translationAnimator == null) {
                // The finger moves from 100 dp below its resting spot to 100 dp above it, 200 dp
                // upward per 1200 ms cycle, in step with the fade.
                translationAnimator = ObjectAnimator.ofFloat(fingerImage, "translationY", AppUtils.dpToPx(getContext(), 100), -AppUtils.dpToPx(getContext(), 100));
                translationAnimator.setDuration(1200);
                translationAnimator.setInterpolator(new LinearInterpolator());
                translationAnimator.setRepeatCount(ValueAnimator.INFINITE);
                // The fade starts when the slide starts, so the two stay in step with the same
                // length and repeat count.
                translationAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        alphaAnimator.start();
                    }
                });
            }
            // Runs again on every call to page three, even when the animators were already
            // created.
            translationAnimator.start();
        } catch (Exception e) {
        }
    }

    public void turnOffFlashLight() {
        if (isMarshmallowOrLater()) {
            try {
                FlashlightManager.getInstance(getContext().getApplicationContext()).closeLight();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            setTorch(true);
        }
    }

    public void updateTime() {
        // Does nothing until init has bound the views.
        if (timeText == null || weekText == null || dateText == null) return;
        /**
         * time format
         */
        if (useTwelveHour) {
            // Hours 0 through 11 show AM and 12 onward show PM: 11 gives AM, 12 gives PM.
            if (AppUtils.getHourInDay() <= 11) {
                amPmText.setText("AM");
                amPmTextShadow.setText("AM");
            } else {
                amPmText.setText("PM");
                amPmTextShadow.setText("PM");
            }
            amPmText.setVisibility(View.VISIBLE);
            amPmTextShadow.setVisibility(View.VISIBLE);
            // The "hh" pattern gives 01..12, so 13:05 shows as 01:05 with PM beside it.
            timeText.setText(AppUtils.getTimeString(System.currentTimeMillis(), "hh:mm"));
            timeTextShadow.setText(AppUtils.getTimeString(System.currentTimeMillis(), "hh:mm"));
        } else {
            timeText.setText(AppUtils.getTimeString(System.currentTimeMillis(), "HH:mm"));
            timeTextShadow.setText(AppUtils.getTimeString(System.currentTimeMillis(), "HH:mm"));
            amPmText.setVisibility(View.GONE);
            amPmTextShadow.setVisibility(View.GONE);
        }

        weekText.setText(AppUtils.getWeekString(System.currentTimeMillis(), "EEE", getActivity()));
        weekTextShadow.setText(AppUtils.getWeekString(System.currentTimeMillis(), "EEE", getActivity()));
        // Month and day are shown numerically, such as 03/07. The weekday above uses the short
        // "EEE" form.
        dateText.setText(AppUtils.getTimeString(System.currentTimeMillis(), "MM/dd"));
        dateTextShadow.setText(AppUtils.getTimeString(System.currentTimeMillis(), "MM/dd"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drops the notification reminder after the user comes back with access enabled.
        // guideItems already exists because onActivityCreated runs before the first onResume.
        if (PermissionUtils.isEnabledNotification(getActivity())) {
            for (int i = 0; i < guideItems.size(); i++) {
                if (guideItems.get(i).actionType == 1) {
                    guideItems.remove(i);
                    guideAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (alphaAnimator != null && alphaAnimator.isRunning()) alphaAnimator.cancel();

        if (translationAnimator != null && translationAnimator.isRunning()) translationAnimator.cancel();

        // Lets the panel release its own resources before the fragment goes away.
        if (underPanel != null) underPanel.release();

        // A camera still held for the legacy torch is switched off and released, so no other app
        // finds it taken.
        if (camera != null) setTorch(true);

        super.onDestroy();
    }
}
