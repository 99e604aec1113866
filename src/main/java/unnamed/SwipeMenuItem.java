package unnamed;

/**
 * One entry of the app's own menu in the swipe panel. id is handed to
 * SwipeFunctionCallback.swipeFunctionClick when the entry is clicked; the others are resource ids
 * of its icon, title and background.
 */
public class SwipeMenuItem {
    public int id;
    public int iconRes;
    public int titleRes;
    public int bgRes;

    public SwipeMenuItem(int id, int iconRes, int titleRes, int bgRes) {
        this.id = id;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.bgRes = bgRes;
    }
}
