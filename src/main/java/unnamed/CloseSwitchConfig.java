package unnamed;

import java.io.Serializable;

/**
 * "search_setting": whether search is offered. Off unless the server turns it on.
 */
public class CloseSwitchConfig implements Serializable {
    public boolean enabled = false;
}
