package unnamed;

import java.io.Serializable;
import java.util.Map;

/**
 * Click-block settings per ad position ("ad_click_block_setting"): first is native, second is
 * banner, third is fb.
 */
public class AdSourceMap implements Serializable {
    public Map<String, UnlockConfig> adSources;
}
