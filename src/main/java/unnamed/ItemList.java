/*
 * Serializable holder for a list of NotificationAdItem entries.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

public class ItemList implements Serializable
{
    public List<NotificationAdItem> items;
}
