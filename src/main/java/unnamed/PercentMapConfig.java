package unnamed;

import java.io.Serializable;
import java.util.Map;

/**
 * Lock page ad refresh settings ("lock_page_ad_looper_refresh_setting"): on/off, a percentage and
 * a duration per key from "duration_setting".
 */
public class PercentMapConfig implements Serializable {
    public boolean open = false;
    public int percent = 0;
    public Map<String, Integer> countsByKey;
}
