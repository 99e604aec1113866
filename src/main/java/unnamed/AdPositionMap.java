package unnamed;

import java.io.Serializable;
import java.util.Map;

/**
 * Ad id groups per ad position ("ad_group"): optionNames holds the native ids, optionValues the
 * banner ids.
 */
public class AdPositionMap implements Serializable {
    public Map<String, OptionList> adPositions;
}
