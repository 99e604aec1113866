package com.quick.easyswipe.swipe;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quick.easyswipe.swipe.service.JobLocalService;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.DebugConfig;
import unnamed.MenuItem;
import unnamed.PermissionUtils;
import unnamed.QuickSwitchCallback;
import unnamed.ServerConfigCallback;
import unnamed.SwipeFunctionCallback;
import unnamed.SwipeMenuItem;
import unnamed.SwipeViewCallback;

/**
 * Entry of the easy swipe panel. While swipe is on, a thin touch strip sits at the bottom left
 * edge of the screen, over other apps; swiping up from it opens the panel with the app's own menu
 * and an ad container. Both are overlay windows of the application context, so the overlay
 * permission is needed; without it nothing is shown. Window work always runs on the main thread.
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

    private View catchView;
    private FrameLayout swipeView;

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
     * Shows the swipe strip, when the overlay permission is granted.
     */
    public void startService26() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (globalContext == null || catchView != null
                        || !PermissionUtils.allowAlertWindowPermission(globalContext)) {
                    return;
                }
                View view = new View(globalContext);
                view.setOnTouchListener(new CatchTouchListener());
                WindowManager.LayoutParams params = overlayParams(AppUtils.dpToPx(globalContext, 12),
                        AppUtils.dpToPx(globalContext, 120));
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                if (addWindow(view, params)) {
                    catchView = view;
                    if (DebugConfig.enabled) Log.d("easy-swipe", "swipe strip shown");
                }
            }
        });
    }

    /**
     * Removes the panel and the swipe strip.
     */
    public void stopService() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                hidePanel();
                if (catchView != null) {
                    removeWindow(catchView);
                    catchView = null;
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
        if (viewCallback != null) {
            viewCallback.swipeViewHidden();
        }
    }

    private void showPanel() {
        if (swipeView != null || globalContext == null) {
            return;
        }
        Context context = globalContext;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.argb(160, 0, 0, 0));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serverConfigCallback == null || serverConfigCallback.blankClickCancelable()) {
                    hidePanel();
                }
            }
        });

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = AppUtils.dpToPx(context, 16);
        content.setPadding(padding, padding, padding, padding);

        FrameLayout adContainer = new FrameLayout(context);
        adContainer.setVisibility(View.GONE);
        content.addView(adContainer, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.HORIZONTAL);
        for (final SwipeMenuItem item : customMenuItems) {
            TextView entry = new TextView(context);
            entry.setGravity(Gravity.CENTER);
            entry.setTextColor(Color.WHITE);
            entry.setText(item.titleRes);
            entry.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
            entry.setBackgroundResource(item.bgRes);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (functionCallback != null) {
                        functionCallback.swipeFunctionClick(item.id);
                    }
                    long delay = serverConfigCallback == null ? 0 : serverConfigCallback.delayedCloseSwipeViewTimeMillis();
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hidePanel();
                        }
                    }, delay);
                }
            });
            menu.addView(entry, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        content.addView(menu, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        root.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        WindowManager.LayoutParams params = overlayParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        if (addWindow(root, params)) {
            swipeView = root;
            if (viewCallback != null) {
                viewCallback.swipeViewShown(adContainer);
            }
            // the app fills the container with an ad; it is shown once it has one
            if (adContainer.getChildCount() > 0) {
                adContainer.setVisibility(View.VISIBLE);
            }
        }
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
     * Opens the panel when a touch on the strip moves up by more than the touch slop.
     */
    private class CatchTouchListener implements View.OnTouchListener {
        private float downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downY - event.getRawY() > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                        showPanel();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
