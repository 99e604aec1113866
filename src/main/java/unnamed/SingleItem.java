/*
 * Serializable holder for a single NotificationAdItem.
 */
package unnamed;

import java.io.Serializable;

public class SingleItem implements Serializable
{
    public NotificationAdItem item;
}
