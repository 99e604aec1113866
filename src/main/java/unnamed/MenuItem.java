package unnamed;

/**
 * The menus of the swipe panel's angle indicator.
 */
public class MenuItem {
    public enum Type {
        MENU_TOOLS,
        MENU_FAVORITE,
        MENU_RECENT,
        /**
         * The app's own menu, set with SwipeManager.customSwipeMenu.
         */
        MENU_FUNCTION
    }
}
