/*
 * Menu for a bottom navigation bar that refuses a sixth item and any submenu, and makes every
 * added item exclusively checkable so only one can be checked at a time.
 */
package unnamed;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.view.MenuItem;
import android.view.SubMenu;

public final class BottomMenuBuilder extends MenuBuilder {

    public BottomMenuBuilder(Context context) {
        super(context);
    }

    @Override
    public MenuItem addInternal(int group, int id, int categoryOrder, CharSequence title) {
        // With five items present, size()+1 is 6 > 5, so the sixth add throws before anything
        // changes.
        if (size() + 1 > 5) {
            throw new IllegalArgumentException("Maximum number of items supported by "
                    + "BottomNavigationView is 5"
                    + ". Limit can be checked with BottomNavigationView#getMaxItemCount()");
        }
        // Dispatch is paused so listeners see the new item only after it is already
        // exclusive-checkable.
        stopDispatchingItemsChanged();
        MenuItem result = super.addInternal(group, id, categoryOrder, title);
        if (result instanceof MenuItemImpl) {
            ((MenuItemImpl) result).setExclusiveCheckable(true);
        }
        startDispatchingItemsChanged();
        return result;
    }

    @Override
    public SubMenu addSubMenu(int group, int id, int categoryOrder, CharSequence title) {
        throw new UnsupportedOperationException(
                "BottomNavigationView does not support submenus");
    }
}
