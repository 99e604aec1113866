package unnamed;

import java.io.Serializable;

/**
 * "result_ad_first_show_setting": whether the result interstitial may show on first use. Off unless the server turns it on.
 */
public class ExitSwitchConfig implements Serializable {
    public boolean enabled = false;
}
