package unnamed;

import android.app.Application;

import com.quick.easyswipe.swipe.SwipeManager;

import java.util.List;

/**
 * The app's side of the easy swipe panel: setup, callbacks and on/off, handed to SwipeManager.
 */
public class ServiceRestarter {

    public static void init(Application application) {
        SwipeManager.getInstance().init(application);
    }

    public static void setQuickSwitchCallback(QuickSwitchCallback callback) {
        SwipeManager.getInstance().setQuickSwitchCallback(callback);
    }

    public static void setEasySwipeViewCallback(SwipeViewCallback callback) {
        SwipeManager.getInstance().setViewCallback(callback);
    }

    public static void setServerConfigCallback(ServerConfigCallback callback) {
        SwipeManager.getInstance().setServerConfigCallback(callback);
    }

    public static void setEasySwipeFunctionCallback(SwipeFunctionCallback callback) {
        SwipeManager.getInstance().setFunctionCallback(callback);
    }

    /**
     * The app's own menu: its entries, the icon of its slot, and whether it is the only menu.
     */
    public static void customSwipeMenu(List<SwipeMenuItem> items, int menuIconRes, boolean onlyCustomMenu) {
        SwipeManager.getInstance().customSwipeMenu(items, menuIconRes, onlyCustomMenu);
    }

    /**
     * Records swipe as switched on or off; starting and stopping are separate calls.
     */
    public static void toggleEasySwipe(boolean on) {
        SwipeManager.getInstance().setSwipeOn(on);
    }

    public static void tryStartService() {
        SwipeManager.getInstance().tryStartService();
    }

    public static void tryStartService26() {
        SwipeManager.getInstance().tryStartService26();
    }

    public static void restartService26() {
        SwipeManager.getInstance().restartService26();
    }

    public static void stopService() {
        SwipeManager.getInstance().stopService();
    }

    public static void hideSwipeView() {
        SwipeManager.getInstance().hideSwipeView();
    }
}
