/*
 * Item info extended with a sort order, a selected flag and a float progress.
 */
package unnamed;

public class ItemDetail extends ItemInfo {
    public int sortOrder;
    public boolean selected = false;
    public float progress = 0;
}
