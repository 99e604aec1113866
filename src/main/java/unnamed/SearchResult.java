/*
 * Serializable result holding a list of sections and a list of photo ad items.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

public class SearchResult implements Serializable {

    public List<Section> primaryItems;
    public List<PhotoAdItem> secondaryItems;

}
