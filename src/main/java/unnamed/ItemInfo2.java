/*
 * Serializable record of an item's tag, title, description, width and height.
 */
package unnamed;

import java.io.Serializable;

public class ItemInfo2 implements Serializable {
    public String tag;
    public String title;
    public String description;
    public int width;
    public int height;
}
