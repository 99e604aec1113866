/*
 * Base info extended with a title, an optional icon and a creation time value.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class ItemInfo extends BaseInfo {
    public String title = "";
    public Drawable icon = null;
    public long createdTime = 0;
}
