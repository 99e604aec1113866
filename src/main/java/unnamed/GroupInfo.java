/*
 * Checkable info record with a count and a child item list that starts null.
 */
package unnamed;

import java.util.List;

public class GroupInfo extends FlaggedInfo {
    public int count = 0;
    public List<ItemDetail> children = null;
}
