/*
 * Serializable page of PhotoAdItem entries with count and pageCount fields.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

public class PageGroup implements Serializable {
    public List<PhotoAdItem> items;
    public int count;
    public int pageCount;
}
