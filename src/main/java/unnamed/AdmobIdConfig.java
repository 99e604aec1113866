package unnamed;

import java.io.Serializable;
import java.util.Map;

/**
 * Ad unit ids per ad position ("ad_id"). Each ThemeInfo holds the ids as parsed by
 * ServerConfigHelper: name = fb_id, label = admob_id, path = mopub_id, summary = admob_banner_id.
 */
public class AdmobIdConfig implements Serializable {
    public Map<String, ThemeInfo> admobIds;

    /**
     * The admob id for the position, or null when there is none.
     */
    public String getAdmobAdId(String key) {
        ThemeInfo info = admobIds == null ? null : admobIds.get(key);
        return info == null ? null : info.label;
    }

    /**
     * The admob banner id for the position, or null when there is none.
     */
    public String getAdmobBannerAdId(String key) {
        ThemeInfo info = admobIds == null ? null : admobIds.get(key);
        return info == null ? null : info.summary;
    }
}
