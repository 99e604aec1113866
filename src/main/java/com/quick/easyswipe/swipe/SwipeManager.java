package com.quick.easyswipe.swipe;

import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quick.easyswipe.swipe.common.view.AngleIndicatorView;
import com.quick.easyswipe.swipe.common.view.AngleViewTheme;
import com.quick.easyswipe.swipe.common.view.PositionStateView;
import com.quick.easyswipe.swipe.service.JobLocalService;

import java.util.ArrayList;
import java.util.List;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import unnamed.AppInfo;
import unnamed.AppLauncher;
import unnamed.AppUtils;
import unnamed.DebugConfig;
import unnamed.FlashlightManager;
import unnamed.LockScreenUtils;
import unnamed.MenuItem;
import unnamed.PermissionUtils;
import unnamed.QuickSwitchCallback;
import unnamed.ServerConfigCallback;
import unnamed.SwipeFunctionCallback;
import unnamed.SwipeMenuItem;
import unnamed.SwipeToolsHelper;
import unnamed.SwipeToolsStore;
import unnamed.SwipeViewCallback;
import unnamed.ToolItem;

/**
 * Entry of the easy swipe panel. While swipe is on, a touch area sits in each bottom corner of
 * the screen, over other apps; swiping from one opens the panel in that corner: the arc
 * (AngleViewTheme), the menu indicator (AngleIndicatorView) and the items of the chosen menu on
 * the arc, with an ad container at the top. All are overlay windows of the application context, so
 * the overlay permission is needed; without it nothing is shown. Window work always runs on the
 * main thread.
 */
public class SwipeManager {
    private static final String PREFS_NAME = "easy_swipe_preferences";
    private static final String KEY_SWIPE_ON = "easy_swipe_on";
    private static final int JOB_ID = 0x5e1f;

    private static SwipeManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context globalContext;

    private List<SwipeMenuItem> customMenuItems = new ArrayList<>();
    private int customMenuIconRes;
    private boolean singleMenu;

    private QuickSwitchCallback quickSwitchCallback;
    private SwipeFunctionCallback functionCallback;
    private SwipeViewCallback viewCallback;
    private ServerConfigCallback serverConfigCallback;

    private View leftCatchView;
    private View rightCatchView;
    private FrameLayout swipeView;
    private FrameLayout itemsView;
    private AngleIndicatorView indicatorView;
    private int panelPosition;
    private int currentMenu;
    private SwipeToolsStore toolsStore;
    private boolean torchOn;

    private SwipeManager() {
    }

    public static synchronized SwipeManager getInstance() {
        if (instance == null) {
            instance = new SwipeManager();
        }
        return instance;
    }

    public void init(Context context) {
        globalContext = context.getApplicationContext();
    }

    public Context getGlobalContext() {
        return globalContext;
    }

    public void setQuickSwitchCallback(QuickSwitchCallback callback) {
        quickSwitchCallback = callback;
    }

    public QuickSwitchCallback getQuickSwitchCallback() {
        return quickSwitchCallback;
    }

    public void setFunctionCallback(SwipeFunctionCallback callback) {
        functionCallback = callback;
    }

    public void setViewCallback(SwipeViewCallback callback) {
        viewCallback = callback;
    }

    public void setServerConfigCallback(ServerConfigCallback callback) {
        serverConfigCallback = callback;
    }

    public ServerConfigCallback getServerConfigCallback() {
        return serverConfigCallback;
    }

    /**
     * Sets the app's own menu: its entries, the icon of its indicator slot, and whether it is the
     * only menu of the panel.
     */
    public void customSwipeMenu(List<SwipeMenuItem> items, int menuIconRes, boolean onlyCustomMenu) {
        customMenuItems = items == null ? new ArrayList<SwipeMenuItem>() : new ArrayList<>(items);
        customMenuIconRes = menuIconRes;
        singleMenu = onlyCustomMenu;
    }

    public int getCustomMenuIconRes() {
        return customMenuIconRes;
    }

    public boolean isSingleMenu() {
        return singleMenu;
    }

    /**
     * The menus of the indicator slots, top to bottom: only the app's own menu when it is the
     * single menu, otherwise three, the app's menu taking the place of the recent apps.
     */
    public List<MenuItem.Type> getMenuItems() {
        List<MenuItem.Type> types = new ArrayList<>();
        if (singleMenu) {
            types.add(MenuItem.Type.MENU_FUNCTION);
            return types;
        }
        types.add(customMenuItems.isEmpty() ? MenuItem.Type.MENU_RECENT : MenuItem.Type.MENU_FUNCTION);
        types.add(MenuItem.Type.MENU_FAVORITE);
        types.add(MenuItem.Type.MENU_TOOLS);
        return types;
    }

    private SharedPreferences prefs() {
        return globalContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Whether swipe is on: as last set with setSwipeOn, else the app's default.
     */
    public boolean isSwipeOn() {
        if (globalContext == null) {
            return false;
        }
        SharedPreferences prefs = prefs();
        if (prefs.contains(KEY_SWIPE_ON)) {
            return prefs.getBoolean(KEY_SWIPE_ON, false);
        }
        return serverConfigCallback != null && serverConfigCallback.defaultEasySwipeOn();
    }

    public void setSwipeOn(boolean on) {
        if (globalContext != null) {
            prefs().edit().putBoolean(KEY_SWIPE_ON, on).apply();
        }
    }

    /**
     * Starts the swipe strip if swipe is on.
     */
    public void tryStartService() {
        if (isSwipeOn()) {
            startService26();
        }
    }

    /**
     * Starts the swipe strip if swipe is on; from Android 5 on through JobLocalService, which then
     * calls startService26 at once.
     */
    public void tryStartService26() {
        if (!isSwipeOn()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            JobScheduler scheduler = (JobScheduler) globalContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (scheduler != null) {
                JobLocalService.manualStart = true;
                scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(globalContext, JobLocalService.class))
                        .setOverrideDeadline(0)
                        .build());
                return;
            }
        }
        startService26();
    }

    /**
     * Turns swipe on and starts it afresh.
     */
    public void restartService26() {
        setSwipeOn(true);
        stopService();
        tryStartService26();
    }

    /**
     * Shows the touch areas of both bottom corners, when the overlay permission is granted.
     */
    public void startService26() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (globalContext == null || leftCatchView != null
                        || !PermissionUtils.allowAlertWindowPermission(globalContext)) {
                    return;
                }
                leftCatchView = addCatchView(PositionStateView.POSITION_LEFT);
                rightCatchView = addCatchView(PositionStateView.POSITION_RIGHT);
                if (DebugConfig.enabled) Log.d("easy-swipe", "touch areas shown");
            }
        });
    }

    /**
     * A square touch area in one bottom corner; catchViewSizeType 0 is the normal size, each
     * step above it a quarter larger.
     */
    private View addCatchView(int position) {
        int sizeType = serverConfigCallback == null ? 0 : Math.max(0, serverConfigCallback.catchViewSizeType());
        int size = AppUtils.dpToPx(globalContext, 40 + 10 * sizeType);
        View view = new View(globalContext);
        view.setOnTouchListener(new CatchTouchListener(position));
        WindowManager.LayoutParams params = overlayParams(size, size);
        params.gravity = Gravity.BOTTOM | (position == PositionStateView.POSITION_LEFT ? Gravity.LEFT : Gravity.RIGHT);
        return addWindow(view, params) ? view : null;
    }

    /**
     * Removes the panel and the touch areas.
     */
    public void stopService() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                hidePanel();
                if (leftCatchView != null) {
                    removeWindow(leftCatchView);
                    leftCatchView = null;
                }
                if (rightCatchView != null) {
                    removeWindow(rightCatchView);
                    rightCatchView = null;
                }
            }
        });
    }

    /**
     * Closes the panel if it is open.
     */
    public void hideSwipeView() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                hidePanel();
            }
        });
    }

    private void hidePanel() {
        if (swipeView == null) {
            return;
        }
        removeWindow(swipeView);
        swipeView = null;
        itemsView = null;
        indicatorView = null;
        if (viewCallback != null) {
            viewCallback.swipeViewHidden();
        }
    }

    /**
     * Opens the panel in the corner the swipe came from, on the first menu.
     */
    private void showPanel(int position) {
        if (swipeView != null || globalContext == null) {
            return;
        }
        Context context = globalContext;
        panelPosition = position;
        int gravity = Gravity.BOTTOM | (position == PositionStateView.POSITION_LEFT ? Gravity.LEFT : Gravity.RIGHT);
        int arcSize = Math.min(AppUtils.dpToPx(context, 300), AppUtils.getScreenWidth(context));

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(context.getResources().getColor(R.color.angleview_arc_background));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serverConfigCallback == null || serverConfigCallback.blankClickCancelable()) {
                    hidePanel();
                }
            }
        });

        FrameLayout adContainer = new FrameLayout(context);
        adContainer.setVisibility(View.GONE);
        root.addView(adContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        AngleViewTheme arc = new AngleViewTheme(context);
        arc.setPositionState(position);
        root.addView(arc, new FrameLayout.LayoutParams(arcSize, arcSize, gravity));

        FrameLayout items = new FrameLayout(context);
        root.addView(items, new FrameLayout.LayoutParams(arcSize, arcSize, gravity));

        int indicatorSize = context.getResources().getDimensionPixelSize(R.dimen.angleindicator_size);
        AngleIndicatorView indicator = new AngleIndicatorView(context);
        indicator.setPositionState(position);
        indicator.setOnChangeListener(new AngleIndicatorView.OnIndexChangeListener() {
            @Override
            public void onIndexChanged(int index) {
                showMenu(index);
            }
        });
        root.addView(indicator, new FrameLayout.LayoutParams(indicatorSize, indicatorSize, gravity));

        WindowManager.LayoutParams params = overlayParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        if (addWindow(root, params)) {
            swipeView = root;
            itemsView = items;
            indicatorView = indicator;
            showMenu(0);
            if (viewCallback != null) {
                viewCallback.swipeViewShown(adContainer);
            }
            // the app fills the container with an ad; it is shown once it has one
            if (adContainer.getChildCount() > 0) {
                adContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the items of the menu in this indicator slot; a slot without a menu is ignored.
     */
    private void showMenu(int index) {
        List<MenuItem.Type> menus = getMenuItems();
        if (itemsView == null || index < 0 || index >= menus.size()) {
            return;
        }
        currentMenu = index;
        indicatorView.setCurrent(index);
        itemsView.removeAllViews();
        List<View> entries = new ArrayList<>();
        switch (menus.get(index)) {
            case MENU_FUNCTION:
                for (final SwipeMenuItem item : customMenuItems) {
                    TextView entry = newEntry(globalContext.getString(item.titleRes),
                            globalContext.getResources().getDrawable(item.iconRes), item.bgRes);
                    entry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (functionCallback != null) {
                                functionCallback.swipeFunctionClick(item.id);
                            }
                            closeLater();
                        }
                    });
                    entries.add(entry);
                }
                break;
            case MENU_TOOLS:
                if (toolsStore == null) {
                    toolsStore = new SwipeToolsStore(globalContext);
                }
                ArrayList<ToolItem> tools = SwipeToolsHelper.getItemToolsSPData(globalContext);
                if (tools.isEmpty()) {
                    SwipeToolsHelper.setDefaultItemToolsData(globalContext, R.xml.swipe_tools);
                    tools = SwipeToolsHelper.getItemToolsSPData(globalContext);
                }
                toolsStore.setAllSwipeTools(tools);
                for (final ToolItem tool : toolsStore.tools) {
                    TextView entry = newEntry(tool.title, null, R.drawable.swipe_angle_item_bg);
                    entry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            runTool(tool.key);
                        }
                    });
                    entries.add(entry);
                }
                break;
            case MENU_FAVORITE:
                addAppEntries(entries, launcherPackages());
                break;
            case MENU_RECENT:
                addAppEntries(entries, recentPackages());
                break;
        }
        placeOnArc(entries);
    }

    private TextView newEntry(String title, Drawable icon, int bgRes) {
        TextView entry = new TextView(globalContext);
        entry.setGravity(Gravity.CENTER);
        entry.setTextColor(Color.WHITE);
        entry.setTextSize(10);
        entry.setMaxLines(2);
        entry.setText(title);
        if (icon != null) {
            int size = AppUtils.dpToPx(globalContext, 30);
            icon.setBounds(0, 0, size, size);
            entry.setCompoundDrawables(null, icon, null, null);
        }
        entry.setBackgroundResource(bgRes);
        if (serverConfigCallback != null && serverConfigCallback.enableScaleAnimation4Touch()) {
            entry.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    float scale = event.getAction() == MotionEvent.ACTION_DOWN ? 0.9f : 1f;
                    v.animate().scaleX(scale).scaleY(scale).setDuration(100).start();
                    return false;
                }
            });
        }
        return entry;
    }

    /**
     * Lays the entries on the arc around the panel's corner: up to three on the inner ring, up to
     * six more on the outer one.
     */
    private void placeOnArc(List<View> entries) {
        int arcSize = itemsView.getLayoutParams().width;
        int entrySize = AppUtils.dpToPx(globalContext, 52);
        int inner = Math.min(entries.size(), 3);
        int outer = Math.min(entries.size() - inner, 6);
        for (int i = 0; i < inner + outer; i++) {
            boolean onInner = i < inner;
            int count = onInner ? inner : outer;
            int slot = onInner ? i : i - inner;
            double radius = arcSize * (onInner ? 0.5 : 0.82);
            // slot 0 is the highest, next to the screen edge, as in the indicator
            double angle = Math.toRadians(90 - 90.0 * (slot + 0.5) / count);
            int x = (int) (radius * Math.cos(angle));
            int y = arcSize - (int) (radius * Math.sin(angle));
            if (panelPosition == PositionStateView.POSITION_RIGHT) {
                x = arcSize - x;
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(entrySize, entrySize);
            params.leftMargin = x - entrySize / 2;
            params.topMargin = y - entrySize / 2;
            itemsView.addView(entries.get(i), params);
        }
    }

    private void addAppEntries(List<View> entries, List<String> packages) {
        for (final String packageName : packages) {
            Drawable icon;
            try {
                icon = globalContext.getPackageManager().getApplicationIcon(packageName);
            } catch (Exception e) {
                continue;
            }
            TextView entry = newEntry(AppUtils.getNameByPackage(globalContext, packageName), icon,
                    R.drawable.swipe_angle_item_bg);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLauncher.launch(globalContext, new AppInfo(packageName));
                    closeLater();
                }
            });
            entries.add(entry);
        }
    }

    /**
     * The apps of the launcher, this app only when needDisplaySelf.
     */
    private List<String> launcherPackages() {
        List<String> packages = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : globalContext.getPackageManager().queryIntentActivities(intent, 0)) {
            addPackage(packages, info.activityInfo.packageName);
        }
        return packages;
    }

    private List<String> recentPackages() {
        List<String> packages = new ArrayList<>();
        ActivityManager am = (ActivityManager) globalContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RecentTaskInfo task : am.getRecentTasks(10, ActivityManager.RECENT_IGNORE_UNAVAILABLE)) {
            if (task.baseIntent != null && task.baseIntent.getComponent() != null) {
                addPackage(packages, task.baseIntent.getComponent().getPackageName());
            }
        }
        return packages;
    }

    private void addPackage(List<String> packages, String packageName) {
        boolean self = packageName.equals(globalContext.getPackageName());
        if (packages.contains(packageName)
                || (self && (serverConfigCallback == null || !serverConfigCallback.needDisplaySelf()))) {
            return;
        }
        packages.add(packageName);
    }

    /**
     * Runs a quick switch: switches stay in the panel and show their new state, the others open
     * their screen and close it.
     */
    private void runTool(String key) {
        Context context = globalContext;
        if (key.equals(context.getString(R.string.swipe_flash))) {
            switchTorch();
        } else if (key.equals(context.getString(R.string.swipe_wifi))) {
            LockScreenUtils.setWifiData(context, LockScreenUtils.getWifiState(context) != WifiManager.WIFI_STATE_ENABLED);
        } else if (key.equals(context.getString(R.string.swipe_data))) {
            LockScreenUtils.setMobileData(context, !LockScreenUtils.getMobileDataState(context, null));
        } else if (key.equals(context.getString(R.string.swipe_bluetooth))) {
            LockScreenUtils.setBluetooth(!LockScreenUtils.getBluetoothStatus());
        } else if (key.equals(context.getString(R.string.swipe_mute))) {
            if (LockScreenUtils.isRestOpen(context)) {
                LockScreenUtils.closeRest(context);
            } else {
                LockScreenUtils.openRest(context);
            }
        } else if (key.equals(context.getString(R.string.swipe_swipesetting))) {
            if (quickSwitchCallback != null) {
                quickSwitchCallback.openSettingActivity();
            }
            closeLater();
            return;
        } else {
            String action = null;
            if (key.equals(context.getString(R.string.swipe_camere))) {
                action = MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA;
            } else if (key.equals(context.getString(R.string.swipe_flightmode))) {
                action = Settings.ACTION_AIRPLANE_MODE_SETTINGS;
            } else if (key.equals(context.getString(R.string.swipe_setting))) {
                action = Settings.ACTION_SETTINGS;
            }
            if (action != null) {
                try {
                    context.startActivity(new Intent(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception e) {
                    if (DebugConfig.enabled) Log.e("easy-swipe", "no screen for " + action);
                }
            }
            closeLater();
            return;
        }
        // the titles follow the new state (the mute title does)
        showMenu(currentMenu);
    }

    /**
     * Switches the torch: through the app's own flashlight when it asks for that, else through
     * the camera with a flash.
     */
    private void switchTorch() {
        if (quickSwitchCallback != null && quickSwitchCallback.useCustomFlashlight()) {
            FlashlightManager flashlight = FlashlightManager.getInstance(globalContext);
            if (flashlight.isFlashlight()) {
                flashlight.closeLight();
            } else {
                flashlight.openLight();
            }
            return;
        }
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        CameraManager cameras = (CameraManager) globalContext.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : cameras.getCameraIdList()) {
                Boolean flash = cameras.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (flash != null && flash) {
                    cameras.setTorchMode(id, !torchOn);
                    torchOn = !torchOn;
                    return;
                }
            }
        } catch (Exception e) {
            if (DebugConfig.enabled) Log.e("easy-swipe", "torch failed: " + e.getMessage());
        }
    }

    private void closeLater() {
        long delay = serverConfigCallback == null ? 0 : serverConfigCallback.delayedCloseSwipeViewTimeMillis();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hidePanel();
            }
        }, delay);
    }

    private static WindowManager.LayoutParams overlayParams(int width, int height) {
        return new WindowManager.LayoutParams(width, height,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
    }

    private boolean addWindow(View view, WindowManager.LayoutParams params) {
        try {
            ((WindowManager) globalContext.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
            return true;
        } catch (Exception e) {
            if (DebugConfig.enabled) Log.e("easy-swipe", "addView failed: " + e.getMessage());
            return false;
        }
    }

    private void removeWindow(View view) {
        try {
            ((WindowManager) globalContext.getSystemService(Context.WINDOW_SERVICE)).removeView(view);
        } catch (Exception e) {
            if (DebugConfig.enabled) Log.e("easy-swipe", "removeView failed: " + e.getMessage());
        }
    }

    /**
     * Opens the panel in this touch area's corner when a touch on it moves up or towards the
     * middle of the screen by more than the touch slop.
     */
    private class CatchTouchListener implements View.OnTouchListener {
        private final int position;
        private float downX;
        private float downY;

        CatchTouchListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float inwards = position == PositionStateView.POSITION_LEFT
                            ? event.getRawX() - downX : downX - event.getRawX();
                    int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    if (downY - event.getRawY() > slop || inwards > slop) {
                        showPanel(position);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
