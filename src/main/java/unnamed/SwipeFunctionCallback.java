package unnamed;

/**
 * Told when an entry of the app's own swipe menu is clicked; position is the entry's id.
 */
public interface SwipeFunctionCallback {
    void swipeFunctionClick(int position);
}
